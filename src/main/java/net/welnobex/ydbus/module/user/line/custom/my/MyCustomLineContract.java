/*
 * Pairs the view and presenter of this screen. The presenter loads the custom lines and runs a
 * named operation on one line by id, and reports back only through the view's load-success,
 * operation-success and error callbacks. The presenter base takes a lifecycle provider and a
 * paused handler, which the implementation uses to bind and deliver its requests.
 */
package net.welnobex.ydbus.module.user.line.custom.my;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseFragmentPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.MyCustomLine;

public interface MyCustomLineContract {
    interface IHolidayView extends AppBaseView<IHolidayPresenter> {

        void showError(String error);

        void showLoadMyCustomLinesSuccess(List<MyCustomLine> list);

        void showCustomLineOperateSuccess();
    }

    abstract class IHolidayPresenter extends AppBaseFragmentPresenter<IHolidayView> {
        public IHolidayPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void loadMyCustomLines();
        /**
         * operate is passed through as a plain string; the fragment sends "quit".
         */
        public abstract void doCustomLineOperate(String customLineId,String operate);
    }
}
