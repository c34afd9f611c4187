/*
 * Fetches the routes for a destination and coordinate pair from the holiday API and reports them
 * to the view. The request runs on the io scheduler. Results are delivered through a scheduler
 * built on the shared PausedHandler, and the subscription is bound to end at ON_DESTROY of the
 * given lifecycle.
 */
package net.welnobex.ydbus.module.holiday.result;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.network.ApiService;
import net.welnobex.ydbus.utils.ExceptionUtil;

/**
 * 根据车站获取旅游专线
 */
public class HolidaySearchLinePresenter extends HolidaySearchLineContract.IHolidayPresenter {
    public HolidaySearchLinePresenter(LifecycleProvider<Lifecycle.Event> lifecycle, PausedHandler handler) {
        super(lifecycle, handler);
    }

    @Override protected void destroy() {

    }

    @Override
    public void searchTouristList(String destinationId, double lat, double lon) {
        ApiService.getHolidayApi()
                .searchTouristList(destinationId,lat,lon)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(this.mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<Route>>>() {
                    @Override
                    public void accept(ApiResult<List<Route>> result) throws Exception {
                        // Three outcomes: success passes the data through, not-found becomes an
                        // empty list so the view shows its empty state rather than an error, and
                        // any other result shows the server's message.
                        if (result.isSuccess()) {
                            mView.showSearchTouristListSuccess(result.data);
                        }else if(result.isNotFound()){
                            List<Route> mEmptyList = new ArrayList<>(0);
                            mView.showSearchTouristListSuccess(mEmptyList);
                        }else {
                            mView.showError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors raised by the request arrive here and are turned into display
                        // text by ExceptionUtil.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
