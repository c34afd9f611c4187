/*
 * Loads tourist route information and asks for share data through ShuttleApi, running each call on
 * the IO scheduler and reporting back to the view. Route results arrive through a scheduler built
 * from the PausedHandler, while share results go straight to the Android main thread. Both streams
 * stay bound to the lifecycle until ON_DESTROY. Each one maps a successful ApiResult to a success
 * callback, and maps both a failed result and a thrown error to a failure callback.
 */
package net.welnobex.ydbus.module.hongkong.line;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShare;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShareCondition;
import net.welnobex.ydbus.module.hongkong.bean.TouristRouteInfo;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class LineDetailPresenter extends LineDteailContract.ILineDteailPresenter {

    public LineDetailPresenter(LifecycleProvider provider, PausedHandler handler) {
        super(provider, handler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void getTouristRouteList(int touristRouteId) {
        ShuttleApi.getTouristRouteApi().getRouteInfo(touristRouteId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<TouristRouteInfo>>() {
                    @Override
                    public void accept(ApiResult<TouristRouteInfo> apiResult) throws Exception {
                        // A failed result passes the server's msg field to showFailed, while a
                        // network or parsing error goes through ExceptionUtil instead.
                        if (apiResult.isSuccess()) {
                            mView.showInfoSuccess(apiResult.data);
                        } else {
                            mView.showFailed(apiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void share(ShuttleShareCondition condition) {
        // Sends the condition's fields to the share endpoint in this order: custom line, line
        // group, line, tourist route, then type.
        ShuttleApi.getLineApi().share(condition.customLineId, condition.lineGroupId, condition.lineId,
                condition.touristRouteId, condition.type)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleShare>>() {
                    @Override
                    public void accept(ApiResult<ShuttleShare> shuttleShareApiResult) throws Exception {
                        if (shuttleShareApiResult.isSuccess()) {
                            mView.showShareSuccess(shuttleShareApiResult.data);
                        } else {
                            // This failure path uses getMessage() and showError, not the msg field
                            // and showFailed used for route info.
                            mView.showError(shuttleShareApiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

}
