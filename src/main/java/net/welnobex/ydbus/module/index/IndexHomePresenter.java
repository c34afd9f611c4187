/*
 * Loads the index home screen's data from the shuttle service and passes each outcome to the
 * contract's view. Every request subscribes on the io scheduler and is bound to the lifecycle so
 * it is disposed at ON_DESTROY. Each request delivers on the main thread except msg, which
 * delivers through a scheduler built from the PausedHandler passed in. The four request methods
 * are independent: each reads the city id or coordinates from the IndexCondition it is given, can
 * be called in any order, and maps success and failure to matching view callbacks.
 */
package net.welnobex.ydbus.module.index;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.MassIndexInit;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterprise;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleIndexHomeBean;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleMessage;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class IndexHomePresenter extends IndexHomeContract.IIndexPresenter {

    private Disposable mSearchNearestDisposable;
    /**
     * Both arguments go to the base presenter, which supplies the mLifecycleProvider, mHandler and
     * mView used by the requests below.
     */
    public IndexHomePresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler mHandler) {
        super(mLifecycleProvider, mHandler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void massIndexInit(IndexCondition mCondition) {
        // Passes result.data to the view without checking the success flag, so only a thrown error
        // reaches onMassIndexInitError, with text from ExceptionUtil.getMessage.
        // onBackpressureDrop discards items the main thread is not yet ready to accept.
        ShuttleApi.getIndexApi().indexInit(mCondition.getCityId(), true).subscribeOn(Schedulers.io())
                .onBackpressureDrop().observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<MassIndexInit>>() {
                    @Override
                    public void accept(ApiResult<MassIndexInit> result) throws Exception {
                        mView.showMassIndexInit(result.data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onMassIndexInitError(ExceptionUtil.getMessage(throwable));
                    }
                });

    }

    @Override
    public void msg(IndexCondition condition) {
        // Sends the city id with the fixed arguments 5 and 0. onBackpressureLatest keeps only the
        // newest pending result, and observeOn delivers through the scheduler wrapping mHandler
        // instead of the main-thread scheduler used by the other requests.
        ShuttleApi.getSystemApi().msg(condition.getCityId(), 5, 0).subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleMessage>>() {
                    @Override
                    public void accept(ApiResult<ShuttleMessage> result) throws Exception {
                        // An unsuccessful result leaves the view untouched; messages have no
                        // failure callback.
                        if (result.isSuccess()) {
                            mView.showMsg(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Even though it is empty, this consumer is needed: subscribing without an
                    // error handler would send a network error to RxJava's global error handler as
                    // OnErrorNotImplementedException.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void queryLocation(IndexCondition mCondition) {
        // Uses the condition's raw lat and lng fields instead of the city id.
        // showLocationAddressFailed receives either the server's msg for an unsuccessful result or
        // the exception text for a thrown error, so the view gets a message in both cases.
        ShuttleApi.getIndexApi().queryLocation(mCondition.lat, mCondition.lng).subscribeOn(Schedulers.io())
                .onBackpressureDrop().observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleIndexHomeBean>>() {
                    @Override
                    public void accept(ApiResult<ShuttleIndexHomeBean> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showLocationAddress(result.data.curPositionList);
                        } else {
                            mView.showLocationAddressFailed(result.msg);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showLocationAddressFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }


    @Override
    public void QueryCheckEnterpriseUser(IndexCondition condition) {
        // Queries the enterprise endpoint with the city id. An unsuccessful result reports
        // result.getMessage() and a thrown error reports ExceptionUtil's message, both through
        // showError.
        ShuttleApi.getEnterpriseApi()
                .queryCheckEnterpriseUser(condition.getCityId()).subscribeOn(Schedulers.io())
                .onBackpressureDrop().observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleEnterprise>>() {
                    @Override
                    public void accept(ApiResult<ShuttleEnterprise> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showCheckEnterpriseUserSuccess(result.data);
                        }else {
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
