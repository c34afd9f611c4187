/*
 * Polls real-time buses for one line, direction and waiting station every 15 seconds, and gives
 * the view the buses it can still wait for. Any non-200 status stops polling after a toast and a
 * null list. An error stops it after onScheduleLoadFail. Each new call disposes the previous loop
 * held in mSubscribe.
 */
package net.welnobex.ydbus.module.transport.elecboard.presenter;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.entity.RealTimeBus;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.model.BusLineModel;
import net.welnobex.ydbus.api.model.BusStationModel;
import net.welnobex.ydbus.api.response.ListLineBusResponse;
import net.welnobex.ydbus.module.base.BaseMvpPresenter;
import net.welnobex.ydbus.module.transport.elecboard.view.ELecScheduleView;

public class ElecSchedulePresenter extends BaseMvpPresenter<ELecScheduleView> {

    /**
     * Current polling loop. It is replaced on each call and disposed from inside the consumer when
     * the server reports a non-200 status.
     */
    private Disposable mSubscribe;

    public ElecSchedulePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }


    /**
     * 订阅实时巴士信息
     */
    public void loadRealTineSchedule(final String lineId,final String waitStationId,final String direction) {
        if (mSubscribe != null && !mSubscribe.isDisposed()) {
            mSubscribe.dispose();
        }
        // The interval fires at 0 s and then every 15 s, and each tick issues one request through
        // flatMap. This uses the three-argument getLineRealTimeBus, without the feeder or park-bus
        // flags. subscribeOn placed after flatMap still moves the subscription to io.
        addSubscribe(mSubscribe = Observable.interval(0,15, TimeUnit.SECONDS).flatMap(new Function<Long, Observable<ListLineBusResponse>>() {
                    @Override
                    public Observable<ListLineBusResponse> apply(Long aLong) {
                        return BusStationModel.getsInstance().getLineRealTimeBus(waitStationId, lineId, direction);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<ListLineBusResponse>() {
                    @Override
                    public void accept(ListLineBusResponse response) {
                        // Only getView is checked here, not isViewAttached, so callbacks run
                        // whenever a view reference is still held.
                        if(response!=null && getView()!=null){
                            switch(response.status) {
                                case 200:
                                    if(response.data!=null) {
                                        // removePassBus filters the reply's bus list, and only the
                                        // filtered list reaches the view here.
                                        List<RealTimeBus> data = BusLineModel.getsInstance().removePassBus(response.data.realTimeBuses);
                                        getView().onCanWaitRealBusHandled(data);
                                    }
                                    break;
                                case 303:
                                    getView().toastMessage(R.string.line_is_not_real_time);
                                    // Every non-200 branch gives the view null rather than an
                                    // empty list, after the toast and before polling stops.
                                    getView().onCanWaitRealBusHandled(null);
                                    mSubscribe.dispose();
                                    break;
                                case 304:
                                    getView().toastMessage(R.string.current_line_not_have_alive_bus);
                                    getView().onCanWaitRealBusHandled(null);
                                    mSubscribe.dispose();
                                    break;
                                default:
                                    // For any other status, the server's msg is shown as it is.
                                    getView().toastMessage(response.msg);
                                    getView().onCanWaitRealBusHandled(null);
                                    mSubscribe.dispose();
                                    break;
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // An error from the interval or from any request ends the chain, so
                        // polling stops after this callback. The throwable's message is toasted
                        // directly.
                        if (getView() != null) {
                            getView().onScheduleLoadFail();
                            getView().toastMessage(throwable.getMessage());
                        }
                    }
                }));
    }

}
