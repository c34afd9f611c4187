/*
 * Runs keyword searches against the search API for the station search screen and reports back to
 * its view. Each call replaces the request held in mSearchDisposable. A successful reply merges
 * line matches and place matches into one Route list, while a failed reply or an exception both
 * reach showError as a message.
 */
package net.welnobex.ydbus.module.commute.search;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.SearchByKeywordResult;
import net.welnobex.ydbus.network.ApiService;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class StationSearchPresenter extends StationSearchContract.IStationSearchPresenter {
    /**
     * Holds only the most recent search, so that a newer call can cancel it.
     */
    private Disposable mSearchDisposable;

    public StationSearchPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler handler) {
        super(mLifecycleProvider, handler);
    }

    /**
     * Nothing to release here, since the request already ends at ON_DESTROY through the lifecycle
     * binding.
     */
    @Override
    protected void destroy() {

    }

    /**
     * The request runs on io and the result is delivered on main. It is dropped at ON_DESTROY, so
     * mView is not called after the screen is destroyed. An earlier request in flight is cancelled
     * when a new one starts.
     */
    @Override
    public void doSearchSuccess(String word, double mCurrentLatitude, double mCurrentLongitude) {
        if (mSearchDisposable != null) {
            // Disposing a request that has already finished has no effect, so no isDisposed check
            // is needed.
            mSearchDisposable.dispose();
        }
        mSearchDisposable = ApiService.getSearchApi()
                .searchAddressByKeyword(word, mCurrentLatitude, mCurrentLongitude)
                .subscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())

                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<SearchByKeywordResult>>() {
                    @Override
                    public void accept(ApiResult<SearchByKeywordResult> result) throws Exception {
                        if (result.isSuccess()) {
                            // lineResult is added before result, so lines precede places; e.g. 2
                            // lines and 3 places yield 5 rows, with the lines at positions 0 and
                            // 1.
                            List<Route> routes = new ArrayList<>();
                            routes.addAll(result.data.lineResult);
                            routes.addAll(result.data.result);
                            mView.onSearchSuccess(routes);
                        } else
                            mView.showError(result.msg);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network and parsing failures are turned into text by
                        // ExceptionUtil.getMessage.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
