/*
 * Loads the airport station list for the station-choice view. The request runs on the io
 * scheduler, ends when the lifecycle provider reaches ON_DESTROY, and reports to the view through
 * the scheduler built from mHandler. getStationList is called again for pull-to-refresh and for
 * retry, and each call starts a separate request.
 */
package net.welnobex.ydbus.module.airport.station;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.airport.Station;
import net.welnobex.ydbus.network.ApiAirportService;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class StationChoosePresenter extends StationChooseContract.IStationChoosePresenter {

    public StationChoosePresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler handler) {
        super(mLifecycleProvider, handler);
    }

    /**
     * Empty because the request is tied to the lifecycle and the presenter holds nothing else.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void getStationList() {
        ApiAirportService.getStationApi().
                getStationList().
                subscribeOn(Schedulers.io()).
                compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).
                observeOn(PausedHandlerScheduler.from(mHandler)).
                subscribe(new Consumer<ApiResult<Station>>() {
                    @Override
                    public void accept(ApiResult<Station> baseApiResult) throws Exception {
                        if (baseApiResult.isSuccess()) {
                            // A success with no body is reported through showError with the server
                            // msg, so the view only gets a list from a non-null Station.
                            if (baseApiResult.data != null) {
                                // Only offStationlist is passed on, as it is and without a null
                                // check.
                                mView.showStationListSuccess(baseApiResult.data.offStationlist);
                            } else {
                                mView.showError(baseApiResult.msg);
                            }
                        } else {
                            mView.showError(baseApiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport or parsing failures show the message ExceptionUtil derives
                        // from the throwable.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
