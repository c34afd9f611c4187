package net.welnobex.ydbus.module.shuttle.bus.search;

import android.annotation.SuppressLint;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.db.DBRoom;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.network.lineplanning.LinePlanningService;
import net.welnobex.ydbus.network.lineplanning.OdSearchShuttleBusStopParamBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

/**
 * Presenter of the custom-line place search: shuttle stops by name (line planning), recommended
 * addresses (car/address/v2/list) and clearing the search history.
 */
@SuppressLint("CheckResult")
public class ShuttleSearchPresenter extends ShuttleSearchContract.ISearchPresenter {

    public ShuttleSearchPresenter(LifecycleProvider<Lifecycle.Event> lifecycle, PausedHandler handler) {
        super(lifecycle, handler);
    }

    @Override
    protected void destroy() {
    }

    @Override
    public void searchShuttleBusStations(int cityId, String keyword) {
        OdSearchShuttleBusStopParamBody body = new OdSearchShuttleBusStopParamBody();
        body.setCityId(cityId);
        body.setStopName(keyword);
        LinePlanningService.getLinePlanningApi().searchShuttleBusStations(body)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        mView.searchShuttleBusStationsSuccess(result.data);
                    } else {
                        mView.showError(result.getMessage());
                    }
                }, throwable -> mView.showError(ExceptionUtil.getMessage(throwable)));
    }

    @Override
    public void searchRecommendAddress(int cityId, String keyword, String lat, String lng, String rideType) {
        SmallBusApi.getAddressApi().searchAddress(keyword, lat, lng, rideType, cityId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        mView.searchRecommendAddressSuccess(result.data);
                    } else {
                        mView.showError(result.getMessage());
                    }
                }, throwable -> mView.showError(ExceptionUtil.getMessage(throwable)));
    }

    @Override
    public void delectAddressToDB() {
        Completable.fromAction(() -> DBRoom.getInstance().clearAddressDao())
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {
                }, throwable -> {
                });
    }
}
