/*
 * Implements the three ticket requests on ShuttleApi's ticket API. Each call subscribes on the io
 * scheduler, drops items under backpressure, observes on the main thread and stays bound to the
 * lifecycle provider until ON_DESTROY. Results therefore reach mView only on the main thread and
 * never after destruction. Detail and check report both outcomes to the view, while the month
 * query reports success only.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.detail.regular;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.PeriodTicket;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.network.shuttle.body.ShuttleTicketBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class ShuttleRegularTicketDetailPresenter extends ShuttleRegularTicketDetailContract.IShuttleRegularTicketDetailPresenter {

    public ShuttleRegularTicketDetailPresenter(LifecycleProvider lifecycle, PausedHandler pausedHandler) {
        super(lifecycle, pausedHandler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void queryTicketDetail(ShuttleRegularTicketDetailCondition condition) {
        // Sends lineGroupId, lineId, opIdx, orderId and periodId in that order. ticketId is not
        // used here.
        ShuttleApi.getTicketApi().queryPeriodTicketDetail(condition.lineGroupId, condition.lineId, condition.opIdx,
                condition.orderId, condition.periodId).subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn
                (AndroidSchedulers.mainThread()).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<PeriodTicket>>() {
                    @Override
                    public void accept(ApiResult<PeriodTicket> result) throws Exception {
                        // A server-side failure and a thrown error both end in showTicketFailed.
                        // The first passes result.getMessage(), and the second passes the text
                        // that ExceptionUtil derives from the throwable.
                        if (result.isSuccess()) {
                            mView.showTicketSuccess(result.data);
                        } else {
                            mView.showTicketFailed(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showTicketFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void check(ShuttleRegularTicketDetailCondition condition) {
        // Only ticketId from the condition goes into the request body.
        ShuttleTicketBody body = new ShuttleTicketBody();
        body.ticketId = condition.ticketId;
        ShuttleApi.getTicketApi().check(body).subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new Consumer<ApiResult<ShuttleTicket>>() {
            @Override
            public void accept(ApiResult<ShuttleTicket> result) throws Exception {

                // Unlike the detail query, check splits its failures. An unsuccessful result goes
                // to showCheckTicketFailed with result.msg, and a thrown error goes to showError.
                if (result.isSuccess()) {
                    mView.showCheckSuccess(result.data);
                } else {
                    mView.showCheckTicketFailed(result.msg);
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
    public void queryTicketMonth(ShuttleRegularTicketDetailCondition condition) {
        // Takes the same five condition fields as queryTicketDetail, in the same order.
        ShuttleApi.getTicketApi().queryperiodTicketMonth
                (condition.lineGroupId, condition.lineId, condition.opIdx,
                        condition.orderId, condition.periodId).subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn
                (AndroidSchedulers.mainThread()).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event
                .ON_DESTROY)).subscribe(new Consumer<ApiResult<PeriodTicket>>() {
            @Override
            public void accept(ApiResult<PeriodTicket> result) throws Exception {
                // An unsuccessful result is dropped without any callback, so the view only ever
                // hears of success.
                if (result.isSuccess()) {
                    mView.onTicketSuccesstMonth(result.data);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // failures of the month query are ignored
            }
        });
    }
}
