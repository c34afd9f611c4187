/*
 * Loads one month of bills for the current user and passes the outcome to the bill view. An OK
 * response delivers its bill list. Status 404 delivers an empty list, which the view treats as no
 * bills and no more pages. Any other status passes the server message, and a thrown error shows a
 * fixed network-error message. The request is bound to ON_DESTROY, so no callback reaches a
 * destroyed view.
 */
package net.welnobex.ydbus.module.user.wallet.bill;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.BaseRequest;
import net.welnobex.ydbus.api.response.ListOrderStorageResponse;
import net.welnobex.ydbus.api.response.LoadMonthBillRequest;
import net.welnobex.ydbus.keeper.UserKeeper;

public class AccountBillPresenter extends BillContract.IBillPresenter {

    /**
     * Nothing needs releasing here, because the request's lifetime is tied to the lifecycle
     * binding.
     */
    @Override
    protected void destroy() {

    }

    public AccountBillPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler handler) {
        super(mLifecycleProvider, handler);
    }

    @Override
    public void loadMonthBillsInfo(String searchFlag) {
        String userId = UserKeeper.getInstance().getUserId();
        // The month flag is sent with the user id held by UserKeeper.
        BaseRequest request = new LoadMonthBillRequest(userId, searchFlag);
        Api.getOrderService().listOrderStorage(request.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ListOrderStorageResponse>() {
                               @Override
                               public void accept(@NonNull ListOrderStorageResponse response) throws Exception {
                                   if (response.isResponseOK()) {
                                       mView.onMonthBillLoadSuccess(response.data.orderStorageList);
                                   } else if (response.status == 404) {
                                       mView.onMonthBillLoadSuccess(new ArrayList<>(0));
                                   } else {
                                       mView.showError(response.msg);
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                // Every thrown error shows the same fixed text, whatever its
                                // cause.
                                mView.showError("网络异常");
                            }
                        });
    }
}
