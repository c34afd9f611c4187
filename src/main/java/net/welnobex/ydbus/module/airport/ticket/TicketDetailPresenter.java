/*
 * Runs the three ticket requests against the airport ticket API and turns each result into one
 * view callback. A successful result goes to the matching success method, a failed result sends
 * its msg, and a thrown error sends ExceptionUtil's message to showError. Refunds differ: a failed
 * result goes to showRefundTicketFailed instead of showError. No state is kept beyond the base's
 * view, provider and handler.
 */
package net.welnobex.ydbus.module.airport.ticket;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.airport.TicketBody;
import net.welnobex.ydbus.bean.apibean.airport.TicketInfos;
import net.welnobex.ydbus.network.ApiAirportService;
import net.welnobex.ydbus.network.body.airport.OpenAirportTicketBody;
import net.welnobex.ydbus.network.body.airport.RefundAirportTicketBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

/**
 * Each request subscribes on Schedulers.io(), is delivered through mHandler, and ends at ON_DESTROY
 * so no result reaches a destroyed view.
 */
public class TicketDetailPresenter extends TicketDetailContract.ITicketDetailPresenter {
    public TicketDetailPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
        super(provider, handler);
    }

    /**
     * Empty: the presenter holds no subscriptions or resources of its own.
     */
    @Override
    protected void destroy() {
    }

    @Override
    public void doOpenAirportTicket(String ticketPrintId) {
        // The ticket id is wrapped in a request body; success carries no data, so the view only
        // reloads.
        OpenAirportTicketBody openAirportTicketBody = new OpenAirportTicketBody(ticketPrintId);
        ApiAirportService.getTicketApi().doOpenAirportTicket(openAirportTicketBody)
                .subscribeOn(Schedulers.io())
                .compose(this.mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {
                        if (apiResult.isSuccess()){
                            mView.showOpenAirportTicketSuccess();
                        }else {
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
    public void doRefundAirportTicket(String ticketPrintIds) {
        // The refunded ticket returned in data is handed to the view, which reloads the list
        // instead of using it.
        RefundAirportTicketBody refundAirportTicketBody = new RefundAirportTicketBody(ticketPrintIds);
        ApiAirportService.getTicketApi().doRefundAirportTicket(refundAirportTicketBody)
                .subscribeOn(Schedulers.io())
                .compose(this.mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<ApiResult<TicketBody>>() {
                    @Override
                    public void accept(ApiResult<TicketBody> ticketBodyApiResult) throws Exception {
                        if (ticketBodyApiResult.isSuccess()){
                            mView.showRefundTicketSuccess(ticketBodyApiResult.data);
                        }else {
                            mView.showRefundTicketFailed(ticketBodyApiResult.msg);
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
    public void getTicketInfos(String onStation, String offStation, String ticketDate) {
        ApiAirportService
                .getTicketApi()
                .getTicketInfos(onStation, offStation, ticketDate)
                .subscribeOn(Schedulers.io())
                .compose(this.mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<ApiResult<TicketInfos>>() {
                    @Override
                    public void accept(ApiResult<TicketInfos> ticketInfosApiResult) throws Exception {
                        // A successful response with null data becomes an empty list, which makes
                        // the activity close; present data passes its ticketList through
                        // unchanged.
                        if (ticketInfosApiResult.isSuccess()){
                            if (ticketInfosApiResult.data != null)
                                mView.showTicketInfosSuccess(ticketInfosApiResult.data.ticketList);
                            else
                                mView.showTicketInfosSuccess(new ArrayList<TicketBody>(0));
                        }else {
                            mView.showError(ticketInfosApiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network and parsing failures share the showError path with server-side
                        // failures.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
