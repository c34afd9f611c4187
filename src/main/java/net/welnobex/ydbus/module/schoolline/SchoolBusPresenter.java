/*
 * Presenter for the school-bus screen. It loads banners, grouped school lines and share data as
 * single requests, polls recommended school lines every ten seconds, and runs a one-second tick
 * timer for the view. The poll and the timer are held in the two Disposable fields, so starting
 * one again first disposes the old one, and destroy and onPauseQurry stop both. All other requests
 * end when the lifecycle provider reaches ON_DESTROY. Poll and banner results are delivered
 * through the scheduler built from mHandler, and the rest arrive on the Android main thread.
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
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.bean.HomeBannerBean;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShareCondition;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.schoolline.bean.SchoolBusCondition;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * desc ：校车
 */
@SuppressLint("CheckResult")
public class SchoolBusPresenter extends SchoolBusContract.IPresenter {

    /**
     * Handle of the running tick timer; null when stopped.
     */
    private Disposable mCountDownDisposable;

    /**
     * Handle of the running recommended-lines poll; it is disposed but not reset to null, unlike
     * the timer handle.
     */
    private Disposable mRecommendLinesDisposable;

    public SchoolBusPresenter(LifecycleProvider mLifecycleProvider, PausedHandler mHandler) {
        super(mLifecycleProvider, mHandler);
    }

    @Override
    protected void destroy() {
        stopTimeCountDown();

        disposableRecommendLines();

    }

    public void disposableRecommendLines() {
        if (mRecommendLinesDisposable != null && !mRecommendLinesDisposable.isDisposed()) {
            mRecommendLinesDisposable.dispose();
        }
    }


    @Override
    public void onPauseQurry() {
        // Stops only the timer and the poll; banner, group and share requests already in flight
        // keep running until ON_DESTROY.
        destroy();
    }

    @Override
    public void queryBannerInfoList(int cityId, String displayPositions) {
        ShuttleApi.getSystemApi().getBannerInfoList(cityId, displayPositions)
        .subscribeOn(Schedulers.io())
        .onBackpressureLatest()
        .observeOn(PausedHandlerScheduler.from(mHandler))
        .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .subscribe(homeBannerBeanApiResult -> {
            // Banner failures and errors both reach the view as an empty HomeBannerBean through
            // the success callback.
            if (homeBannerBeanApiResult.isSuccess()) {
                mView.onBannerInfoListSuccess(homeBannerBeanApiResult.data);
            } else {
                mView.onBannerInfoListSuccess(new HomeBannerBean());
            }
        }, throwable -> {
            mView.onBannerInfoListSuccess(new HomeBannerBean());
        });
    }

    @Override
    public void qurrySchoolGroup(SchoolBusCondition condition) {
        ShuttleApi.getLineApi()
                .schoolgrouplinelist(condition.getCityId(), condition.lat, condition.lng, condition.name, "android")
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(result -> {
                    if (result.isSuccess()) {

                        List<ShuttleLine> data = result.data;
                        // On success the view always gets a non-null list: a data value that
                        // ValidateUtils.isEmptyList counts as empty is swapped for a new
                        // ArrayList.
                        if (ValidateUtils.isEmptyList(data))
                            data = new ArrayList<>();

                        mView.showGroupLines(data);
                    } else {
                        mView.showLineFailed(result.msg);
                    }

                }, throwable -> {
                    mView.showLineFailed(ExceptionUtil.getMessage(throwable));
                });
    }

    @Override
    public void qurrySchoolList(SchoolBusCondition condition) {
        // Disposing the previous poll first keeps a single poll alive, so repeated calls do not
        // stack up timers that each hit the server.
        disposableRecommendLines();

        // Captured once per call; each reply logs whole seconds since then, e.g. 25300 ms gives
        // 25.
        long time = System.currentTimeMillis();
        LogUtils.d("showRecommendLines", "-----成功 ");

        // 每 10 秒轮询一次推荐线路
        mRecommendLinesDisposable =
                Flowable.interval(0L, 10L, TimeUnit.SECONDS)
                        .flatMap((Function<Long, Flowable<ApiResult<Map<String, List<ShuttleLine>>>>>) aLong -> ShuttleApi.getLineApi()
                                .quryschoollinelist(condition.getCityId(), condition.lat, condition.lng, condition.name, "android")
                                .onErrorResumeNext(Flowable.empty())

                        )
                        .subscribeOn(Schedulers.io())
                        .onBackpressureDrop()
                        .observeOn(PausedHandlerScheduler.from(mHandler))
                        .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                        .subscribe(result -> {

                            // Runs once per poll reply. A request that fails is replaced by an
                            // empty flow through onErrorResumeNext, so that tick produces nothing
                            // here and the ten-second polling carries on.
                            LogUtils.d("showRecommendLines", "-----成功  times =  " + (System.currentTimeMillis() - time) / 1000);

                            if (result.isSuccess()) {

                                // The reply maps keys to line lists and only the "lineList" entry
                                // is shown; a null map yields null.
                                List<ShuttleLine> data = result.data == null ? null : result.data.get("lineList");
                                mView.showRecommendLines(data);

                                // When that entry is missing or empty, the view first gets the raw
                                // value and then a fresh empty list, so it ends on an empty list
                                // and can show its empty-state hint.
                                if (ValidateUtils.isEmptyList(data)) {
                                    // 清空列表展示提示

                                    mView.showRecommendLines(new ArrayList<>());
                                }

                            } else {
                                // A non-success reply does not stop the poll; the next tick
                                // requests again.
                                mView.showLineFailed(result.msg);
                            }

                        }, throwable -> {
                            mView.showLineFailed(ExceptionUtil.getMessage(throwable));
                        });
    }

    @Override
    public void share(ShuttleShareCondition condition) {
        ShuttleApi.getLineApi()
                .share(condition.customLineId, condition.lineGroupId, condition.lineId, condition.touristRouteId, condition.type)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(result -> {
                    // Failures here report result.getMessage() through showError, while thrown
                    // errors go through ExceptionUtil.
                    if (result.isSuccess()) {
                        mView.showShareSuccess(result.data);
                    } else {
                        mView.showError(result.getMessage());
                    }

                }, throwable -> {
                    mView.showError(ExceptionUtil.getMessage(throwable));
                });
    }

    @Override
    public void stopTimeCountDown() {
        if (mCountDownDisposable != null && !mCountDownDisposable.isDisposed()) {
            mCountDownDisposable.dispose();
        }
        // Reset to null so the check above treats the timer as stopped on the next call.
        mCountDownDisposable = null;
    }

    @Override
    public void timeCountDown() {
        // Stopping first means at most one timer feeds showCountDown.
        stopTimeCountDown();
        mCountDownDisposable = Flowable.interval(0L, 1L,
                TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(ite -> {
                    // ite is the tick index, 0 at once and then 1, 2, ... once a second, so the
                    // view gets the seconds elapsed since the start; errors are ignored.
                    mView.showCountDown(ite);
                }, throwable -> {
                });
    }
}
