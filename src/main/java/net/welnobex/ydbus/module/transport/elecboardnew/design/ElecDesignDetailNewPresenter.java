/*
 * Polls real-time bus info for one route plan every 15 seconds and hands successful results to the
 * view. The activity calls loadRealTimeInfo on resume and onPause on pause. Both methods share
 * mSubscribe, which holds the single live polling subscription.
 */
package net.welnobex.ydbus.module.transport.elecboardnew.design;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import net.welnobex.model.entity.RouteDesignResult;
import net.welnobex.ydbus.api.model.BusStationModel;
import net.welnobex.ydbus.api.response.ListRealTimeInfoResponse;
import net.welnobex.ydbus.module.base.BaseMvpPresenter;

public class ElecDesignDetailNewPresenter extends BaseMvpPresenter<ElecDesignDetailNewView> {
    private Disposable mSubscribe;

    public ElecDesignDetailNewPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * Disposes any running loop first, so repeated calls never leave two loops. interval(0, 15 s)
     * fires at once and then every 15 s. Requests run on the io scheduler, results are observed on
     * a scheduler built from the handler, and the chain ends at ON_DESTROY.
     */
    public void loadRealTimeInfo(final RouteDesignResult routeDesignResult,boolean isTransBus) {
        if (mSubscribe != null && !mSubscribe.isDisposed()) {
            mSubscribe.dispose();
            mSubscribe = null;
        }
        mSubscribe = Observable.interval(0, 15, TimeUnit.SECONDS).flatMap(new Function<Long, Observable<ListRealTimeInfoResponse>>() {
            @Override
            public Observable<ListRealTimeInfoResponse> apply(Long aLong) {//按出行方案请求实时信息
                // A failed request is skipped, so the next tick asks again.
                return BusStationModel.getsInstance().getRouteDesignRealTime(routeDesignResult,isTransBus)
                        .onErrorResumeNext(Observable.<ListRealTimeInfoResponse>empty());
            }
        }).subscribeOn(Schedulers.io()).observeOn(PausedHandlerScheduler.from(mHandler)).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ListRealTimeInfoResponse>() {
                    @Override
                    public void accept(ListRealTimeInfoResponse listRealTimeInfoResponse) {
                        if (isViewAttached() && getView() != null) {
                            // A non-200 status stops polling until loadRealTimeInfo is called
                            // again; a 200 response with null data is skipped.
                            if (listRealTimeInfoResponse.status != 200) {
                                mSubscribe.dispose();
                            } else if (listRealTimeInfoResponse.data != null) {
                                getView().onRealTimeInfoLoaded(listRealTimeInfoResponse.data.busLineDetails);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
        // Also passed to the base presenter's addSubscribe.
        addSubscribe(mSubscribe);
    }

    public void onPause() {
        if (mSubscribe != null && !mSubscribe.isDisposed()) {
            mSubscribe.dispose();
            mSubscribe = null;
        }
    }
}
