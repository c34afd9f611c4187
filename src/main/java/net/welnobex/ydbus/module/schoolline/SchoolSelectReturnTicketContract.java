/*
 * Pairs the return-ticket picker's view with its presenter. The presenter's queryReturnLines takes
 * a query condition, and the result comes back through one of the view's two callbacks.
 */
package net.welnobex.ydbus.module.schoolline;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.module.schoolline.bean.SchoolBusCondition;

/**
 * 选择返程票
 */
public interface SchoolSelectReturnTicketContract {

    interface ISelectReturnTicketView extends AppBaseView<ISelectReturnTicketPresenter> {
        /**
         * 返程班次列表
         */

        void showReturnLineSuccess(List<ShuttleLine> lines);

        /**
         * msg may be null or empty; the activity shows a toast only when it has text.
         */
        void showReturnLineFailed(String msg);

    }


    /**
     * The lifecycle provider and paused handler are handed to the base presenter, and the
     * subclass's query uses them to schedule results and end subscriptions.
     */
    abstract class ISelectReturnTicketPresenter extends AppBaseActivityPresenter<ISelectReturnTicketView> {
        public ISelectReturnTicketPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }

        public abstract void queryReturnLines(SchoolBusCondition condition);

    }


}
