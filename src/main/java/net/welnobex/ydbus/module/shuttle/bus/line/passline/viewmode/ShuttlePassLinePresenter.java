/*
 * Loads nearby shuttle lines for a condition and reports them to the view. The request runs on an
 * io thread and its result is delivered on the main thread. It is bound to ON_DESTROY, so no
 * callback reaches the view after the lifecycle owner is destroyed. A reply reaches
 * onPassStopLineSuccess only when it succeeded and carries a nearbyList; every other reply or
 * thrown error reaches showError.
 */
package net.welnobex.ydbus.module.shuttle.bus.line.passline.viewmode;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttlePassLine;
import net.welnobex.ydbus.module.shuttle.bus.line.passline.ShuttlePassLineCondition;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class ShuttlePassLinePresenter extends ShuttlePassLineContract.IShuttlePassLinePresenter {

    public ShuttlePassLinePresenter(LifecycleProvider provider, PausedHandler handler) {
        super(provider, handler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void queryPassStopLine(ShuttlePassLineCondition condition) {
        // Only cityId, the coordinates, userId, deviceId and platform are read from the condition
        // for this call. onBackpressureDrop discards items the main thread cannot take yet.
        ShuttleApi.getLineApi()
                .nearbyStopLine(condition.cityId , condition.lat ,condition.lng ,condition.userId, condition.deviceId,condition.platform)
                .subscribeOn( Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttlePassLine>>() {
                    @Override
                    public void accept(ApiResult<ShuttlePassLine> result) throws Exception {
                        // An empty nearbyList still counts as success. A failed result, null data
                        // or a null list sends the server message to showError instead.
                        if(result.isSuccess() && result.data != null && result.data.nearbyList != null){
                            mView.onPassStopLineSuccess(result.data.nearbyList);
                        }else{
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network and parsing errors are turned into a displayable message by
                        // ExceptionUtil.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
