/*
 * Runs the screen's three network requests on the IO scheduler, ends each one at the lifecycle's
 * ON_DESTROY event, and turns every result into one view callback. The list and remove-favourite
 * results are delivered on the main thread, and a failure there reaches showError. Banner results
 * are delivered through a scheduler built on mHandler instead; a failed or unsuccessful banner
 * response only logs or is dropped, so the banner keeps its current state.
 */
package net.welnobex.ydbus.module.shlc;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.bean.HomeBannerBean;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class ShlcItemPresenter extends ShlcItemContract.IPresenter {
    public ShlcItemPresenter(LifecycleProvider lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }

    @Override
    protected void destroy() {
    }

    @Override
    public void cancelCollectLine(String lineId) {
        Map<String, Object> params = new HashMap<>();
        params.put("lineId", lineId);
        // If items arrive faster than they are consumed, onBackpressureDrop discards the extras.
        ShuttleApi.getLineApi().cancelCollectLine(params)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        // A response that arrives but reports failure shows the server's message.
                        if (result.isSuccess()) {
                            mView.showCancelCollectSuccess();
                        } else {
                            mView.showError(result.getMessage());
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
    public void queryBannerInfoList(int cityId, String displayPosition) {
        ShuttleApi.getSystemApi().getBannerInfoList(cityId, displayPosition)
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<HomeBannerBean>>() {
                    @Override
                    public void accept(ApiResult<HomeBannerBean> result) throws Exception {
                        // A response that is not successful is ignored without notifying the view.
                        if (result.isSuccess()) {
                            mView.onBannerInfoListSuccess(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged; the spinner needs no dismissal here because the
                        // list request owns it.
                        LogUtils.d("queryBannerInfoList", "" + throwable);
                    }
                });
    }

    @Override
    public void queryCommendList(int cityid, String lineName, double lat, double lng) {
        // The second argument is always -1 in this call.
        ShuttleApi.getSystemApi().queryRecommendShlcLine(cityid, -1, lineName, lat, lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Map<String, List<ShuttleLine>>>>() {
                    @Override
                    public void accept(ApiResult<Map<String, List<ShuttleLine>>> result) throws Exception {
                        if (result.isSuccess()) {
                            // The lines sit under the "shlcList" key of the returned map; if that
                            // key is absent, null is passed on to the view.
                            List<ShuttleLine> shuttleLines = result.data.get("shlcList");
                            mView.onShlcListSuccess(shuttleLines);
                        } else {
                            mView.showError(result.getMessage());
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
