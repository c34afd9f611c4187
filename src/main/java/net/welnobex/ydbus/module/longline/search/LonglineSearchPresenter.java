/*
 * Runs the keyword search through the network api on an io thread and hands the outcome to the
 * view. A successful answer is flattened into one Route list, with line results first and then
 * places copied field by field. A failed answer or a thrown error goes to showError. Delivery uses
 * a scheduler built on the handler, and the stream ends at ON_DESTROY.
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
import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.LonglineSearchByKeywordResult;
import net.welnobex.ydbus.network.ApiService;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class LonglineSearchPresenter extends LonglineSearchContract.ILonglineSearchPresenter {
    private Disposable mSearchDisposable;

    public LonglineSearchPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }

    @Override
    public void doSearchSuccess(String keyword, double latitude, double longitude) {
        // An earlier request in flight is cancelled when a new one starts.
        if (mSearchDisposable != null) {
            mSearchDisposable.dispose();
        }
        mSearchDisposable = ApiService.getSearchApi().searchLonglineAddressByKeyword(keyword, latitude, longitude)
                .subscribeOn(Schedulers.io())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<ApiResult<LonglineSearchByKeywordResult>>() {
                    @Override
                    public void accept(ApiResult<LonglineSearchByKeywordResult> result) throws Exception {
                        if (result.isSuccess()) {
                            List<Route> routes = new ArrayList<>();
                            // Lines are added first and appear above the places, so 2 lines and 3
                            // places give 5 rows with the lines at positions 0 and 1.
                            routes.addAll(result.data.lineResult);
                            for (int i = 0; i < result.data.result.size(); i++) {
                                // Places become Routes with no routeId, which is how the activity
                                // and the adapter tell them apart from lines.
                                Route route = new Route();
                                route.district = result.data.result.get(i).district;
                                route.name = result.data.result.get(i).name;
                                route.lat = result.data.result.get(i).lat;
                                route.lng = result.data.result.get(i).lng;
                                routes.add(route);
                            }

                            mView.onSearchSuccess(routes);
                        } else {
                            mView.showError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // ExceptionUtil turns the throwable into the message that is shown.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    protected void destroy() {

    }
}
