/*
 * Presenter for the line search screen with two data sources. doSearchSuccess sends the keyword,
 * city id and label to the search API on the io scheduler and delivers through a scheduler built
 * from the paused handler, stopping at ON_DESTROY. Success goes to onSearchSuccess and failures go
 * to showError. queryHistoryAddress reads every stored ShuttleSearchShlc through the Room DAO and
 * maps each one back to a ShuttleAddress row for onHistorySuccess.
 */
package net.welnobex.ydbus.module.shlc;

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
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSearchShlc;
import net.welnobex.ydbus.db.DBRoom;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class ShlcSearchPresenter extends ShlcSearchContract.ISearchPresenter {

    public ShlcSearchPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler handler) {
        super(mLifecycleProvider, handler);
    }


    @Override
    protected void destroy() {

    }

    @Override
    public void doSearchSuccess(String keyStr, int city_id, String lineLabele) {
        // A failed result passes its msg field to the view, while a thrown error is turned into
        // text by ExceptionUtil; both end in showError.
        ShuttleApi.getSearchApi().searchSHlcList(keyStr, city_id, lineLabele)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ShuttleAddress>>>() {
                    @Override
                    public void accept(ApiResult<List<ShuttleAddress>> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.onSearchSuccess(result.data);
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
        // Unlike the search, this read is not bound to the lifecycle. It delivers on the main
        // thread, and the rows keep the order the DAO returns.
        DBRoom.getInstance().getShuttleShlcDao().getAll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(shlc -> {
                    // Mapping reverses the copy made when a row is picked: aapointLineid goes back
                    // to id, and the stored time becomes searchHistoryTime, which the adapter uses
                    // to choose the history icon.
                    List<ShuttleAddress> addressList = new ArrayList<>();
                    for (ShuttleSearchShlc searchShlc : shlc) {
                        ShuttleAddress shuttleAddress = new ShuttleAddress();
                        shuttleAddress.lat = searchShlc.lat;
                        shuttleAddress.lng = searchShlc.lng;
                        shuttleAddress.name = searchShlc.name;
                        shuttleAddress.district = searchShlc.district;
                        shuttleAddress.startStationName = searchShlc.startStationName;
                        shuttleAddress.endStationName = searchShlc.endStationName;
                        shuttleAddress.lineId = searchShlc.lineId;
                        shuttleAddress.id = searchShlc.aapointLineid;
                        shuttleAddress.lineName = searchShlc.lineName;
                        shuttleAddress.searchHistoryTime = searchShlc.time;
                        shuttleAddress.cityName = searchShlc.cityName;
                        addressList.add(shuttleAddress);
                    }
                    mView.onHistorySuccess(addressList);
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("ShlcSearchPresenter", "accept: " + throwable.getMessage());
                    }
                });
    }
}
