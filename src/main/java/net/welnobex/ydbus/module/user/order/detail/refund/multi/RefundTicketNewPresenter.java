/*
 * Sends the refund requests for the chosen tickets of an order and turns each server reply into
 * calls on mView. There are three independent requests: load the list of refundable tickets, fetch
 * the refund amount, and submit the refund. Each runs on the io scheduler, delivers its result
 * through a scheduler built from mHandler, and is cut off at ON_DESTROY. Both refund calls take
 * orderId and ticketPrintIdStr from one RefundCondition, so the amount shown and the refund
 * submitted cover the same ticket selection.
 */
package net.welnobex.ydbus.module.user.order.detail.refund.multi;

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
import net.welnobex.ydbus.module.user.order.detail.refund.RefundCondition;
import net.welnobex.ydbus.network.ApiService;
import net.welnobex.ydbus.network.body.order.RefundTicketBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class RefundTicketNewPresenter extends RefundTicketNewContract.IRefundTicketNewPresenter {

    /**
     * Both arguments go unchanged to the base contract presenter, and the requests below read the
     * inherited mLifecycleProvider and mHandler.
     */
    public RefundTicketNewPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }

    /**
     * Nothing is released here because every request is bound to ON_DESTROY through bindUntilEvent
     * and ends with the lifecycle.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void doRefundTicket(RefundCondition refundCondition) {
        // Only orderId and ticketPrintIdStr are copied into the body, so no other RefundCondition
        // field is sent.
        RefundTicketBody refundTicketBody = new RefundTicketBody();
        refundTicketBody.orderId = refundCondition.orderId;
        refundTicketBody.ticketPrintIdStr = refundCondition.ticketPrintIdStr;
        // The request runs on io and its result arrives on the mHandler scheduler. It is dropped
        // at ON_DESTROY, so no callback reaches a destroyed view.
        ApiService.getOrderApi().doRefundTicketV2(refundTicketBody)
                .onBackpressureDrop().subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(@NonNull ApiResult result) throws Exception {
                        // Each status gets its own view call. 200 shows the received dialog, 413,
                        // 403 and 404 show fixed messages, and any other status passes the
                        // server's msg to refundTicketFail. Only the 413 message is shown with the
                        // flag set to true.
                        if (result.status == 200){
                            mView.showHaveReceiveRefundDialog();
                        }else if (result.status == 413){
                            mView.showMessageDialog(R.string.the_refund_times_is_gone,true);
                        } else if (result.status == 403){
                            mView.showMessageDialog(R.string.the_money_calc_wrong,false);
                        } else if (result.status == 404){
                            mView.showMessageDialog(R.string.can_not_find_order,false);
                        }else {
                            mView.refundTicketFail(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // A thrown error takes the same refundTicketFail path as an unknown
                        // status, with its text taken from ExceptionUtil.
                        mView.refundTicketFail(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * 可以退票的班次列表
     * @param orderId 订单id
     * @param ticketPrintionStr 选中的票的id
     */
    @Override
    public void loadRefundTicketInfo(String orderId,String ticketPrintionStr) {
        ApiService.getOrderApi().
                getCanRefundTicketList_V2_7(orderId,ticketPrintionStr)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<RefundTicket>>() {
                    @Override
                    public void accept(@NonNull ApiResult<RefundTicket> rdfundTicketInfoResponse) throws Exception {
                        // A 404 is handled like 200 and hands data to onRefundTicketInfoLoaded, so
                        // the view receives whatever data the 404 reply carries. Only other
                        // statuses reach onRefundTicketInfoFailed.
                        if (rdfundTicketInfoResponse.status == 200 ) {
                            //成功获取数据
                            mView.onRefundTicketInfoLoaded(rdfundTicketInfoResponse.data);
                        }
                        else if (rdfundTicketInfoResponse.status == 404){
                            mView.onRefundTicketInfoLoaded(rdfundTicketInfoResponse.data);
                        }
                        else {
                            mView.onRefundTicketInfoFailed(rdfundTicketInfoResponse.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Unlike the other two requests, a thrown error here goes to showError
                        // rather than to a refund-specific failure method.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void refundPrice(RefundCondition refundCondition) {
        ApiService.getOrderApi()
                .refundPriceV2(refundCondition.orderId,refundCondition.ticketPrintIdStr)
                .subscribeOn(Schedulers.io()) // 网络请求的线程
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler)) // 从网络请求获取数据后的线程
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)) // 在页面销毁时取消请求
                .subscribe(new Consumer<ApiResult<RefundPrice>>() {
                    @Override
                    public void accept(ApiResult<RefundPrice> result) throws Exception {
                        // Success is decided by isSuccess() rather than by comparing status codes.
                        // An unsuccessful reply and a thrown error both end in
                        // showRefundPriceError.
                        if (result.isSuccess()){
                            mView.showRefundPrice(result.data);
                        }else {
                            mView.showRefundPriceError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showRefundPriceError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
