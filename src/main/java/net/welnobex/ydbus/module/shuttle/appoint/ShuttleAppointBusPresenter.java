/*
 * Polls the appointment line list for a place every ten seconds and pushes each answer to the
 * view. qurryAppointmentList first disposes any earlier poll, then starts a new one and keeps its
 * Disposable in mRecommendLinesDisposable. destroy and onPauseQurry both dispose that handle, so
 * polling stops on pause and resumes only when the query is called again. Request errors are
 * turned into failed results, so one bad request does not end the poll; ON_DESTROY also ends it
 * through the lifecycle binding.
 */
package net.welnobex.ydbus.module.shuttle.appoint;

import android.annotation.SuppressLint;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.schoolline.bean.SchoolBusCondition;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * 定制班车的预约点
 */
@SuppressLint("CheckResult")
public class ShuttleAppointBusPresenter extends ShuttleAppointBusContract.IPresenter {

    public ShuttleAppointBusPresenter(LifecycleProvider lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    protected void destroy() {
        disposableRecommendLines();
    }

    /**
     * Handle of the running poll; only one poll runs at a time because each new query disposes the
     * previous one first.
     */
    private Disposable mRecommendLinesDisposable;

    /**
     * Does nothing when no poll has started or the poll is already disposed; the field still keeps
     * the disposed handle afterwards.
     */
    public void disposableRecommendLines(){
        if (mRecommendLinesDisposable != null && !mRecommendLinesDisposable.isDisposed()){
            mRecommendLinesDisposable.dispose();
        }
    }


    @Override
    public void onPauseQurry() {
        destroy();
    }

    @Override
    public void qurryAppointmentList(SchoolBusCondition condition) {

        disposableRecommendLines();

        // Start time of this query, used only by the log in the consumer, which prints elapsed
        // whole seconds; a result at the third tick, about 20 s in, logs 20.
        long time = System.currentTimeMillis();
        LogUtils.d("qurryAppointmentList", "-----成功 ");
        // Ticks at 0 s and then every 10 s, and each tick sends a fresh request with the same
        // condition. flatMap lets a slow request overlap the next one. onBackpressureDrop further
        // down discards results the downstream has not requested yet instead of buffering them.
        mRecommendLinesDisposable = Flowable.interval(0L, 10L, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<List<ShuttleLine>>>>() {
                    @Override
                    public Flowable<ApiResult<List<ShuttleLine>>> apply(Long aLong) throws Exception {
                        // A failed request comes as a failed result, so the next tick still asks again.
                        return ShuttleApi.getLineApi().appointmentLineList(condition.getCityId(),condition.lat,condition.lng,"0",condition.name)
                                .onErrorReturn(new Function<Throwable, ApiResult<List<ShuttleLine>>>() {
                                    @Override
                                    public ApiResult<List<ShuttleLine>> apply(Throwable throwable) throws Exception {
                                        ApiResult<List<ShuttleLine>> failed = new ApiResult<>();
                                        failed.msg = ExceptionUtil.getMessage(throwable);
                                        return failed;
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io()).onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(
                new Consumer<ApiResult<List<ShuttleLine>>>() {
                    @Override
                    public void accept(ApiResult<List<ShuttleLine>> shuttleAppointmentListResultBeanApiResult) throws Exception {
                        long currentTime = System.currentTimeMillis();
                        LogUtils.d("showRecommendLines", "-----成功  times =  " + (currentTime - time) / 1000);
                        if (shuttleAppointmentListResultBeanApiResult.isSuccess()) {

                            List<ShuttleLine> appointLines = shuttleAppointmentListResultBeanApiResult.data;
                            mView.showAppointmentLines(appointLines);
                            // When ValidateUtils.isEmptyList reports the list empty, the view gets
                            // a second call with a new empty ArrayList, so its last call carries a
                            // non-null list.
                            if (ValidateUtils.isEmptyList(appointLines)) {
                                mView.showAppointmentLines(new ArrayList<>());
                            }

                        } else {
                            // An unsuccessful result reports its msg, the server's or that of a
                            // failed request, through showLineFailed.
                            mView.showLineFailed(shuttleAppointmentListResultBeanApiResult.msg);
                        }
                    }
                },
                new Consumer<Throwable>() {
                    // Only errors that escape onErrorReturn reach this handler, for example an
                    // exception thrown by the success consumer. Such an error ends the poll until
                    // the next query.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showLineFailed(ExceptionUtil.getMessage(throwable));
                    }
                });

    }
}
