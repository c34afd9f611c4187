/*
 * Feeds the address search screen from two sources. doSearchSuccess queries the search API and
 * hands the response's lineList to the view. queryHistoryAddress reads every stored
 * ShuttleSearchAddress from the local database and converts each row to a ShuttleAddress. Both
 * read from background threads and deliver results to the view, but only the remote search is
 * ended by ON_DESTROY.
 */
package net.welnobex.ydbus.module.appoint.module;

import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSearchAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSearchResult;
import net.welnobex.ydbus.db.DBRoom;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class AppointSearchPresenter extends AppointSearchContract.ISearchPresenter {
    public AppointSearchPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler handler) {
        super(mLifecycleProvider, handler);
    }

    /**
     * Nothing is held here; the search request ends through bindUntilEvent instead.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void doSearchSuccess(AppointSearchCondition condition) {
        // The city argument comes from getCityId() on the base condition, not from the cityId
        // field.
        ShuttleApi.getSearchApi().appointSearchAddress(condition.type, condition.keyword, condition.getCityId(), condition.lat, condition.lng)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleSearchResult>>() {
                    @Override
                    public void accept(ApiResult<ShuttleSearchResult> result) throws Exception {
                        if (result.isSuccess()) {
                            // Copies lineList into a new list for the view. If lineList is null,
                            // addAll throws, and RxJava routes that to the error consumer below,
                            // which calls showError.
                            List<ShuttleAddress> addressBeans = new ArrayList<>();
                            addressBeans.addAll(result.data.lineList);
                            mView.onSearchSuccess(addressBeans);
                        } else {
                            mView.showError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void queryHistoryAddress() {
        // Unlike the search call, this chain has no compose(mLifecycleProvider...) step. An empty table
        // yields an empty list, which still reaches onHistorySuccess.
        DBRoom.getInstance().getShuttleAddressDao().getAll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    List<ShuttleAddress> addrList = new ArrayList<>();
                    // Each stored row becomes one ShuttleAddress in the same order, copied field
                    // by field.
                    for (ShuttleSearchAddress address : list) {
                        ShuttleAddress shuttleAddress = new ShuttleAddress();
                        shuttleAddress.lat = address.lat;
                        shuttleAddress.lng = address.lng;
                        shuttleAddress.name = address.name;
                        shuttleAddress.district = address.district;
                        shuttleAddress.startStationName = address.startStationName;
                        shuttleAddress.endStationName = address.endStationName;
                        shuttleAddress.lineId = address.lineId;
                        // The stored aapointLineid fills id, while lineId is copied separately, so
                        // the two ids stay distinct.
                        shuttleAddress.id = address.aapointLineid;
                        shuttleAddress.lineName = address.lineName;
                        // The stored time becomes searchHistoryTime.
                        shuttleAddress.searchHistoryTime = address.time;
                        shuttleAddress.cityName = address.cityName;
                        addrList.add(shuttleAddress);
                    }
                    mView.onHistorySuccess(addrList);
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are only logged. The view gets neither history nor an error, so
                        // nothing is shown.
                        Log.d("AppointSearch", "accept: " + throwable.getMessage());
                    }
                });
    }
}
