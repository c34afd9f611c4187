/*
 * Defines the view and presenter pair for the coupon screen. The view receives either a loaded
 * coupon list or an error message. The presenter is bound to a lifecycle provider and a paused
 * handler, and exposes one load call.
 */
package net.welnobex.ydbus.module.user.wallet.coupon;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.model.table.UserCoupon;
import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;

public interface CouponContract {
	interface ICouponView extends AppBaseView<ICouponPresenter> {
		void onUserCouponsLoaded(List<UserCoupon> coupons);

		void showError(String msg);
	}

	abstract class ICouponPresenter extends AppBaseActivityPresenter<ICouponView> {

		public ICouponPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
			super(lifecycleProvider, pausedHandler);
		}


		/**
		 * 优惠券
		 */
		public abstract void loadUserConponsFromServer();
	}
}
