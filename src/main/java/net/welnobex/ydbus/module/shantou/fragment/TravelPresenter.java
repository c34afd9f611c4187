/*
 * Turns the trip form's TravelCondition into three server calls: fetching bus types, checking a
 * short-rental departure time, and submitting the order. Each call runs on the io scheduler, drops
 * items under backpressure and stops at the lifecycle's ON_DESTROY. Each then reports to mView
 * either its success callback or showError, with the server's msg or a message from ExceptionUtil.
 * submit does the most work: it builds departure and return station lists with the chosen start
 * and end stations placed at their ends.
 */
package net.welnobex.ydbus.module.shantou.fragment;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shantou.MiddleStation;
import net.welnobex.ydbus.bean.apibean.shantou.RentTripCheckTimeBody;
import net.welnobex.ydbus.bean.apibean.shantou.ShanTouBus;
import net.welnobex.ydbus.network.shantou.STApi;
import net.welnobex.ydbus.network.shantou.body.SubmitBody;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;
import net.welnobex.ydbus.utils.ValidateUtils;

public class TravelPresenter extends TravelContract.ITravelPresenter {

    /**
     * The requests below use mLifecycleProvider and mHandler from the base presenter.
     */
    public TravelPresenter(LifecycleProvider<Lifecycle.Event> lifecycle, PausedHandler handler) {
        super(lifecycle, handler);
    }

    @Override
    protected void destroy() {

    }

    //查询经典车型
    @Override
    public void queryBuses(TravelCondition condition) {
        // Results are observed on a PausedHandlerScheduler built from mHandler. bindUntilEvent
        // disposes the subscription at ON_DESTROY, so no callback reaches mView after that.
        STApi.getSystemApi().queryBuses()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Map<String, List<ShanTouBus>>>>() {
                    @Override
                    public void accept(ApiResult<Map<String, List<ShanTouBus>>> result) throws Exception {
                        if (result.isSuccess()) {
                            // The payload is a map keyed by name. If the reply lacks busTypeList,
                            // Map.get yields null and showBuses receives null.
                            List<ShanTouBus> busTypeList = result.data.get("busTypeList");
                            mView.showBuses(busTypeList);
                        }else {
                            // A reply the server marks as failed shows its own msg; errors raised
                            // by the call go to the second consumer instead.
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
    //短途租车校验时间
    @Override
    public void rentCheckDepartTime(TravelCondition condition) {
        // Only the two time strings are sent, each copied as it is from condition.
        RentTripCheckTimeBody rentTripCheckTimeBody = new RentTripCheckTimeBody();
        rentTripCheckTimeBody.leastDepartTime = condition.leastDepartTime;
        rentTripCheckTimeBody.departTime = condition.departTime;
        ShuttleApi.getRentApi().rentCheckDepartTime(rentTripCheckTimeBody)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Object>>() {
                    @Override
                    public void accept(ApiResult<Object> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showRentTripDepartTimeCheckSuccess();
                        }else {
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
    //提交
    @Override
    public void submit(TravelCondition condition) {
        // Scalar fields are copied straight across. busTypeList and invoice are assigned by
        // reference, so the body shares those objects with condition.
        SubmitBody body = new SubmitBody();
        body.rentType = condition.rentType;
        body.tripType = condition.tripType;
        body.passengerNum = condition.passengerNum;
        //经典车型
        body.busTypeList = condition.busTypeList;


        body.contactName = condition.contactName;
        body.contactNumber = condition.contactNumber;
        body.invoice = condition.invoice;

        //包车信息
        body.days = condition.days;
        body.departureTime = condition.departureTime;
        body.returnTime = condition.returnTime;

        //去程站点列表组装（包车首站、途经站、包车尾站）
        List<MiddleStation> departureStationList = new ArrayList<>();
        // Via stations are included only when rentType is 2 and the list is non-empty; other rent
        // types get just the start and end.
        if (condition.rentType == 2
                && !ValidateUtils.isEmptyList(condition.departureStationList)) {
            departureStationList.addAll(condition.departureStationList);
        }
        // A new MiddleStation takes only name, lat and lng from the chosen station, and is
        // inserted at index 0 ahead of any via stations.
        if (condition.startStation != null) {
            MiddleStation startStation = new MiddleStation();
            startStation.name = condition.startStation.name;
            startStation.lat = condition.startStation.lat;
            startStation.lng = condition.startStation.lng;
            startStation.serialNum = 1;
            departureStationList.add(0, startStation);
        }
        if (condition.endStation != null) {
            MiddleStation endStation = new MiddleStation();
            endStation.name = condition.endStation.name;
            endStation.lat = condition.endStation.lat;
            endStation.lng = condition.endStation.lng;
            // Numbered from the count of via stations actually placed in this list. For example,
            // two via stations give serialNum 3.
            endStation.serialNum = departureStationList.size()
                    - (condition.startStation != null ? 1 : 0) + 1;
            departureStationList.add(endStation);
        }

        body.departureStationList = departureStationList;


        //回程站点列表组装（包车首站、途经站、包车尾站）
        List<MiddleStation> returnStationList = new ArrayList<>();

        // The null check comes first because tripType is an Integer, and unboxing null in the
        // comparison with 2 would throw a NullPointerException.
        if (condition.tripType != null && condition.tripType == 2
                && condition.rentType == 2
                && !ValidateUtils.isEmptyList(
                condition.returnStationList)) {
            returnStationList.addAll(condition.returnStationList);
        }

        // Runs whatever tripType is, so a one-way order with both stations set still sends a
        // return list holding the end and start stations.
        if (condition.endStation != null) {
            MiddleStation endStation = new MiddleStation();
            endStation.name = condition.endStation.name;
            endStation.lat = condition.endStation.lat;
            endStation.lng = condition.endStation.lng;
            endStation.serialNum = 1;
            returnStationList.add(0, endStation);
        }

        if (condition.startStation != null) {
            MiddleStation startStation = new MiddleStation();
            startStation.name = condition.startStation.name;
            startStation.lat = condition.startStation.lat;
            startStation.lng = condition.startStation.lng;
            // Numbered like the departure end. For example, the end station plus two return via
            // stations give size 3, minus 1, plus 1, so serialNum 3.
            startStation.serialNum = returnStationList.size()
                    - (condition.endStation != null ? 1 : 0) + 1;
            returnStationList.add(startStation);
        }
        body.returnStationList = returnStationList;


        STApi.getOrderApi().submit(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showSubmitSuccess();
                        }else {
                            mView.showError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors raised by the request become text through ExceptionUtil and are
                        // shown the same way as server-side failures.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
