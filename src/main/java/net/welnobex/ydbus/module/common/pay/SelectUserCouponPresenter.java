/*
 * Loads the coupons available for a line, order and price through the user API and reports the
 * outcome to the view. The request runs on the IO scheduler, results come back through the paused
 * handler's scheduler, and the subscription ends when the lifecycle reaches ON_DESTROY.
 */
package net.welnobex.ydbus.module.common.pay;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.table.UserCoupon;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.network.ApiService;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class SelectUserCouponPresenter extends SelectCouponContract.ISelectCouponPresenter {

  public SelectUserCouponPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler handler) {
    super(mLifecycleProvider,handler);
  }

  @Override
  protected void destroy() {

  }

  @Override
  public void listCanUseCoupon(String lineId, String orderId,String totalPrice) {
    // Three outcomes reach the view: success data; a status of 404, which is turned into an empty
    // list so the screen shows its empty state; and any other status or thrown error, which is
    // turned into an error message.
    ApiService.getUserApi().getUserAvailableCoupons(lineId, orderId,totalPrice)
        .subscribeOn(Schedulers.io())
        .observeOn(PausedHandlerScheduler.from(mHandler))
        .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .subscribe(new Consumer<ApiResult<List<UserCoupon>>>() {
          @Override
          public void accept(@NonNull ApiResult<List<UserCoupon>> response) throws Exception {
            if (response.isSuccess()) {
              List<UserCoupon> data = response.data;
              mView.onUserCouponsGotSuccess(data);
            } else if (response.status == 404) {
              //可使用优惠券为空
              mView.onUserCouponsGotSuccess(new ArrayList<UserCoupon>(0));
            } else {
              mView.onUserCouponsGotError(response.msg);
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(@NonNull Throwable throwable) throws Exception {
            mView.onUserCouponsGotError(ExceptionUtil.getMessage(throwable));
          }
        });
  }
}
