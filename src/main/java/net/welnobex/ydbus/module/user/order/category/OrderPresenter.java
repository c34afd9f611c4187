/*
 * Loads one page of the user's commute, intercity or charter orders and hands the result to the
 * view. The three loaders share one shape: the request runs on the io scheduler, and results come
 * back through a scheduler built from the presenter's PausedHandler. Each response leads to
 * exactly one view call: the category's entities on success, an empty list on not-found, the
 * server message on any other status, or a fixed network-error message when the stream fails.
 */
package net.welnobex.ydbus.module.user.order.category;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.mdroid.lib.recyclerview.MultipleEntity;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.api.model.OrderModel;
import net.welnobex.ydbus.api.response.FetchOrdersResponse;

public class OrderPresenter extends OrderContract.IOrderPresenter {
    public OrderPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler handler) {
        super(mLifecycleProvider, handler);
    }

    /**
     * Nothing to release here; the lifecycle binding in each loader ends its subscription.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void loadUserCharter(OrderCondition condition) {
        // Passes the offset and page size straight through; the compose step ends the stream at
        // ON_DESTROY, so no result reaches the view after that event.
        OrderModel.INSTANCE.loadUserCharter(condition.index, condition.pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<FetchOrdersResponse>() {
                    @Override
                    public void accept(@NonNull FetchOrdersResponse response) throws Exception {
                        List<MultipleEntity> orders = new ArrayList<>();
                        if (response.isResponseOK()) {
                            // Only mCharters is read here. A successful page with fewer than 10
                            // entries is still shown, and the view treats it as the last page.
                            orders.addAll(response.data.mCharters);
                            mView.showOrders(orders);
                        } else if (response.isNotFound()) {
                            mView.showOrders(new ArrayList<MultipleEntity>());
                        } else {
                            // Any other status passes the server's message to the view.
                            mView.showError(response.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // A stream failure carries no server message, so a fixed network-error
                        // text is shown and the throwable is dropped.
                        mView.showError("网络异常");

                    }
                });
    }

    @Override
    public void loadUserCommuteOrder(OrderCondition condition) {
        // Same flow as loadUserCharter, but reads mCummutes from a successful response.
        OrderModel.INSTANCE.loadUserCommuteOrder(condition.index, condition.pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<FetchOrdersResponse>() {
                    @Override
                    public void accept(@NonNull FetchOrdersResponse response) throws Exception {
                        List<MultipleEntity> orders = new ArrayList<>();
                        if (response.isResponseOK()) {
                            orders.addAll(response.data.mCummutes);
                            mView.showOrders(orders);
                        } else if (response.isNotFound()) {
                            mView.showOrders(new ArrayList<MultipleEntity>());
                        } else {
                            mView.showError(response.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showError("网络异常");

                    }
                });
    }

    @Override
    public void loadUserInterCityOrder(OrderCondition condition) {
        // Same flow as loadUserCharter, but reads mInterCitys on success.
        OrderModel.INSTANCE.loadUserInterCityOrder(condition.index, condition.pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<FetchOrdersResponse>() {
                    @Override
                    public void accept(@NonNull FetchOrdersResponse response) throws Exception {
                        List<MultipleEntity> orders = new ArrayList<>();
                        if (response.isResponseOK()) {
                            orders.addAll(response.data.mInterCitys);
                            mView.showOrders(orders);
                        } else if (response.isNotFound()) {
                            mView.showOrders(new ArrayList<MultipleEntity>());
                        } else {
                            mView.showError(response.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showError("网络异常");

                    }
                });
    }
}
