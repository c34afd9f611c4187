/*
 * Sends two order requests through CitypoolApi and passes each outcome to the inherited view: an
 * invite-driver request and a query for a passenger's on-way line plan. Both requests run on an IO
 * thread and deliver on the Android main thread. Both are bound to the lifecycle provider until
 * ON_DESTROY, so no callback reaches the view after the host is destroyed. A non-success result
 * hands the result's own message to the view, while a thrown error hands over the text from
 * ExceptionUtil. queryOrders makes no request and fills the list locally.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.invite;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.citypoolbean.CityCarpoolOrder;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.citypool.CitypoolApi;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;

public class InviteGrabPresenter extends InviteGrabContract.IInviteGrabPresenter {

    public InviteGrabPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * Nothing to release here, because both requests already end themselves at ON_DESTROY through
     * bindUntilEvent.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void inviteDriverOrder(InviteGrabCondition condition) {
        // Sends linePlanId and requestId from the condition. A success result shows the grab
        // confirmation, and a non-success result or a thrown error shows an error message.
        CitypoolApi.getOrderApi().inviteDriverOrder(condition.linePlanId, condition.requestId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showGrabSuccess();
                        } else {
                            mView.showError(apiResult.getMessage());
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
    public void queryLinePlan(InviteGrabCondition condition) {
        CitypoolApi.getTicketApi().queryPassengerOnWayLinePlanDetail(condition.linePlanId, condition.requestId, condition.getUid())
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CityCarpoolOrder>>() {
                    @Override
                    public void accept(ApiResult<CityCarpoolOrder> apiResult) throws Exception {
                        // On success the line plan is shown first, then its sameTripOrders list
                        // feeds the order list, so one request fills both parts of the screen.
                        if (apiResult.isSuccess()) {
                            mView.showLinePlanSuccess(apiResult.data);
                            mView.showOrders(apiResult.data.sameTripOrders);
                        } else {
                            mView.showLinePlanFailed(apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showLinePlanFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void queryOrders(InviteGrabCondition condition) {
        // Builds ten CityCarpoolOrder objects from the no-argument constructor and shows them at
        // once on the calling thread; the condition is not read.
        List<CityCarpoolOrder> orders = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            orders.add(new CityCarpoolOrder());
        }
        mView.showOrders(orders);
    }
}
