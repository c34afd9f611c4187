/*
 * Fetches one page of activities for a city from the shuttle system API and forwards the outcome
 * to the banner view.
 */
package net.welnobex.ydbus.module.home;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.welnobex.ydbus.bean.ActivitysBean;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;

public class BannerPresenter extends BannerContract.IBannerPresenter {
    public BannerPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void queryActivitys(int cityId, int pageIndx, int size) {
        // Runs the request on the IO scheduler and keeps only the newest item under backpressure.
        // It delivers results through the handler-backed scheduler and disposes the subscription
        // when the lifecycle reaches ON_DESTROY, so neither callback runs after that point.
        ShuttleApi.getSystemApi().getActivityList(cityId, pageIndx, size, 2).subscribeOn(Schedulers.io()).onBackpressureLatest().observeOn(PausedHandlerScheduler.from(mHandler)).
                compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new Consumer<ApiResult<List<ActivitysBean>>>() {
            @Override
            public void accept(ApiResult<List<ActivitysBean>> apiResult) throws Exception {
                // A result that is not successful is dropped without telling the view.
                if (apiResult.isSuccess()) {
                    mView.showActivitySuccess(apiResult.data);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The message can be null for exceptions created without one.
                mView.onFial(throwable.getMessage());
            }
        });
    }
}
