/*
 * Runs the route search for the screen. Each call first disposes any search still in progress,
 * then sends both locations' names and coordinates to the search API on the IO scheduler. Results
 * come back on a scheduler built from the paused handler, and the subscription ends at ON_DESTROY.
 * A successful result with no line list turns into an empty list, and a failed result or thrown
 * error turns into showError.
 */
package net.welnobex.ydbus.module.longline.search;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.LonglineSearchByFromToKeywordResult;
import net.welnobex.ydbus.network.ApiService;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class LonglineSearchResultPresenter extends LonglineSearchResultContract.IRouteSearchPresenter {

    private static final String TAG = "LonglineSearchResultPresenter";
    private Disposable mQueryLineSubscribe;

    public LonglineSearchResultPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void searchRidingRoute(LonglineSearchResultCondition condition) {
        // Pressing the switch button while the first search is still running cancels it. Only the
        // swapped search can then update the title and list.
        if (mQueryLineSubscribe != null && !mQueryLineSubscribe.isDisposed()) {
            mQueryLineSubscribe.dispose();
        }
        mQueryLineSubscribe = ApiService.getSearchApi().searchLonglineByFromToKeyword(condition.startLocation.locationName
                , condition.endLocation.locationName, condition.startLocation.latitude, condition.startLocation.longitude
                , condition.endLocation.latitude, condition.endLocation.longitude)
                .subscribeOn(Schedulers.io())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<ApiResult<LonglineSearchByFromToKeywordResult >>() {
                    @Override
                    public void accept(ApiResult<LonglineSearchByFromToKeywordResult > result) throws Exception {
                        if (result.isSuccess()) {
                            // An empty list instead of null lets the activity reset the adapter
                            // and show its empty view.
                            if (result.data.lineResult == null) {
                                mView.onRouteSearchSuccess(new ArrayList<Route>(0));
                            } else {
                                mView.onRouteSearchSuccess(result.data.lineResult);
                            }
                        } else {
                            // The server's message is shown as the toast text.
                            mView.showError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The message comes from ExceptionUtil, so network and parsing failures
                        // are shown the same way as server errors.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });

    }

}
