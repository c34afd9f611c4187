package net.welnobex.ydbus.module.user.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.response.LoadMonthBillRequest;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.user.view.AccountBillView;

/**
 * 账单: 从 time (yyyy-MM) 起的月账单
 */
public class AccountBillPresenter extends BasePresenter<AccountBillView> {

    public void loadBills(String time, int loadType) {
        addSubscribe(Api.getOrderService().listOrderStorage(new LoadMonthBillRequest(UserKeeper.getInstance().getUserId(), time).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!hasView()) {
                        return;
                    }
                    getView().hideProgress();
                    if (response.isResponseOK() && response.data != null && response.data.orderStorageList != null
                            && !response.data.orderStorageList.isEmpty()) {
                        getView().showContent();
                        getView().showBills(response.data.orderStorageList, loadType);
                    } else {
                        getView().onBillsFailed(loadType);
                    }
                }, throwable -> {
                    if (hasView()) {
                        getView().hideProgress();
                        getView().onBillsFailed(loadType);
                    }
                }));
    }
}
