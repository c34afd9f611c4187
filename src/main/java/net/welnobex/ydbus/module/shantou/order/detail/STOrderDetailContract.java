/*
 * Declares the view and presenter pair for the order-detail screen. The presenter's orderDetail,
 * cancel and queryStation requests each report back through the view methods. A detail load ends
 * in showOrderDetail or showError. Cancel and station lookups share showActionFailed for every
 * failure and have separate success callbacks.
 */
package net.welnobex.ydbus.module.shantou.order.detail;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shantou.MiddleStation;
import net.welnobex.ydbus.bean.apibean.shantou.STOrderDetail;

/**
 * description : 汕头订单详情MVP
 */
public interface STOrderDetailContract{
    interface ISTOrderDetailView extends AppBaseView<ISTOrderDetailPresenter> {
        /**
         * Called when the detail load fails, with either the server message or the text derived
         * from the thrown exception.
         */
        void showError(String msg);
        void showOrderDetail(STOrderDetail detail);
        //取消订单和修改站点
        void showActionFailed(String msg);
        void showCancelSuccess();
        /**
         * down is the departure-station list and up is the return-station list, taken from the
         * station query's result map. Either one can be null if its key is absent.
         */
        void showStationSuccess(List<MiddleStation> down,List<MiddleStation> up);
    }
    public abstract class ISTOrderDetailPresenter extends AppBaseActivityPresenter<ISTOrderDetailView> {
        /**
         * The lifecycle provider and handler go to the base presenter, which the implementation
         * uses to bind and deliver its requests.
         */
        public ISTOrderDetailPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }
        public abstract void orderDetail(STOrderDetailCondition condition);
        public abstract void cancel(STOrderDetailCondition condition);
        //修改站点
        public abstract void queryStation(STOrderDetailCondition condition);
    }
}
