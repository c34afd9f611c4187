/*
 * Sends a refund request for the refund screen and reports the result back to it. The call runs on
 * the IO scheduler, its result is delivered through a scheduler built from the page's handler, and
 * the subscription ends at ON_DESTROY. A successful ApiResult calls onPostSchoolRefundSuccess,
 * while a failed one or a thrown error calls showError.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.detail;

import android.annotation.SuppressLint;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;

@SuppressLint("CheckResult")
public class ShuttleTicketRefundPresenter extends ShuttleTicketRefundContract.IPresenter {
    public ShuttleTicketRefundPresenter(LifecycleProvider provider, PausedHandler handler) {
        super(provider, handler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void getSchoolRefund(Object refundTicketMap) {

        // onBackpressureLatest keeps only the newest pending result if delivery on the handler
        // falls behind.
        ShuttleApi.getTicketApi()
                .schoolRefund(refundTicketMap)
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {
                        // A failure reported in the ApiResult and a thrown error both end in
                        // showError, the first with the API's message and the second with the
                        // exception's message.
                        if (apiResult.isSuccess()) {
                            mView.onPostSchoolRefundSuccess();
                        } else {
                            mView.showError(apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(throwable.getMessage());
                    }
                });
    }
}
