/*
 * Runs one line search between a start and end point and forwards the server's list or error to
 * the view. The request runs on an io thread and is delivered through the mHandler scheduler. It
 * ends at ON_DESTROY, so destroy has nothing to release.
 */
package net.welnobex.ydbus.module.appoint.module;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.appoint.AppointLineBean;
import net.welnobex.ydbus.module.commute.search.RouteSearchCondition;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class AppointSearchResultPresenter extends AppointSearchResultContract.ISearchPresenter {
    public AppointSearchResultPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler handler) {
        super(mLifecycleProvider, handler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void doSearchSuccess(RouteSearchCondition condition) {
        // Sends start latitude, start longitude, end latitude, end longitude, cityId, index and
        // size in that order, with a fixed -1 last. A null start or end location throws here,
        // before any request.
        ShuttleApi.getSearchApi().appointSearchResult(condition.startLocation.latitude,
                        condition.startLocation.longitude, condition.endLocation.latitude,
                        condition.endLocation.longitude, condition.cityId, condition.index,
                        condition.size, -1)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<AppointLineBean>>>() {
                    @Override
                    public void accept(ApiResult<List<AppointLineBean>> result) throws Exception {
                        // An empty or null data list is passed through as-is.
                        if (result.isSuccess()) {
                            mView.onSearchSuccess(result.data);
                        } else {
                            mView.showError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport errors and server failures both reach showError, so the view
                        // cannot tell them apart.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }


}
