/*
 * Presenter for the matching page that asks the address API for recommended lines.
 * getRecommendLines converts the area id, time window, boarding and alighting Station objects,
 * passenger count and current user id into a RecommendLinesBody, posts it, and reports either the
 * route or a failure message to the view. destroy holds nothing to release because the single
 * subscription is bound to ON_DESTROY.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.match;

import android.annotation.SuppressLint;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.localbean.BookingLineRoute;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.RecommendLinesBody;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.SamllBusStation;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;

/**
 * 页面：匹配车辆
 */
@SuppressLint("CheckResult")
public class BookingMatchPresenter extends BookingMatchContract.IConfirmViewPresenter {

    public BookingMatchPresenter(LifecycleProvider<Lifecycle.Event> lifecycle, PausedHandler mHandler) {
        super(lifecycle, mHandler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void getRecommendLines(int areaId, String chooseEarliestTime, String chooseLatestTime, Station mOnStation, int passengerNumber, Station mOffStation) {

        RecommendLinesBody body = new RecommendLinesBody();
        // Numeric ids are sent as strings, so the int is concatenated with an empty string; area
        // 12 becomes "12".
        body.areaId = areaId + "";
        body.chooseEarliestTime = chooseEarliestTime;
        body.chooseLatestTime = chooseLatestTime;

        SamllBusStation start = new SamllBusStation();
        // Station ids are converted to strings the same way; both stations must be non-null or
        // building the body fails before any request is made.
        start.id = mOnStation.stationId + "";
        start.lat = mOnStation.lat;
        start.lng = mOnStation.lng;
        start.name = mOnStation.stationName;

        SamllBusStation end = new SamllBusStation();
        end.id = mOffStation.stationId + "";
        end.lat = mOffStation.lat;
        end.lng = mOffStation.lng;
        end.name = mOffStation.stationName;

        body.start = start;
        body.end = end;
        body.passengerNumber = passengerNumber;
        // The user id is read from the UserKeeper singleton at call time, so it reflects whoever
        // is logged in when the request is made.
        body.uid = UserKeeper.getInstance().getUserId();

        // This is a fixed 1800 seconds (30 minutes) that does not depend on any argument.
        body.startTimeExtraSecond = 1800L;

        SmallBusApi.getAddressApi().getRecommendLines(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<BookingLineRoute>>() {
                    @Override
                    public void accept(ApiResult<BookingLineRoute> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.onGetRecommendLinesSuccess(result.data);
                        } else {
                            mView.onGetRecommendLinesFailed(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The raw throwable message is passed on, so the failure text may be null
                        // for exceptions without a message.
                        mView.onGetRecommendLinesFailed(throwable.getMessage());
                    }
                });
    }

}
