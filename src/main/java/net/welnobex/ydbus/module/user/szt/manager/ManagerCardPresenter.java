/*
 * Implements the card screen requests. Each method makes one call to the card API and reports back
 * to mView through the matching pair of success and failure callbacks. Every call follows the same
 * chain: it runs on the IO scheduler, delivers its result through the paused handler, and is
 * disposed on ON_DESTROY. A server reply with isSuccess false is passed on with its msg, and a
 * thrown error is passed on as the text from ExceptionUtil. Requests are independent, and no call
 * order is required.
 */
package net.welnobex.ydbus.module.user.szt.manager;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.ConfirmSZTResult;
import net.welnobex.ydbus.bean.apibean.MySZT;
import net.welnobex.ydbus.bean.apibean.SZTCardList;
import net.welnobex.ydbus.bean.apibean.SZTOrderDetail;
import net.welnobex.ydbus.bean.localbean.BaseCondition;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class ManagerCardPresenter extends ManagerCardContract.IManagerCardPresenter {

    public ManagerCardPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler mHandler) {
        super(lifecycleProvider, mHandler);
    }

    @Override
    public void checkSZT() {
        // Unlike the other requests, this one builds its own BaseCondition for seq, token and
        // userId instead of taking a condition from the caller.
        BaseCondition baseCondition = new BaseCondition();
        Api.getSZTApi().confirm(baseCondition.seq, baseCondition.token, baseCondition.userId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ConfirmSZTResult>>() {
                    @Override
                    public void accept(@NonNull ApiResult<ConfirmSZTResult> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showSZTSucccess(apiResult.data);
                        } else {
                            mView.showSZTFailure(apiResult.msg);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Transport or parsing errors take the same failure path as a rejected
                        // reply, so the view handles only one failure callback.
                        mView.showSZTFailure(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Nothing to release here, because every request is already disposed by its ON_DESTROY
     * binding.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void orderDetail(ManagerCondition bundle) {
        Api.getSZTApi().orderDetail(bundle.orderId, bundle.seq, bundle.token, bundle.userId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<SZTOrderDetail>>() {
                    @Override
                    public void accept(@NonNull ApiResult<SZTOrderDetail> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            // Only the order inside the detail wrapper is passed to the view.
                            mView.showOrderDetail(apiResult.data.order);
                        } else {
                            mView.showOrderDetailFailed(apiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showOrderDetailFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void querySZT(ManagerCondition bundle) {
        Api.getSZTApi().getMySZT(bundle.seq, bundle.token, bundle.userId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<MySZT>>() {
                    @Override
                    public void accept(@NonNull ApiResult<MySZT> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showMySZTSuccess(apiResult.data);
                        } else {
                            mView.showMySZTFailure(apiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showMySZTFailure(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void refund(ManagerCondition bundle) {
        Api.getSZTApi().refundDeposit(bundle.seq, bundle.token, bundle.userId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(@NonNull ApiResult apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showRefundSuccess();
                        } else if (apiResult.isForbidden()) {
                            mView.showRefundFailure("有待处理订单，无法退回押金");
                        } else {
                            mView.showRefundFailure(apiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showRefundFailure(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void unBind(ManagerCondition bundle) {
        Api.getSZTApi().unbindCard(bundle.cardNo, bundle.seq, bundle.token, bundle.userId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<SZTCardList>>() {
                    @Override
                    public void accept(@NonNull ApiResult<SZTCardList> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            // A null data payload becomes an empty list, so the view is never
                            // handed a null list on success.
                            mView.showUnbindSuccess(apiResult.data != null ? apiResult.data.cardList : new ArrayList<String>(0));
                        } else if (apiResult.isForbidden()) {
                            // A forbidden reply is shown as a fixed "unprocessed" message rather
                            // than the server's msg.
                            mView.showUnbindFailure("未处理");
                        } else {
                            mView.showUnbindFailure(apiResult.msg);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showUnbindFailure(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
