/*
 * Drives the small-bus home screen. Each public method starts one network request through
 * SmallBusApi or ShuttleApi and runs it on the io scheduler. The result comes back through either
 * the scheduler built from mHandler or the Android main thread, and is handed to a matching mView
 * callback. Three methods poll on an interval: nearest buses, in-progress orders and trip
 * recommendations. Those three and the nearest-station search keep their Disposable in a field, so
 * a new call first ends the old run. destroy disposes the bus, station-search and recommendation
 * subscriptions.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home;

import android.annotation.SuppressLint;
import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.ActivitysBean;
import net.welnobex.ydbus.bean.HomeBannerBean;
import net.welnobex.ydbus.bean.HomeCityConfigBean;
import net.welnobex.ydbus.bean.HomeRecommedBean;
import net.welnobex.ydbus.bean.InitConfigBean;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterprise;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleIndexHomeBean;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleMessage;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;
import net.welnobex.ydbus.module.carpool.bean.apibean.Bus;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.HomeEvent;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.apibean.WillAppraiseBean;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.InProgressOrder;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.TicketBody;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.citybus.bean.CityBusTicketBean;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.network.shuttle.body.ShuttleTicketBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

/**
 * CheckResult is suppressed because most subscribe calls below drop the returned Disposable and
 * rely on the bindUntilEvent compose to end them. Only the four fields below keep theirs.
 */
@SuppressLint("CheckResult")
public class SmallBusPresenter extends SmallBusContract.ISmallBusPresenter {

    /**
     * Holds the 15-second nearest-bus polling started by queryBusList. It is ended by
     * disposableQueryBusList, by destroy, and by each new queryBusList call.
     */
    private Disposable mNearstBusDisposable;
    /**
     * Holds the pending nearest-station search. A new searchNearestAddress call,
     * disposablesearchNearestAddress or destroy can cancel it before its answer reaches the view.
     */
    private Disposable mSearchNearestDisposable;
    /**
     * Holds the 10-second recommendation polling from queryRecommend. It is cleared by
     * stopRecommend, by destroy, and by each new queryRecommend call.
     */
    private Disposable mQueryRencommedDisposable;
    /**
     * Holds the 30-second in-progress order polling. Its lifecycle binding ends it at ON_PAUSE;
     * disposableQueryInProgressOrders or a new queryInProgressOrders call can end it earlier.
     */
    private Disposable mQueryInProgressOrdersDisposable;


    /**
     * Hands the lifecycle provider and paused handler to the base presenter. mLifecycleProvider,
     * mHandler and mView, used throughout the requests below, are inherited from it rather than
     * declared here.
     */
    public SmallBusPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
        super(provider, handler);
    }

    /**
     * Disposes the recommendation polling if it is live. A null or already disposed field makes
     * this a no-op, so it can be called repeatedly. The field keeps the disposed reference until
     * queryRecommend replaces it.
     */
    private void disposableRecommend(){
        if (mQueryRencommedDisposable != null && !mQueryRencommedDisposable.isDisposed()) {
            mQueryRencommedDisposable.dispose();
        }
    }

    @Override
    public void QueryCheckEnterpriseUser(int operationCityId) {
        // Asks whether the user belongs to an enterprise in the given operation city, delivering
        // on the main thread. A non-success answer shows the server message through showError. A
        // transport failure shows the text that this package's ExceptionUtil.getMessage extracts,
        // also through showError.
        ShuttleApi.getEnterpriseApi().queryCheckEnterpriseUser(operationCityId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleEnterprise>>() {
                    @Override
                    public void accept(ApiResult<ShuttleEnterprise> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showCheckEnterpriseUserSuccess(result.data);
                        } else {
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }


    @Override
    public void checkOperation(SmallBusCondition mCondition) {
        // A latitude or longitude of exactly 0 means no position yet, so no request is sent. For
        // example, lat 31.2 with lng 0 returns here without touching the view.
        if (mCondition.lat == 0 || mCondition.lng == 0) return;
        OperationCity testCity= App.getInstance().getOperationCity();
        // Without an operation city there is no cityId to send, so the check is skipped silently.
        if(null==testCity) return;
        SmallBusApi.getAddressApi().checkOperation(mCondition.lat, mCondition.lng, mCondition.getAreaNo(), testCity.cityId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<net.welnobex.ydbus.module.carpool.network.ApiResult<CheckOperation>>() {
                    @Override
                    public void accept(net.welnobex.ydbus.module.carpool.network.ApiResult<CheckOperation> result) throws Exception {
                        // Only a success reaches the view. A non-success answer is dropped and a
                        // failure is only logged, so the view hears nothing in either case and
                        // must not wait for a reply.
                        if (result.isSuccess()) {
                            mView.showCheckOperationSuccess(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("lgq", "accept: "+throwable.getMessage());
                    }
                });
    }

    @Override
    public void checkTicket(SmallBusCondition mCondition) {
        // Only the condition's ticketId is put into the shuttle check body before it is sent.
        ShuttleTicketBody body = new ShuttleTicketBody();
        body.ticketId = mCondition.ticketId;
        ShuttleApi.getTicketApi().check(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleTicket>>() {
                    @Override
                    public void accept(ApiResult<ShuttleTicket> result) throws Exception {
                        // Both branches call onCheckTicketSuccess with the server status and data,
                        // so the view must tell outcomes apart by status. onCheckTicketFailed is
                        // reached only when the request itself fails.
                        if (result.isSuccess()) {
                            mView.onCheckTicketSuccess(result.status, result.data);
                        } else {
                            mView.onCheckTicketSuccess(result.status, result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onCheckTicketFailed(net.welnobex.ydbus.module.carpool.utils.ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void checkTicketSmall(SmallBusCondition mCondition) {
        // Sends the condition's ticketId to the order API's open call. Success goes to
        // showOpenTicketSuccess; a non-success message or the extracted failure text goes to
        // onOpenTicketFail.
        TicketBody body = new TicketBody();
        body.ticketId = mCondition.ticketId;
        SmallBusApi.getOrderApi().open(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<net.welnobex.ydbus.module.carpool.network.ApiResult<Ticket>>() {
                    @Override
                    public void accept(net.welnobex.ydbus.module.carpool.network.ApiResult<Ticket> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showOpenTicketSuccess(result.data);
                        } else {
                            mView.onOpenTicketFail(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onOpenTicketFail(net.welnobex.ydbus.module.carpool.utils.ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    protected void destroy() {
        disposableQueryBusList();
        disposablesearchNearestAddress();
        disposableRecommend();
    }

    @Override
    public void disposableQueryBusList() {
        // No-op when polling never started or has already been disposed. The field is not cleared,
        // so a later queryBusList simply overwrites it.
        if (mNearstBusDisposable != null && !mNearstBusDisposable.isDisposed()) {
            mNearstBusDisposable.dispose();
        }
    }

    @Override
    public void disposableQueryInProgressOrders() {
        // Lets the view stop the order polling before ON_PAUSE ends it. A null or already disposed
        // field is skipped.
        if (mQueryInProgressOrdersDisposable != null && !mQueryInProgressOrdersDisposable.isDisposed()) {
            mQueryInProgressOrdersDisposable.dispose();
        }
    }


    /**
     * Cancels a pending nearest-station search so its late answer never reaches the view. A null
     * or disposed subscription is skipped.
     */
    public void disposablesearchNearestAddress() {
        if (mSearchNearestDisposable != null && !mSearchNearestDisposable.isDisposed()) {
            mSearchNearestDisposable.dispose();
        }
    }

    @Override
    public void getCityHomeConfig(int cityId) {
        // Loads the home page configuration for the given city. Any failure, whether a non-success
        // answer or a transport error, calls showError with an empty string, so the view gets no
        // message text in either case.
        ShuttleApi.getSystemApi().getCityHomeConfig(cityId)
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<HomeCityConfigBean>>() {
                    @Override
                    public void accept(ApiResult<HomeCityConfigBean> homeCityConfigBeanApiResult) throws Exception {
                        if (homeCityConfigBeanApiResult.isSuccess()) {
                            mView.showCityHomeConfig(homeCityConfigBeanApiResult.data);
                        } else {
                            mView.showError("");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError("");
                    }
                });
    }

    @Override
    public void init(SmallBusCondition mCondition) {
        // The init response is not inspected. showInit receives the condition's initType on
        // success, non-success and failure alike, so the view moves on whenever the call ends
        // before ON_DESTROY. initType is read when the reply arrives, so a change made to the
        // condition in between is what the view sees.
        SmallBusApi.getCommonApi().init()
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<net.welnobex.ydbus.module.carpool.network.ApiResult<InitConfigBean>>() {
                    @Override
                    public void accept(net.welnobex.ydbus.module.carpool.network.ApiResult<InitConfigBean> apiResult) throws Exception {
                        mView.showInit(mCondition.initType);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showInit(mCondition.initType);
                    }
                });
    }

    @Override
    public void listEventOnly(SmallBusCondition mCondition) {
        // Fetches the home event list. Only a success reaches showEventSuccess; non-success
        // answers and transport failures are both ignored.
        SmallBusApi.getCommonApi().listEvent()
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<net.welnobex.ydbus.module.carpool.network.ApiResult<List<HomeEvent>>>() {
                    @Override
                    public void accept(net.welnobex.ydbus.module.carpool.network.ApiResult<List<HomeEvent>> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showEventSuccess(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    public void openTicket(int ticketId) {
        // Sends the ticket id to the order API's checkTicket call. Success shows the ticket
        // through showOpenTicketSuccess, and both failure paths go to onOpenTicketFail with the
        // server message or the extracted failure text.
        TicketBody body = new TicketBody();
        body.ticketId = ticketId;
        SmallBusApi.getOrderApi().checkTicket(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<net.welnobex.ydbus.module.carpool.network.ApiResult<Ticket>>() {
                    @Override
                    public void accept(net.welnobex.ydbus.module.carpool.network.ApiResult<Ticket> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showOpenTicketSuccess(result.data);
                        } else {
                            mView.onOpenTicketFail(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onOpenTicketFail(net.welnobex.ydbus.module.carpool.utils.ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void queryActivity(int mCityId) {
        // Requests the city's activity list with the fixed arguments 1, 10 and 1. Only a success
        // is shown; errors are swallowed by the empty consumer.
        ShuttleApi.getSystemApi().getActivityList(mCityId,1,10,1)
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ActivitysBean>>>() {
                    @Override
                    public void accept(ApiResult<List<ActivitysBean>> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showActivitySuccess(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    public void queryAppraise() {
        // Looks up the last ticket waiting to be appraised. The view is called only on success, so
        // an empty reply and a failed call look the same to it.
        SmallBusApi.getUserApi().queryLastAppraiseTicket()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<net.welnobex.ydbus.module.carpool.network.ApiResult<WillAppraiseBean>>() {
                    @Override
                    public void accept(net.welnobex.ydbus.module.carpool.network.ApiResult<WillAppraiseBean> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.onTicketWillAppraise(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    public void queryBannerInfoList(int mCityId,String displayPositions) {
        // displayPositions is passed to the banner API unchanged. Failures are only logged under
        // the queryBannerInfoList tag and never reach the view.
        ShuttleApi.getSystemApi().getBannerInfoList(mCityId,displayPositions)
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<HomeBannerBean>>() {
                    @Override
                    public void accept(ApiResult<HomeBannerBean> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showBannerInfoListSuccess(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.d("queryBannerInfoList",""+throwable );
                    }
                });
    }

    @Override
    public void queryBusList(SmallBusCondition mCondition) {
        // Any earlier polling is disposed first, so two intervals never feed the view at once.
        if (mNearstBusDisposable != null && !mNearstBusDisposable.isDisposed()) {
            mNearstBusDisposable.dispose();
        }
        // SECONDS.toSeconds(15) is just 15, so the interval fires at once and then every 15
        // seconds, at 0 s, 15 s, 30 s and so on. flatMap lets a slow request overlap the next
        // tick, and the error resume inside apply keeps one failure from ending the stream.
        mNearstBusDisposable = Flowable
                .interval(0, TimeUnit.SECONDS.toSeconds(15), TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<net.welnobex.ydbus.module.carpool.network.ApiResult<List<Bus>>>>() {
                    @Override
                    public Flowable<net.welnobex.ydbus.module.carpool.network.ApiResult<List<Bus>>> apply(Long aLong) throws Exception {
                        // mCondition is captured by reference, so each invocation reads its
                        // current lat and lng. Changes the caller makes to the condition's fields
                        // later are picked up by following requests without calling queryBusList
                        // again. A failed request is skipped, so the next tick asks again.
                        return SmallBusApi.getBusApi().queryNearestBus(mCondition.lat, mCondition.lng)
                                .onErrorResumeNext(Flowable.<net.welnobex.ydbus.module.carpool.network.ApiResult<List<Bus>>>empty());
                    }
                })
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<net.welnobex.ydbus.module.carpool.network.ApiResult<List<Bus>>>() {
                    @Override
                    public void accept(net.welnobex.ydbus.module.carpool.network.ApiResult<List<Bus>> result) throws Exception {
                        // Non-success answers are skipped, so the view keeps whatever bus list it
                        // last received until a later success.
                        if (result.isSuccess()) {
                            mView.showBusList(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    public void queryConfig(SmallBusCondition mCondition) {
        // Fires a config request for the condition's position. Both the answer and any error are
        // dropped, so callers learn nothing from this call.
        SmallBusApi.getCommonApi().queryConfig(mCondition.lat, mCondition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<net.welnobex.ydbus.module.carpool.network.ApiResult>() {
                    @Override
                    public void accept(net.welnobex.ydbus.module.carpool.network.ApiResult apiResult) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    public void queryFrequentOff(Object body) {
        // body is sent as given, so its shape is up to the caller. Non-success and failure both
        // call showQueryFrequentOffSuccess with null, so the view must read null as no station
        // rather than as an error.
        SmallBusApi.getAddressApi().queryFrequentOff(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<net.welnobex.ydbus.module.carpool.network.ApiResult<Station>>() {
                    @Override
                    public void accept(net.welnobex.ydbus.module.carpool.network.ApiResult<Station> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showQueryFrequentOffSuccess(result.data);
                        } else {
                            mView.showQueryFrequentOffSuccess(null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showQueryFrequentOffSuccess(null);
                    }
                });
    }

    @Override
    public void queryInProgressOrders() {
        disposableQueryInProgressOrders();
        // Polls at once and then every 30 seconds, after the dispose call above stops any earlier
        // run. Binding to ON_PAUSE ends the polling when the screen pauses, so only a later call
        // to this method restarts it.
        mQueryInProgressOrdersDisposable = Flowable.interval(0, 30, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<Long, Flowable<net.welnobex.ydbus.module.carpool.network.ApiResult<InProgressOrder>>>() {
                    @Override
                    public Flowable<net.welnobex.ydbus.module.carpool.network.ApiResult<InProgressOrder>> apply(Long aLong) throws Exception {
                        // The tick value is ignored; each invocation issues a fresh request with
                        // no arguments. A failed request is skipped, so the polling goes on.
                        return SmallBusApi.getOrderApi().queryInProgressOrders()
                                .onErrorResumeNext(Flowable.<net.welnobex.ydbus.module.carpool.network.ApiResult<InProgressOrder>>empty());
                    }
                })
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_PAUSE))
                .subscribe(new Consumer<net.welnobex.ydbus.module.carpool.network.ApiResult<InProgressOrder>>() {
                    @Override
                    public void accept(net.welnobex.ydbus.module.carpool.network.ApiResult<InProgressOrder> result) throws Exception {
                        // Only success updates the view. A non-success tick leaves the view with
                        // the order it last received.
                        if (result.isSuccess()) {
                            mView.showInProgressOrder(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

    }

    @Override
    public void queryLocation(SmallBusCondition mCondition) {
        // Resolves the map position to nearby addresses and shows curPositionList from the answer,
        // on the main thread. A non-success passes the server msg, and a transport failure passes
        // the extracted message, to showLocationAddressFailed.
        ShuttleApi.getIndexApi().queryLocation(mCondition.lat, mCondition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleIndexHomeBean>>() {
                    @Override
                    public void accept(ApiResult<ShuttleIndexHomeBean> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showLocationAddress(result.data.curPositionList);
                        } else {
                            mView.showLocationAddressFailed(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showLocationAddressFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void queryMSG(int mCityId, int mType, int areaNo) {
        // Loads the message for the given city, type and area. showMsg receives null on both a
        // non-success answer and a transport failure, so the view must accept null.
        ShuttleApi.getSystemApi().msg(mCityId, mType,areaNo)
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleMessage>>() {
                    @Override
                    public void accept(ApiResult<ShuttleMessage> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showMsg(result.data);
                        } else {
                            mView.showMsg(null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showMsg(null);
                    }
                });
    }

    @Override
    public void queryRecommend() {
        // Restarts the recommendation polling from scratch, firing at 0 s, 10 s, 20 s and so on.
        disposableRecommend();
        mQueryRencommedDisposable = Flowable
                .interval(0, 10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<Long, Flowable<ApiResult<HomeRecommedBean>>>() {
                    @Override
                    public Flowable<ApiResult<HomeRecommedBean>> apply(Long aLong) throws Exception {
                        // Unlike the other two polls, this request has no error resume. One failed
                        // request therefore reaches the error consumer, which calls
                        // showRecommedFail, and ends the interval. Polling resumes only when
                        // queryRecommend runs again.
                        return ShuttleApi.getIndexApi().queryTripRecommend();
                    }
                })
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<HomeRecommedBean>>() {
                    @Override
                    public void accept(ApiResult<HomeRecommedBean> result) throws Exception {
                        // A non-success answer only calls showRecommedFail with an empty string,
                        // and the interval keeps running, unlike after an error.
                        if (result.isSuccess()) {
                            mView.showRecommed(result.data);
                        } else {
                            mView.showRecommedFail("");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showRecommedFail("");
                    }
                });
    }

    @Override
    public void queryRecommendStation(SmallBusCondition mCondition) {
        // Fetches recommended stations for the condition's position. A non-success passes the
        // server message, and a transport failure the extracted message, to
        // showReommedStationFail.
        SmallBusApi.getBusApi().queryRecommendStation(mCondition.lat, mCondition.lng)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<net.welnobex.ydbus.module.carpool.network.ApiResult<List<SmallBusRecommendStationBean>>>() {
                    @Override
                    public void accept(net.welnobex.ydbus.module.carpool.network.ApiResult<List<SmallBusRecommendStationBean>> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showReommedStationSuccess(result.data);
                        } else {
                            mView.showReommedStationFail(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showReommedStationFail(net.welnobex.ydbus.module.carpool.utils.ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void queryServiceArea(SmallBusCondition mCondition) {
        // Loads the service areas by the condition's cityId. Only a success reaches the view;
        // failures are only logged under the sss tag.
        SmallBusApi.getCommonApi().queryServiceArea(mCondition.cityId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<net.welnobex.ydbus.module.carpool.network.ApiResult<List<ServiceArea>>>() {
                    @Override
                    public void accept(net.welnobex.ydbus.module.carpool.network.ApiResult<List<ServiceArea>> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showQueryServiceAreaSuccess(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("sss", throwable.toString() + "");
                    }
                });
    }

    @Override
    public void queryShuttleTicketById(SmallBusCondition condition) {
        // Looks up a shuttle ticket by the condition's ticketId and hands it to onshuttleTicket.
        // Non-success answers and failures produce no view call at all.
        ShuttleApi.getTicketApi().queryTicketDetail(condition.ticketId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleTicket>>() {
                    @Override
                    public void accept(ApiResult<ShuttleTicket> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.onshuttleTicket(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    public void queryTicket(SmallBusCondition mCondition) {
        // Sends the same request as queryTicketById, with ticketId and getAppointVersion. Here
        // results arrive through the mHandler scheduler and go to showTicketSuccess or
        // showTicketFailure.
        SmallBusApi.getOrderApi().query(mCondition.ticketId, mCondition.getAppointVersion())
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<net.welnobex.ydbus.module.carpool.network.ApiResult<Ticket>>() {
                    @Override
                    public void accept(net.welnobex.ydbus.module.carpool.network.ApiResult<Ticket> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showTicketSuccess(result.data);
                        } else {
                            mView.showTicketFailure(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showTicketFailure(net.welnobex.ydbus.module.carpool.utils.ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void queryTicketById(SmallBusCondition mCondition) {
        // Re-queries a ticket on the main thread and routes it as an opened ticket. Success goes
        // to showOpenTicketSuccess; non-success and failures go to onCheckTicketFailed.
        SmallBusApi.getOrderApi().query(mCondition.ticketId, mCondition.getAppointVersion())
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<net.welnobex.ydbus.module.carpool.network.ApiResult<Ticket>>() {
                    @Override
                    public void accept(net.welnobex.ydbus.module.carpool.network.ApiResult<Ticket> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showOpenTicketSuccess(result.data);
                        } else {
                            mView.onCheckTicketFailed(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onCheckTicketFailed(net.welnobex.ydbus.module.carpool.utils.ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void queryTicketForTripInfo(int ticketId, double lat, double lng) {
        // Fetches trip info for a ticket at the given position. A transport failure passes the raw
        // Throwable message to onTicketForTripInfoFail rather than ExceptionUtil's text, and that
        // message can be null.
        SmallBusApi.getOrderApi().queryTicketForTripInfo(ticketId, lat, lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<net.welnobex.ydbus.module.carpool.network.ApiResult<CityBusTicketBean>>() {
                    @Override
                    public void accept(net.welnobex.ydbus.module.carpool.network.ApiResult<CityBusTicketBean> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.onTicketForTripInfoSuccess(result.data);
                        } else {
                            mView.onTicketForTripInfoFail(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onTicketForTripInfoFail(throwable.getMessage());
                    }
                });
    }

    @Override
    public void searchNearByBookingStations(String keyword, String lat, String lng, String rideType, int areaNo, String supportAppointment) {
        // Uses the current city, not the operation city that checkOperation reads, for the cityId
        // sent with the search.
        OperationCity testCity= App.getInstance().getCurrentCity();
        SmallBusApi.getAddressApi().searchAddress2(keyword, lat, lng, rideType, areaNo, "1",testCity.cityId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<net.welnobex.ydbus.module.carpool.network.ApiResult<List<Station>>>() {
                    @Override
                    public void accept(net.welnobex.ydbus.module.carpool.network.ApiResult<List<Station>> listApiResult) {
                        // A success with a null list is treated like a failure and reported
                        // through the fail callback with the server message.
                        if (listApiResult.isSuccess() && listApiResult.data != null) {
                            List<Station> stations = listApiResult.data;
                            // nearest stations first
                            stations.sort(new Comparator<Station>() {
                                @Override
                                public int compare(Station o1, Station o2) {
                                    // A pair containing a null entry compares as equal, so the
                                    // sort never dereferences a null station.
                                    if (o1 == null || o2 == null) return 0;
                                    if (o1.distance > o2.distance) return 1;
                                    if (o1.distance < o2.distance) return -1;
                                    return 0;
                                }
                            });
                            // keyword is passed back with both the result and the failure, which
                            // lets the view match each reply to the search that produced it.
                            mView.onSearchNearByBookingStationsSuccess(stations, keyword);
                        } else {
                            mView.onSearNearByBookingStationsFail(listApiResult.getMessage(), keyword);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.onSearNearByBookingStationsFail(throwable.getMessage(), keyword);
                    }
                });
    }

    @Override
    public void searchNearestAddress(SmallBusCondition mCondition) {
        // A search still running for an earlier position is disposed, so only the latest
        // position's answer reaches the view.
        if (mSearchNearestDisposable != null && !mSearchNearestDisposable.isDisposed()) {
            mSearchNearestDisposable.dispose();
        }
        // Sends the position, ride type and area number together with the fixed arguments "true",
        // 500 and 0. The 5-second timeout turns a slow answer into a TimeoutException that reaches
        // the error consumer.
        mSearchNearestDisposable = SmallBusApi.getAddressApi().searchNeareastStationV3(mCondition.lat, mCondition.lng, "true", 500, 0, mCondition.rideType, mCondition.getAreaNo())
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .timeout(5, TimeUnit.SECONDS)
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<net.welnobex.ydbus.module.carpool.network.ApiResult<SmallBusStationBean>>() {
                    @Override
                    public void accept(net.welnobex.ydbus.module.carpool.network.ApiResult<SmallBusStationBean> result) throws Exception {
                        if (result.isSuccess()) {
                            // Addresses are shown first, then the merged station list built below.
                            mView.showSearchLocationSuccess(result.data.getAddressList());
                            List<Station> mergeStation = new ArrayList<>();
                            // When both lists have entries, the list whose first element is nearer
                            // goes first. For example, stations starting at 120 against poi
                            // stations starting at 300 give stations then poi stations, and a tie
                            // puts poi stations first. Each list keeps its own order, and with
                            // either list empty the poi stations simply come first.
                            if (result.data.getPoiStationList().size() > 0 && result.data.getStationList().size() > 0) {
                                if (result.data.getStationList().get(0).distance < result.data.getPoiStationList().get(0).distance) {
                                    mergeStation.addAll(result.data.getStationList());
                                    mergeStation.addAll(result.data.getPoiStationList());
                                } else {
                                    mergeStation.addAll(result.data.getPoiStationList());
                                    mergeStation.addAll(result.data.getStationList());
                                }
                            } else {
                                mergeStation.addAll(result.data.getPoiStationList());
                                mergeStation.addAll(result.data.getStationList());
                            }
                            mView.showSearchStationSuccess(mergeStation);
                        } else if (result.getCode() ==10009) {
                            mView.showNotInOperation();
                        } else {
                            mView.showSearchLocationFailed(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Timeouts from the 5-second limit also end here and are shown through
                        // showSearchLocationFailed.
                        LogUtils.d("onCameraChangeFinish", "返回------异常");
                        mView.showSearchLocationFailed(net.welnobex.ydbus.module.carpool.utils.ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void stopRecommend() {
        disposableRecommend();
    }

}
