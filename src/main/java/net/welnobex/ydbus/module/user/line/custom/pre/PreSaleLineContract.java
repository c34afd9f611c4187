/*
 * Pairs the view and presenter for the pre-sale line list. The presenter loads one page, given its
 * size and number. The view then receives either that page's items or an error message.
 */
package net.welnobex.ydbus.module.user.line.custom.pre;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseFragmentPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.PreSellLine;

public interface PreSaleLineContract {

    interface IHolidayView extends AppBaseView<IHolidayPresenter> {

        void showError(String msg);

        void showLoadPreSellLinesSuccess(List<PreSellLine.LineInfo> list);

    }

    abstract class IHolidayPresenter extends AppBaseFragmentPresenter<IHolidayView> {

        public IHolidayPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        /**
         * pageNumber is counted from 1 by the fragment.
         */
        public abstract void loadPreSellLines(int pageSize, int pageNumber);

    }

}
