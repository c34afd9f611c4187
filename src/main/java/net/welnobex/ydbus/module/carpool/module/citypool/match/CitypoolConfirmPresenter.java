/*
 * Implements the confirm-screen presenter by turning a MatchCondition into CitypoolApi calls. Each
 * call runs on the io scheduler and is unsubscribed when the lifecycle reaches ON_DESTROY. Results
 * are unwrapped from ApiResult and routed to the view. Matching and price queries arrive on the
 * Android main thread, while operation time and confirmation arrive through the PausedHandler.
 * Both business failures and thrown errors end in a view callback.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.match;

import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.bean.apibean.CallBusRes;
import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolTicket;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.OperationTime;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ConfirmBusPriceBean;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.MatchCondition;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.citypool.CitypoolApi;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.MatchBody;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.TicketBody;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;

public class CitypoolConfirmPresenter extends CitypoolConfirmContract.ICitypoolConfirmViewPresenter {


    /**
     * Disposed in destroy when it is present and still live.
     */
    private Disposable mSearchNearestDisposable;

    public CitypoolConfirmPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
        super(provider, handler);
    }

    /**
     * Checks for null and isDisposed first, so destroy can run when nothing was subscribed or the
     * stream has already ended.
     */
    @Override
    protected void destroy() {
        if (mSearchNearestDisposable != null && !mSearchNearestDisposable.isDisposed()) {
            mSearchNearestDisposable.dispose();
        }
    }

    @Override
    public void matchCar(MatchCondition condition) {
        // Copies the condition field by field into the request body. A new MatchCondition field
        // only reaches the server if it is also added here.
        MatchBody body = new MatchBody();
        body.newCityId = condition.cityId;
        body.endPointLat = condition.endLat;
        body.endPointLng = condition.endLng;
        body.endPointName = condition.endName;
        body.endStationId = condition.endStationId;
        body.orderType = condition.orderType;
        body.passengerNum = condition.passengerNum;
        body.startPointLat = condition.startLat;
        body.startPointLng = condition.startLng;
        body.startPointName = condition.startName;
        body.startStationId = condition.startStationId;
        body.carpoolType = condition.carpoolType;
        body.chooseEarliestTime = condition.chooseEarliestTime;
        body.chooseLatestTime = condition.chooseLatestTime;
        body.busId = condition.busId;
        body.driverId = condition.driverId;
        // The thanks fee is sent multiplied by 100, so 5 becomes 500. queryCarPool scales it the
        // same way.
        body.thanksFee = condition.thanksFee * 100;

        // Only this request has a 5-second timeout. A timeout arrives as an error and ends in
        // showMatchCarFailed.
        CitypoolApi.getOrderApi().matchCarPool(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .timeout(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CallBusRes>>() {
                    @Override
                    public void accept(ApiResult<CallBusRes> result) throws Exception {
                        if (result.isSuccess()) {
                            // Copies the meta code onto the data, so the view sees a code on both
                            // paths.
                            result.data.setCode(result.meta.code);
                            mView.showMatchCarSuccess(result.data);
                        }else{
                            // A server-side failure still goes to showMatchCarSuccess, in a fresh
                            // CallBusRes that carries only the server's code and description. The
                            // view has to decide by the code, not by which callback fired.
                            CallBusRes callBusRes = new CallBusRes();
                            callBusRes.setTips(result.meta.desc);
                            callBusRes.setCode(result.meta.code);
                            mView.showMatchCarSuccess(callBusRes);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showMatchCarFailed(ExceptionUtil.getMessage(throwable));
                    }
                });

    }

    @Override
    public void queryCarPool(MatchCondition condition) {
        // Arguments are positional and must follow priceQuery's parameter order exactly. Swapped
        // lat/lng pairs would still compile.
        CitypoolApi.getOrderApi().priceQuery(condition.startStationType, condition.endStationType,
                condition.startLat, condition.startLng, condition.endLat, condition.endLng,
                condition.passengerNum, condition.cityId,
                condition.userCouponId,
                condition.tabPosition,
                condition.sysStartLat,
                condition.sysStartLng,
                condition.sysEndLat,
                condition.sysEndLng,
                condition.adultNum,
                condition.childrenNum,
                condition.thanksFee * 100)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ConfirmBusPriceBean>>() {
                    @Override
                    public void accept(ApiResult<ConfirmBusPriceBean> queryBuspoolPriceResApiResult) throws Exception {
                        if (queryBuspoolPriceResApiResult.isSuccess()) {
                            mView.showQueryCarPoolSuccess(queryBuspoolPriceResApiResult.data);
                        } else {
                            mView.showQueryCarPoolFailed(queryBuspoolPriceResApiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showQueryCarPoolFailed(ExceptionUtil.getMessage(throwable));
                    }
                });

    }

    @Override
    public void queryOperationTime(MatchCondition condition) {
        CitypoolApi.getHomeApi()
                .queryOperationTime(condition.startLat,condition.startLng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<OperationTime>>() {
                    @Override
                    public void accept(ApiResult<OperationTime> operationTimes) throws Exception {
                        if(operationTimes.isSuccess()){
                            mView.showOperationTimeSuccess(operationTimes.data);
                        }else{
                            // Both a failed result and an error report null through the success
                            // callback, so the view treats null as meaning no operation time.
                            mView.showOperationTimeSuccess(null);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("sss",throwable.toString()+"");
                        mView.showOperationTimeSuccess(null);
                    }
                });
    }

    @Override
    public void confirm(MatchCondition condition) {
        // Confirmation sends only the condition's request id and the installed app's version name.
        TicketBody body = new TicketBody();
        body.requestId = condition.requestId;
        body.version = AndroidUtils.getVersionName(App.Instance());
        CitypoolApi.getOrderApi()
                .confirm(body)
                .onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CitypoolTicket>>() {
                    @Override
                    public void accept(ApiResult<CitypoolTicket> person) throws Exception {
                        if (person.isSuccess()) {
                            mView.showConfirmSuccess(person.data);
                        } else {
                            mView.showConfirmFailure(person.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showConfirmFailure(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

}
