/*
 * Loads the user's coupons from the API and turns the response into one display list. The order is
 * unused coupons, an optional separator, used coupons, then overdue ones. A not-found result
 * becomes an empty list. Any other failure or exception becomes an error message to the view.
 */
package net.welnobex.ydbus.module.user.wallet.coupon;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.welnobex.model.table.UserCoupon;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.UserCouponArray;
import net.welnobex.ydbus.network.ApiService;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class CouponPresenter extends CouponContract.ICouponPresenter {
	public CouponPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
		super(lifecycleProvider, pausedHandler);
	}

	@Override
	protected void destroy() {

	}

	@Override
	public void loadUserConponsFromServer() {
		// The request runs on the io scheduler, and results are delivered through the paused
		// handler. bindUntilEvent ends the subscription at ON_DESTROY, so the view is not called
		// after the screen is destroyed. Items that arrive faster than they are requested are
		// dropped.
		ApiService.getUserApi()
				.getUserCoupons()
				.onBackpressureDrop()
				.subscribeOn(Schedulers.io())
				.observeOn(PausedHandlerScheduler.from(mHandler))
				.compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
				.subscribe(new Consumer<ApiResult<UserCouponArray>>() {
					@Override
					public void accept(@NonNull ApiResult<UserCouponArray> result) throws Exception {
						if (result.isSuccess()) {
							//未使用的在前，已使用和已过期的放到后面，中间插入一条分隔项
							List<UserCoupon> list = new ArrayList<>();
							list.addAll(result.data.unused);
							// The separator is added only when used or overdue coupons follow. For
							// example, 2 unused and 1 used coupon give [u, u, separator, used],
							// while unused coupons alone give no separator.
							if (result.data.used.size() > 0 || result.data.overdue.size() > 0) {
								UserCoupon separate = new UserCoupon();
								separate.setItemType(3);
								list.add(separate);
							}
							list.addAll(result.data.used);

							list.addAll(result.data.overdue);
							mView.onUserCouponsLoaded(list);
						} else {
							if (result.isNotFound()) {
								// Not-found is treated as having no coupons rather than as an
								// error, so the adapter's empty view can appear.
								mView.onUserCouponsLoaded(new ArrayList<>(0));
							} else {
								mView.showError(result.msg);
							}
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) throws Exception {
						mView.showError(ExceptionUtil.getMessage(throwable));
					}
				});
	}

	/**
	 * 将已失效的放到最后
	 */
	private List<UserCoupon> sortUserConponsByInvalid(List<UserCoupon> coupons) {
		// Works on a copy, so the caller's list is unchanged. Collections.sort is stable, so valid
		// coupons move ahead of invalid ones and each group keeps its order.
		List<UserCoupon> temp = new ArrayList<>();
		temp.addAll(coupons);
		Collections.sort(temp, new Comparator<UserCoupon>() {
			@Override
			public int compare(UserCoupon o1, UserCoupon o2) {
				if (!o1.isInvalid() && o2.isInvalid()) {
					return -1;
				} else if (o1.isInvalid() && !o2.isInvalid()) {
					return 1;
				}
				return 0;
			}
		});


		// Finds the first invalid entry after sorting, which is where the valid group ends.
		int position = -1;
		for (int i = 0; i < temp.size(); i++) {
			if (temp.get(i).isInvalid()) {
				position = i;
				break;
			}
		}


		// For example, [A valid, B invalid, C valid] sorts to [A, C, B], and the separator goes in
		// at index 2, giving [A, C, separator, B]. A list with no invalid coupons gets no
		// separator.
		if (position > -1) {
			//添加一条标题数据
			UserCoupon couponItem = new UserCoupon();
			couponItem.setItemType(3);
			temp.add(position, couponItem);
		}

		return temp;
	}
}
