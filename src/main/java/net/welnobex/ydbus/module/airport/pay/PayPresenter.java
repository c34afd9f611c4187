/*
 * Sends airport-order payment requests and order lookups to the airport order API, and reports
 * each outcome to the pay view. Both calls run the request on the io scheduler and stop it once
 * the lifecycle provider reaches ON_DESTROY. They deliver results through a scheduler built from
 * mHandler, so the view callbacks do not run on the io thread. The only state the two calls share
 * is the view set up by the base presenter class.
 */
package net.welnobex.ydbus.module.airport.pay;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.airport.AirportOrder;
import net.welnobex.ydbus.bean.apibean.airport.PayOrder;
import net.welnobex.ydbus.network.ApiAirportService;
import net.welnobex.ydbus.network.body.airport.PayAirportOrderBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class PayPresenter extends PayContract.IPayPresenter {

    public PayPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler handler) {
        super(mLifecycleProvider, handler);
    }

    /**
     * Left empty because both requests end through the lifecycle binding and this class keeps no
     * state of its own to release.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void applyPayOrder(String orderId, String paymentCode) {
        PayAirportOrderBody body = new PayAirportOrderBody(orderId, paymentCode);
        // subscribeOn makes the network call run on io. bindUntilEvent ends the stream at
        // ON_DESTROY, so no callback reaches a destroyed view. observeOn moves both callbacks onto
        // the handler's scheduler.
        ApiAirportService.getOrderApi().
                doPayOrder(body).
                subscribeOn(Schedulers.io()).
                compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).
                observeOn(PausedHandlerScheduler.from(mHandler)).
                subscribe(new Consumer<ApiResult<PayOrder>>() {
                    @Override
                    public void accept(ApiResult<PayOrder> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showApplyPayOrderSuccess(result.data);
                        } else {
                            // Failures are handled by status: 404 and 444 show a fixed string
                            // resource, 413 shows the server's msg, and each of these three also
                            // calls showApplyPayOrderFailed. For example, status 444 shows
                            // pay_server_error and then calls the failed callback.
                            if (result.status == 404) {
                                mView.showError(R.string.pay_service_error);
                                mView.showApplyPayOrderFailed();
                            } else if (result.status == 444) {
                                mView.showError(R.string.pay_server_error);
                                mView.showApplyPayOrderFailed();
                            } else if (result.status == 413) {
                                mView.showError(result.msg);
                                mView.showApplyPayOrderFailed();
                            } else {
                                // Any other failed status only shows msg and does not call
                                // showApplyPayOrderFailed, so in that case the view gets no failed
                                // signal.
                                mView.showError(result.msg);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport or parsing errors end here and show a message from
                        // ExceptionUtil; unlike the 404, 444 and 413 cases, they do not call
                        // showApplyPayOrderFailed.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void getOrderById(String id) {
        ApiAirportService.getOrderApi().
                getOrderById(id).
                subscribeOn(Schedulers.io()).
                compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).
                observeOn(PausedHandlerScheduler.from(mHandler)).
                subscribe(new Consumer<ApiResult<AirportOrder>>() {
                    @Override
                    public void accept(ApiResult<AirportOrder> airportApiResult) throws Exception {
                        if (airportApiResult.isSuccess()) {
                            // A success without data is treated like a failure and shows the
                            // server msg, so showOrderSuccess is only ever called with a non-null
                            // order.
                            if (airportApiResult.data != null) {
                                mView.showOrderSuccess(airportApiResult.data);
                            } else {
                                mView.showError(airportApiResult.msg);
                            }
                        } else {
                            mView.showError(airportApiResult.msg);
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
