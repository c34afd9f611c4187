/*
 * Presenter for the appointment ticket list screen: it loads one page of tickets for a status tab
 * and fetches the data needed to order a ticket again. Both calls subscribe on the io scheduler,
 * deliver results on a scheduler built from mHandler and are bound until ON_DESTROY. Each failure
 * reaches mView.showError with an integer first argument, so the view can tell which tab or action
 * failed.
 */
package net.welnobex.ydbus.module.appoint.module;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.appoint.AppointOrderAgainBean;
import net.welnobex.ydbus.bean.apibean.appoint.AppointTicketListBean;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class AppointTicketPresenter extends AppointTicketContract.ITicketPresenter {

    public AppointTicketPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }


    /**
     * Empty because no subscription is kept; every request ends through its ON_DESTROY binding.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void queryOrderAgain(long ticketid) {
        ShuttleApi.getTicketApi().queryOorderAgain(ticketid).subscribeOn(Schedulers.io())
                .onBackpressureDrop().observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<AppointOrderAgainBean>>() {
                    @Override
                    public void accept(ApiResult<AppointOrderAgainBean> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.onOrderAgainSuccess(result.data);
                        } else {
                            // Failures from this call are reported with the code 1.
                            mView.showError(1, result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(1, ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Requests a page of 10 tickets; pageNo is passed to the API unchanged. status is captured by
     * both callbacks, which route on it.
     */
    @Override
    public void queryTicketList(final int status, int pageNo) {
        ShuttleApi.getTicketApi().queryAppointTickets(status, pageNo, 10).subscribeOn(Schedulers.io())
                .onBackpressureDrop().observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<AppointTicketListBean>>>() {
                    @Override
                    public void accept(ApiResult<List<AppointTicketListBean>> result) throws Exception {
                        if (result.isSuccess()) {
                            List<AppointTicketListBean> data = result.data;
                            // Status 1, 2 and 3 each go to their own view callback. A success for
                            // any other status calls no view method, though a failure is still
                            // reported with that status.
                            if (status == 1) {
                                mView.onTodayTicketListSuccess(status, data);
                            } else if (status == 2) {
                                mView.onWillgoTicketListSuccess(status, data);
                            } else if (status == 3) {
                                mView.onFinishTicketListSuccess(status, data);
                            }
                        } else {
                            mView.showError(status, result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(status, ExceptionUtil.getMessage(throwable));
                    }
                });

    }
}
