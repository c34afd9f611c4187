/*
 * Fetches trip lists, ticket details, service-area and operation checks, and repeat-purchase
 * checks for the trip home screen, and passes each outcome to the view. Each method builds one
 * request from ShuttleApi, SmallBusApi or AuthApi, runs it on the io scheduler and delivers the
 * result either on the Android main thread or through a scheduler built from the inherited
 * handler. Every chain is bound to ON_DESTROY of the inherited lifecycle provider. Each response
 * then goes to one success or failure callback on mView. The two travel-list queries also flatten
 * several server lists into one list and tag each entry's type before handing it over.
 */
package net.welnobex.ydbus.module.index;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.appoint.AppointOrderAgainBean;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleFinishedTripDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrderSesult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleToTravelList;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTravel;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTravelResponse;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.localbean.BaseCondition;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.SmallTicketResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.citybus.bean.CityBusTicketBean;
import net.welnobex.ydbus.module.shuttle.user.travel.TravelCondition;
import net.welnobex.ydbus.network.auth.AuthApi;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.network.shuttle.body.ShuttleOrderBody;
import net.welnobex.ydbus.utils.ExceptionUtil;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * 出行模前页
 */
public class TripHomePresenter extends TripHomeContract.ITravelPresenter {

    /**
     * Both arguments go straight to the superclass, which keeps them as the mLifecycleProvider and
     * mHandler used by every request below.
     */
    public TripHomePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * Nothing to release here: each subscription is bound to ON_DESTROY through compose, so it is
     * ended by the lifecycle rather than by this method.
     */
    @Override
    protected void destroy() {
    }

    /**
     * Only tripType, pageNo and pageSize are read from the condition; other fields of
     * TravelCondition are ignored by this request.
     */
    @Override
    public void QueryTravelList(final TravelCondition mCondition) {

        // Order matters: subscribeOn puts the network call on io and observeOn moves the callbacks
        // to the main thread, so mView is touched only on the UI thread. onBackpressureDrop drops
        // items the subscriber has not yet requested instead of buffering them.
        AuthApi.getTravelApi().getTravelList(
                mCondition.tripType,
                mCondition.pageNo,
                mCondition.pageSize).subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleTravelResponse>>() {
                    @Override
                    public void accept(ApiResult<ShuttleTravelResponse> result) throws Exception {
                        // A non-success result never touches data; only its message goes to the
                        // view.
                        if (result.isSuccess()) {
                            // The list is built in a fixed order: matching entries first, then
                            // in-trip entries, then every to-travel group in server order. For
                            // example, 2 matching, 1 in-trip, and to-travel groups of 3 and 0
                            // entries give 6 items.
                            List<ShuttleTravel> datas = new ArrayList<>();
                            List<ShuttleTravel> matchingList = result.data.matchingList;
                            if (!ValidateUtils.isEmptyList(matchingList)) {
                                for (ShuttleTravel item : matchingList) {
                                    // The type is written onto the response objects themselves, so
                                    // the view tells the kinds apart by this field rather than by
                                    // which list an item came from.
                                    item.type = 3;
                                }
                                datas.addAll(matchingList);
                            }

                            List<ShuttleTravel> tripingList = result.data.tripingList;
                            if (!ValidateUtils.isEmptyList(tripingList)) {
                                for (ShuttleTravel item : tripingList) {
                                    item.type = 2;   // 2是行程中
                                }
                                datas.addAll(tripingList);
                            }

                            List<ShuttleToTravelList> toTravelList = result.data.toTravelList;
                            if (!ValidateUtils.isEmptyList(toTravelList)) {
                                for(ShuttleToTravelList item: toTravelList){
                                    // A group whose inner list is reported empty is skipped, so it
                                    // adds neither items nor a type change.
                                    if (ValidateUtils.isEmptyList(item.list)) continue;
                                    for (ShuttleTravel it : item.list) {
                                        // Every entry from every to-travel group gets the same
                                        // tag, 5, so the grouping itself is lost once the entries
                                        // are added to the flat list.
                                        it.type = 5;
                                    }
                                    datas.addAll(item.list);
                                }
                            }
                            // The view gets the list even when all three sources were empty, so it
                            // receives an empty list rather than a failure.
                            mView.showTravelSuccess(datas);
                        } else {
                            mView.showTravelFail(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport or parsing errors reach the same failure callback as a
                        // server-side failure. The message text comes from ExceptionUtil.
                        mView.showTravelFail(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * This request uses the same paging fields as QueryTravelList but calls getTravelListEnd and
     * reads two more lists from the response.
     */
    @Override
    public void QueryHistoryTravelList(final TravelCondition mCondition) {
        AuthApi.getTravelApi()
                .getTravelListEnd(
                        mCondition.tripType,
                        mCondition.pageNo,
                        mCondition.pageSize).subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleTravelResponse>>() {
                    @Override
                    public void accept(ApiResult<ShuttleTravelResponse> result) throws Exception {
                        if (result.isSuccess()) {
                            // The final order is unpaid (type 1), then matching (3), then in-trip
                            // (2), then every finished entry (4). The view receives this order
                            // unchanged.
                            List<ShuttleTravel> datas = new ArrayList<>();

                            //未支付
                            List<ShuttleTravel> unpayList = result.data.unpayList;
                            if (!ValidateUtils.isEmptyList(unpayList)) {
                                for (ShuttleTravel item : unpayList) {
                                    item.type = 1;
                                }
                                datas.addAll(unpayList);
                            }
                            //没有接单
                            List<ShuttleTravel> matchingList = result.data.matchingList;
                            if (!ValidateUtils.isEmptyList(matchingList)) {
                                for (ShuttleTravel item : matchingList) {
                                    item.type = 3;
                                }
                                datas.addAll(matchingList);
                            }
                            List<ShuttleTravel> tripingList = result.data.tripingList;
                            if (!ValidateUtils.isEmptyList(tripingList)) {
                                for (ShuttleTravel item : tripingList) {
                                    item.type = 2;
                                }
                                datas.addAll(tripingList);
                            }

                            //已经使用
                            List<ShuttleFinishedTripDetail> finishedList = result.data.finishedList;
                            // Finished trips come grouped in ShuttleFinishedTripDetail objects.
                            // Each inner entry is tagged and appended one by one, and groups with
                            // an empty inner list add nothing.
                            if (!ValidateUtils.isEmptyList(finishedList)) {
                                for (ShuttleFinishedTripDetail itemDetail : finishedList) {
                                    if (!ValidateUtils.isEmptyList(itemDetail.list)) {
                                        for (ShuttleTravel item : itemDetail.list) {
                                            item.type = 4;  //历史行程
                                            datas.add(item);
                                        }
                                    }
                                }
                            }

                            // As in the current-trip query, an all-empty response still counts as
                            // success and yields an empty list.
                            mView.showHistoryTravelSuccess(datas);
                        } else {
                            mView.showHistoryTravelFail(result.getMessage());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showHistoryTravelFail(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * 检测是否营运
     */
    @Override
    public void checkOperation(double lat, double lng) {
        // The result is delivered through PausedHandlerScheduler.from(mHandler) instead of the
        // main thread. Failures go through onBuyAgainFail, the same channel the repeat-purchase
        // checks use.
        SmallBusApi.getAddressApi()
                .checkOperation(lat, lng)
                .subscribeOn(Schedulers.io()).onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<net.welnobex.ydbus.module.carpool.network.ApiResult<CheckOperation>>() {
                    @Override
                    public void accept(net.welnobex.ydbus.module.carpool.network.ApiResult<CheckOperation> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showCheckOperationSuccess(result.data);
                        } else {
                            // The server's failure message is shown through onBuyAgainFail, as
                            // this class has no failure callback specific to operation checks.
                            mView.onBuyAgainFail(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The raw Throwable message is passed on here, not ExceptionUtil's, so the
                        // text can differ from other failures in this class and may be null.
                        mView.onBuyAgainFail(throwable.getMessage());
                    }
                });
    }

    /**
     * 查询开通城市的范围
     */
    @Override
    public void queryServiceArea(int cityId) {
        // The cityId is sent unchanged. On success the whole list of ServiceArea goes to the view,
        // and failures share the onBuyAgainFail channel.
        SmallBusApi.getCommonApi()
                .queryServiceArea(cityId)
                .subscribeOn(Schedulers.io()).onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<net.welnobex.ydbus.module.carpool.network.ApiResult<List<ServiceArea>>>() {
                    @Override
                    public void accept(net.welnobex.ydbus.module.carpool.network.ApiResult<List<ServiceArea>> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showQueryServiceAreaSuccess(result.data);
                        } else {
                            mView.onBuyAgainFail(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onBuyAgainFail(throwable.getMessage());
                    }
                });
    }

    /**
     *  取消订单接口
     */
    @Override
    public void cancelOrder(final String orderId) {
        // The request body carries only the order id, passed as given.
        ShuttleOrderBody body = new ShuttleOrderBody();
        body.orderId = orderId;

        ShuttleApi.getOrderApi().cancelOrder(body)
                .subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleOrder>>() {
                    @Override
                    public void accept(ApiResult<ShuttleOrder> result) throws Exception {
                        if (result.isSuccess()) {
                            // A successful cancel is also reported through onBuyAgainFail, with a
                            // fixed message text. The returned ShuttleOrder in data is not read.
                            mView.onBuyAgainFail("订单已取消");
                        } else {
                            mView.onBuyAgainFail(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onBuyAgainFail(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void checkSamallBuyAgain(final long ticketId) {
        // Carpool repeat-purchase check: it can end in one of three view callbacks, chosen from
        // the result.
        SmallBusApi.getOrderApi()
                .checkOrderAgain(ticketId)
                .subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<net.welnobex.ydbus.module.carpool.network.ApiResult<SmallTicketResult>>() {
                    @Override
                    public void accept(net.welnobex.ydbus.module.carpool.network.ApiResult<SmallTicketResult> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.onBuyAgainSmallSucess(result.data);
                        } else if (result.getCode() == 300012) {
                            mView.onBuyAgainSmallFail(result.getErrInfo());
                        } else {
                            mView.onBuyAgainFail(result.getMessage());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onBuyAgainFail(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Shuttle repeat-purchase check. Unlike the other chains in this class it has no
     * onBackpressureDrop step. Success hands the ShuttleOrderSesult to the view, and failure shows
     * the server's msg field.
     */
    @Override
    public void checkShuttleBuyAgain(long ticketId) {

        // Like the other requests in this class, this chain switches schedulers before applying
        // the lifecycle binding.
        ShuttleApi.getTicketApi().checkOrderAgain(ticketId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleOrderSesult>>() {
                    @Override
                    public void accept(ApiResult<ShuttleOrderSesult> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.onBuyAgainShuttleSucess(result.data);
                        } else {
                            mView.onBuyAgainFail(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onBuyAgainFail(ExceptionUtil.getMessage(throwable));
                    }
                });
    }


    @Override
    public void queryAppointOrderAgain(long ticketId) {
        // Looks up the data for re-booking an appointment by ticket id. On success the
        // AppointOrderAgainBean goes to onOrderAgainSuccess. Failures use result.msg or
        // ExceptionUtil's message.
        ShuttleApi.getTicketApi().queryOorderAgain(ticketId)
                .subscribeOn(Schedulers.io()).onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<AppointOrderAgainBean>>() {
                    @Override
                    public void accept(ApiResult<AppointOrderAgainBean> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.onOrderAgainSuccess(result.data);
                        } else {
                            mView.onBuyAgainFail(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onBuyAgainFail(ExceptionUtil.getMessage(throwable));
                    }
                });
    }


    @Override
    public void queryTicket(TravelCondition mCondition) {
        // Only ticketId is read from the condition. It is sent together with the version from
        // BaseCondition.getTicketVersion, and the callbacks run on the main thread.
        SmallBusApi.getOrderApi()
                .query(mCondition.ticketId, BaseCondition.getTicketVersion())
                .subscribeOn(Schedulers.io()).onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))

                .subscribe(new Consumer<net.welnobex.ydbus.module.carpool.network.ApiResult<Ticket>>() {
                    @Override
                    public void accept(net.welnobex.ydbus.module.carpool.network.ApiResult<Ticket> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showTicketSuccess(result.data);
                        } else {
                            mView.showTicketFailed(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showTicketFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void queryTicketDetail(long ticketId) {
        // Shuttle ticket detail. Unlike queryTicket, results are delivered through the
        // handler-based scheduler, and failures go to showTicketDetailFailed rather than to the
        // shared onBuyAgainFail.
        ShuttleApi.getTicketApi()
                .queryTicketDetail(ticketId)
                .subscribeOn(Schedulers.io()).onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleTicket>>() {
                    @Override
                    public void accept(ApiResult<ShuttleTicket> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showTicketDetail(result.data);
                        } else {
                            mView.showTicketDetailFailed(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showTicketDetailFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * 查询约车详情
     */

    @Override
    public void queryTicketForTripInfo(int ticketId, double lat, double lng) {
        // Takes an int ticket id, unlike the long ids used elsewhere, and sends the caller's
        // latitude and longitude with it. The CityBusTicketBean result is handed to the view
        // unchanged.
        SmallBusApi.getOrderApi().queryTicketForTripInfo(ticketId, lat, lng)
                .subscribeOn(Schedulers.io()).onBackpressureDrop()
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
                        // As in checkOperation, the raw Throwable message is used instead of
                        // ExceptionUtil, so the view may receive null text.
                        mView.onTicketForTripInfoFail(throwable.getMessage());
                    }
                });
    }
}
