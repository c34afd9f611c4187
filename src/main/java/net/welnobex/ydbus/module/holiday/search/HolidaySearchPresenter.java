/*
 * Backs the holiday search screen. keywordFuzzyQuery sends a remote address search, and
 * queryLocalHistory loads stored holiday history. Both run on the io scheduler, deliver through
 * the handler scheduler, end at ON_DESTROY, and touch the view only while it is still attached.
 * clearLocalHistory wipes history and reloads it so the screen refreshes, while the save methods
 * forward entities to history storage.
 */
package net.welnobex.ydbus.module.holiday.search;

import androidx.lifecycle.Lifecycle;

import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.welnobex.model.entity.Address;
import net.welnobex.model.entity.BusLine;
import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.model.BusRouteDesignModel;
import net.welnobex.ydbus.api.model.HistoryModel;
import net.welnobex.ydbus.api.request.SearchAddressRequest;
import net.welnobex.ydbus.api.response.SearchAddressResponse;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.base.BaseMvpPresenter;

public class HolidaySearchPresenter extends BaseMvpPresenter<HolidaySearchView> {

    public HolidaySearchPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * 查询站点
     */
    public void keywordFuzzyQuery(final String keyword) {
        SearchAddressRequest request = new SearchAddressRequest();
        // User id is sent only when logged in, and coordinates only when a location is known, both
        // as strings.
        if (UserKeeper.getInstance().isLogin()) {
            request.setUserId(UserKeeper.getInstance().getUserId());
        }
        LatLng latLng = UserKeeper.getInstance().getLocation();
        if (latLng != null) {
            request.setLng(String.valueOf(latLng.longitude));
            request.setLat(String.valueOf(latLng.latitude));
        }
        request.setKeyWord(keyword);
        Api.getLineService().searchAddress(request.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<SearchAddressResponse>() {
                    @Override
                    public void accept(SearchAddressResponse response) throws Exception {
                        if (isViewAttached() && getView() != null) {
                            // Only status 200 with non-null data reaches the view; any other
                            // response leaves the current list unchanged.
                            if (response != null && response.status == 200) {
                                if (response.data != null) {

                                    // The original keyword is handed back so highlighting matches
                                    // the text that produced these results, even if the input has
                                    // changed since.
                                    getView().showStationSearchSuccess(keyword, response.data.result);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (isViewAttached() && getView() != null) {
                            // Failures surface as a network-error toast, provided the view is
                            // still attached.
                            getView().toastMessage(R.string.network_error);
                        }
                    }
                });
    }

    /**
     * 查询本地地址站点历史记录
     */
    public void queryLocalHistory() {
        HistoryModel.getsInstance()
                .loadHolidayHistory(30)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<List>() {
                    @Override
                    public void accept(List list) throws Exception {
                        if (isViewAttached() && getView() != null) {
                            getView().onHistoryLoaded(list);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

    }

    public void clearLocalHistory() {
        HistoryModel.getsInstance().clearSearchHolidayHistory();
        // The reload follows the clear, so the screen redraws from the reloaded history.
        queryLocalHistory();
    }

    /**
     * Each save method hands its entity straight to the matching history store.
     */
    public void saveStationHistory(BusStation station) {
        HistoryModel.getsInstance().saveHolidayStationHistory(station);
    }

    public void saveAddressHistory(Address address) {
        HistoryModel.getsInstance().saveHolidayAddressHistory(address);
    }

    public void saveLineHistory(BusLineDetail busLineDetail) {
        HistoryModel.getsInstance().saveLineHistory(busLineDetail);
    }

    public void saveLineHistory(BusLine line) {
        HistoryModel.getsInstance().saveLineHistory(line);
    }

    public void saveRouteDesignHistory(Address start, Address end) {
        BusRouteDesignModel.getInstance().saveRouteDesignHistory(start, end);
    }

}
