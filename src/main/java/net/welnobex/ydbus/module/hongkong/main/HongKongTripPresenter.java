/*
 * Talks to the tourist route API for the Hong Kong trip screen: loads setup data for a city, pages
 * through route lists, and cancels an order. Each method builds a request from a
 * TouristTicketCondition, runs it on the io scheduler and returns to the UI side for the
 * callbacks. Every request is bound to the lifecycle, so it is disposed at ON_DESTROY. Results go
 * back through mView, with separate success and failure callbacks for lines and for actions; a
 * result whose isSuccess() is false is treated as a failure carrying result.msg.
 */
package net.welnobex.ydbus.module.hongkong.main;

import android.annotation.SuppressLint;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleInit;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.module.hongkong.bean.TouristRouteInfo;
import net.welnobex.ydbus.module.hongkong.bean.TouristTicketCondition;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.network.shuttle.body.ShuttleOrderBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class HongKongTripPresenter extends HongKongTripContract.IHongKongTripPresenter {

    public HongKongTripPresenter(LifecycleProvider provider, PausedHandler handler) {
        super(provider, handler);
    }


    /**
     * Empty because no subscription is stored here; each request is ended by
     * bindUntilEvent(ON_DESTROY) instead.
     */
    @Override
    protected void destroy() {

    }


    /**
     * Only orderId is copied into the request body; the rest of the condition is not used. Unlike
     * the other two calls, this result is observed on the main thread directly, not through the
     * scheduler built from mHandler.
     */
    @Override
    public void cancelOrder(TouristTicketCondition touristTicketCondition) {
        ShuttleOrderBody shuttleOrderBody = new ShuttleOrderBody();
        shuttleOrderBody.orderId = touristTicketCondition.orderId;
        ShuttleApi.getTouristRouteApi().cancelOrder(shuttleOrderBody)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleOrder>>() {
                    @Override
                    public void accept(ApiResult<ShuttleOrder> result) throws Exception {
                        if (result.isSuccess()) {
                            // Success shows a fixed message; otherwise the server's msg is shown
                            // as a failure.
                            mView.showActionSuccess("\u8ba2\u5355\u5df2\u53d6\u6d88");
                        } else {
                            mView.showActionFailed(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parsing errors reach the same failure callback as a rejected
                        // result, with their text taken from ExceptionUtil.
                        mView.showActionFailed(ExceptionUtil.getMessage(throwable));
                    }
                });

    }

    /**
     * The Disposable returned by subscribe is not kept, which the lint suppression covers;
     * disposal comes from the lifecycle binding.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getTouristRouteList(final TouristTicketCondition touristTicketCondition) {

        // Page number, page size, city id and label all come from the caller's condition, so the
        // caller owns the paging state.
        ShuttleApi.getTouristRouteApi()
                .getRouteList(touristTicketCondition.pageNo,touristTicketCondition.pageSize, touristTicketCondition.getCityId(),touristTicketCondition.label)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<TouristRouteInfo>>>() {
                    @Override
                    public void accept(ApiResult<List<TouristRouteInfo>> result) throws Exception {
                        if (result.isSuccess()) {
                            // result.data is handed to the view exactly as the server returned it
                            // for this page.
                            mView.showLineSuccess(result.data);
                        } else {
                            mView.showLineFailed(result.msg);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showLineFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void init(TouristTicketCondition touristTicketCondition) {
        // Only the city id from the condition is sent.
        ShuttleApi.getTouristRouteApi().init(touristTicketCondition.getCityId())
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleInit>>() {
                    @Override
                    public void accept(ApiResult<ShuttleInit> result) throws Exception {
                        // Only a successful result is passed on to showInit.
                        if(result.isSuccess()){
                            mView.showInit(result.data);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }
}
