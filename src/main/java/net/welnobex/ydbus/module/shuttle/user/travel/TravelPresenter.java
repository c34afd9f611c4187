/*
 * Loads shuttle trips and ticket details from the network for the travel screen and hands the
 * results to its view. Each query runs the request on the IO scheduler, delivers on the Android
 * main thread, and is bound to the lifecycle provider so it is disposed at ON_DESTROY. The two
 * trip queries flatten the response's unpayList, matchingList, tripingList and finishedList groups
 * into one list, tagging each trip's type by the group it came from, then pass it to
 * showTravelSuccess or showHistoryTravelSuccess. Server-reported failures and thrown errors both
 * become messages on the view.
 */
package net.welnobex.ydbus.module.shuttle.user.travel;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleFinishedTripDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTravel;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTravelResponse;
import net.welnobex.ydbus.module.carpool.bean.localbean.BaseCondition;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.network.auth.AuthApi;
import net.welnobex.ydbus.utils.ExceptionUtil;
import net.welnobex.ydbus.utils.ValidateUtils;

public class TravelPresenter extends TravelContract.ITravelPresenter {
    public TravelPresenter(LifecycleProvider provider, PausedHandler pausedHandler) {
        super(provider, pausedHandler);
    }

    /**
     * The isEnd flag only chooses the endpoint; either way the same flattening runs and the result
     * goes to showTravelSuccess, so an ended query here differs from QueryHistoryTravelList only
     * in the view callback it reaches.
     */
    @Override
    public void QueryTravelList(TravelCondition condition) {
        Flowable<ApiResult<ShuttleTravelResponse>> observable;
        if (condition.isEnd) {
            observable = AuthApi.getTravelApi().getTravelListEnd(condition.tripType, condition.pageNo, condition.pageSize);
        } else {
            observable = AuthApi.getTravelApi().getTravelList(condition.tripType, condition.pageNo, condition.pageSize);
        }
        // Work runs on the IO scheduler and callbacks on the main thread; bindUntilEvent ends the
        // subscription at ON_DESTROY so mView is not called after the screen is destroyed.
        observable.subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(response -> {
                    // isSuccess decides the branch; on failure the server's message is shown and
                    // no list is built.
                    if (response.isSuccess()) {
                        // Groups are appended in a fixed order, unpayList, matchingList,
                        // tripingList, then finishedList, so list order follows the group and not
                        // the type number: type 3 items come before type 2 items. Null or empty
                        // groups are skipped.
                        List<ShuttleTravel> travels = new ArrayList<>();

                        List<ShuttleTravel> unPayTravels = response.data.unpayList;
                        if (!ValidateUtils.isEmptyList(unPayTravels)) {
                            for (ShuttleTravel travel: unPayTravels) {
                                // The tag is written onto the response's own objects before they
                                // are added, so the list holds those same instances.
                                travel.type = 1;
                            }
                            travels.addAll(unPayTravels);
                        }
                        List<ShuttleTravel> waitTravels = response.data.matchingList;
                        if (!ValidateUtils.isEmptyList(waitTravels)) {
                            for (ShuttleTravel travel: waitTravels) {
                                travel.type = 3;
                            }
                            travels.addAll(waitTravels);
                        }
                        List<ShuttleTravel> goingTravels = response.data.tripingList;
                        if (!ValidateUtils.isEmptyList(goingTravels)) {
                            for (ShuttleTravel travel: goingTravels) {
                                travel.type = 2;
                            }
                            travels.addAll(goingTravels);
                        }
                        // Finished trips come nested: each detail entry carries its own list, and
                        // each trip inside is tagged 4 and appended in detail order; details with
                        // a null or empty list add nothing. For example, two details holding 2 and
                        // 0 trips add 2 items.
                        List<ShuttleFinishedTripDetail> endTravels = response.data.finishedList;
                        if (!ValidateUtils.isEmptyList(endTravels)) {
                            for (ShuttleFinishedTripDetail details: endTravels) {
                                if (!ValidateUtils.isEmptyList(details.list)) {
                                    for (ShuttleTravel travel: details.list) {
                                        travel.type = 4;
                                        travels.add(travel);
                                    }
                                }
                            }
                        }

                        // An empty list still counts as success and is passed to the view.
                        mView.showTravelSuccess(travels);
                    } else {
                        mView.showError(response.getMessage());
                    }
                }, throwable -> {
                    mView.showError(ExceptionUtil.getMessage(throwable));
                });
    }

    /**
     * Always calls the ended-trips endpoint regardless of condition.isEnd, and reports through
     * showHistoryTravelSuccess; the grouping and tagging match QueryTravelList step for step.
     */
    @Override
    public void QueryHistoryTravelList(TravelCondition condition) {
        AuthApi.getTravelApi().getTravelListEnd(condition.tripType, condition.pageNo, condition.pageSize)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        List<ShuttleTravel> travels = new ArrayList<>();

                        List<ShuttleTravel> unPayTravels = response.data.unpayList;
                        if (!ValidateUtils.isEmptyList(unPayTravels)) {
                            for (ShuttleTravel travel: unPayTravels) {
                                travel.type = 1;
                            }
                            travels.addAll(unPayTravels);
                        }
                        List<ShuttleTravel> waitTravels = response.data.matchingList;
                        if (!ValidateUtils.isEmptyList(waitTravels)) {
                            for (ShuttleTravel travel: waitTravels) {
                                travel.type = 3;
                            }
                            travels.addAll(waitTravels);
                        }
                        List<ShuttleTravel> goingTravels = response.data.tripingList;
                        if (!ValidateUtils.isEmptyList(goingTravels)) {
                            for (ShuttleTravel travel: goingTravels) {
                                travel.type = 2;
                            }
                            travels.addAll(goingTravels);
                        }
                        List<ShuttleFinishedTripDetail> endTravels = response.data.finishedList;
                        if (!ValidateUtils.isEmptyList(endTravels)) {
                            for (ShuttleFinishedTripDetail details: endTravels) {
                                if (!ValidateUtils.isEmptyList(details.list)) {
                                    for (ShuttleTravel travel: details.list) {
                                        travel.type = 4;
                                        travels.add(travel);
                                    }
                                }
                            }
                        }

                        mView.showHistoryTravelSuccess(travels);
                    } else {
                        mView.showError(response.getMessage());
                    }
                }, throwable -> {
                    mView.showError(ExceptionUtil.getMessage(throwable));
                });
    }

    /**
     * Fetches one ticket by condition.ticketId with the ticket version from BaseCondition; both
     * server failures and thrown errors go to showTicketFailed, not showError, so the view can
     * handle ticket errors apart from list errors.
     */
    @Override
    public void queryTicket(TravelCondition condition) {
        SmallBusApi.getOrderApi()
                .query(condition.ticketId, BaseCondition.getTicketVersion())
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        mView.showTicketSuccess(response.data);
                    } else {
                        mView.showTicketFailed(response.getMessage());
                    }
                }, throwable -> {
                    mView.showTicketFailed(ExceptionUtil.getMessage(throwable));
                });
    }

    /**
     * Nothing is released here; the requests end through their ON_DESTROY lifecycle binding.
     */
    @Override
    protected void destroy() {

    }
}
