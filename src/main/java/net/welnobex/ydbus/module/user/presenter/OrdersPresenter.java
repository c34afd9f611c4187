package net.welnobex.ydbus.module.user.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.api.model.OrderModel;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.user.view.UserOrdersView;

/**
 * 我的订单: 从 offset 起 size 条订单, loadType 0 刷新, 1 加载更多, 2 刷新一条
 */
public class OrdersPresenter<V extends UserOrdersView> extends BasePresenter<V> {

    public void loadOrders(int offset, int size, int loadType) {
        addSubscribe(OrderModel.INSTANCE.loadUserCommuteOrder(offset, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!hasView()) {
                        return;
                    }
                    if (response.isResponseOK() && response.data != null && response.data.mCummutes != null) {
                        getView().showOrders(response.data.mCummutes, loadType);
                    } else {
                        getView().showLoadError(loadType);
                    }
                }, throwable -> {
                    if (hasView()) {
                        getView().showLoadError(loadType);
                    }
                }));
    }
}
