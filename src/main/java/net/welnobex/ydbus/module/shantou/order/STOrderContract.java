/*
 * Pairs the order screen with its presenter. The presenter loads orders or cancels one, based on
 * an STOrderCondition, and answers through the view callbacks: showOrderSuccess or showError for
 * loading, and showCancelSuccess or showActionFailed for cancelling.
 */
package net.welnobex.ydbus.module.shantou.order;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shantou.STOrder;

public interface STOrderContract {
    interface ISTOrderView extends AppBaseView<ISTOrderPresenter> {

        /**
         * Receives the merged list for display, and separately the list of ended orders alone.
         */
        void showOrderSuccess(List<STOrder> orders, List<STOrder> orderList);

        void showError(String msg);

        void showCancelSuccess();

        void showActionFailed(String msg);
    }

    abstract class ISTOrderPresenter extends AppBaseActivityPresenter<ISTOrderView> {
        public ISTOrderPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void query(STOrderCondition condition);

        public abstract void cancel(STOrderCondition condition);
    }

}
