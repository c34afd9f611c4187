package net.welnobex.ydbus.module.elecboard.presenter;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.model.entity.RouteDesignResult;
import net.welnobex.ydbus.api.model.BusStationModel;
import net.welnobex.ydbus.api.response.ListRealTimeInfoResponse;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.elecboard.view.ElecDesignDetailView;

/**
 * Route-plan detail (older e-board): the live buses of the plan's bus legs, every 15 s from start
 * until stop.
 */
public class ElecDesignDetailPresenter extends BasePresenter<ElecDesignDetailView> {
    private Disposable mRefresh;

    public void start(RouteDesignResult result) {
        stop();
        addSubscribe(mRefresh = Observable.interval(0, 15, TimeUnit.SECONDS)
                // A failed request tells the view and the interval goes on.
                .flatMap(tick -> BusStationModel.getsInstance().getRouteDesignRealTime(result)
                        .onErrorResumeNext((Throwable throwable) -> Observable.<ListRealTimeInfoResponse>empty()
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnComplete(() -> handleAPIServerError(throwable))))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (hasView() && response.isResponseOK() && response.data != null) {
                        getView().showBusLines(response.data.busLineDetails);
                    }
                }, this::handleAPIServerError));
    }

    public void stop() {
        if (mRefresh != null) {
            mRefresh.dispose();
        }
    }
}
