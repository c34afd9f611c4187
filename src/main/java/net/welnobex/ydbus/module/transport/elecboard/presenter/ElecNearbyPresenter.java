/*
 * Looks up stations near a latitude and longitude and passes the list to the view. A new search
 * disposes any search still in flight, so only the latest position's result reaches the view. A
 * failure shows a network-error toast.
 */
package net.welnobex.ydbus.module.transport.elecboard.presenter;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.model.BusStationModel;
import net.welnobex.ydbus.api.response.SearchNearbyStationResponse;
import net.welnobex.ydbus.module.base.BaseMvpPresenter;
import net.welnobex.ydbus.module.transport.elecboard.view.ElecNearbyView;

import timber.log.Timber;

public class ElecNearbyPresenter extends BaseMvpPresenter<ElecNearbyView> {


    /**
     * Handle to the search in flight, kept so the next call can cancel it.
     */
    private Disposable mSearcjSubscribe;

    public ElecNearbyPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }

    public void loadNearbyStation(double lat,double lng){
        if(mSearcjSubscribe !=null && !mSearcjSubscribe.isDisposed()){
            mSearcjSubscribe.dispose();
        }
        // The search radius is passed to the model as the string "1500".
        addSubscribe(mSearcjSubscribe = BusStationModel.getsInstance().getNearByStation(lat, lng, String.valueOf(1500))
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler)).subscribe(new Consumer<SearchNearbyStationResponse>() {
                    @Override
                    public void accept(SearchNearbyStationResponse response) {
                        if(isViewAttached() && getView()!=null && response!=null){
                            // Statuses other than 200 are ignored with no message, and a 200
                            // without data is only logged.
                            if(response.status == 200){
                                if(response.data!=null){
                                    getView().onNearbyStationLoaded(response.data.nearbyStationList);
                                }else{
                                    Timber.d("wrong response data or wrong status");
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if(isViewAttached() && getView()!=null){
                            getView().toastMessage(R.string.network_error);
                        }
                    }
                }));
    }

}
