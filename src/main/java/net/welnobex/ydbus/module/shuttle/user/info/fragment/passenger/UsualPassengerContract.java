/*
 * Declares the view and presenter pair for the usual-passenger page: the presenter queries or
 * deletes passengers, and the view receives the list, a delete confirmation or an error text.
 */
package net.welnobex.ydbus.module.shuttle.user.info.fragment.passenger;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseFragmentPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.shuttlebus.ShuttlePassenger;

public interface UsualPassengerContract {
    /**
     * Implemented by the page fragment; all three callbacks are expected on the handler the
     * presenter was built with.
     */
    interface IUsualPassengerView extends AppBaseView<IUsualPassengerPresenter> {
        /**
         * 显示返回刷新结果
         *
         * @param passengers 刷新后的常用联系人
         */
        void showPassengerSuccess(List<ShuttlePassenger> passengers);

        /**
         * 显示删除常用联系人成功
         */
        void showDeleteSuccess(ShuttlePassenger shuttlePassenger);

        /**
         * 显示错误信息
         */
        void showError(String errorMsg);
    }


        /**
         * Base for the presenter; the lifecycle provider and handler go to
         * AppBaseFragmentPresenter, which exposes them to subclasses.
         */
        abstract class IUsualPassengerPresenter extends AppBaseFragmentPresenter<IUsualPassengerView> {

            /**
             * The lifecycle provider is raw-typed here, while the address presenter uses
             * LifecycleProvider<Lifecycle.Event>.
             */
            public IUsualPassengerPresenter(LifecycleProvider mLifecycleProvider, PausedHandler mHandler) {
                super(mLifecycleProvider, mHandler);
            }

            /**
             * 查询常用联系人
             */
            public abstract void queryPassenger();

            /**
             * 删除常用联系人
             *
             * @param condition 要删除的乘车人
             */
            public abstract void deletePassenger(UsualPassengerCondition condition);
        }
}
