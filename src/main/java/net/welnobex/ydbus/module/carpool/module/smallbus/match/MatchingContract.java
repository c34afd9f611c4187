/*
 * Pairs the matching screen's view callbacks with an abstract presenter. Every presenter action
 * takes a MatchCondition and reports back through the view methods. Most results have a matching
 * failure callback; coupon listing has only a success callback. The presenter is built from a
 * lifecycle provider and a paused handler, like ConfirmPresenter.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.match;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.module.carpool.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.module.carpool.base.AppBaseView;
import net.welnobex.ydbus.module.carpool.bean.apibean.ApplyCoupon;
import net.welnobex.ydbus.module.carpool.bean.apibean.Match;
import net.welnobex.ydbus.module.carpool.bean.apibean.Payment;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.apibean.UserCoupon;

public interface MatchingContract {
    interface IMatchingView extends AppBaseView<IMatchingPresenter> {

        void showUpdateSuccess(Match match);

        /**
         * Carries a numeric code as well as the message so the view can branch on the failure
         * kind.
         */
        void showUpdateFailed(int code, String message);

        void showPaySuccess(Payment payment);

        void showConfirmSuccess(Ticket ticket);

        void showConfirmFailure(String message);

        void showCouponSuccess(List<UserCoupon> list);


        void showApplyCouponSuccess(ApplyCoupon applyCoupon);

        void showApplyCouponFailed(String message);
    }

    /**
     * Typed on IMatchingView, so an implementation can only report through the callbacks declared
     * above.
     */
    abstract class IMatchingPresenter extends AppBaseActivityPresenter<IMatchingView> {

        public IMatchingPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void confirm(MatchCondition mCondition);


        public abstract void update(MatchCondition mCondition);

        public abstract void payment(MatchCondition mCondition);

        public abstract void listUsableCoupons(MatchCondition mCondition);

        public abstract void applyCoupon(MatchCondition mCondition);

    }
}
