/*
 * Pairs a view interface with an abstract presenter for an appointment-line list. The view
 * receives either a list of ShuttleLine results or a message for an error or a failed line query.
 * A presenter subclass must implement a query driven by a SchoolBusCondition and a way to pause
 * it. The lifecycle provider and paused handler are passed straight to the base presenter.
 */
package net.welnobex.ydbus.module.shuttle.appoint;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.module.schoolline.bean.SchoolBusCondition;

public interface ShuttleAppointBusContract {
    //包含view层接口
    interface IView extends AppBaseView<ShuttleAppointBusContract.IPresenter> {

        void showError(String msg);

        void showAppointmentLines(List<ShuttleLine> appointmentLineList);

        void showLineFailed(String msg);
    }

    //presenter 业务逻辑层接口
    abstract class IPresenter extends AppBaseActivityPresenter<ShuttleAppointBusContract.IView> {

        public IPresenter(LifecycleProvider provider, PausedHandler handler) {
            super(provider, handler);
        }

        /**
         * The condition carries the search parameters for the query, and results are meant to come
         * back through the view's showAppointmentLines or showLineFailed.
         */
        public abstract void qurryAppointmentList(SchoolBusCondition condition);
        
        public abstract void onPauseQurry();
    }

}
