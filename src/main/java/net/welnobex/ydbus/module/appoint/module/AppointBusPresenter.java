/*
 * Runs the appointment home screen's network queries on an io thread and passes the results to
 * IAppointView. Four tasks poll. The home init, today's ticket and the line list each repeat every
 * 10 seconds, and each has a Disposable field so that starting it again, or calling destroy,
 * cancels the earlier stream. The recommended list and the collected list share one of these
 * fields, so only one of them polls at a time. The message and position lookups run once and are
 * not tracked. Every stream also ends at ON_DESTROY through the lifecycle provider.
 */
package net.welnobex.ydbus.module.appoint.module;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.appoint.AppointInit;
import net.welnobex.ydbus.bean.apibean.appoint.AppointLineBean;
import net.welnobex.ydbus.bean.apibean.appoint.AppointTodayTicketBean;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleMessage;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;
import net.welnobex.ydbus.utils.ValidateUtils;

public class AppointBusPresenter extends AppointBusContract.IAppointPresenter {

    /**
     * Polling subscription from inithome; it is replaced on each call and cancelled by destroy.
     */
    private Disposable mInitallDisposable;

    public AppointBusPresenter(LifecycleProvider provider, PausedHandler handler) {
        super(provider, handler);
    }

    /**
     * Cancels only the three polling streams. The one-shot message and position requests keep
     * running until they finish or ON_DESTROY arrives.
     */
    @Override
    protected void destroy() {
        disposableInitall();
        disposableRecommendLines();
        disposableTicketLines();
    }

    /**
     * The null and isDisposed checks make this a no-op before the first subscription and on repeat
     * calls.
     */
    public void disposableInitall() {
        if (mInitallDisposable != null && !mInitallDisposable.isDisposed())
            mInitallDisposable.dispose();
    }

    /**
     * Shared by qurryhomeRecommend and qurryhomeCollection, so starting either one cancels the
     * other's polling.
     */
    private Disposable mRecommendLinesDisposable;

    public void disposableRecommendLines() {
        if (mRecommendLinesDisposable != null && !mRecommendLinesDisposable.isDisposed())
            mRecommendLinesDisposable.dispose();
    }

    private Disposable mTicketDisposable;

    public void disposableTicketLines() {
        if (mTicketDisposable != null && !mTicketDisposable.isDisposed())
            mTicketDisposable.dispose();
    }

    @Override
    public void inithome(final AppointBusCondition condition) {
        // Cancelling first keeps repeated calls from stacking several 10-second pollers.
        disposableInitall();
        // interval(0, 10 s) fires at once and then at 10 s, 20 s and so on. flatMap does not wait
        // for a response, so a reply slower than 10 s can overlap the next request.
        // onBackpressureDrop discards ticks that arrive while the consumer is not ready.
        mInitallDisposable = Flowable.interval(0L, 10L, TimeUnit.SECONDS).flatMap(new Function<Long, Flowable<ApiResult<AppointInit>>>() {
            @Override
            public Flowable<ApiResult<AppointInit>> apply(Long aLong) throws Exception {
                return ShuttleApi.getSystemApi().appointHomeInit(condition.cityId, 19, true);
            }
        }).subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn(PausedHandlerScheduler.from(mHandler)).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<AppointInit>>() {
                    @Override
                    public void accept(ApiResult<AppointInit> appointInitApiResult) throws Exception {
                        // A result that is not successful is ignored without telling the view. A
                        // thrown error goes to showError, and by RxJava rules that error ends the
                        // stream, so polling stops until inithome is called again.
                        if (appointInitApiResult.isSuccess())
                            mView.showInit(appointInitApiResult.data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void inithomemsg(final AppointBusCondition condition) {
        // Runs once with no polling. The empty error consumer means a failure is ignored instead
        // of reaching RxJava's unhandled-error path.
        ShuttleApi.getSystemApi().appointHomeMsg(condition.getCityId(), 19).subscribeOn(Schedulers.io()).onBackpressureLatest().observeOn(PausedHandlerScheduler.from(mHandler)).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new Consumer<ApiResult<ShuttleMessage>>() {
            @Override
            public void accept(ApiResult<ShuttleMessage> result) throws Exception {
                if (result.isSuccess())
                    mView.showMsg(result.data);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    @Override
    public void onPauseQurry() {
        // Reuses destroy, so pausing cancels all three polls but leaves the one-shot requests
        // running.
        destroy();
    }

    @Override
    public void queryCurrentPosition(final AppointBusCondition condition) {
        // The BiFunction receives one result from each request, and it fills a map only when both
        // succeed.
        Flowable.zip(ShuttleApi.getSearchApi().queryCurrentPosition(condition.lat, condition.lng), ShuttleApi.getSystemApi().queryCurrentCity(condition.lat, condition.lng), new BiFunction<ApiResult<List<ShuttleAddress>>, ApiResult<OperationCity>, Map<String, Object>>() {
            @Override
            public Map<String, Object> apply(ApiResult<List<ShuttleAddress>> listApiResult, ApiResult<OperationCity> operationCityApiResult) throws Exception {
                if (listApiResult.isSuccess() && operationCityApiResult.isSuccess()) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("address", listApiResult.data);
                    map.put("city", operationCityApiResult.data);
                    return map;
                } else
                    return new HashMap<>();
            }
        }).subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread()).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new Consumer<Map<String, Object>>() {
            @Override
            public void accept(Map<String, Object> map) throws Exception {
                // An empty map shows the fixed network-error text instead of a message from the
                // server, so the server's reason is lost.
                if (map != null && !map.isEmpty()) {
                    // These unchecked casts rely on the keys "address" and "city" matching the
                    // ones written in the zip function above.
                    List<ShuttleAddress> shuttleAddresses = (List<ShuttleAddress>) map.get("address");
                    OperationCity operationCity = (OperationCity) map.get("city");
                    mView.showPositionSuccess(shuttleAddresses, operationCity);
                } else
                    mView.showLineFailed("网络异常");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.showLineFailed(ExceptionUtil.getMessage(throwable));
            }
        });
    }

    @Override
    public void queryOtherCurrentPosition(final AppointBusCondition condition) {
        // Looks up addresses only, without the city. A failed result passes the server's msg to
        // showLineFailed.
        ShuttleApi.getSearchApi().queryCurrentPosition(condition.lat, condition.lng).subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread()).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new Consumer<ApiResult<List<ShuttleAddress>>>() {
            @Override
            public void accept(ApiResult<List<ShuttleAddress>> listApiResult) throws Exception {
                if (listApiResult.isSuccess()) {
                    mView.showPositionSuccess(listApiResult.data);
                } else {
                    mView.showLineFailed(listApiResult.msg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.showLineFailed(ExceptionUtil.getMessage(throwable));
            }
        });
    }

    @Override
    public void qurryTodayTicket() {
        // Uses the same cancel-then-poll pattern as inithome, every 10 s. A failed result calls
        // onTodayTicketFail and polling goes on, while a thrown error calls it too but ends the
        // stream.
        disposableTicketLines();
        mTicketDisposable = Flowable.interval(0L, 10L, TimeUnit.SECONDS).flatMap(new Function<Long, Flowable<ApiResult<AppointTodayTicketBean>>>() {
            @Override
            public Flowable<ApiResult<AppointTodayTicketBean>> apply(Long aLong) throws Exception {
                return ShuttleApi.getSystemApi().appointTripRecommend();
            }
        }).subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn(PausedHandlerScheduler.from(mHandler)).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<AppointTodayTicketBean>>() {
                    @Override
                    public void accept(ApiResult<AppointTodayTicketBean> result) throws Exception {
                        if (result.isSuccess())
                            mView.onTodayTicketSuccess(result.data);
                        else
                            mView.onTodayTicketFail(result.msg);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onTodayTicketFail(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void qurryhomeRecommend(final AppointBusCondition condition) {
        disposableRecommendLines();
        // Polls the recommended lines every 10 s. The request reads lat, lng and city from the
        // condition captured here, so a later change to that object is used by the next poll.
        mRecommendLinesDisposable = Flowable.interval(0L, 10L, TimeUnit.SECONDS).flatMap(new Function<Long, Flowable<ApiResult<List<AppointLineBean>>>>() {
            @Override
            public Flowable<ApiResult<List<AppointLineBean>>> apply(Long aLong) throws Exception {
                return ShuttleApi.getSystemApi().appointHomeRecommend(condition.getCityId(), condition.lat, condition.lng, -1);
            }
        }).subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<AppointLineBean>>>() {
                    @Override
                    public void accept(ApiResult<List<AppointLineBean>> appointLineBeanApiResult) throws Exception {
                        if (appointLineBeanApiResult.isSuccess()) {
                            List<AppointLineBean> lineBeans = appointLineBeanApiResult.data;
                            // An empty list is reported as showEmpty(true) and not as a list, so
                            // the view tells "no recommendations" apart from a failure.
                            if (ValidateUtils.isEmptyList(lineBeans))
                                mView.showEmpty(true);
                            else
                                mView.showRecommendLines(lineBeans);
                        } else
                            mView.showLineFailed(appointLineBeanApiResult.msg);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showLineFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void qurryhomeCollection(final AppointBusCondition condition) {
        // Writing into the shared field cancels any recommended-line polling before collection
        // polling starts.
        disposableRecommendLines();
        mRecommendLinesDisposable = Flowable.interval(0L, 10L, TimeUnit.SECONDS).flatMap(new Function<Long, Flowable<ApiResult<List<AppointLineBean>>>>() {
            @Override
            public Flowable<ApiResult<List<AppointLineBean>>> apply(Long aLong) throws Exception {
                return ShuttleApi.getSystemApi().appointHomeCollection(condition.getCityId(), condition.lat, condition.lng, -1);
            }
        }).subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<AppointLineBean>>>() {
                    @Override
                    public void accept(ApiResult<List<AppointLineBean>> appointLineBeanApiResult) throws Exception {
                        if (appointLineBeanApiResult.isSuccess()) {
                            List<AppointLineBean> lineBeans = appointLineBeanApiResult.data;
                            // false marks the empty result as coming from the collected lines
                            // rather than from the recommendations.
                            if (ValidateUtils.isEmptyList(lineBeans))
                                mView.showEmpty(false);
                            else
                                mView.showCollectLines(lineBeans);
                        } else
                            mView.showLineFailed(appointLineBeanApiResult.msg);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showLineFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }


}
