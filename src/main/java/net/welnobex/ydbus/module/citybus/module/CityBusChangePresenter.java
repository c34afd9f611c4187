/*
 * Backs the station-change screen with four network lookups: area details for a list of ids, the
 * cities an area can change to, whether a point lies in given areas, and the stations nearest a
 * point. Each request runs on the io scheduler, is bound to ON_DESTROY and ends in a view
 * callback. The area-info, judge and station results are delivered through a
 * PausedHandlerScheduler on mHandler, while the city list goes to the main thread. Only the
 * nearest-station search is kept in a field, so that starting a new one can cancel the last.
 */
package net.welnobex.ydbus.module.citybus.module;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ApiConfirmResult;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.SmallBusStationBean;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;
import net.welnobex.ydbus.module.citybus.bean.CityAreaInfoBody;
import net.welnobex.ydbus.module.citybus.bean.JudgeInAreaBody;

public class CityBusChangePresenter extends CityBusChangeStationContract.ICityBusSearchPresenter {

    /**
     * Subscription of the latest nearest-station search; queryStationList uses it to cancel the
     * previous search before starting another.
     */
    private Disposable mSearchNearestDisposable;

    public CityBusChangePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * Left empty, so a running station search is not cancelled here; it ends through the
     * ON_DESTROY binding instead.
     */
    @Override
    protected void destroy() {
    }

    /**
     * 销毁查询门口的接口
     */
    public void disposableSearchNearestAddress() {
        // Does nothing when no search has started or the last one has already ended. The field
        // keeps the disposed handle rather than being cleared.
        if (mSearchNearestDisposable != null && !mSearchNearestDisposable.isDisposed()) {
            mSearchNearestDisposable.dispose();
        }
    }

    /**
     * 查询当前AreaInfo
     *
     * @param listareaId
     */
    @Override
    public void queryAreaInfoQuery(ArrayList<Integer> listareaId) {
        CityAreaInfoBody body = new CityAreaInfoBody();
        body.areaIdList = listareaId;
        SmallBusApi.getBusApi()
                .areaInfoQuery(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ServiceArea>>>() {
                    @Override
                    public void accept(ApiResult<List<ServiceArea>> listApiResult) throws Exception {
                        // A server failure and a thrown error both pass null to
                        // onServiceAreaSuccess, so the view cannot tell a failure apart from a
                        // missing result.
                        if (listApiResult.isSuccess()) {
                            mView.onServiceAreaSuccess(listApiResult.data);
                        } else {
                            mView.onServiceAreaSuccess(null);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e("areaInfoQuery", throwable.toString() + "");
                        mView.onServiceAreaSuccess(null);
                    }
                });
    }

    /**
     * 查询可改签城市
     *
     * @param areaId
     */
    @Override
    public void queryEndAreaList(int areaId) {
        SmallBusApi.getBusApi()
                .citylistArea(areaId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<OperationCity>>>() {
                    @Override
                    public void accept(ApiResult<List<OperationCity>> listApiResult) throws Exception {
                        if (listApiResult.isSuccess()) {
                            // A null or empty list is passed on as null, so the view receives the
                            // same null for an empty list, a server failure or an error.
                            if (ValidateUtils.isNotEmptyList(listApiResult.data)) {
                                mView.onQueryCityAreaSuccess(listApiResult.data);
                            } else {
                                mView.onQueryCityAreaSuccess(null);
                            }
                        } else {
                            mView.onQueryCityAreaSuccess(null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onQueryCityAreaSuccess(null);
                    }
                });
    }

    /**
     * 门口查询
     *
     * @param condition
     */
    @Override
    public void queryJudgePointInArea(ChangeCondition condition) {
        JudgeInAreaBody body = new JudgeInAreaBody();
        body.areaIdList = condition.areaIdlist;
        body.lat = condition.lat;
        body.lng = condition.lng;
        LogUtils.d("queryJudgePointInArea", "------" + body.toString());
        SmallBusApi.getAddressApi()
                .cityjudgePointInArea(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .timeout(5, TimeUnit.SECONDS)
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ApiConfirmResult>>() {
                    @Override
                    public void accept(ApiResult<ApiConfirmResult> apiResult) throws Exception {
                        if (apiResult != null && apiResult.isSuccess()) {
                            mView.onJudgeStationSuccess();
                        } else {
                            mView.onJudgeStationError(apiResult.getMessage());
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // This handler passes the exception's own message, unlike the station
                        // search, which goes through ExceptionUtil.getMessage.
                        mView.onJudgeStationError(throwable.getMessage());
                    }
                });
    }

    /**
     * 查询最近的门口
     *
     * @param condition
     */
    @Override
    public void queryStationList(ChangeCondition condition) {
        // Cancels any search still running, so only the latest point reaches the view. For
        // example, with two quick calls the first is disposed before the second subscribes, and
        // only the second point's stations are delivered.
        disposableSearchNearestAddress();
        mSearchNearestDisposable = SmallBusApi.getAddressApi()
                .searchCityNeareastStation(condition.lat, condition.lng, "true", 500.0)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .timeout(5, TimeUnit.SECONDS)
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<SmallBusStationBean>>() {
                    @Override
                    public void accept(ApiResult<SmallBusStationBean> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            // Only the station list inside the response data is handed to the
                            // view.
                            mView.onStationListSuccess(apiResult.data.getGaodePoiStationList());
                        } else {
                            mView.onStationListFailed(apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.d("onCameraChangeFinish", "返回------异常");
                        mView.onStationListFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
