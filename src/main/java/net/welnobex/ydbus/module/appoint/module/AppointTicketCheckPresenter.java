/*
 * Verifies one appointment ticket: the id is wrapped in a ShuttleTicketBody, posted through the
 * ticket API off the main thread, and the result or error is delivered through the mHandler
 * scheduler. The request ends at ON_DESTROY, so destroy keeps no state to release.
 */
package net.welnobex.ydbus.module.appoint.module;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.appoint.AppointTicketCheckResultBean;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.network.shuttle.body.ShuttleTicketBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class AppointTicketCheckPresenter extends AppointTicketCheckContract.ITicketPresenter {
    public AppointTicketCheckPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler handler) {
        super(mLifecycleProvider, handler);
    }

    @Override
    public void checkTicket(long ticketId) {
        ShuttleTicketBody body = new ShuttleTicketBody();
        // The id is stored as a number, unlike the string ids other appointment requests send.
        body.ticketId = ticketId;
        // Each call sends a new request; repeated taps are not merged.
        ShuttleApi.getTicketApi().appointCheckTicket(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<AppointTicketCheckResultBean>>() {
                    @Override
                    public void accept(ApiResult<AppointTicketCheckResultBean> result) throws Exception {
                        // A success with null data still calls showCheckSuccess, with null.
                        if (result.isSuccess()) {
                            mView.showCheckSuccess(result.data);
                        } else {
                            mView.showError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Exception text comes from ExceptionUtil, so network and parsing errors
                        // show the same way as server messages.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    protected void destroy() {

    }
}
