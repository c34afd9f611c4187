/*
 * Drives the long-route screen's network work. Each public method builds an RxJava chain against a
 * ShuttleApi endpoint, runs it on the io scheduler, switches to the main thread or to a scheduler
 * built from mHandler, and reports to mView through the contract's show methods. Every chain is
 * bound to the lifecycle provider until ON_DESTROY. Only the recommended-line poll is also kept in
 * mLongLineRecommendDisposable, which lets queryLineByCityId, stopQuery and destroy end it early.
 * Thrown errors become text via ExceptionUtil, and some methods also show the server's msg when a
 * result is unsuccessful.
 */
package net.welnobex.ydbus.module.longroute.main;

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
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleInit;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.module.longroute.condition.LongRouteCondition;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.network.shuttle.body.ShuttleOrderBody;
import net.welnobex.ydbus.utils.ExceptionUtil;
import net.welnobex.ydbus.utils.ValidateUtils;

public class LongRoutePresenter extends LongRouteContract.ILongRoutePresenter {

    /**
     * Handle to the recommended-line poll, which never completes on its own. It is null before the
     * first poll and after disposableQueryRecommendLine clears it; if the ON_DESTROY binding ends
     * the poll instead, a disposed handle is left behind.
     */
    private Disposable mLongLineRecommendDisposable;

    public LongRoutePresenter(LifecycleProvider lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * Ends the poll if it is still live and clears the handle; it does nothing when there is no
     * handle or the poll already ended, so callers can invoke it freely before starting a new
     * poll.
     */
    private void disposableQueryRecommendLine() {
        if (mLongLineRecommendDisposable != null && !mLongLineRecommendDisposable.isDisposed()) {
            mLongLineRecommendDisposable.dispose();
            mLongLineRecommendDisposable = null;
        }
    }

    /**
     * 取消订单
     */
    @Override
    public void cancelOrder(LongRouteCondition mCondition) {
        // Only orderId is taken from the condition; the other fields play no part in cancelling.
        ShuttleOrderBody body = new ShuttleOrderBody();
        body.orderId = mCondition.orderId;
        // The answer arrives on the main thread; a successful result shows a fixed confirmation,
        // an unsuccessful one shows the server's msg, and a thrown error shows ExceptionUtil's
        // text.
        ShuttleApi.getOrderApi().cancelOrder(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleOrder>>() {
                    @Override
                    public void accept(ApiResult<ShuttleOrder> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showMsg("订单已取消");
                        } else {
                            mView.showError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Only the polling subscription is disposed here; the one-shot requests rely on their
     * ON_DESTROY binding instead.
     */
    @Override
    protected void destroy() {
        disposableQueryRecommendLine();
    }

    @Override
    public void getCityList(LongRouteCondition mCondition) {
        // Results are delivered through the scheduler made from mHandler rather than straight to
        // the main thread. An unsuccessful result is dropped without telling the view, while a
        // thrown error goes to showGetCityError.
        ShuttleApi.getLineApi().getCityList()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<OperationCity>>>() {
                    @Override
                    public void accept(ApiResult<List<OperationCity>> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showCityList(result.data);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showGetCityError(ExceptionUtil.getMessage(throwable));
                    }
                });

    }

    @Override
    public void init(LongRouteCondition mCondition) {
        // An unsuccessful result is dropped silently here; only thrown errors reach the view,
        // through showError.
        ShuttleApi.getSystemApi().LongDistanceLineInit()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleInit>>() {
                    @Override
                    public void accept(ApiResult<ShuttleInit> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showInit(result.data);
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
    public void queryCurrentPosition(LongRouteCondition mCondition) {


        // zip pairs the first emission of the address lookup with the first emission of the city
        // lookup, so the map is built only once both have answered; if either request throws, zip
        // fails and the error consumer runs instead.
        Flowable.zip(
                ShuttleApi.getSearchApi().queryCurrentPosition(mCondition.lat, mCondition.lng)
                , ShuttleApi.getSystemApi().queryCurrentCity(mCondition.lat, mCondition.lng)
                , new BiFunction<ApiResult<List<ShuttleAddress>>, ApiResult<OperationCity>, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> apply(ApiResult<List<ShuttleAddress>> listApiResult, ApiResult<OperationCity> operationCityApiResult) {
                        // Both requests must succeed before anything is passed on; a partial
                        // success yields an empty map.
                        if (listApiResult.isSuccess() && operationCityApiResult.isSuccess()) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("address", listApiResult.data);
                            map.put("city", operationCityApiResult.data);
                            return map;
                        } else {
                            return new HashMap<>();
                        }
                    }
                }
        )
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Map<String, Object>>() {
                    @Override
                    public void accept(Map<String, Object> result) throws Exception {
                        if (result != null && !result.isEmpty()) {
                            // These unchecked casts rely on the two keys put by the zip function;
                            // a non-empty map always holds both of them.
                            List<ShuttleAddress> shuttleAddressList = (List<ShuttleAddress>) result.get("address");
                            OperationCity operationCity = (OperationCity) result.get("city");
                            mView.showPositionSuccess(shuttleAddressList, operationCity);

                        } else {
                            // An empty map means at least one of the two results was unsuccessful,
                            // so a generic network message is shown instead of either server
                            // message.
                            mView.showError("网络异常");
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
    public void queryLineByCityId(LongRouteCondition mCondition) {
        // Stops the recommended-line poll first, so no poll tick delivers recommended lines after
        // the city query has started.
        disposableQueryRecommendLine();
        ShuttleApi.getLineApi().getLineByCityId(mCondition.cityId, mCondition.pageNo, mCondition.pageSize)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ShuttleLine>>>() {
                    @Override
                    public void accept(ApiResult<List<ShuttleLine>> result) throws Exception {
                        if (result.isSuccess()) {
                            List<ShuttleLine> shuttleLineList = result.data;
                            if (!ValidateUtils.isEmptyList(shuttleLineList)) {
                                for (ShuttleLine shuttleLine : shuttleLineList) {
                                    shuttleLine.lineType = 6;
                                }
                            }
                            mView.showCityLineSuccess(shuttleLineList);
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
    public void queryOtherCurrentPosition(LongRouteCondition mCondition) {
        // Same address lookup as queryCurrentPosition but without the city request, so it reports
        // through the one-argument showPositionSuccess and shows the server's msg on an
        // unsuccessful result.
        ShuttleApi.getSearchApi().queryCurrentPosition(mCondition.lat, mCondition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ShuttleAddress>>>() {
                    @Override
                    public void accept(ApiResult<List<ShuttleAddress>> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showPositionSuccess(result.data);
                        } else {
                            mView.showError(result.msg);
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
    public void queryRecommendLine(final LongRouteCondition mCondition) {
        // Disposing any earlier poll first keeps at most one poll alive, so calling this twice
        // does not double the requests.
        disposableQueryRecommendLine();
        // poll the recommended lines immediately and then every 30 seconds
        mLongLineRecommendDisposable = Flowable.interval(0, 30, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<List<ShuttleLine>>>>() {
                    @Override
                    public Flowable<ApiResult<List<ShuttleLine>>> apply(Long aLong) throws Exception {
                        // lat and lng are read on every tick, so changing them in the same
                        // condition object moves later polls without a restart. A failed request
                        // shows its message and the interval goes on.
                        return ShuttleApi.getLineApi().getLineRecommendByCityId(mCondition.lat, mCondition.lng)
                                .onErrorResumeNext((Throwable throwable) -> Flowable.<ApiResult<List<ShuttleLine>>>empty()
                                        .observeOn(PausedHandlerScheduler.from(mHandler))
                                        .doOnComplete(() -> mView.showError(ExceptionUtil.getMessage(throwable))));
                    }
                })
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ShuttleLine>>>() {
                    @Override
                    public void accept(ApiResult<List<ShuttleLine>> result) throws Exception {
                        if (result.isSuccess()) {
                            List<ShuttleLine> shuttleLineList = result.data;
                            if (!ValidateUtils.isEmptyList(shuttleLineList)) {
                                for (ShuttleLine shuttleLine : shuttleLineList) {
                                    shuttleLine.lineType = 5;
                                }
                            }
                            // result.data is the same list just tagged, so the view receives lines
                            // that carry the value 5; a null or empty list is passed on unchanged.
                            mView.showRecommendLineSuccess(result.data);
                        }

                    }
                }, new Consumer<Throwable>() {
                    // Each tick's request errors are swallowed by onErrorResumeNext, so this runs
                    // only for errors raised elsewhere in the chain, and any error here ends the
                    // poll for good.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void stopQuery() {
        // Delegates to destroy, so it ends only the recommended-line poll; a later
        // queryRecommendLine can start it again.
        destroy();
    }
}
