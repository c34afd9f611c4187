/*
 * Calls the order API for the refund page and turns each response into a view callback. Every
 * request runs on the io scheduler and delivers its result through a scheduler built from the
 * handler the activity supplied. Each is cancelled when the lifecycle reaches ON_DESTROY, so no
 * callback arrives after the page is destroyed. Both refund methods share one status mapping,
 * while refundPrice only distinguishes success from failure.
 */
package net.welnobex.ydbus.module.user.order.detail.refund;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.BaseRequest;
import net.welnobex.ydbus.api.request.RefundTicketInfoRequest;
import net.welnobex.ydbus.api.request.RefundTicketRequest;
import net.welnobex.ydbus.api.response.ListCanRefundTicketResponse;
import net.welnobex.ydbus.api.response.RefundTicketResponse;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.RefundPrice;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.network.ApiService;
import net.welnobex.ydbus.network.body.order.RefundTicketBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

@Deprecated
public class RefundTicketPresenter extends RefundTicketContract.IRefundTicketPresenter {

    public RefundTicketPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler handler) {
        super(mLifecycleProvider, handler);
    }

    @Override
    public void doRefundTicket(RefundCondition condition) {
        // Copies the condition into the request body; the activity has already filled it with the
        // order id and the selected ticket print ids.
        RefundTicketBody refundTicketBody = new RefundTicketBody();
        refundTicketBody.orderId = condition.orderId;
        refundTicketBody.ticketPrintIdStr = condition.ticketPrintIdStr;
        // onBackpressureDrop discards emissions the subscriber is not ready for instead of
        // buffering them.
        ApiService.getOrderApi()
                .doRefundTicketV2(refundTicketBody)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    // Statuses are checked in order: 200 reports success and closes the page, and
                    // 413 closes it after its message. 403 and 404 show a message and let the view
                    // reload the ticket list. Any other status shows the server message and keeps
                    // the page.
                    @Override
                    public void accept(@NonNull ApiResult refundTicketResponse) throws Exception {
                        //退票申请提交成功
                        if (refundTicketResponse.status == 200) {
                            mView.showHaveReceiveRefundDialog();
                        } else if (refundTicketResponse.status == 413) {
                            mView.showMessageDialog(R.string.the_refund_times_is_gone, true);
                        } else if (refundTicketResponse.status == 403) {
                            mView.showMessageDialog(R.string.the_money_calc_wrong, false);
                        } else if (refundTicketResponse.status == 404) {
                            mView.showMessageDialog(R.string.can_not_find_order, false);
                        } else {
                            mView.refundTicketFail(refundTicketResponse.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Thrown errors take the same path as an unknown status, with the message
                        // taken from ExceptionUtil.
                        mView.refundTicketFail(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Nothing to release here; the subscriptions end through the lifecycle binding.
     */
    @Override
    protected void destroy() {

    }

    /**
     * 正式分批退票
     * <p/>
     */
    @Override
    public void doRefundTicketRequest(UserOrder userOrder, String ticketsId, String price) {
        // Sends the user id from UserKeeper with the order id, ticket ids and price as a request
        // map, then applies the same status mapping as doRefundTicket.
        final String userId = UserKeeper.getInstance().getUserId();
        final String orderId = userOrder.orderId;
        BaseRequest refundTicketRequest = new RefundTicketRequest(userId, orderId, ticketsId, price);
        Api.getOrderService().refundOrderItem(refundTicketRequest.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<RefundTicketResponse>() {
                    @Override
                    public void accept(@NonNull RefundTicketResponse refundTicketResponse) throws Exception {
                        //退票申请提交成功
                        if (refundTicketResponse.status == 200) {
                            mView.showHaveReceiveRefundDialog();
                        } else if (refundTicketResponse.status == 413) {
                            mView.showMessageDialog(R.string.the_refund_times_is_gone, true);
                        } else if (refundTicketResponse.status == 403) {
                            mView.showMessageDialog(R.string.the_money_calc_wrong, false);
                        } else if (refundTicketResponse.status == 404) {
                            mView.showMessageDialog(R.string.can_not_find_order, false);
                        } else {
                            mView.refundTicketFail(refundTicketResponse.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.refundTicketFail(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * 进入页面获取订单退票信息
     * <p/>
     */
    @Override
    public void loadRefundTicketInfo(UserOrder userOrder) {
        // Fetches the refundable tickets for the order together with the current user id from
        // UserKeeper.
        final String userId = UserKeeper.getInstance().getUserId();
        final String orderId = userOrder.orderId;
        RefundTicketInfoRequest refundTicketRequest = new RefundTicketInfoRequest(userId, orderId);
        Api.getOrderService().listCanRefundTicket(refundTicketRequest.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ListCanRefundTicketResponse>() {
                    @Override
                    public void accept(@NonNull ListCanRefundTicketResponse rdfundTicketInfoResponse) throws Exception {
                        // 404 is treated as an empty list, so the page stays open with no tickets.
                        // Other non-200 statuses close it through onRefundTicketInfoFailed, while
                        // thrown errors go to showError, which offers a retry.
                        if (rdfundTicketInfoResponse.status == 200) {
                            mView.onRefundTicketInfoLoaded(rdfundTicketInfoResponse.data.refundTicketList);
                        } else if (rdfundTicketInfoResponse.status == 404) {
                            mView.onRefundTicketInfoLoaded(new ArrayList<>());
                        } else {
                            mView.onRefundTicketInfoFailed(rdfundTicketInfoResponse.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void refundPrice(RefundCondition condition) {
        // Prices the selection in the condition; the view reverts the tapped ticket on any
        // failure, whether the result reports it or the call throws.
        ApiService.getOrderApi()
                .refundPriceV2(condition.orderId, condition.ticketPrintIdStr)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<RefundPrice>>() {
                    @Override
                    public void accept(ApiResult<RefundPrice> result) throws Exception {
                        // isSuccess decides the branch here rather than a status comparison.
                        if (result.isSuccess()) {
                            mView.showRefundPrice(result.data);
                        } else {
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
