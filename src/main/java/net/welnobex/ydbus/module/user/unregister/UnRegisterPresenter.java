/*
 * Backs the account unregistration screen: it requests a verification code for a phone number,
 * checks the orders tied to that number, runs a resend countdown, and submits the unregistration
 * with the code. Each network call subscribes on the io scheduler and delivers its result through
 * the PausedHandler scheduler, then calls the view's success or failure callback. Server failures
 * pass the response message, and thrown errors pass through ExceptionUtil.getMessage. Only the
 * countdown subscription is kept in a field, so a restart can cancel the running timer and destroy
 * can stop it.
 */
package net.welnobex.ydbus.module.user.unregister;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.module.carpool.bean.smallbusbean.QueryOrderBean;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class UnRegisterPresenter extends UnRegisterContract.IUnRegisterPresenter {
    /**
     * Holds only the countdown timer. The request subscriptions are never stored here.
     */
    private Disposable mCountDownSubscribe;

    public UnRegisterPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler handler) {
        super(mLifecycleProvider, handler);
    }

    @Override
    protected void destroy() {
        // Stops only the countdown. The request subscriptions are not held in this class, so this
        // does not cancel them.
        if (mCountDownSubscribe != null && !mCountDownSubscribe.isDisposed()) {
            mCountDownSubscribe.dispose();
        }
    }

    @Override
    public void getUnregisterCode(String phone) {
        // Asks the server to send an unregistration code. The view gets onCodeSucess when the
        // result reports success, or onCodeFail with the server message otherwise.
        SmallBusApi.getCommonApi().unRegisterCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult res) {
                        if (res.isSuccess()) {
                            mView.onCodeSucess();
                        } else {
                            mView.onCodeFail(res.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Network or conversion errors go to the same failure callback as server
                        // refusals.
                        mView.onCodeFail(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void queryOrder(String phone) {
        // Fetches the orders linked to the phone so the view can decide whether unregistering may
        // go ahead.
        SmallBusApi.getCommonApi().queryOrder(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<ApiResult<QueryOrderBean>>() {
                    @Override
                    public void accept(ApiResult<QueryOrderBean> result) {
                        if (result.isSuccess()) {
                            // A successful response with null data calls neither view callback, so
                            // the view is left waiting.
                            if (result.data != null) {
                                mView.onQueryOrderSucess(result.data);
                            }
                        } else {
                            mView.onQueryOrderFail(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        mView.onQueryOrderFail(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void startCountDown() {
        // Disposes a running timer first, so calling this twice does not leave two timers sending
        // ticks to the view.
        if (mCountDownSubscribe != null && !mCountDownSubscribe.isDisposed()) {
            mCountDownSubscribe.dispose();
        }
        // interval(0, 1, SECONDS) emits 0 at once and then 1, 2, 3 and so on, once per second.
        mCountDownSubscribe = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // Ticks 0 through 60 reach the view, which is 61 calls. Tick 61 disposes
                        // the timer about 61 seconds after the start. The view receives elapsed
                        // seconds, not seconds remaining.
                        if (aLong > 60) {
                            mCountDownSubscribe.dispose();
                        } else {
                            mView.onCountDown(aLong);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Timer errors are dropped without telling the view.
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
        // The timer is also registered through the base presenter's addDisposable.
        addDisposable(mCountDownSubscribe);
    }

    @Override
    public void unregisterAccount(String phone, String code) {
        // Submits the phone number and code. The outcome goes to onUnregisterAccountSucess, or to
        // onUnregisterAccountFail with a message.
        SmallBusApi.getCommonApi().unRegisterAccount(phone, code)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) {
                        if (result.isSuccess()) {
                            mView.onUnregisterAccountSucess();
                        } else {
                            mView.onUnregisterAccountFail(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        mView.onUnregisterAccountFail(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
