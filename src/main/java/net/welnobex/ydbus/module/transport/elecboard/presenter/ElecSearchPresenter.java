/*
 * Runs a keyword fuzzy query and a recent-history load for the search screen, and records or
 * clears what the user picks. Both loads run on the io scheduler and deliver results through a
 * PausedHandlerScheduler built from the base class's handler. Both are bound to the lifecycle
 * provider until ON_DESTROY, so results that arrive after that never reach the view. The save and
 * clear methods pick one of three history stores from the isFeeder and isProjectA flags.
 */
package net.welnobex.ydbus.module.transport.elecboard.presenter;

import androidx.lifecycle.Lifecycle;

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
import net.welnobex.ydbus.api.model.BusRouteDesignModel;
import net.welnobex.ydbus.api.model.BusStationModel;
import net.welnobex.ydbus.api.model.HistoryModel;
import net.welnobex.ydbus.api.response.FuzzyQueryResponse;
import net.welnobex.ydbus.module.base.BaseMvpPresenter;
import net.welnobex.ydbus.module.transport.elecboard.view.ElecSearchView;

import timber.log.Timber;

/**
 * Presenter that passes query and history results to an attached ElecSearchView; the lifecycle
 * provider and handler it uses are held by BaseMvpPresenter.
 */
public class ElecSearchPresenter extends BaseMvpPresenter<ElecSearchView> {

    public ElecSearchPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler handler) {
        super(mLifecycleProvider, handler);
    }

    /**
     * Sends the keyword with both mode flags to the station model, then passes the address,
     * station and line lists to the view in one call.
     */
    public void keywordFuzzyQuery(String key, boolean isFeeder, boolean isProjectA) {
        BusStationModel.getsInstance().fuzzyQueryStation(key,isFeeder,isProjectA)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<FuzzyQueryResponse>() {
                    @Override
                    public void accept(FuzzyQueryResponse response) {
                        // Only a status 200 response with non-null data reaches the view. Any
                        // other response is just logged.
                        if (isViewAttached() && getView() != null)
                            if (response != null && response.status == 200
                                    && response.data != null) {
                                    // Only response.data is null-checked; each of the three lists
                                    // is passed as it is.
                                    getView().onStationFuzzyQuerySuccess(response.data.addressList
                                            , response.data.busStationList
                                            , response.data.lineList);
                                } else Timber.d("wrong response data or wrong status");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Any error in the stream shows the same network_error toast, and only if
                        // a view is still attached.
                        if (isViewAttached() && getView() != null)
                            getView().toastMessage(R.string.network_error);
                    }
                });
    }

    /**
     * Loads stored history for the mode given by the flags and passes the untyped list straight to
     * the view.
     */
    public void queryLocalHistory(boolean isFeeder, boolean isProjectA) {
        HistoryModel.getsInstance().load20History(isFeeder,isProjectA)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<List>() {
                    @Override
                    public void accept(List histories) {
                        // The attach check covers results that arrive after the view has detached
                        // but before ON_DESTROY.
                        if (isViewAttached() && getView() != null)
                            getView().onHistoryLoaded(histories);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    /**
     * Takes no mode flags, so this overload always writes to the plain line history.
     */
    public void saveLineHistory(BusLine busLine) {
        HistoryModel.getsInstance().saveLineHistory(busLine);
    }

    /**
     * Here isFeeder is tested first, so with both flags true a line goes to feeder history. The
     * station, address and route methods below test isProjectA first.
     */
    public void saveLineHistory(BusLineDetail busLine,boolean isFeeder,boolean isProjectA) {
        if (isFeeder)HistoryModel.getsInstance().saveFeederLineHistory(busLine);
        else if (isProjectA)HistoryModel.getsInstance().saveParkBusLineHistory(busLine);
        else HistoryModel.getsInstance().saveLineHistory(busLine);
    }

    /**
     * With both flags true, project A wins, so station history goes to the park-bus store.
     */
    public void saveStationHistory(BusStation busStation,boolean isFeeder,boolean isProjectA) {
        if (isProjectA)HistoryModel.getsInstance().saveParkBusStationHistory(busStation);
        else if (isFeeder)HistoryModel.getsInstance().saveFeederStationHistory(busStation);
        else HistoryModel.getsInstance().saveStationHistory(busStation);
    }

    public void saveAddressHistory(Address address,boolean isFeeder, boolean isProjectA) {
        if (isProjectA)HistoryModel.getsInstance().saveParkBusAddressHistory(address);
        else if (isFeeder)HistoryModel.getsInstance().saveFeederAddressHistory(address);
        else HistoryModel.getsInstance().saveAddressHistory(address);
    }

    /**
     * Route history is written through BusRouteDesignModel rather than HistoryModel, but the flags
     * choose the store in the same order as for stations.
     */
    public void saveRouteDesignHistory(Address start, Address end,boolean isFeeder,boolean isProjectA) {
        if (isProjectA) BusRouteDesignModel.getInstance().saveParkBusRouteDesignHistory(start,end);
        else if (isFeeder)BusRouteDesignModel.getInstance().saveFeederRouteDesignHistory(start,end);
        else BusRouteDesignModel.getInstance().saveRouteDesignHistory(start,end);
    }

    /**
     * Clears one history store and then reloads the same mode so the view shows the emptied list.
     */
    public void clearLocalHistory(boolean isFeeder, boolean isProjectA) {
        if (isProjectA){
            HistoryModel.getsInstance().clearParkBusSearchHistory();
            // The reload uses fixed flags for the branch taken, not the caller's. For example,
            // (true, true) clears park-bus history and reloads with (false, true).
            queryLocalHistory(false,true);
        } else if (isFeeder) {
            HistoryModel.getsInstance().clearFeederSearchHistory();
            queryLocalHistory(true,false);
        }else{
            HistoryModel.getsInstance().clearSearchHistory();
            queryLocalHistory(false,false);
        }
    }
}
