/*
 * Presenter for the new-line detail screen. Each of its three public methods starts one ShuttleApi
 * request on the io scheduler, drops backpressure, moves delivery back to a UI-side scheduler and
 * binds the stream to ON_DESTROY of mLifecycleProvider. A successful ApiResult goes to the
 * matching show...Success method of mView with result.data. A failed result or a stream error goes
 * to mView.showError. QueryEnterpriseLine and shareLine deliver on the Android main thread, while
 * getRidingRouteDetailById delivers through a scheduler built from mHandler.
 */
package net.welnobex.ydbus.module.shuttle.bus.line.newline;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterpriseLineDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLineDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShare;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShareCondition;
import net.welnobex.ydbus.module.company.condition.CompanyCondition;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class ShuttleNewLineDetailPresenter extends ShuttleNewLineDetailContract.ILineDetailPresenter {

    /**
     * destroy() disposes this only when it is non-null and not yet disposed.
     */
    private Disposable mLocationDisposable;
    private Disposable mBusDisposable;

    public ShuttleNewLineDetailPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    public void QueryEnterpriseLine(CompanyCondition condition) {
        // Sends the city id from getCityId() together with enterpriseId, lat and lng. The
        // condition must be non-null, because its fields are read before any request starts.
        ShuttleApi.getEnterpriseApi().queryShuttleEnterpriseLine(condition.getCityId(), condition.enterpriseId, condition.lat, condition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleEnterpriseLineDetail>>() {
                    @Override
                    public void accept(ApiResult<ShuttleEnterpriseLineDetail> result) throws Exception {
                        // A result that arrives but reports failure is shown with its own message.
                        // It is not treated as a stream error.
                        if (result.isSuccess()) {
                            mView.showEnterpriseLineSuccess(result.data);
                        } else {
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error raised by the stream ends it, and ExceptionUtil.getMessage
                        // turns the error into the text passed to showError.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    protected void destroy() {
        if (mLocationDisposable != null && !mLocationDisposable.isDisposed()) {
            mLocationDisposable.dispose();
        }
    }

    @Override
    public void getRidingRouteDetailById(ShuttleNewLineDetailCondition condition) {
        // Only lineId is taken from the condition.
        ShuttleApi.getLineApi().queryNewLineDetail(condition.lineId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleLineDetail>>() {
                    @Override
                    public void accept(ApiResult<ShuttleLineDetail> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showLineSuccess(result.data);
                        } else {
                            // This branch reads the msg field directly, where the other two
                            // methods call getMessage().
                            mView.showError(result.msg);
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
    public void shareLine(ShuttleShareCondition condition) {
        // Passes customLineId, lineGroupId, lineId, touristRouteId and type from the condition in
        // that order.
        ShuttleApi.getLineApi().share(condition.customLineId, condition.lineGroupId, condition.lineId, condition.touristRouteId, condition.type)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleShare>>() {
                    @Override
                    public void accept(ApiResult<ShuttleShare> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showShareSuccess(result.data);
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
