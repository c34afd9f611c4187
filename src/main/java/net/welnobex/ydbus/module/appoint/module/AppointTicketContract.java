/*
 * Defines the ticket list view and presenter. One query method serves several order states, and
 * the view has a separate success callback per list, plus reorder and an error callback tagged
 * with the order state.
 */
package net.welnobex.ydbus.module.appoint.module;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.appoint.AppointOrderAgainBean;
import net.welnobex.ydbus.bean.apibean.appoint.AppointTicketListBean;

public interface AppointTicketContract {

    interface ITicketView extends AppBaseView<ITicketPresenter> {

        /**
         * The orderStatu that was queried is echoed back, so the view can tell which list the
         * beans belong to.
         */
        void onFinishTicketListSuccess(int orderStatu, List<AppointTicketListBean> beans);

        void onTodayTicketListSuccess(int orderStatu, List<AppointTicketListBean> beans);

        void onWillgoTicketListSuccess(int orderStatu, List<AppointTicketListBean> beans);

        void onOrderAgainSuccess(AppointOrderAgainBean result);

        /**
         * Carries the orderStatu so the view can show the failure on the matching list only.
         */
        void showError(int orderStatu, String msg);
    }

    abstract class ITicketPresenter extends AppBaseActivityPresenter<ITicketView> {

        public ITicketPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
            super(provider, handler);
        }

        /**
         * One method loads any list. orderStatu picks the list and pageNo the page.
         */
        public abstract void queryTicketList(int orderStatu, int pageNo);

        /**
         * Fetches reorder data for a ticket; success arrives through onOrderAgainSuccess.
         */
        public abstract void queryOrderAgain(long ticketId);
    }
}
