/*
 * Polls the real-time bus info for one planned route every 15 seconds and hands each OK answer to
 * the route detail view. The poll handle lives in mSubscribe: loadRealTimeInfo replaces it,
 * onPause disposes and clears it, and the subscriber disposes it on the first non-200 answer. The
 * stream is both registered through addSubscribe and bound to ON_DESTROY.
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

import java.util.concurrent.TimeUnit;

import net.welnobex.model.entity.RouteDesignResult;
import net.welnobex.ydbus.api.model.BusStationModel;
import net.welnobex.ydbus.api.response.ListRealTimeInfoResponse;
import net.welnobex.ydbus.module.base.BaseMvpPresenter;
import net.welnobex.ydbus.module.transport.elecboard.view.ElecDesignDetailView;

@Deprecated
public class ElecDesignDetailPresenter extends BaseMvpPresenter<ElecDesignDetailView> {

    public ElecDesignDetailPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler mHandler) {
        super(mLifecycleProvider, mHandler);
    }

    /**
     * Called from the anonymous subscriber, so the dispose acts on whatever handle is stored in
     * the field at that moment.
     */
    static Disposable getSubscribe(ElecDesignDetailPresenter presenter) {
        return presenter.mSubscribe;
    }

    private Disposable mSubscribe;

    public void loadRealTimeInfo(final RouteDesignResult designResult) {
        if (null != mSubscribe && !mSubscribe.isDisposed()) {
            mSubscribe.dispose();
            mSubscribe = null;
        }
        // Observable.interval ticks on RxJava's computation scheduler by default, so the later
        // subscribeOn(io) does not move the ticks; the first tick comes at once.
        addSubscribe(mSubscribe = Observable.interval(0, 15, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Observable<ListRealTimeInfoResponse>>() {
                    @Override
                    public Observable<ListRealTimeInfoResponse> apply(Long aLong) {
                        // A failed request is skipped, so the next tick asks again.
                        return BusStationModel.getsInstance().getRouteDesignRealTime(designResult)
                                .onErrorResumeNext(Observable.<ListRealTimeInfoResponse>empty());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ListRealTimeInfoResponse>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ListRealTimeInfoResponse>() {
                    @Override
                    public void accept(ListRealTimeInfoResponse listRealTimeInfoResponse) {
                        if (!isViewAttached() || getView() == null) {
                            return;
                        }
                        // Any non-200 answer ends polling until loadRealTimeInfo is called again;
                        // a 200 with null data is skipped, and polling goes on.
                        if (listRealTimeInfoResponse.status != 200) {
                            getSubscribe(ElecDesignDetailPresenter.this).dispose();
                        } else if (null != listRealTimeInfoResponse.data) {
                            getView().onRealTimeInfoLoaded(listRealTimeInfoResponse.data.busLineDetails);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                }));
    }

    /**
     * Unlike ELecStationPresenter.bindOnPause, this also sets the field to null. Polling resumes
     * only through another loadRealTimeInfo call.
     */
    public void onPause() {
        if (null != mSubscribe && !mSubscribe.isDisposed()) {
            mSubscribe.dispose();
            mSubscribe = null;
        }
    }
}
