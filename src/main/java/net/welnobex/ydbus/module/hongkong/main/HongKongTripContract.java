/*
 * Pairs an abstract presenter with the view that receives its results. Each presenter request
 * takes the same TouristTicketCondition that the caller fills in beforehand. The view callbacks
 * carry the outcomes the fragment handles: init data, the result of an action such as cancelling
 * an order, and route list pages.
 */
package net.welnobex.ydbus.module.hongkong.main;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseFragmentPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleInit;
import net.welnobex.ydbus.module.hongkong.bean.TouristRouteInfo;
import net.welnobex.ydbus.module.hongkong.bean.TouristTicketCondition;

public interface HongKongTripContract {

    abstract class IHongKongTripPresenter extends AppBaseFragmentPresenter<IHongKongTripView> {

        /**
         * Passes the lifecycle provider and paused handler to AppBaseFragmentPresenter unchanged.
         */
        public IHongKongTripPresenter(LifecycleProvider lifecycleProv, PausedHandler handler) {
            super(lifecycleProv, handler);
        }

        /**
         * 获取初始化信息
         */
        public abstract void init(TouristTicketCondition condition);

        /**
         * 取消订单
         */
        public abstract void cancelOrder(TouristTicketCondition condition);

        /**
         * The fragment sets pageNo and label on the condition before each call, and orderId before
         * cancelOrder.
         */
        public abstract void getTouristRouteList(TouristTicketCondition condition);


    }


    interface IHongKongTripView extends AppBaseView<IHongKongTripPresenter> {
        void showInit(ShuttleInit shuttleInit);

        void showActionFailed(String msg);

        void showActionSuccess(String msg);

        void showLineFailed(String msg);

        /**
         * The fragment treats a list of exactly 20 routes as a full page that may be followed by
         * more.
         */
        void showLineSuccess(List<TouristRouteInfo> result);
    }
}
