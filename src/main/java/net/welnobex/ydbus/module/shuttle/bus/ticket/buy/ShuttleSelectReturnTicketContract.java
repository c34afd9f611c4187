/*
 * Pairs the return-line view with its presenter. The presenter receives a SchoolBusCondition
 * through queryReturnLines and reports back through the view's success or failure callback.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.buy;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.module.schoolline.bean.SchoolBusCondition;

public interface ShuttleSelectReturnTicketContract {

    interface ISelectReturnTicketView extends AppBaseView<ISelectReturnTicketPresenter> {

        /**
         * Receives the found lines; the activity treats null as an empty list.
         */
        void showReturnLineSuccess(List<ShuttleLine> data);

        /**
         * The activity shows the message as a toast only when it is not empty.
         */
        void showReturnLineFailed(String msg);

    }

    abstract class ISelectReturnTicketPresenter extends AppBaseActivityPresenter<ISelectReturnTicketView> {

        public ISelectReturnTicketPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler handler) {
            super(mLifecycleProvider, handler);
        }

        /**
         * 查询返程线路详情
         */
        public abstract void queryReturnLines(SchoolBusCondition condition);
    }
}
