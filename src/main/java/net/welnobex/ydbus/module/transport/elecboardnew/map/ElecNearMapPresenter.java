/*
 * Implements the nearby-map presenter with two model requests that run on the io scheduler and
 * deliver on the PausedHandler scheduler built from mHandler. Each request is bound to end at the
 * lifecycle's ON_DESTROY. loadNearbyStation fetches stations within a fixed range and passes the
 * list to the view. loadThroughStationBus fetches the lines for one station, passes the
 * through-lines through queryFavoriteType, and returns them together with the transfer lines.
 * Failures reach the view as messages.
 */
package net.welnobex.ydbus.module.transport.elecboardnew.map;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.model.BusLineModel;
import net.welnobex.ydbus.api.model.BusStationModel;
import net.welnobex.ydbus.api.response.SearchNearbyStationResponse;
import net.welnobex.ydbus.api.response.ThroughStationBusResponse;

public class ElecNearMapPresenter extends ElecNearMapContract.IElecNearMapPresenter {
    private Disposable mIntervalSubscription;

    public ElecNearMapPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    protected void destroy() {
        // The null check lets destroy run even when no subscription was ever stored.
        if (mIntervalSubscription != null && !mIntervalSubscription.isDisposed()) {
            mIntervalSubscription.dispose();
        }
    }

    @Override
    public void loadNearbyStation(double latitude, double longitude, boolean isTransLine, boolean isParkLine) {
        // The range goes to the model as the text "1000", so changing the radius means changing
        // this number.
        String range = String.valueOf(1000);
        // subscribeOn(io) runs the request off the main thread, and observeOn delivers results on
        // the activity's handler. bindUntilEvent(ON_DESTROY) ends the stream when the screen is
        // destroyed, so neither consumer runs after that.
        BusStationModel.getsInstance().getNearByStation(latitude, longitude, range,isTransLine,isParkLine)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<SearchNearbyStationResponse>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<SearchNearbyStationResponse>() {
                    @Override
                    public void accept(@NonNull SearchNearbyStationResponse searchNearbyStationResponse) throws Exception {
                        // Only a non-null response with status 200 counts as success. Any other
                        // status, or a null response, shows the same message as a thrown error.
                        if (searchNearbyStationResponse != null && searchNearbyStationResponse.status == 200) {
                            mView.onNearbyStationLoad(searchNearbyStationResponse.data.nearbyStationList);
                        } else {
                            mView.showMsg("获取附近站点失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showMsg("获取附近站点失败");
                    }
                });
    }

    @Override
    public void loadThroughStationBus(final BusStation busStation, boolean isTransLine, boolean isParkLine) {
        // A null station ends the call with no view callback at all.
        if (busStation == null) {
            return;
        }
        Observable<ThroughStationBusResponse> observable = BusLineModel.getsInstance().loadThroughStationLine(busStation,isTransLine,isParkLine);
        // The model can return null instead of an Observable. In that case nothing is requested
        // and the view is not told.
        if (observable == null) {
            return;
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ThroughStationBusResponse>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ThroughStationBusResponse>() {
                    @Override
                    public void accept(ThroughStationBusResponse response) {
                        // A null response is dropped without any message.
                        if (response == null) {
                            return;
                        }
                        // Statuses other than 200 and 401 leave the switch with no message.
                        switch (response.status) {
                            case 200:
                                // 获取经过站点的线路
                                if (response.data != null) {
                                    // Only the through-lines pass through queryFavoriteType.
                                    // transLineList reaches the view as it was received.
                                    List<BusLineDetail> domesticLines = BusStationModel.getsInstance().queryFavoriteType(response.data.throughLineList);
                                    // busStation is captured, which is why the parameter is final,
                                    // so the view gets back the station this request was made for.
                                    mView.onPassStationLineLoad(busStation, domesticLines,response.data.transLineList);
                                }
                                break;
                            case 401:
                                mView.showMsg(mContext.getString(R.string.user_error));
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Any error in the stream shows the generic network error string.
                        mView.showMsg(mContext.getString(R.string.network_error));
                    }
                });
    }
}
