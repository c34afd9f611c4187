/*
 * Implements the group-booking presenter on RxJava. Each server call runs on an io thread,
 * delivers its result on the main thread, and is cut off when the lifecycle reaches ON_DESTROY.
 * Query, delete and share send the ApiResult's success flag to the view's success or failure
 * callback, and send thrown errors, passed through ExceptionUtil, to the failure callback. The
 * countdown is a one-second interval whose Disposable is kept in a field, so countDown and
 * disposableCountDown share that handle, and starting a new countdown always stops the previous
 * one first.
 */
package net.welnobex.ydbus.module.shuttle.user.group;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleGroup;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShare;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShareCondition;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.network.shuttle.body.ShuttleGroupBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class ShuttleGroupPresenter extends ShuttleGroupContract.IShuttleGroupPresenter {

    /**
     * Holds only the most recent timer, and stays null until countDown first runs.
     */
    private Disposable mCountDownDisposable;

    public ShuttleGroupPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }

    @Override
    public void countDown(ShuttleGroupCondition condition) {
        // Stopping any earlier timer first keeps a single ticker alive. Without this step,
        // repeated calls would each keep sending ticks to the view.
        disposableCountDown();

        // Emits 0 at once and then 1, 2, 3 and so on each second, so the view receives elapsed
        // seconds since the start, not a remaining time. onBackpressureLatest keeps only the
        // newest tick if the main thread falls behind.
        mCountDownDisposable = Flowable.interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mView.showCountDown(aLong);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void delete(ShuttleGroupCondition condition) {

        ShuttleGroupBody shuttleGroupBody = new ShuttleGroupBody();
        // Only the group id goes into the request body; the condition's line id is not sent.
        shuttleGroupBody.lineGroupId = condition.lineGroupId;
        ShuttleApi.getGroupApi()
                .deleteGroup(shuttleGroupBody)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {
                        // A reply that arrives but reports failure still goes to showActionFailed,
                        // carrying the server's message.
                        if (apiResult.isSuccess()) {
                            mView.showActionSuccess();
                        } else {
                            mView.showActionFailed(apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Thrown errors share the same failure callback, with a message built by
                        // ExceptionUtil.
                        mView.showActionFailed(ExceptionUtil.getMessage(throwable));
                    }
                });

    }

    @Override
    protected void destroy() {

    }

    @Override
    public void disposableCountDown() {
        // The handle is null before the first countDown, and an already disposed handle is
        // skipped, so calling this more than once does nothing extra.
        if (mCountDownDisposable != null && !mCountDownDisposable.isDisposed()) {
            mCountDownDisposable.dispose();
        }
    }

    @Override
    public void query(ShuttleGroupCondition condition) {
        // Only the city id from the condition is sent.
        ShuttleApi.getGroupApi()
                .queryGroups(condition.getCityId())
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ShuttleGroup>>>() {
                    @Override
                    public void accept(ApiResult<List<ShuttleGroup>> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            // On success the data goes to the view without a check; on failure the
                            // raw msg field is shown.
                            mView.showGroupSuccess(apiResult.data);
                        } else {
                            mView.showError(apiResult.msg);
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
    public void share(ShuttleShareCondition condition) {
        // The five condition fields are passed by position, so their order must match the
        // parameters of the API's share method.
        ShuttleApi.getLineApi()
                .share(condition.customLineId, condition.lineGroupId, condition.lineId, condition.touristRouteId, condition
                        .type)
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
                            mView.showShareFailed(apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showShareFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

}
