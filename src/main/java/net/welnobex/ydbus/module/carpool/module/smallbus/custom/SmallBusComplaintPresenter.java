/*
 * Sends a complaint to one of two SmallBusApi user endpoints. Both methods copy the condition's
 * ticketId, detail and complaintLabel into a map, run the request on the io scheduler and observe
 * it through the handler passed in at construction. Each request is unsubscribed at ON_DESTROY, so
 * no view callback is made after that. A successful ApiResult calls showSuccess, a failed one
 * passes the server message to showError, and a thrown error passes ExceptionUtil's message to
 * showError.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.custom;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;

public class SmallBusComplaintPresenter extends SmallBusComplaintContract.ISmallBusComplaintPresenter {
  public SmallBusComplaintPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
    super(lifecycleProvider, pausedHandler);
  }

  @Override
  public void addCityComplaint(SmallBusComplaintCondition condition) {
    HashMap<String, Object> hashMap = new HashMap<>();
    hashMap.put("ticketId", condition.ticketId);
    hashMap.put("detail", condition.detail);
    hashMap.put("complaintLabel", condition.complaintLabel);
    // The city endpoint; everything else matches addComplaint.
    SmallBusApi.getUserApi().addcityComplaint(hashMap)
            .subscribeOn(Schedulers.io())
            .onBackpressureDrop()
            .observeOn(PausedHandlerScheduler.from(mHandler))
            .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
            .subscribe(new Consumer<ApiResult>() {
              @Override
              public void accept(ApiResult apiResult) throws Exception {
                if (apiResult.isSuccess()) {
                  mView.showSuccess();
                } else {
                  // The server's message is shown as is; the view dismisses its progress dialog on
                  // either outcome.
                  mView.showError(apiResult.getMessage());
                }
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                mView.showError(ExceptionUtil.getMessage(throwable));
              }
            });
  }

  @Override
  protected void destroy() {

  }

  @Override
  public void addComplaint(SmallBusComplaintCondition condition) {
    HashMap<String, Object> hashMap = new HashMap<>();
    hashMap.put("ticketId", condition.ticketId);
    hashMap.put("detail", condition.detail);
    hashMap.put("complaintLabel", condition.complaintLabel);
    // The regular endpoint, which gets the same map keys as the city one.
    SmallBusApi.getUserApi().addComplaint(hashMap)
            .subscribeOn(Schedulers.io())
            .onBackpressureDrop()
            .observeOn(PausedHandlerScheduler.from(mHandler))
            .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
            .subscribe(new Consumer<ApiResult>() {
              @Override
              public void accept(ApiResult apiResult) throws Exception {
                if (apiResult.isSuccess()) {
                  mView.showSuccess();
                } else {
                  mView.showError(apiResult.getMessage());
                }
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                mView.showError(ExceptionUtil.getMessage(throwable));
              }
            });
  }
}
