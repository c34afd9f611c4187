/*
 * Loads a user's bus tickets and runs ticket actions (refund, cancelling a reservation, changing
 * the travel date) against the network APIs, reporting each outcome to mView. Every method follows
 * the same chain: build a request from the TicketCondition, run it on the io scheduler, bind it to
 * the ON_DESTROY event of the lifecycle provider, and deliver results on a scheduler built from
 * mHandler, where a consumer maps the response status to a success or error callback on the view.
 * The only state used is mView, mHandler and mLifecycleProvider, taken from the superclass.
 * loadAlterTicketData also passes the returned dates through getAlterTicketDate, which pads them
 * into whole Sunday-to-Saturday weeks.
 */
package net.welnobex.ydbus.module.user.ticket;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.AlterTicketInfo;
import net.welnobex.model.entity.DayRouteTicketInfo;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.request.AlterTicketRequest;
import net.welnobex.ydbus.api.request.CanAlterDesDateRequest;
import net.welnobex.ydbus.api.response.AlterTicketResponse;
import net.welnobex.ydbus.api.response.CanAlterDesDateResponse;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.response.CancelReservationTicketResult;
import net.welnobex.ydbus.bean.apibean.response.UserTicketsResult;
import net.welnobex.ydbus.bean.localbean.AlterTicketInfos;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.network.ApiService;
import net.welnobex.ydbus.network.body.order.AlterTicketBody;
import net.welnobex.ydbus.network.body.order.AlterTicketListBody;
import net.welnobex.ydbus.network.body.order.RefundTicketBody;
import net.welnobex.ydbus.utils.ExceptionUtil;
import net.welnobex.ydbus.utils.ValidateUtils;

public class UserTicketsPresenter extends UserTicketsContract.IUserTicketsPresenter {

    /**
     * Both arguments go straight to the superclass; the methods below use the mLifecycleProvider
     * and mHandler it exposes.
     */
    public UserTicketsPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }

    @Override
    public void getTickets(final TicketCondition condition) {
        // Current ticket query; the condition argument is not read, so the request carries no
        // ticket or user parameters from the caller.
        ApiService.getTicketApi()
                .getUserTickets()
                .subscribeOn(Schedulers.io())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<ApiResult<UserTicketsResult>>() {
                    @Override
                    public void accept(ApiResult<UserTicketsResult> result) throws Exception {
                        // Status 200 merges the two groups into one list, today's tickets first
                        // and then future ones. Status 404 is treated as "no tickets" and shows an
                        // empty list rather than an error. Any other status shows the server
                        // message.
                        switch (result.status) {
                            case 200:
                                List<DayRouteTicketInfo> dayRouteTicketInfos = new ArrayList<>();
                                if (ValidateUtils.isNotEmptyList(result.data.facetTodayTicketList)) {
                                    for (DayRouteTicketInfo todayTicket : result.data.facetTodayTicketList) {
                                        // Today's tickets are tagged 30 and future tickets 31
                                        // before merging, so the two groups stay distinguishable
                                        // inside the single flat list handed to the view.
                                        todayTicket.type = 30;
                                    }
                                    dayRouteTicketInfos.addAll(result.data.facetTodayTicketList);
                                }
                                if (ValidateUtils.isNotEmptyList(result.data.facetFutureTicketList)) {
                                    for (DayRouteTicketInfo futureTicket : result.data.facetFutureTicketList) {
                                        futureTicket.type = 31;
                                    }
                                    dayRouteTicketInfos.addAll(result.data.facetFutureTicketList);
                                }
                                mView.showTicketsSuccess(dayRouteTicketInfos);
                                break;
                            case 404:
                                mView.showTicketsSuccess(new ArrayList<DayRouteTicketInfo>(0));
                                break;
                            default:
                                mView.showError(result.getMessage());
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any transport failure, including exceptions thrown by the success
                        // consumer above, ends here with a fixed network-error message instead of
                        // the throwable's text.
                        mView.showError("网络异常");
                    }
                });
    }

    /**
     * 用户绑定的所有有效票
     */
    @Deprecated
    public void getTickets_V1(final TicketCondition condition) {
        // Older query that passes seq, token and userId from the condition explicitly. It tests
        // isSuccess and isNotFound instead of raw status codes but builds the list the same way as
        // getTickets.
        Api.getOrderService().getUserTickets(condition.seq, condition.token, condition.userId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<UserTicketsResult>>() {
                    @Override
                    public void accept(@NonNull ApiResult<UserTicketsResult> response) throws Exception {
                        if (response.isSuccess()) {
                            List<DayRouteTicketInfo> dayRouteTicketInfos = new ArrayList<>();
                            if (ValidateUtils.isNotEmptyList(response.data.facetTodayTicketList)) {
                                for (DayRouteTicketInfo todayTicket : response.data.facetTodayTicketList) {
                                    todayTicket.type = 30;
                                }
                                dayRouteTicketInfos.addAll(response.data.facetTodayTicketList);
                            }
                            if (ValidateUtils.isNotEmptyList(response.data.facetFutureTicketList)) {
                                for (DayRouteTicketInfo futureTicket : response.data.facetFutureTicketList) {
                                    futureTicket.type = 31;
                                }
                                dayRouteTicketInfos.addAll(response.data.facetFutureTicketList);
                            }
                            mView.showTicketsSuccess(dayRouteTicketInfos);
                        } else if (response.isNotFound()) {
                            mView.showTicketsSuccess(new ArrayList<DayRouteTicketInfo>(0));
                        } else {
                            mView.showError(response.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showError("网络异常");
                    }
                });
    }

    @Override
    public void loadAlterTicketData(final TicketCondition condition) {
        // Asks which dates the ticket identified by ticketPrintId can be changed to, for the given
        // userId.
        Api.getOrderService().getCanAlterDesDateV2(new CanAlterDesDateRequest(condition.ticketPrintId, condition.userId).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<CanAlterDesDateResponse>() {
                    @Override
                    public void accept(@NonNull CanAlterDesDateResponse response) throws Exception {
                        switch (response.status) {
                            case 200:
                                // Only the 200 branch pads the dates into a week grid.
                                // getAlterTicketDate reads the first entry, so alterDesDates must
                                // hold at least one date here. The 404 branch skips padding and
                                // shows an empty list.
                                mView.showAlterTicketsSuccess(getAlterTicketDate(response.data.alterDesDates));
                                break;
                            case 404:
                                mView.showAlterTicketsSuccess(new ArrayList<AlterTicketInfo>(0));
                                break;
                            default:
                                mView.showOperationError(response.msg);
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Unlike the ticket list, failures here show a message derived from the
                        // throwable through ExceptionUtil.
                        mView.showOperationError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * 校正日期，日历时间的缺失
     */
    private List<AlterTicketInfo> getAlterTicketDate(List<AlterTicketInfo> list) {
        // Copies the input so the server list is not changed. Placeholder entries added below
        // carry only a date string in the same yy-MM-dd format as the date parsed here.
        List<AlterTicketInfo> infos = new ArrayList<>();
        infos.addAll(list);
        //当前查询的开始时间
        String baseDate = list.get(0).date;
        DateFormat sdf = new SimpleDateFormat("yy-MM-dd");
        try {
            Date date = sdf.parse(baseDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            //查询开始时间是星期几（1-7）
            int xq = calendar.get(Calendar.DAY_OF_WEEK);
            // Calendar numbers days from Sunday = 1 to Saturday = 7, so xq - 1 is how many days
            // precede the first date in its Sunday-started week. Example: a first date on a
            // Wednesday gives xq = 4, so 3 days are prepended.
            int addDays = xq - 1;
            //补齐开头的部分
            for (int i = 0; i < addDays; i++) {
                long addBaseDate = date.getTime();
                AlterTicketInfo alterTicketInfo = new AlterTicketInfo();
                // Steps back one day per iteration and inserts at index 0, so the day nearest the
                // first date is inserted first and is pushed right by the later ones. For a
                // Wednesday start, Tuesday, then Monday, then Sunday are inserted, and Sunday ends
                // up first.
                Date d = new Date(addBaseDate - (i + 1) * 24 * 60 * 60 * 1000L);
                alterTicketInfo.date = sdf.format(d);
                infos.add(0, alterTicketInfo);
            }
        } catch (ParseException e) {
        }

        //补齐结尾的部分
        Calendar calendar = Calendar.getInstance();
        //上一个末尾的日期
        long endDate = infos.get(infos.size() - 1).getlinePlanTimeMills();
        calendar.setTimeInMillis(endDate);
        //补齐末尾的天数
        int addDays = 7 - (calendar.get(Calendar.DAY_OF_WEEK) - 1);
        //补齐末尾
        for (int i = 1; i < addDays; i++) {
            AlterTicketInfo alterTicketInfo = new AlterTicketInfo();
            Date d = new Date(endDate + i * 24 * 60 * 60 * 1000L);
            alterTicketInfo.date = sdf.format(d);
            infos.add(alterTicketInfo);
        }

        //补齐最多21天的日期
        addDays = (3 - infos.size() / 7) * 7;
        endDate = infos.get(infos.size() - 1).getlinePlanTimeMills();
        for (int i = 0; i < addDays; i++) {
            AlterTicketInfo alterTicketInfo = new AlterTicketInfo();
            // Each extra day is a fixed 86,400,000 ms step from the last entry after the trailing
            // padding.
            Date d = new Date(endDate + (i + 1) * 24 * 60 * 60 * 1000L);
            alterTicketInfo.date = sdf.format(d);
            infos.add(alterTicketInfo);
        }

        return infos;
    }

    @Override
    public void refundTicket(final TicketCondition condition) {
        // The refund request identifies the ticket by both its print id, sent as ticketPrintIdStr,
        // and its order id.
        RefundTicketBody refundTicket = new RefundTicketBody();
        refundTicket.ticketPrintIdStr = condition.ticketPrintId;
        refundTicket.orderId = condition.orderId;
        ApiService.getOrderApi().doRefundTicketV2(refundTicket).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(@NonNull ApiResult refundTicketResponse) throws Exception {
                        // Only status 200 counts as a refund success. Every other status shows the
                        // server's msg.
                        switch (refundTicketResponse.status) {
                            case 200:
                                mView.showOperationSuccess("退票成功");
                                break;
                            default:
                                mView.showOperationError(refundTicketResponse.msg);
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showOperationError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Deprecated
    public void cancelPreordain_V1(final TicketCondition condition) {
        // Older cancellation call that passes seq, token and userId along with the order id. The
        // response is handled the same way as in cancelPreordain.
        Api.getSZTApi()
                .cancelPreordain(condition.orderId, condition.seq, condition.token, condition.userId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CancelReservationTicketResult>>() {
                    @Override
                    public void accept(@NonNull ApiResult<CancelReservationTicketResult> response) throws Exception {
                        if (response.isSuccess()) {
                            mView.showOperationSuccess("取消预约成功");
                        } else {
                            mView.showOperationError(response.msg);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showOperationError("网络异常");
                    }
                });
    }

    @Override
    public void cancelPreordain(final TicketCondition condition) {
        // Cancels the reservation identified by orderId and ticketPrintId. isSuccess decides
        // between the success message and the server's msg.
        ApiService.getSZTApi()
                .cancelPreordain(condition.orderId, condition.ticketPrintId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CancelReservationTicketResult>>() {
                    @Override
                    public void accept(@NonNull ApiResult<CancelReservationTicketResult> response) throws Exception {
                        if (response.isSuccess()) {
                            mView.showOperationSuccess("取消预约成功");
                        } else {
                            mView.showOperationError(response.msg);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showOperationError("网络异常");
                    }
                });
    }

    /**
     * 改签
     */
    public void alterTicket1(final TicketCondition condition) {
        // Older date-change request: the single ticket is wrapped in an AlterTicketInfos with a
        // one-element alterTicketMaps list, then serialized to JSON. AlterTicketMap is an inner
        // class, so it is created through the outer instance.
        AlterTicketInfos alterTicketListBody = new AlterTicketInfos();
        List<AlterTicketInfos.AlterTicketMap> alterTicektInfoList = new ArrayList<>();
        AlterTicketInfos.AlterTicketMap alterTicketBody = alterTicketListBody.new AlterTicketMap();
        alterTicketBody.ticketPrintId = condition.ticketPrintId;
        alterTicketBody.ticketId = condition.ticketInfo.ticketId;
        alterTicektInfoList.add(alterTicketBody);
        alterTicketListBody.alterTicketMaps = alterTicektInfoList;
        final String key = GsonUtils.toJson(alterTicketListBody);
        // The user id is read from UserKeeper when the call is made, not from the condition.
        final String userId = UserKeeper.getInstance().getUserId();
        // The JSON is URL-encoded as UTF-8 inside flatMap, so the encoding and the request map are
        // built on the io thread after subscription. An encoding exception reaches the error
        // consumer and is shown as a network error.
        Observable.just(key).flatMap(new Function<String, Observable<AlterTicketResponse>>() {
            @Override
            public Observable<AlterTicketResponse> apply(@NonNull String json) throws Exception {
                String jsonUTF8 = URLEncoder.encode(json, "utf-8");
                AlterTicketRequest alterTicketRequest = new AlterTicketRequest(userId, jsonUTF8);
                return Api.getOrderService().alterTicket(alterTicketRequest.toMap());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<AlterTicketResponse>() {
                               @Override
                               public void accept(@NonNull AlterTicketResponse alterTicketResponse) throws Exception {
                                   // Only status 200 counts as a successful date change. Any other
                                   // status shows the server's msg.
                                   switch (alterTicketResponse.status) {
                                       case 200:
                                           mView.showOperationSuccess("改签成功");
                                           break;
                                       default:
                                           mView.showOperationError(alterTicketResponse.msg);
                                           break;
                                   }

                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                mView.showOperationError("网络异常");
                            }
                        });
    }

    @Override
    public void alterTicket(final TicketCondition condition) {
        // Current date-change request, carrying one ticket. It adds to the body's
        // alterTicektInfoList directly, so that list must be non-null on a newly built
        // AlterTicketListBody. condition.ticketInfo must also be set, or reading ticketId fails
        // before the request is sent.
        AlterTicketListBody alterTicketListBody = new AlterTicketListBody();
        AlterTicketBody alterTicketBody = new AlterTicketBody();
        alterTicketBody.ticketPrintId = condition.ticketPrintId;
        alterTicketBody.ticketId = condition.ticketInfo.ticketId;
        alterTicketListBody.alterTicektInfoList.add(alterTicketBody);
        ApiService.getOrderApi().doAlterTicket(alterTicketListBody).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(@NonNull ApiResult result) throws Exception {
                        // Success is judged by isSuccess rather than a status switch, unlike
                        // alterTicket1.
                        if (result.isSuccess()) {
                            mView.showOperationSuccess("改签成功");
                        } else {
                            mView.showOperationError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showOperationError("网络异常");
                    }
                });

    }

    /**
     * Nothing is released here; each request above ends through its ON_DESTROY lifecycle binding
     * instead.
     */
    @Override
    protected void destroy() {

    }
}
