/*
 * Presenter for the custom-line screen. Each public method builds a request from a condition
 * object or its arguments and calls a remote API on the io scheduler. It then returns to the main
 * thread, or for the nearby-station search to a scheduler built from mHandler, binds the stream to
 * ON_DESTROY and hands success or failure to mView. Two repeating streams keep their subscriptions
 * in fields: a one-second ticker and a 30-second list poll, and each is disposed before a new one
 * takes its place. The poll flattens the server's groups into one list with header rows and sets a
 * uiType on every row.
 */
package net.welnobex.ydbus.module.shuttle.user.custom;

import android.annotation.SuppressLint;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.CustomLine;
import net.welnobex.ydbus.bean.apibean.shuttle.CustomLineEntity;
import net.welnobex.ydbus.bean.apibean.shuttle.CustomListResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShare;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShareCondition;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.SmallBusStationBean;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.network.lineplanning.LinePlanningService;
import net.welnobex.ydbus.network.lineplanning.OdRadiusParamBody;
import net.welnobex.ydbus.network.lineplanning.ShuttleChooseSetAppParamBody;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.network.shuttle.body.CustomLineBody;
import net.welnobex.ydbus.network.shuttle.body.ShuttleCustomLineBody;
import net.welnobex.ydbus.network.shuttle.body.ShuttleGroupBody;
import net.welnobex.ydbus.utils.ExceptionUtil;
import net.welnobex.ydbus.utils.ValidateUtils;

public class ShuttleCustomLinePresenter extends ShuttleCustomLineContract.IShuttleCustomLinePresenter {

    /**
     * Subscription of the 30-second poll started by query; the next query disposes it first, so
     * one presenter runs only one poll at a time.
     */
    private Disposable mBusEtaDisposable;

    public ShuttleCustomLinePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * Nothing is released here; each stream ends through the bindUntilEvent(ON_DESTROY) composed
     * into its chain.
     */
    @Override
    protected void destroy() {

    }

    /**
     * 开启 搜索 等待的 倒计时
     *
     * @param condition
     */
    @Override
    public void countDown(ShuttleCustomLineCondition condition) {
        // Stops any running ticker first; otherwise repeated calls would stack timers that all
        // feed showCountDown.
        disposableCountDown();
        //每隔一秒钟 倒数
        mCountDownDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long currentTime) throws Exception {
                        // interval emits 0, 1, 2… with the first value at once, so this is elapsed
                        // seconds: 0 at subscription and 5 five seconds later.
                        mView.showCountDown(currentTime);
                    }
                }
                        ,
                        new Consumer<Throwable>() {
                            // An error ends the ticker without telling the view.
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        }
                );

    }

    /**
     * 为了 每个页面只创建一个 搜索倒计时 数据
     */
    private Disposable mCountDownDisposable;

    /**
     * Does nothing when no ticker was ever started (null) or it is already disposed, so callers
     * may invoke it at any time.
     */
    public void disposableCountDown() {
        if (mCountDownDisposable != null && !mCountDownDisposable.isDisposed()) {
            mCountDownDisposable.dispose();
        }
    }

    /**
     * 创建拼邻车 出发地 和 目的地 信息
     *
     * @param condition
     */
    @SuppressLint("CheckResult")
    @Override
    public void create(ShuttleCustomLineCondition condition) {
        /* 判断出发地  和 目的地 是否为空*/ {
            // Both addresses are read field by field below, so a missing one would throw; the
            // check returns before any request is sent.
            if (condition.getStartAddress() == null || condition.getEndAddress() == null) {
                //提示 出发地 目的地不能为空
                mView.showError("出发地或目的地不能为空，请重新选择");
                return;
            }
        }

        // The body takes coordinates and names of both addresses, plus the time window, source,
        // city and usage scenario, straight from the condition.
        ShuttleCustomLineBody shuttleCustomLineBody = new ShuttleCustomLineBody();
        shuttleCustomLineBody.setStartStationLat(condition.getStartAddress().lat);
        shuttleCustomLineBody.setStartStationLng(condition.getStartAddress().lng);
        shuttleCustomLineBody.setStartStationName(condition.getStartAddress().name);
        shuttleCustomLineBody.setEndStationLat(condition.getEndAddress().lat);
        shuttleCustomLineBody.setEndStationLng(condition.getEndAddress().lng);
        shuttleCustomLineBody.setEndStationName(condition.getEndAddress().name);
        shuttleCustomLineBody.setStartTime(condition.getStartTime());
        shuttleCustomLineBody.setRangeStartTime(condition.getRangeStartTime());
        shuttleCustomLineBody.setRangeEndTime(condition.getRangeEndTime());
        shuttleCustomLineBody.setSource(condition.getSource());
        shuttleCustomLineBody.setCityId(condition.getCityId());
        shuttleCustomLineBody.setUsageScenario(condition.getUsageScenario());
        // A successful result passes the created CustomLine to showCreateSuccess; both a
        // server-side failure message and a network exception end in showError.
        ShuttleApi.getLineApi().createCustomLine(shuttleCustomLineBody).subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread()).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new Consumer<ApiResult<CustomLine>>() {
            @Override
            public void accept(ApiResult<CustomLine> result) throws Exception {
                if (result.isSuccess()) {
                    mView.showCreateSuccess(result.data);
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

    @SuppressLint("CheckResult")
    @Override
    public void getOdChooseSet(int cityId) {
        // Sends only the city id; the integer the server returns is passed to the view unchanged.
        ShuttleChooseSetAppParamBody body = new ShuttleChooseSetAppParamBody();
        body.setCityId(cityId);
        LinePlanningService.getLinePlanningApi().getOdChooseSet(body).subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread()).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new Consumer<ApiResult<Integer>>() {
            @Override
            public void accept(ApiResult<Integer> apiResult) throws Exception {
                if (apiResult.isSuccess()) {
                    mView.getOdChooseSetSuccess(apiResult.data);
                } else {
                    mView.showError(apiResult.getMessage());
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
     * 每 30 秒轮询一次，查询定制线路列表数据
     *
     * @param condition cityId lat lng
     */
    @Override
    public void query(final ShuttleCustomLineCondition condition) {
        // Disposing the old poll keeps two polls with different conditions from writing into the
        // same list view.
        if (mBusEtaDisposable != null) {
            mBusEtaDisposable.dispose();
        }

        // Fires at once and then every 30 seconds. Each tick issues a fresh request with the city
        // and position captured in condition at call time, so a new position takes effect only
        // through another call to query.
        mBusEtaDisposable = Flowable.interval(0, 30, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<CustomListResult>>>() {
                    @Override
                    public Flowable<ApiResult<CustomListResult>> apply(Long aLong) throws Exception {
                        return ShuttleApi.getLineApi().queryCustomLines(condition.getCityId(), condition.getLat(), condition.getLng());
                    }
                })
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CustomListResult>>() {
                    @Override
                    public void accept(ApiResult<CustomListResult> result) throws Exception {
                        if (result.isSuccess()) {
                            // Rebuilt on every tick. A header row (uiType 10) comes before
                            // in-progress groups and another (uiType 11) before history groups,
                            // each added only when its group list is non-empty. Example: two
                            // in-progress groups and no history give [header 10, g1, g2]; both
                            // lists empty give an empty list that still reaches showLineSuccess.
                            List<CustomLineEntity> list = new ArrayList<>();
                            if (ValidateUtils.isNotEmptyList(result.data.processGroupList)) {
                                CustomLineEntity notice = new CustomLineEntity();
                                notice.uiType = 10;

                                list.add(notice);
                                list.addAll(result.data.processGroupList);
                            }


                            if (ValidateUtils.isNotEmptyList(result.data.historyGroupList)) {
                                CustomLineEntity notice = new CustomLineEntity();
                                notice.uiType = 11;
                                list.add(notice);

                                list.addAll(result.data.historyGroupList);
                            }

                            //设置数据显示类型
                            for (CustomLineEntity entity : list) {

                                // Header rows already carry their final type and must not be
                                // remapped.
                                if (entity.uiType == 10
                                        || entity.uiType == 11) {
                                    continue;
                                }
                                // For customLineType 0, status 0–3 maps to uiType 1–4. Any other
                                // status leaves the uiType the entity already had. The entities
                                // are the objects from result.data, changed in place.
                                if (entity.customLineType == 0) {
                                    if (entity.status == 0) {
                                        entity.uiType = 1;
                                    }
                                    if (entity.status == 1) {
                                        entity.uiType = 2;
                                    }
                                    if (entity.status == 2) {
                                        entity.uiType = 3;
                                    }
                                    if (entity.status == 3) {
                                        entity.uiType = 4;
                                    }
                                }
                                // For customLineType 1, a row with no lineEntity keeps its uiType.
                                // lineType 1 gives 8 whatever its group info. Otherwise actJoined
                                // decides: at most 3 gives 5, 4 gives 6, 5 gives 7, and above 5
                                // keeps the current value. Example: actJoined 2 becomes 5. Rows
                                // with other customLineType values are left as they are.
                                if (entity.customLineType == 1) {
                                    if (entity.lineEntity == null)
                                        continue;
                                    //专线小区群筛选 专线类型
                                    if (entity.lineEntity.lineType == 1) {
                                        entity.uiType = 8;
                                        continue;
                                    }
                                    if (null != entity.lineEntity.lineGroupInfo) {
                                        if (entity.lineEntity.lineGroupInfo.actJoined <= 3) {
                                            entity.uiType = 5;
                                        }
                                        if (entity.lineEntity.lineGroupInfo.actJoined == 4) {
                                            entity.uiType = 6;
                                        }
                                        if (entity.lineEntity.lineGroupInfo.actJoined == 5) {
                                            entity.uiType = 7;
                                        }
                                    }

                                }


                            }
                            mView.showLineSuccess(list);
                        } else {
                            // A non-success result only reports its message; the interval keeps
                            // running and the next tick requests again.
                            mView.showLineFailed(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A thrown error terminates the whole interval chain, so polling stops
                        // until query is called again.
                        mView.showLineFailed(ExceptionUtil.getMessage(throwable));
                    }
                });

    }

    /**
     * 删除拼邻车组 或者 专线地址组
     *
     * @param condition
     */
    @Override
    public void delete(ShuttleCustomLineCondition condition) {
        // The delete type from the condition tells the server which kind of group the id belongs
        // to.
        ShuttleGroupBody shuttleGroupBody = new ShuttleGroupBody();
        shuttleGroupBody.type = condition.getDeleteType();
        shuttleGroupBody.lineGroupId = condition.getLineGroupId();
        ShuttleApi.getGroupApi().deleteGroup(shuttleGroupBody).subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread()).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new Consumer<ApiResult>() {
            @Override
            public void accept(ApiResult result) throws Exception {
                if (result.isSuccess()) {
                    // delete and quitCustomLine report through the same showActionSuccess and
                    // showActionFailed callbacks, so these alone do not tell the view which action
                    // finished.
                    mView.showActionSuccess();
                } else {
                    mView.showActionFailed(result.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.showActionFailed(ExceptionUtil.getMessage(throwable));
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void quitCustomLine(ShuttleCustomLineCondition condition) {
        // Only the custom line id is sent. The failure text below is read from the msg field
        // rather than getMessage.
        CustomLineBody customLineBody = new CustomLineBody();
        customLineBody.customLineId = condition.getCustomLineId();
        ShuttleApi.getLineApi().exitCustomLine(customLineBody).subscribeOn(Schedulers.io()).onBackpressureLatest().observeOn(AndroidSchedulers.mainThread()).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new Consumer<ApiResult>() {
            @Override
            public void accept(ApiResult result) throws Exception {
                if (result.isSuccess()) {
                    mView.showActionSuccess();
                } else {
                    mView.showActionFailed(result.msg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.showActionFailed(ExceptionUtil.getMessage(throwable));
            }
        });
    }

    /**
     * 获取拼邻车附近的站点
     *
     * @param cityId
     * @param lat
     * @param lng
     */
    @SuppressLint("CheckResult")
    @Override
    public void radiusShuttleBusStations(int cityId, double lat, double lng) {
        // The city and centre point are sent, and the returned address list reaches
        // radiusShuttleBusStationsSuccess unchanged.
        OdRadiusParamBody odRadiusParamBody = new OdRadiusParamBody();
        odRadiusParamBody.setCityId(cityId);
        odRadiusParamBody.setLat(lat);
        odRadiusParamBody.setLng(lng);
        //拼邻车站点数据请求
        LinePlanningService.getLinePlanningApi().radiusShuttleBusStations(odRadiusParamBody).subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ShuttleAddress>>>() {
                               @Override
                               public void accept(ApiResult<List<ShuttleAddress>> result) throws Exception {
                                   if (result.isSuccess()) {
                                       mView.radiusShuttleBusStationsSuccess(result.data);
                                   } else {
                                       mView.showError(result.getMessage());
                                   }
                               }
                           }


                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                mView.showError(ExceptionUtil.getMessage(throwable));
                            }
                        }

                );

    }

    @SuppressLint("CheckResult")
    @Override
    public void searchNearbyAddress(double lat, double lng, String rideType) {
        // Unlike the other requests, results are delivered on the scheduler built from mHandler,
        // not on the Android main-thread scheduler.
        SmallBusApi.getAddressApi().searchNeareastStation(lat, lng, "true", 500.0, 0, rideType)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .debounce(500L, TimeUnit.MILLISECONDS)
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<net.welnobex.ydbus.module.carpool.network.ApiResult<SmallBusStationBean>>() {
                               @SuppressLint("CheckResult")
                               @Override
                               public void accept(net.welnobex.ydbus.module.carpool.network.ApiResult<SmallBusStationBean> result) throws Exception {
                                   // When isSuccess is false showError is called with the server message.
                                   // When it is true but data is null, showError is called with
                                   // the server message.
                                   if (result.isSuccess()) {
                                       // Merges the ordinary station list and the POI station list
                                       // into one list for the view, choosing which comes first by
                                       // distance.
                                       final List<Station> list = new ArrayList<>();

                                       if (result.data != null) {
                                           // 1：站点列表的首个站点更近，先显示站点列表；0：先显示 POI 站点列表
                                           int isShowThisStation;
                                           ArrayList<Station> upStationList = new ArrayList<>();
                                           upStationList.addAll(result.data.getStationList());
                                           ArrayList<Station> downStationList = new ArrayList<>();
                                           downStationList.addAll(result.data.getPoiStationList());
                                           // Stations go first only when both lists are non-empty
                                           // and the first station is strictly closer. Example:
                                           // 120 against 300 puts stations first; equal distances,
                                           // or either list empty, put POI stations first.
                                           if (upStationList.size() > 0 && downStationList.size() > 0) {
                                               if (upStationList.get(0).distance < downStationList.get(0).distance) {
                                                   isShowThisStation = 1;
                                               } else isShowThisStation = 0;

                                           } else {
                                               isShowThisStation = 0;
                                           }
                                           if (isShowThisStation == 1) {
                                               list.addAll(upStationList);
                                               list.addAll(downStationList);
                                           } else {
                                               list.addAll(downStationList);
                                               list.addAll(upStationList);
                                           }

                                           // Every merged entry, from either list, is marked as a
                                           // boarding station on the shared objects before the
                                           // view receives them.
                                           for (Station station : list) {
                                               //全部作为上车站点
                                               station.isUp = true;
                                           }
                                           mView.onSearchNearbyStationSuccess(list);
                                       } else {
                                           mView.showError(result.getMessage());
                                       }
                                   } else {
                                       mView.showError(result.getMessage());
                                   }

                               }
                           }

                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // The failure is logged under a fixed tag before the same error
                                // path as the other requests.
                                LogUtils.d("onCameraChangeFinish", "返回------异常");
                                mView.showError(ExceptionUtil.getMessage(throwable));

                            }
                        }
                );
    }


    /**
     * 专线列表分享
     *
     * @param condition
     */
    @Override
    public void share(ShuttleShareCondition condition) {
        // All ids and the type come from the condition as given. The returned share data goes to
        // showShareSuccess, and both a failure message and an exception go to showShareFailed.
        ShuttleApi.getLineApi().share(condition.customLineId, condition.lineGroupId, condition.lineId, condition.touristRouteId, condition.type).subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread()).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new Consumer<ApiResult<ShuttleShare>>() {
            @Override
            public void accept(ApiResult<ShuttleShare> result) throws Exception {
                if (result.isSuccess()) {
                    mView.showShareSuccess(result.data);
                } else {
                    mView.showShareFailed(result.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.showShareFailed(ExceptionUtil.getMessage(throwable));
            }
        });
    }
}
