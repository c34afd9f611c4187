/*
 * Runs the network requests for the school bus screen and reports each result to the view held by
 * the base presenter. Banner, collected lines and share are one-shot requests tied to the
 * lifecycle. The recommended line list is instead polled every ten seconds through one stored
 * Disposable. That poll is cancelled on pause, on destroy and on every restart, so at most one
 * runs at a time. Results reach the view either on the Android main thread or through the
 * PausedHandler given at construction, depending on the request.
 */
package net.welnobex.ydbus.module.schoolline;

import android.annotation.SuppressLint;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.bean.HomeBannerBean;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShare;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShareCondition;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.schoolline.bean.SchoolBusCondition;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * The Disposable returned by subscribe is kept only for the polling stream. The other requests
 * rely on bindUntilEvent(ON_DESTROY) to end, hence the suppressed check.
 */
@SuppressLint("CheckResult")
public class SchoolMothBusPresenter extends SchoolMonthBusContract.IPresenter {
    /**
     * Only the recommended-lines polling subscription is held here; null until qurrySchoolList
     * first runs.
     */
    private Disposable mRecommendLinesDisposable;

    public SchoolMothBusPresenter(LifecycleProvider lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }

    @Override
    protected void destroy() {
        // Cancels only the polling stream. One-shot requests end on their own or at ON_DESTROY
        // through the lifecycle binding.
        disposableRecommendLines();
    }

    public void disposableRecommendLines() {
        // The null check covers a presenter that never started polling, and the isDisposed check
        // makes repeated calls harmless.
        if (mRecommendLinesDisposable != null && !mRecommendLinesDisposable.isDisposed()) {
            mRecommendLinesDisposable.dispose();
        }
    }

    @Override
    public void onPauseQurry() {
        // Polling stops on pause and does not restart by itself; qurrySchoolList must be called
        // again to resume.
        destroy();
    }

    @Override
    public void queryBannerInfoList(int cityId, String type) {
        // Results are delivered through PausedHandlerScheduler built from the base presenter's
        // handler rather than directly on the main thread. onBackpressureLatest keeps only the
        // newest item if delivery falls behind.
        ShuttleApi.getSystemApi().getBannerInfoList(cityId, type)
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<HomeBannerBean>>() {
                    @Override
                    public void accept(ApiResult<HomeBannerBean> shuttleBanners) throws Exception {
                        if (shuttleBanners.isSuccess()) {
                            mView.onBannerInfoListSuccess(shuttleBanners.data);
                        } else {
                            // Failure and error both report an empty HomeBannerBean through the
                            // success callback, so the view cannot tell them apart from an empty
                            // banner list.
                            mView.onBannerInfoListSuccess(new HomeBannerBean());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onBannerInfoListSuccess(new HomeBannerBean());
                    }
                });
    }


    @Override
    public void qurryCollect(SchoolBusCondition condition) {
        // The collected-line query sends the condition's name as a search term, unlike the
        // recommended-line query, and the platform value "android".
        ShuttleApi.getLineApi()
                .schoolgrouplinelist(condition.getCityId(), condition.lat, condition.lng, condition.name, "android")
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ShuttleLine>>>() {
                    @Override
                    public void accept(ApiResult<List<ShuttleLine>> mApiResult) throws Exception {
                        // A missing data payload counts as failure even when isSuccess is true,
                        // with the server's msg passed to the view.
                        if (!mApiResult.isSuccess() || mApiResult.data == null) {
                            mView.showLineFailed(mApiResult.msg);
                        } else {
                            List<ShuttleLine> groupLines = mApiResult.data;
                            if (ValidateUtils.isEmptyList(groupLines)) {
                                // An empty result is replaced by a new ArrayList, so the view
                                // receives an empty mutable list and not the list from the
                                // response.
                                mView.showCollectLines(new ArrayList<ShuttleLine>());
                            } else {
                                mView.showCollectLines(groupLines);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showLineFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * 通讯机制：去重通讯，销毁网络请求
     */
    @Override
    public void qurrySchoolList(SchoolBusCondition condition) {
        // Cancels any earlier poll first, so repeated calls replace the stream rather than adding
        // a second one.
        disposableRecommendLines();
        // Start time of this polling run, used only by the elapsed-time log in the consumer.
        final long time = System.currentTimeMillis();
        LogUtils.d("showRecommendLines", "-----成功 ");
        // An initial delay of 0 sends the first request at once, then one every 10 seconds: ticks
        // at 0 s, 10 s, 20 s and so on. flatMap starts each request without waiting for the
        // previous one.
        mRecommendLinesDisposable = Flowable.interval(0L, 10L, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<Map<String, List<ShuttleLine>>>>>() {
                    @Override
                    public Flowable<ApiResult<Map<String, List<ShuttleLine>>>> apply(Long aLong) throws Exception {
                        // A failing request becomes an empty Flowable, so its tick emits nothing
                        // and the interval keeps running.
                        return ShuttleApi.getLineApi().schoolmothlinelist(condition.getCityId(), condition.lat, condition.lng, "android")
                                .onErrorResumeNext(Flowable.<ApiResult<Map<String, List<ShuttleLine>>>>empty());
                    }
                })
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Map<String, List<ShuttleLine>>>>() {
                    @Override
                    public void accept(ApiResult<Map<String, List<ShuttleLine>>> shuttleLines) throws Exception {
                        // Seconds since the poll started, truncated by integer division: 25,400 ms
                        // logs 25. Because time is fixed, the value grows with every poll.
                        LogUtils.d("showRecommendLines", "-----成功  times =  " + (System.currentTimeMillis() - time) / 1000L);
                        if (shuttleLines.isSuccess()) {
                            // A null data map or a missing "lineList" key yields null, which the
                            // next check treats as empty.
                            List<ShuttleLine> shuttleLines1 = shuttleLines.data == null ? null : shuttleLines.data.get("lineList");
                            if (ValidateUtils.isEmptyList(shuttleLines1)) {
                                mView.showRecommendLines(new ArrayList<ShuttleLine>());
                            } else {
                                mView.showRecommendLines(shuttleLines1);
                            }
                        } else {
                            // An unsuccessful response shows the server message but does not stop
                            // polling; the next tick still runs.
                            mView.showLineFailed(shuttleLines.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request is skipped and polling goes on; any other exception
                        // ends the stream until qurrySchoolList is called again.
                        mView.showLineFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void share(ShuttleShareCondition condition) {
        // The share request forwards all five ids and the type from the condition unchanged.
        ShuttleApi.getLineApi().share(condition.customLineId, condition.lineGroupId, condition.lineId,
                condition.touristRouteId, condition.type)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleShare>>() {
                    @Override
                    public void accept(ApiResult<ShuttleShare> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showShareSuccess(apiResult.data);
                        } else {
                            // The failure message comes from getMessage(), whereas the line
                            // queries read the msg field directly.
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
