/*
 * Defines the presenter–view pair for one goods item's detail. The presenter loads the detail by
 * goods id and creates orders from either condition type. The view receives the detail, the
 * created order, a creation-failure message or a general error.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.CreatOrdersResultBean;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.GoodsdetailBean;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopCondition;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopScCondition;

public interface ShopItemDetailContract {

    /**
     * Subclasses implement the detail query and both creation methods, and the constructor only
     * forwards its arguments to the base presenter.
     */
    abstract class IPresenter extends AppBaseActivityPresenter<ShopItemDetailContract.IView> {

        public IPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
            super(lifecycleProvider, pausedHandler);
        }

        public abstract void queryGoodsdetail(long goodsid);

        public abstract void createOrder(ShopCondition in);

        public abstract void createOrderByScheduleId(ShopScCondition in);
    }


    interface IView extends AppBaseView<ShopItemDetailContract.IPresenter> {

        void onOrderDetailSuccess(GoodsdetailBean result);

        void onError(String errorMsg);


        void onCreatOrderSuccess(CreatOrdersResultBean result);

        /**
         * Order-creation failures arrive here instead of through onError.
         */
        void onCreatOrderFail(String errorMsg);
    }


}
