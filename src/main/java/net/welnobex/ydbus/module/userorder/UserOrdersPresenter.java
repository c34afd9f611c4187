package net.welnobex.ydbus.module.userorder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.api.model.OrderModel;
import net.welnobex.ydbus.api.response.FetchOrdersResponse;
import net.welnobex.ydbus.module.base.BasePresenter;

/**
 * 我的订单: 优品定时(通勤)、城际与包车三类订单, 每类分页
 */
public class UserOrdersPresenter extends BasePresenter<UserOrdersView> {

    private void request(Observable<FetchOrdersResponse> call, boolean fullLoad, Consumer<FetchOrdersResponse.Data> onData) {
        addSubscribe(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!hasView()) {
                        return;
                    }
                    if (response.isResponseOK() && response.data != null) {
                        onData.accept(response.data);
                    } else if (response.isNotFound() && fullLoad) {
                        onData.accept(new FetchOrdersResponse.Data());
                    } else if (fullLoad) {
                        getView().showError();
                    } else {
                        getView().onRequestFailed();
                    }
                }, throwable -> {
                    if (hasView()) {
                        if (fullLoad) {
                            getView().showError();
                        } else {
                            getView().onRequestFailed();
                        }
                    }
                }));
    }

    public void loadOrders() {
        request(OrderModel.INSTANCE.initialLoadUserOrder(), true,
                data -> getView().showAllOrders(data.mCharters, data.mCummutes, data.mInterCitys));
    }

    public void refreshQualityOrders() {
        request(OrderModel.INSTANCE.loadUserCommuteOrder(0, 10), true, data -> getView().setUserOrders(data.mCummutes));
    }

    public void refreshInterCityOrders() {
        request(OrderModel.INSTANCE.loadUserInterCityOrder(0, 10), true, data -> getView().setInterCityOrders(data.mInterCitys));
    }

    public void refreshCharters() {
        request(OrderModel.INSTANCE.loadUserCharter(0, 10), true, data -> getView().setCharters(data.mCharters));
    }

    public void loadMoreQualityOrders(int index, int size) {
        request(OrderModel.INSTANCE.loadUserCommuteOrder(index, size), false, data -> getView().appendOrdersPage(data.mCummutes));
    }

    public void loadMoreInterCityOrders(int index, int size) {
        request(OrderModel.INSTANCE.loadUserInterCityOrder(index, size), false, data -> getView().appendUserOrders(data.mInterCitys));
    }

    public void loadMoreCharters(int index, int size) {
        request(OrderModel.INSTANCE.loadUserCharter(index, size), false, data -> getView().appendCharters(data.mCharters));
    }
}
