/*
 * Implements the refund presenter by sending refund requests on the io scheduler and handing each
 * result back to the view on the scheduler wrapped around mHandler. Every request is bound with
 * bindUntilEvent(ON_DESTROY), so callbacks stop once the screen is destroyed. A refund can be
 * submitted in two ways: a RefundCondition body sent through ApiService, or a parameter map with
 * the signed-in user id sent through Api. Both map the same status codes to the same view calls.
 * The ticket list and the refund price are fetched separately, and thrown errors are turned into
 * text by ExceptionUtil.
 */
package net.welnobex.ydbus.module.user.order.detail.refund.multi;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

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
import net.welnobex.ydbus.bean.apibean.RefundTicket;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.user.order.detail.refund.RefundCondition;
import net.welnobex.ydbus.network.ApiService;
import net.welnobex.ydbus.network.body.order.RefundTicketBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

@Deprecated
public class RefundTicketMultiPresenter extends RefundTicketMultiContract.IRefundTicketPresenter {
    public RefundTicketMultiPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
        super(provider, handler);
    }

    /**
     * Left empty because every subscription in this class already ends at ON_DESTROY through the
     * lifecycle binding.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void doRefundTicket(RefundCondition condition) {
        // Only the order id and the ticket print id string are copied from the condition; no other
        // field of RefundTicketBody is set here.
        RefundTicketBody body = new RefundTicketBody();
        body.orderId = condition.orderId;
        body.ticketPrintIdStr = condition.ticketPrintIdStr;
        ApiService.getOrderApi().doRefundTicketV2(body)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(@NonNull ApiResult response) throws Exception {
                        // Status 200 means the refund was accepted. Statuses 413, 403 and 404 each
                        // open a message dialog, with isQuitAPage true only for 413, and any other
                        // status shows the server's msg through refundTicketFail.
                        if (response.status == 200) {
                            mView.showHaveReceiveRefundDialog();
                        } else if (response.status == 413) {
                            mView.showMessageDialog(R.string.the_refund_times_is_gone, true);//已达最大退票次数
                        } else if (response.status == 403) {
                            mView.showMessageDialog(R.string.the_money_calc_wrong, false);//费用计算错误
                        } else if (response.status == 404) {
                            mView.showMessageDialog(R.string.can_not_find_order, false);//找不到订单
                        } else {
                            mView.refundTicketFail(response.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable e) throws Exception {
                        // Errors thrown by the call end here too, so the view gets the same
                        // refundTicketFail path whether the server rejected the refund or the call
                        // did not complete.
                        mView.refundTicketFail(ExceptionUtil.getMessage(e));
                    }
                });
    }

    @Override
    public void doRefundTicketRequest(UserOrder userOrder, String refundTicketIds, String refundPrice) {
        // The user id is read from UserKeeper at call time, so it belongs to whoever is signed in
        // when the refund is submitted.
        String userId = UserKeeper.getInstance().getUserId();
        // refundTicketIds and refundPrice are passed through as the given strings; this method
        // neither checks nor formats them.
        BaseRequest request = new RefundTicketRequest(userId, userOrder.orderId, refundTicketIds, refundPrice);

        Api.getOrderService().refundOrderItem(request.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<RefundTicketResponse>() {
                               @Override
                               public void accept(@NonNull RefundTicketResponse response) throws Exception {
                                   // This uses the same status mapping as doRefundTicket, so both
                                   // submission paths show the view the same dialogs.
                                   if (response.status == 200) {
                                       //退单成功，则跳转到已受理视图
                                       mView.showHaveReceiveRefundDialog();
                                       return;
                                   } else if (response.status == 413) {//已达最大退票次数
                                       mView.showMessageDialog(R.string.the_refund_times_is_gone, true);
                                   } else if (response.status == 403) {//费用计算错误
                                       mView.showMessageDialog(R.string.the_money_calc_wrong, false);
                                   } else if (response.status == 404) {//找不到订单
                                       mView.showMessageDialog(R.string.can_not_find_order, false);
                                   } else {
                                       mView.refundTicketFail(response.msg);
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable e) throws Exception {
                                mView.refundTicketFail(ExceptionUtil.getMessage(e));
                            }
                        });
    }

    @Override
    public void loadRefundTicketInfo(String orderId, String buyId) {
        // The order id and buyId go straight to the refundable-ticket query; buyId fills the role
        // the contract calls ticketPrintIdStr.
        ApiService.getOrderApi()
                .getCanRefundTicketList(orderId, buyId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<RefundTicket>>() {
                               @Override
                               public void accept(@NonNull ApiResult<RefundTicket> response) throws Exception {
                                   // Status 404 is handled like 200 and passes response.data to
                                   // onRefundTicketInfoLoaded, so the view receives whatever data
                                   // the server sends with a 404. Any other status goes to
                                   // onRefundTicketInfoFailed.
                                   if (response.status == 200) {
                                       mView.onRefundTicketInfoLoaded(response.data);
                                   } else if (response.status == 404) {
                                       mView.onRefundTicketInfoLoaded(response.data);
                                   } else {
                                       mView.onRefundTicketInfoFailed(response.msg);
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable e) throws Exception {
                                // Unlike the refund calls, a thrown error here goes to showError
                                // rather than to the load-failure callback.
                                mView.showError(ExceptionUtil.getMessage(e));
                            }
                        });
    }

    /**
     * This older query uses a parameter map with the signed-in user id. It reports only failures,
     * so statuses 200 and 404 produce no view call.
     */
    public void loadRefundTicketInfo_V1(UserOrder userOrder) {
        String userId = UserKeeper.getInstance().getUserId();
        Api.getOrderService()
                .listCanRefundTicket(new RefundTicketInfoRequest(userId, userOrder.orderId).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ListCanRefundTicketResponse>() {
                               @Override
                               public void accept(@NonNull ListCanRefundTicketResponse response) throws Exception {
                                   if (response.status != 200 && response.status != 404) {
                                       mView.onRefundTicketInfoFailed(response.msg);
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable e) throws Exception {
                                mView.showError(ExceptionUtil.getMessage(e));
                            }
                        });
    }

    @Override
    public void refundPrice(RefundCondition condition) {
        // Uses the same orderId and ticketPrintIdStr fields that doRefundTicket copies into its
        // request body.
        ApiService.getOrderApi().refundPriceV2(condition.orderId, condition.ticketPrintIdStr)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<RefundPrice>>() {
                    @Override
                    public void accept(ApiResult<RefundPrice> response) throws Exception {
                        // Success is decided by ApiResult.isSuccess rather than by comparing a
                        // status. Both a failed result and a thrown error reach
                        // showRefundPriceError, so the view has a single error path for the price.
                        if (response.isSuccess()) {
                            mView.showRefundPrice(response.data);
                        } else {
                            mView.showRefundPriceError(response.msg);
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
