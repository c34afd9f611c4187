/*
 * Loads the search result tabs for the condition's city and current location from the index API
 * and reports them to the view. The request runs on the io scheduler and drops items under
 * backpressure. Results come back through the scheduler built from the presenter's paused handler,
 * and the subscription is bound to the host's ON_DESTROY event so the view is not called after
 * teardown.
 */
package net.welnobex.ydbus.module.index.search;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.welnobex.model.entity.LocationInfo;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTab;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.network.shuttle.api.IndexApi;

public class IndexLineSearchPresenter extends IndexLineSearchContract.IIndexLineSearchPresenter {
    public IndexLineSearchPresenter(LifecycleProvider<Lifecycle.Event> lifecycle, PausedHandler handler) {
        super(lifecycle, handler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void queryTabs(IndexLineSearchCondition mCondition) {
        // Without a current location nothing is requested, and the view gets no callback at all,
        // neither success nor error.
        if (mCondition.currentLocationInfo == null) {
            return;
        }
        IndexApi indexApi = ShuttleApi.getIndexApi();
        LocationInfo currentLocationInfo = mCondition.currentLocationInfo;
        indexApi.querySearchTabs(mCondition.getCityId(), currentLocationInfo.latitude, currentLocationInfo.longitude)
        .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ShuttleTab>>>() {
                    @Override
                    public void accept(ApiResult<List<ShuttleTab>> listApiResult) throws Exception {
                        // A result that arrives but is not marked successful is handled like a
                        // thrown error, so the view cannot tell a server rejection from a network
                        // failure.
                        if (listApiResult.isSuccess()) {
                            mView.showShuttleTabsSuccess(listApiResult.data);
                        } else {
                            mView.showShuttleTabsError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showShuttleTabsError();
                    }
                });

    }
}
