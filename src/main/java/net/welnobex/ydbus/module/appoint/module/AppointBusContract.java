/*
 * Pairs the appointment home view with its presenter. Each presenter query takes an
 * AppointBusCondition, and its results come back only through the view callbacks declared here.
 * AppointBusPresenter implements the presenter and calls these callbacks on the handler or main
 * thread.
 */
package net.welnobex.ydbus.module.appoint.module;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseFragmentPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.appoint.AppointInit;
import net.welnobex.ydbus.bean.apibean.appoint.AppointLineBean;
import net.welnobex.ydbus.bean.apibean.appoint.AppointTodayTicketBean;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleMessage;

public interface AppointBusContract {

    /**
     * Callbacks that the presenter calls with query results or failure messages.
     */
    interface IAppointView extends AppBaseView<IAppointPresenter>{
        void showError(String msg);

        void showInit(AppointInit appointInit);

        /**
         * AppointBusPresenter passes true when the recommended-line list is empty and false when
         * the collected-line list is empty.
         */
        void showEmpty(boolean isRecommend);

        void showLineFailed(String msg);

        void showRecommendLines(List<AppointLineBean> data);

        void showCollectLines(List<AppointLineBean> data);

        void onTodayTicketSuccess(AppointTodayTicketBean bean);

        void onTodayTicketFail(String msg);

        /**
         * Called by the lookup that fetches addresses only.
         */
        void showPositionSuccess(List<ShuttleAddress> shuttleAddresses);

        /**
         * Called only when both the address and the city lookups succeed.
         */
        void showPositionSuccess(List<ShuttleAddress> shuttleAddresses, OperationCity operationCity);

        void showMsg(ShuttleMessage message);
    }

    /**
     * The constructor hands the lifecycle provider and paused handler to the base presenter, which
     * uses them to bind and deliver results.
     */
    abstract class IAppointPresenter extends AppBaseFragmentPresenter<IAppointView>{
        public IAppointPresenter(LifecycleProvider provider, PausedHandler handler) {
            super(provider, handler);
        }

        /**
         * In AppointBusPresenter this stops all three polling queries, so the screen must start
         * them again to resume.
         */
        public abstract void onPauseQurry();

        public abstract void inithome(AppointBusCondition condition);

        public abstract void qurryTodayTicket();

        public abstract void qurryhomeRecommend(AppointBusCondition condition);

        public abstract void qurryhomeCollection(AppointBusCondition condition);

        public abstract void queryCurrentPosition(AppointBusCondition condition);

        public abstract void queryOtherCurrentPosition(AppointBusCondition condition);

        public abstract void inithomemsg(AppointBusCondition condition);
    }
}
