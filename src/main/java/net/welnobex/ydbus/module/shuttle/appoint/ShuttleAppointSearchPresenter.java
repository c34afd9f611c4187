/*
 * Loads data for the shuttle line search screen. A keyword search calls the line API on the IO
 * thread and delivers the result through the paused handler scheduler. That stream is cut off at
 * ON_DESTROY and reports either lines or an error message to the view. The history query reads all
 * saved rows, keeps those tagged by the activity's marker, and converts them back to lines for the
 * view.
 */
package net.welnobex.ydbus.module.shuttle.appoint;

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

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSearchAddress;
import net.welnobex.ydbus.db.DBRoom;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

@SuppressLint("CheckResult")
public class ShuttleAppointSearchPresenter extends ShuttleAppointSearchContract.ISearchPresenter {

    public ShuttleAppointSearchPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler mHandler) {
        super(mLifecycleProvider, mHandler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void doSearchSuccess(int cityId, double lat, double lng, String keyStr) {
        // The network call runs on the IO thread, and results are posted through the handler
        // passed in from the activity.
        ShuttleApi.getLineApi().appointmentlinelist(cityId,lat, lng, keyStr,"android")
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ShuttleLine>>>() {
                    @Override
                    public void accept(ApiResult<List<ShuttleLine>> result) throws Exception {
                        // A response that arrives but is not successful shows the server's msg; a
                        // thrown error is turned into text by ExceptionUtil.
                        if (result.isSuccess()) {
                            List<ShuttleLine> addresses = result.data;
                            mView.onSearchSuccess(addresses);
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
        // This read is not bound to the lifecycle. A failure is only logged, so the view keeps its
        // previous content.
        DBRoom.getInstance().getShuttleAddressDao().getAll().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ShuttleSearchAddress>>() {
                    @Override
                    public void accept(List<ShuttleSearchAddress> addresses){
                        List<ShuttleLine> shuttleLines = new ArrayList<>();
                        for(ShuttleSearchAddress address : addresses){
                                LogUtils.i("getShuttleAddressDao",""+address.toString());
                            // Keeps only rows written by the activity's onitemclick, which sets
                            // this same marker in cityName.
                            if(("预约公交#*").equals(address.cityName)){
                                // Only six fields are copied; scheduleList and offStop stay at
                                // whatever a new ShuttleLine holds. Tapping a history entry
                                // therefore launches with those defaults.
                                ShuttleLine shuttleLine = new ShuttleLine();
                                shuttleLine.lat = address.lat;
                                shuttleLine.lng = address.lng;
                                shuttleLine.startStationName = address.startStationName;
                                shuttleLine.endStationName = address.endStationName;
                                shuttleLine.lineId = address.lineId;
                                shuttleLine.lineName = address.lineName;

                                shuttleLines.add(shuttleLine);
                            }
                        }
                        // Always called, even with an empty list, which hides the history title.
                        mView.onHistorySuccess(shuttleLines);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("lgq", "accept: "+throwable.getMessage());

                    }
                });
    }

}
