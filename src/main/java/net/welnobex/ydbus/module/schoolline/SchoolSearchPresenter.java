/*
 * Loads data for the school line search screen from two sources and hands the results to the view.
 * A keyword search calls one of two remote line-list endpoints, depending on the search type, and
 * reports the "lineList" entry of the response or an error message. The history query reads every
 * saved search address from the local database. It keeps only the rows carrying the school-line
 * cityName tag and turns them into ShuttleLine objects for onHistorySuccess.
 */
package net.welnobex.ydbus.module.schoolline;

import android.annotation.SuppressLint;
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
import java.util.Map;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSearchAddress;
import net.welnobex.ydbus.db.DBRoom;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

@SuppressLint("CheckResult")
public class SchoolSearchPresenter extends SchoolSearchContract.ISearchPresenter {
    public SchoolSearchPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    protected void destroy() {
    }

    /**
     * The request runs on an io thread, and results are delivered through the paused-handler
     * scheduler. The compose call drops the result if the activity reaches ON_DESTROY first.
     */
    @Override
    public void doSearchSuccess(int cityId, double mCityLat, double mCityLng, String mSearchView, int searchType) {
        (searchType == 1
            ? ShuttleApi.getLineApi().seachschoolmothlinelist(cityId, mCityLat, mCityLng, "android", mSearchView)
            : ShuttleApi.getLineApi().schoollinelist(cityId, mCityLat, mCityLng, "android", mSearchView))
            .subscribeOn(Schedulers.io())
            .observeOn(PausedHandlerScheduler.from(mHandler))
            .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
            .subscribe(new Consumer<ApiResult<Map<String, List<ShuttleLine>>>>() {
                @Override
                public void accept(ApiResult<Map<String, List<ShuttleLine>>> result) throws Exception {
                    if (result.isSuccess()) {
                        // Only the "lineList" key is read. If it is missing, Map.get returns null,
                        // and the view treats that the same as an empty result.
                        List<ShuttleLine> lineList = result.data.get("lineList");
                        mView.onSearchSuccess(lineList);
                    } else {
                        mView.showError(result.msg);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Network and parsing failures reach the view as a message string, the same
                    // way as a failed API result.
                    mView.showError(ExceptionUtil.getMessage(throwable));
                }
            });

    }

    @Override
    public void queryHistoryAddress() {
        // Reads every saved address on an io thread and delivers the list on the main thread.
        DBRoom.getInstance().getShuttleAddressDao().getAll()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(allAddress -> {
                List<ShuttleLine> lines = new ArrayList<>();
                for (ShuttleSearchAddress address : allAddress) {
                    LogUtils.i("getShuttleAddressDao", address.toString() + "");
                    // Only rows saved by the activity's insertLine carry this tag, so other kinds
                    // of saved addresses are skipped.
                    if ("校园线路#*".equals(address.cityName)) {
                        // Only these six fields are copied, so history rows have no scheduleList
                        // or offStop, and tapping one opens details with no selected schedule.
                        ShuttleLine line = new ShuttleLine();
                        line.lat = address.lat;
                        line.lng = address.lng;
                        line.startStationName = address.startStationName;
                        line.endStationName = address.endStationName;
                        line.lineId = address.lineId;
                        line.lineName = address.lineName;
                        lines.add(line);
                    }
                }
                mView.onHistorySuccess(lines);
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Log.d("lgq", "accept: " + throwable.getMessage());
                }
            });
    }
}
