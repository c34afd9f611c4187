/*
 * Runs the three refund requests of the long-line refund screen and turns each server response
 * into a view callback. Each call builds its request from a RefundCondition and runs the network
 * call on the io scheduler. Results are delivered on the scheduler made from mHandler, and
 * delivery stops at ON_DESTROY of the lifecycle provider, so mView is not called after the screen
 * is destroyed. Errors go to a per-request callback with the message taken from ExceptionUtil.
 */
package net.welnobex.ydbus.module.longline.refund;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.RefundPrice;
import net.welnobex.ydbus.bean.apibean.RefundTicket;
import net.welnobex.ydbus.network.ApiService;
import net.welnobex.ydbus.network.body.order.RefundTicketBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class LongLineRefundTicketPresenter extends LongLineRefundTicketContract.ILongLineRefundTicketPresenter {


    public LongLineRefundTicketPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider,
                                         PausedHandler mHandler) {
        super(lifecycleProvider, mHandler);
    }

    @Override
    public void doRefundTicket(RefundCondition condition) {
        // Only orderId and ticketPrintIdStr are sent; this request does not use ticketId.
        RefundTicketBody body = new RefundTicketBody();
        body.orderId = condition.orderId;
        body.ticketPrintIdStr = condition.ticketPrintIdStr;

        // Dropping on backpressure discards responses the downstream is not ready for instead of
        // buffering them.
        ApiService.getOrderApi().doRefundTicketV2(body)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(@NonNull ApiResult result) throws Exception {
                        // The status code picks the outcome: 200 confirms the refund was received,
                        // 413, 403 and 404 each show a fixed string resource, and any other status
                        // shows the server's msg through refundTicketFail.
                        switch (result.status) {
                            case 200:
                                mView.showHaveReceiveRefundDialog();
                                break;
                            case 413:
                                // The only case that passes true as the second dialog argument.
                                mView.showMessageDialog(R.string.the_refund_times_is_gone,true);
                                break;
                            case 403:
                                mView.showMessageDialog(R.string.the_money_calc_wrong,false);
                                break;
                            case 404:
                                mView.showMessageDialog(R.string.can_not_find_order,false);
                                break;
                            default:
                                mView.refundTicketFail(result.msg);
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Transport and parsing failures share the refundTicketFail path with
                        // unknown status codes.
                        mView.refundTicketFail(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void queryRefundTicket(RefundCondition condition) {
        // Queries with orderId and ticketId, while the other two requests use ticketPrintIdStr.
        ApiService.getOrderApi().getCanRefundTicketList_V2_7(condition.orderId, condition.ticketId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<RefundTicket>>() {
                    @Override
                    public void accept(@NonNull ApiResult<RefundTicket> rdfundTicketInfoResponse) throws Exception {
                        switch (rdfundTicketInfoResponse.status) {
                            case 200:
                                mView.onRefundTicketInfoLoaded(rdfundTicketInfoResponse.data);
                                break;
                            // 404 is handled like success: the response data still goes to
                            // onRefundTicketInfoLoaded and not to the failure callback.
                            case 404:
                                mView.onRefundTicketInfoLoaded(rdfundTicketInfoResponse.data);
                                break;
                            default:
                                mView.onRefundTicketInfoFailed(rdfundTicketInfoResponse.msg);
                                break;
                        }

                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Errors here go to showError, not to onRefundTicketInfoFailed, which
                        // handles only non-success statuses returned by the server.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });

    }

    @Override
    public void refundPrice(RefundCondition condition) {
        // Asks for the refund amount of the chosen ticketPrintIdStr; the view gets either the
        // price or an error message.
        ApiService.getOrderApi().refundPriceV2(condition.orderId,condition.ticketPrintIdStr)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<RefundPrice>>() {
                    @Override
                    public void accept(ApiResult<RefundPrice> refundPriceApiResult){
                        // isSuccess picks the branch here instead of a status switch, so every
                        // server-side failure shows the server's msg.
                        if (refundPriceApiResult.isSuccess()){
                            mView.showRefundPrice(refundPriceApiResult.data);
                        }else {
                            mView.showRefundPriceError(refundPriceApiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network failures and server failures both end in showRefundPriceError.
                        mView.showRefundPriceError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    protected void destroy() {

    }

}
