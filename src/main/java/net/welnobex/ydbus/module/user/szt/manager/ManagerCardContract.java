/*
 * Declares the presenter and view pair for the card management screen, which exchange results
 * through callbacks. Each of the five presenter requests has its own success and failure callbacks
 * on the view. Every request except checkSZT takes a ManagerCondition that carries the fields it
 * needs.
 */
package net.welnobex.ydbus.module.user.szt.manager;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.ConfirmSZTResult;
import net.welnobex.ydbus.bean.apibean.MySZT;

interface ManagerCardContract {

    abstract class IManagerCardPresenter extends AppBaseActivityPresenter<IManagerCardView> {

        /**
         * Hands the lifecycle provider and paused handler to the base class. Implementations use
         * them to tie each request to the screen's lifecycle and to deliver results through the
         * handler.
         */
        public IManagerCardPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler mHandler) {
            super(lifecycleProvider, mHandler);
        }

        public abstract void checkSZT();

        public abstract void orderDetail(ManagerCondition condition);

        public abstract void querySZT(ManagerCondition condition);

        public abstract void refund(ManagerCondition condition);

        public abstract void unBind(ManagerCondition condition);

    }

    interface IManagerCardView extends AppBaseView<IManagerCardPresenter> {

        void showOrderDetail(UserOrder data);

        void showOrderDetailFailed(String message);

        void showMySZTSuccess(MySZT data);

        void showMySZTFailure(String message);

        void showRefundSuccess();

        void showRefundFailure(String message);

        /**
         * Receives the card list returned by the server after a card has been unbound.
         */
        void showUnbindSuccess(List<String> cardList);

        void showUnbindFailure(String message);

        void showSZTSucccess(ConfirmSZTResult data);

        void showSZTFailure(String message);

    }
}
