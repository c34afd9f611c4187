/*
 * Implements the booking-map presenter by issuing two network requests and reporting their results
 * to the view. Each request runs on the IO scheduler, drops items under backpressure, delivers
 * results through a scheduler built on the paused handler, and ends at the lifecycle's ON_DESTROY
 * event. Service areas reach the view only when the result reports success. Nearby stations from
 * two lists are merged into one, ordered by which list has the closer first entry, and marked as
 * up stations before reaching the view.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.search;

import android.annotation.SuppressLint;
import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.SmallBusStationBean;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.MatchCondition;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;

@SuppressLint("CheckResult")
public class SelectBookingAddressMapContractPresenter extends SelectBookingAddressMapContract.IPresenter {


    public SelectBookingAddressMapContractPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);

    }

    @Override
    protected void destroy() {

    }

    @Override
    public void queryServiceArea(MatchCondition matchCondition) {
        // The city comes from the match condition; a failed request is only logged and the view
        // gets no callback for it.
        SmallBusApi.getCommonApi().queryServiceArea(matchCondition.cityId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ServiceArea>>>() {
                    @Override
                    public void accept(ApiResult<List<ServiceArea>> apiResult) throws Exception  {
                        if (apiResult.isSuccess()) {
                            mView.showQueryServiceAreaSuccess(apiResult.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("sss", "" + throwable.toString());
                    }
                });
    }

    @Override
    public void searchNearbyStation(double lat, double lng, String type,String supportAppointment){
        SmallBusApi.getAddressApi().searchNeareastStationV2(lat, lng,"true",500, 0,type,supportAppointment)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .timeout(5, TimeUnit.SECONDS)
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<SmallBusStationBean>>() {
                    @Override
                    public void accept(ApiResult<SmallBusStationBean> stationBeanApiResult) throws Exception {
                        if (stationBeanApiResult.isSuccess()) {
                            List<Station> stationList=new ArrayList<>();
                            if (stationBeanApiResult.data!=null){
                                // Stations come first only when both lists are non-empty and the
                                // first station is closer than the first POI station; e.g. 120
                                // against 300 puts stations first, while an empty list on either
                                // side or a tie puts POI stations first.
                                if (stationBeanApiResult.data.getPoiStationList().size() > 0 && stationBeanApiResult.data.getStationList().size() > 0
                                        && stationBeanApiResult.data.getStationList().get(0).distance < stationBeanApiResult.data.getPoiStationList().get(0).distance){
                                    stationList.addAll(stationBeanApiResult.data.getStationList());
                                    stationList.addAll(stationBeanApiResult.data.getPoiStationList());
                                }else{
                                    stationList.addAll(stationBeanApiResult.data.getPoiStationList());
                                    stationList.addAll(stationBeanApiResult.data.getStationList());
                                }
                                // Every merged entry is flagged isUp, whichever list it came from.
                                for (Station station:stationList){
                                    station.isUp = true;
                                }
                                mView.onSearchNearbyStationSuccess(stationList);
                            }else{
                                mView.onSearchNearbyStationFail();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.d("onCameraChangeFinish","返回------异常");
                        mView.onSearchNearbyStationFail();
                    }
                });
    }
}
