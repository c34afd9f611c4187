/*
 * Fetches one month's bill items for the stored user and hands them to the view.
 * getMonthBillDetail formats the month, builds the request map, runs the call on the IO scheduler
 * and delivers results through the paused handler. The subscription is bound to ON_DESTROY, so it
 * is disposed when the screen is destroyed. When the call succeeds or fails, exactly one view
 * callback runs: a list on success or on a 404 status, and an error message otherwise.
 */
package net.welnobex.ydbus.module.user.wallet.bill.detail;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import net.welnobex.model.entity.MonthBillDetail;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.request.ListOrderStorageRequest;
import net.welnobex.ydbus.api.response.ListOrderStorageItemResponse;
import net.welnobex.ydbus.keeper.UserKeeper;

public class BillDetailPresenter extends BillDetailContract.IBillDetailPresenter {


    public BillDetailPresenter(LifecycleProvider<Lifecycle.Event> activityEventLifecycleProvider,
                               PausedHandler handler) {
        super(activityEventLifecycleProvider, handler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void getMonthBillDetail(String date) {
        String userId = UserKeeper.getInstance().getUserId();
        // Expects a yyyyMM style string with at least four characters; for example "202403"
        // becomes "2024-03" before it goes into the request.
        String fixedFrontDate = new StringBuilder(date).insert(4, "-").toString();
        ListOrderStorageRequest request = new ListOrderStorageRequest(userId, fixedFrontDate);
        Api.getOrderService().listOrderStorageItem(request.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ListOrderStorageItemResponse>() {
                    @Override
                    public void accept(@NonNull ListOrderStorageItemResponse response) throws Exception {
                        if (response.isResponseOK()) {
                            mView.onListStorageItemSuccess(response.data.orderStorageItemList);
                        } else {
                            // A 404 status is treated as a month with no records, so the view gets
                            // an empty list instead of an error.
                            if (response.status == 404) {
                                mView.onListStorageItemSuccess(new ArrayList<MonthBillDetail>(0));

                            } else {
                                mView.showError(response.msg);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Any failure of the call itself lands here and is reported with a fixed
                        // message, not the throwable's text.
                        mView.showError("网络异常");
                    }
                });
    }
}
