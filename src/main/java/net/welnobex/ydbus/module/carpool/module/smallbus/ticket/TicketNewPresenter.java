/*
 * Sends the early-departure agreement for a ticket and reports the outcome to the view. The
 * request runs on the io scheduler and results are observed through a PausedHandlerScheduler built
 * from the shared handler. The request is bound to the ON_DESTROY lifecycle event, so nothing
 * reaches the view once the activity is destroyed. Both server rejection and a thrown error end in
 * onAgreeFial with a message.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.ticket;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;

public class TicketNewPresenter extends TicketNewContract.ITicketPresenter {
    public TicketNewPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
        super(provider, handler);
    }

    @Override
    protected void destroy() {
    }

    @Override
    public void agreeEarlyDeparture(int ticketId) {
        SmallBusApi.getOrderApi().agreeEarlyDeparture(ticketId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        // A reply that arrives but is not a success still counts as a failure and
                        // carries the server's message.
                        if (result.isSuccess()) {
                            mView.onAgreeSuccess();
                        } else {
                            mView.onAgreeFial(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // ExceptionUtil turns the thrown error into text, so the view always
                        // receives a message string rather than the Throwable.
                        mView.onAgreeFial(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
