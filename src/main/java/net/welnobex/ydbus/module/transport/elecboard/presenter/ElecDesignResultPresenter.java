/*
 * Fetches bus route designs between two addresses and hands them to an ElecDesignResultView, and
 * runs one-off trip-plan queries. loadRouteDesign keeps one repeating request alive in mSubscribe
 * and re-queries every 60 seconds until stopRefresh or a new load disposes it. queryTripPlan runs
 * once and is tied to the lifecycle's ON_DESTROY event instead. Both deliver results through the
 * scheduler built from mHandler.
 */
package net.welnobex.ydbus.module.transport.elecboard.presenter;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.entity.Address;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.model.BusRouteDesignModel;
import net.welnobex.ydbus.api.response.RouteDesignResponse;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.triplan.TripPlanRes;
import net.welnobex.ydbus.module.base.BaseMvpPresenter;
import net.welnobex.ydbus.module.transport.elecboard.view.ElecDesignResultView;
import net.welnobex.ydbus.network.tripplan.TripPlanService;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class ElecDesignResultPresenter extends BaseMvpPresenter<ElecDesignResultView> {

    /**
     * Handle of the current route-design polling stream, read by loadRouteDesign and stopRefresh
     * so that at most one poll runs at a time.
     */
    private Disposable mSubscribe;

    public ElecDesignResultPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }

    /**
     * If either address is missing the method returns before anything changes, so a poll already
     * running keeps going. Otherwise the previous poll is disposed first, so a second call with
     * new addresses replaces the 60-second requests rather than doubling them.
     */
    public void loadRouteDesign(Address startAddress, Address endAddress,boolean isTransBus) {
        if (startAddress == null || endAddress == null) {
            return;
        }
        if (mSubscribe != null && !mSubscribe.isDisposed()) {
            mSubscribe.dispose();
        }
        if (isViewAttached()&&getView() != null) {
            getView().showProgress();
        }
        // Tick 0 fires at once and then every 60 seconds, and each tick starts a new request
        // through flatMap. An error from any request reaches the error consumer and ends the whole
        // interval, so polling only resumes with another loadRouteDesign call.
        addSubscribe(mSubscribe = Observable.interval(0,60, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Observable<RouteDesignResponse>>() {
                    @Override
                    public Observable<RouteDesignResponse> apply(Long aLong) throws Exception {
                       return BusRouteDesignModel.getInstance().loadRouteDesign(startAddress, endAddress,isTransBus);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<RouteDesignResponse>() {
                    @Override
                    public void accept(RouteDesignResponse response) {
                        if (!isViewAttached() || getView() == null || response == null) {
                            return;
                        }
                        // Progress is hidden on every response, including non-200 ones, which
                        // leave the shown routes as they were.
                        getView().hideProgress();

                        if (response.status == HttpURLConnection.HTTP_OK && response.data != null) {
                            getView().onRouteDesignLoaded(response.data.designResults);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (!isViewAttached() || getView() == null) {
                            return;
                        }
                        getView().hideProgress();
                        getView().toastMessage(R.string.network_error);
                    }
                }));
    }

    /**
     * Runs one request that is not stored in mSubscribe, so stopRefresh does not cancel it; it
     * ends on a result or on ON_DESTROY. Both addresses are read at once, so they must be
     * non-null.
     */
    public void queryTripPlan(Address startAddress, Address endAddress, long cityId){
        TripPlanService.getTripPlanApi().queryTripPlan(cityId,startAddress.lat,startAddress.lng,startAddress.name,endAddress.lat,endAddress.lng,endAddress.name,false)
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<TripPlanRes>>>() {
                    @Override
                    public void accept(ApiResult<List<TripPlanRes>> result) throws Exception {
                        getView().hideProgress();
                        if(result.isSuccess()){
                            getView().showTripPlanSuccess(result.data);
                        }else {
                            // On failure the server's msg text is shown as it is.
                            getView().toastMessage(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().hideProgress();
                        getView().toastMessage(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
    /**
     * Ends route-design polling; calling it when no poll exists or the poll is already disposed
     * does nothing.
     */
    public void stopRefresh() {
        if (mSubscribe != null && !mSubscribe.isDisposed()) {
            mSubscribe.dispose();
        }
    }
}
