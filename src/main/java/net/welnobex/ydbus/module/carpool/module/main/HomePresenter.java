/*
 * Runs the home screen's network requests and forwards their results to IHomeView. Each method
 * builds one Rx chain that makes the request on the io scheduler. It delivers results either
 * through the presenter's PausedHandler or on the Android main thread, and bindUntilEvent ends the
 * chain when the lifecycle reaches ON_DESTROY. Only queryTabs reports failures to the view, and
 * init calls showInit whether or not its request succeeds. The methods share no state beyond the
 * inherited view, handler and lifecycle provider.
 */
package net.welnobex.ydbus.module.carpool.module.main;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.bean.InitConfigBean;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.bean.apibean.HomeEvent;
import net.welnobex.ydbus.module.carpool.bean.apibean.HomeTab;
import net.welnobex.ydbus.module.carpool.bean.apibean.Version;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;

public class HomePresenter extends HomeContract.IHomePresenter {

  private Disposable mNearstBusDisposable;

  public HomePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
    super(lifecycleProvider, handler);
  }

  @Override
  public void checkUpdate() {
    // Only a successful result reaches showVersion; a failed result or a thrown error leaves the
    // view untouched.
    SmallBusApi.getCommonApi().checkUpdate()
        .subscribeOn(Schedulers.io())
        .onBackpressureDrop()
        .observeOn(PausedHandlerScheduler.from(mHandler))
        .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .subscribe(new Consumer<ApiResult<Version>>() {
          @Override
          public void accept(ApiResult<Version> result) throws Exception {
            if (result.isSuccess()) {
              mView.showVersion(result.data);
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
          }
        });
  }

  /**
   * Nothing is released here, because every request is already cut off at ON_DESTROY by
   * bindUntilEvent.
   */
  @Override
  protected void destroy() {
  }

  @Override
  public void init(HomeCondition condition) {
    // The response body is ignored. Both the success and the error path call showInit with the
    // caller's initType, so the view proceeds whether or not the request worked.
    SmallBusApi.getCommonApi().init()
        .onBackpressureDrop()
        .subscribeOn(Schedulers.io())
        .observeOn(PausedHandlerScheduler.from(mHandler))
        .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .subscribe(new Consumer<net.welnobex.ydbus.module.carpool.network.ApiResult<InitConfigBean>>() {
          @Override
          public void accept(net.welnobex.ydbus.module.carpool.network.ApiResult<InitConfigBean> initConfigBean) throws Exception {
            mView.showInit(condition.initType);

          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {

            mView.showInit(condition.initType);

          }
        });

  }

  @Override
  public void listEventAndUpdate(HomeCondition condition) {

    // zip pairs the first event-list result with the first version result and emits once both have
    // arrived. If either request fails, the whole chain ends in the empty error handler below, so
    // neither the list nor the version is shown.
    Flowable.zip(SmallBusApi.getCommonApi()
        .listEvent(), SmallBusApi.getCommonApi().checkUpdate(), new BiFunction<ApiResult<List<HomeEvent>>, ApiResult<Version>, Map<String, Object>>() {
      @Override
      public Map<String, Object> apply(ApiResult<List<HomeEvent>> listApiResult,
          ApiResult<Version> result) {
        // The data is stored without checking isSuccess. HashMap accepts null values, and the
        // subscriber below skips a null entry.
        Map<String, Object> map = new HashMap<>();
        map.put("event", listApiResult.data);
        map.put("version", result.data);
        return map;
      }
    })
        .onBackpressureDrop()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .subscribe(new Consumer<Map<String, Object>>() {
          @Override
          public void accept(Map<String, Object> map) throws Exception {
            // These keys and casts must match what the zip function put in, since the map holds
            // its values only as Object.
            List<HomeEvent> list = (List<HomeEvent>) map.get("event");
            if (null != list) {
              mView.showEventSuccess(list);
            }
            Version result = (Version) map.get("version");
            if (null != result) {
              mView.showVersion(result);

            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {

          }
        });
  }

  @Override
  public void listEventOnly(HomeCondition condition) {
    // Makes the same event request as listEventAndUpdate but without the version check, and
    // delivers it on the main thread. Only a successful result is passed on.
    SmallBusApi.getCommonApi()
        .listEvent()
        .onBackpressureDrop()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .subscribe(new Consumer<ApiResult<List<HomeEvent>>>() {
          @Override
          public void accept(ApiResult<List<HomeEvent>> result) throws Exception {
            if (result.isSuccess()) {
              mView.showEventSuccess(result.data);
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
          }
        });
  }

  @Override
  public void queryCurrentCity(HomeCondition homeCondition) {
    // Uses ShuttleApi and its own ApiResult type from net.welnobex.ydbus.bean.apibean, not the
    // carpool ApiResult.
    ShuttleApi.getSystemApi().queryCurrentCity(homeCondition.lat, homeCondition.lng)
        .subscribeOn(Schedulers.io())
        .onBackpressureDrop()
        .observeOn(PausedHandlerScheduler.from(mHandler))
        .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .subscribe(new Consumer<net.welnobex.ydbus.bean.apibean.ApiResult<OperationCity>>() {
          @Override
          public void accept(net.welnobex.ydbus.bean.apibean.ApiResult<OperationCity> result) throws Exception {
            // No view method is called for an unsuccessful result or an error.
            if (result.isSuccess()) {

              mView.showCurrentCitySuccess(result.data);
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {

          }
        });
  }

  @Override
  public void queryTabs(HomeCondition condition) {
    // Requests the tabs for condition.cityId. Unlike the other queries, both an unsuccessful
    // result and a thrown error reach the view through showError, the latter with a message from
    // ExceptionUtil.
    SmallBusApi.getCommonApi().queryTabs(condition.cityId)
        .subscribeOn(Schedulers.io())
        .onBackpressureDrop()
        .observeOn(PausedHandlerScheduler.from(mHandler))
        .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .subscribe(new Consumer<ApiResult<List<HomeTab>>>() {
          @Override
          public void accept(ApiResult<List<HomeTab>> listApiResult) throws Exception {
            if (listApiResult.isSuccess()) {
              mView.showTabs(listApiResult.data);
            } else {
              mView.showError(listApiResult.getMessage());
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
