/*
 * Runs the two SZT requests for DepositActivity. Each call runs on an io thread and delivers its
 * result through a PausedHandlerScheduler built from the activity's handler. Each subscription
 * ends at ON_DESTROY. A reply whose isSuccess is true goes to the success callback with its data,
 * and any other reply goes to the error callback with its msg. A thrown error goes to the error
 * callback with the fixed text 网络异常.
 */
package net.welnobex.ydbus.module.user.szt;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.ConfirmSZTResult;
import net.welnobex.ydbus.bean.apibean.OpenSZTResult;

public class DepositPresenter extends DepositContract.IDepositPresenter {

    public DepositPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider,
                            PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    public void confirm(DepositCondition condition) {
        // Sends only the seq, token and userId fields; fee and payment type play no part in this
        // request.
        Api.getSZTApi().confirm(condition.seq, condition.token, condition.userId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ConfirmSZTResult>>() {
                    @Override
                    public void accept(@NonNull ApiResult<ConfirmSZTResult> sztResult) throws Exception {
                        if (sztResult.isSuccess()) {
                            mView.showSZTSuccess(sztResult.data);
                        } else {
                            mView.showSZTError(sztResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Every failure is shown with this same text and, through showSZTError,
                        // also closes the screen.
                        mView.showSZTError("网络异常");
                    }
                });
    }

    /**
     * Nothing to release here, since subscriptions already end at ON_DESTROY through
     * bindUntilEvent.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void open(DepositCondition condition) {
        // On success only data.orderPayment is passed on, and the activity chooses the payment app
        // from its paymentType.
        Api.getSZTApi().open(condition.createdIp,
                condition.paymentType,
                condition.fee,
                condition.seq,
                condition.token,
                condition.userId,
                condition.version)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<OpenSZTResult>>() {
                    @Override
                    public void accept(@NonNull ApiResult<OpenSZTResult> deposit) throws Exception {
                        if (deposit.isSuccess()) {
                            mView.showOpenSuccess(deposit.data.orderPayment);
                        } else {
                            mView.showError(deposit.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Failures here only show a toast; the screen stays open, so pay can be
                        // tapped again.
                        mView.showError("网络异常");
                    }
                });
    }
}
