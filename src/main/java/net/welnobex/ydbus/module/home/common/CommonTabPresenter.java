/*
 * Implements the tab report by sending the body through the shuttle system API's selectTab call.
 */
package net.welnobex.ydbus.module.home.common;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTab;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.network.shuttle.body.SelectTableBody;

public class CommonTabPresenter extends CommonTabContract.ICommonTabPresenter {

    public CommonTabPresenter(LifecycleProvider mLifecycleProvider, PausedHandler handler) {
        super(mLifecycleProvider, handler);
    }

    @Override
    public void uploadTab(SelectTableBody body) {
        // The request runs on the io scheduler and delivers on the main thread. Excess items are
        // dropped under backpressure, and the subscription ends at ON_DESTROY of the lifecycle
        // provider. Both the result and any error are ignored, so the caller gets no feedback.
        ShuttleApi.getSystemApi().selectTab(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ShuttleTab>>>() {
                    @Override
                    public void accept(ApiResult<List<ShuttleTab>> result) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * The presenter holds no resources of its own, so nothing is released here.
     */
    @Override
    protected void destroy() {

    }
}
