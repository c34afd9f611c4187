/*
 * Fetches intercity routes from the user API for a city name and coordinates, then passes the
 * outcome to the view. The request runs on the IO scheduler. Results are delivered through a
 * scheduler built from mHandler, and the subscription is disposed at ON_DESTROY.
 */
package net.welnobex.ydbus.module.longline.list;

import androidx.lifecycle.Lifecycle;

import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.LonglineResult;
import net.welnobex.ydbus.network.ApiService;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class LonglineItemPresenter extends LonglineItemContract.ILonglineItemPresenter {

    public LonglineItemPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
        super(provider, handler);
    }

    @Override
    public void getLonglineList(LatLng latLn, final String cityName) {
        // Without a handler there is no scheduler for the results, so the method returns without
        // sending a request or notifying the view.
        if (mHandler == null) return;
        // The coordinates are sent as decimal strings, so a latitude of 30.5 becomes "30.5".
        ApiService.getUserApi().getLonglineList(cityName,
                String.valueOf(latLn.latitude), String.valueOf(latLn.longitude))
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<LonglineResult>>() {
                    @Override
                    public void accept(ApiResult<LonglineResult> result) throws Exception {
                        // There are three outcomes. Success passes recommendLineIntercityList to
                        // the view. Not-found is treated as success with an empty list, so the
                        // empty view shows instead of the error page. Any other result passes the
                        // server's message to showError.
                        if (result.isSuccess()) {
                            mView.showLonglineListSuccess(result.data.recommendLineIntercityList);
                        } else if (result.isNotFound()) {
                            mView.showLonglineListSuccess(new ArrayList<>(0));
                        } else {
                            mView.showError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Exceptions from the request are turned into a message by ExceptionUtil
                        // and reported the same way as server errors.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * There is no cleanup here. The request subscription is already bound to ON_DESTROY.
     */
    @Override
    protected void destroy() {

    }
}
