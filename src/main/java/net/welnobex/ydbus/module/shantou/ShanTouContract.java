/*
 * Pairs the ShanTou view with its presenter. The presenter loads data through its three query
 * methods and passes results back through the view callbacks for the service phone, the rent index
 * and unpaid orders. The presenter base takes a lifecycle provider and a paused handler, which
 * subclasses use to schedule work and cancel it.
 */
package net.welnobex.ydbus.module.shantou;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseFragmentPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shantou.RentIndex;
import net.welnobex.ydbus.bean.apibean.shantou.STOrder;

public interface ShanTouContract {
    interface IShanTouView extends AppBaseView<IShanTouPresenter> {
        /**
         * 显示客服电话
         *
         * @param phone 客服电话
         */
        void showConsumerPhone(String phone);

        /**
         * 显示 index 中的数据
         *
         * @param data {@link RentIndex}
         */
        void showRentIndexSuccess(RentIndex data);

        /**
         * Receives the order list, which can be null when the response has no such entry.
         */
        void showOrders(List<STOrder> rentOrderList);

    }

    abstract class IShanTouPresenter extends AppBaseFragmentPresenter<IShanTouView> {

        public IShanTouPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void init(ShanTouCondition condition);

        public abstract void queryLeastTime(ShanTouCondition condition);

        public abstract void queryUnPaidOrder(ShanTouCondition condition);
    }
}
