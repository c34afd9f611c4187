/*
 * Presenter that fetches two lists from the shuttle system API and hands them to the view held in
 * mView. Each request runs on the io scheduler and is bound to the lifecycle provider, so it stops
 * delivering at ON_DESTROY. QueryShlcList delivers on the Android main thread and reports failures
 * through showError. queryBannerInfoList delivers through a scheduler built from the paused
 * handler and only logs failures.
 */
package net.welnobex.ydbus.module.shlc;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.bean.HomeBannerBean;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShlcResultBean;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class ShlcPresenter extends ShlcContract.IPresenter {

    public ShlcPresenter(LifecycleProvider mLifecycleProvider, PausedHandler handler) {
        super(mLifecycleProvider, handler);
    }

    @Override
    public void QueryShlcList() {
        // Backpressure drops items the main thread cannot take yet. A success passes the
        // shlcLableList field of the payload to the view. A failed result and a thrown error both
        // reach the view as an error message.
        ShuttleApi.getSystemApi().queryShlcList()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop().observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleShlcResultBean>>() {
                    @Override
                    public void accept(ApiResult<ShuttleShlcResultBean> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.onShlcListSuccess(result.data.shlcLableList);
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
    protected void destroy() {

    }

    @Override
    public void queryBannerInfoList(int cityId, String displayPositions) {
        // Unlike QueryShlcList, items are delivered via PausedHandlerScheduler over mHandler, and
        // onBackpressureLatest keeps only the newest item. An unsuccessful result is ignored and
        // errors are only logged, so the view is not told when banners fail.
        ShuttleApi.getSystemApi().getBannerInfoList(cityId, displayPositions)
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest().observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<HomeBannerBean>>() {
                    @Override
                    public void accept(ApiResult<HomeBannerBean> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.onBannerInfoListSuccess(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.d("queryBannerInfoList", throwable + "");
                    }
                });
    }
}
