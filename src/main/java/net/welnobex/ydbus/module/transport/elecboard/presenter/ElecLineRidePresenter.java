/*
 * Sends a boarding-match request with a line, direction, position and two station ids, and maps
 * the reply's status to the view. A match passes the data to onOffRemindSet, 305 passes it to
 * onMatchFail, and any other status toasts the server's message.
 */
package net.welnobex.ydbus.module.transport.elecboard.presenter;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.model.BusLineModel;
import net.welnobex.ydbus.api.response.TakeBusResponse;
import net.welnobex.ydbus.module.base.BaseMvpPresenter;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.transport.elecboard.view.ElecLineRideView;

public class ElecLineRidePresenter extends BaseMvpPresenter<ElecLineRideView> {

    public ElecLineRidePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }

    /**
     * 上车匹配
     */
    public void takeBus(final String lineId, final String direction, double lat, double lng, final String stationdId, String onStationId){
        // The spinner shown here is hidden only when the view is attached and either a non-null
        // response or an error arrives.
        if(isViewAttached() && getView()!=null){
            getView().showProgress();
        }
        LogUtils.d("takeBus","takeBus ----  ");
        // Both trailing boolean flags are always false from this presenter. The request runs on
        // io, is delivered through the mHandler scheduler, and is dropped at ON_DESTROY.
        BusLineModel.getsInstance().takeBus(lineId,direction,lat,lng,stationdId,onStationId,false,false)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<TakeBusResponse>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<TakeBusResponse>() {
                    @Override
                    public void accept(TakeBusResponse takeBusResponse) {
                        if(isViewAttached() && getView()!=null && takeBusResponse!=null){
                            getView().hideProgress();
                            switch(takeBusResponse.status){
                                case 200:
                                    // Both 200 and 305 hand the same data field to the view, each
                                    // to its own callback.
                                    getView().onOffRemindSet(takeBusResponse.data);
                                    break;
                                case 305:
                                    getView().onMatchFail(takeBusResponse.data);
                                    break;
                                default:
                                    getView().toastMessage(takeBusResponse.msg);
                                    break;
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Any error, whatever its cause, is reported with the generic
                        // network-error string.
                        if(isViewAttached() && getView()!=null){
                            getView().hideProgress();
                            getView().toastMessage(R.string.network_error);
                        }
                    }
                });
    }

}
