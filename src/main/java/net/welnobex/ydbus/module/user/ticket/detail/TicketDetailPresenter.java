/*
 * Runs the ticket detail screen's network actions: refunding, rescheduling, opening a ticket,
 * checking whether it can be opened, sharing, cancelling a reservation and reloading the ticket.
 * Each method builds a request from the TicketDetailCondition, runs the call on the io scheduler,
 * delivers the result through a scheduler built from the shared mHandler, and binds the
 * subscription to the lifecycle so it is disposed at ON_DESTROY. Responses become calls on mView,
 * mostly by branching on the status code, with 200 meaning success. Failures show the server
 * message or a fixed network-error text. Reschedule dates are padded into whole Sunday-to-Saturday
 * weeks before they are shown.
 */
package net.welnobex.ydbus.module.user.ticket.detail;

import androidx.lifecycle.Lifecycle;

import com.amap.api.maps.model.LatLng;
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
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.request.AlterTicketRequest;
import net.welnobex.ydbus.api.request.CanAlterDesDateRequest;
import net.welnobex.ydbus.api.request.CanOpenTicketRequest;
import net.welnobex.ydbus.api.request.GetValidTicketRequest;
import net.welnobex.ydbus.api.request.OpenTicketRequest;
import net.welnobex.ydbus.api.response.AlterTicketResponse;
import net.welnobex.ydbus.api.response.CanAlterDesDateResponse;
import net.welnobex.ydbus.api.response.CheckCanOpenTicketResponse;
import net.welnobex.ydbus.api.response.GetValidTicketResponse;
import net.welnobex.ydbus.api.response.OpenTicketResponse;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.TicketShare;
import net.welnobex.ydbus.bean.apibean.response.CancelReservationTicketResult;
import net.welnobex.ydbus.bean.localbean.AlterTicketInfos;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.network.ApiService;
import net.welnobex.ydbus.network.body.order.AlterTicketBody;
import net.welnobex.ydbus.network.body.order.AlterTicketListBody;
import net.welnobex.ydbus.network.body.order.RefundTicketBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

/**
 * Declares no fields of its own; mView, mHandler, mLifecycleProvider and mContext come from the
 * superclass, so each call is independent and overlapping calls can each update the view.
 */
@Deprecated
public class TicketDetailPresenter extends TicketDetailContract.ITicketDetailPresenter {

    /**
     * The provider and handler passed here are what every request chain below uses for lifecycle
     * binding and result delivery.
     */
    public TicketDetailPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    public void refundTicket(TicketDetailCondition condition) {
        // The refund is identified by both the order id and the ticket print id from the
        // condition.
        RefundTicketBody body = new RefundTicketBody();
        body.orderId = condition.orderId;
        body.ticketPrintIdStr = condition.ticketPrintId;
        // bindUntilEvent(ON_DESTROY) disposes the request when the screen is destroyed, so neither
        // consumer runs against a destroyed view.
        ApiService.getOrderApi()
                .doRefundTicketV2(body)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(@NonNull ApiResult refundTicketResponse) throws Exception {
                        // Only status 200 counts as success; any other status shows the server's
                        // msg text.
                        if (refundTicketResponse.status == 200) {
                            mView.showOperationSuccess("退票成功");
                        } else {
                            mView.showOperationError(refundTicketResponse.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Every thrown error, whatever its cause, shows the same fixed
                        // network-error text instead of the exception's message.
                        mView.showOperationError("网络异常");
                    }
                });
    }


    @Override
    public void loadAlterTicketData(TicketDetailCondition condition) {
        Api.getOrderService().
                getCanAlterDesDateV2(
                        new CanAlterDesDateRequest(
                                condition.ticketPrintId, condition.userId).toMap()
                )
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<CanAlterDesDateResponse>() {
                    @Override
                    public void accept(@NonNull CanAlterDesDateResponse canAlterDesDateResponse) throws Exception {
                        // On 200 the raw date list is padded into whole weeks before it reaches
                        // the view.
                        if (canAlterDesDateResponse.status == 200) {
                            mView.showAlterTicketsSuccess(
                                    getAlterTicketDate(canAlterDesDateResponse.data.alterDesDates)
                            );
                        } else if (canAlterDesDateResponse.status == 404) {
                            mView.showAlterTicketsSuccess(new ArrayList<>(0));
                        } else {
                            mView.showOperationError(canAlterDesDateResponse.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // If getAlterTicketDate throws inside the success consumer (for example on
                        // an empty date list), RxJava disposes the stream and routes that
                        // exception here.
                        mView.showOperationError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }


    /**
     * Pads the server's dates so the list starts on a Sunday and ends on a Saturday, then tops it
     * up to three weeks (21 entries). Example: the input is Wed, Thu and Fri. Three days are
     * prepended (Sun, Mon, Tue), giving 6 entries. One Saturday is appended, giving 7. Then 14
     * more days are appended, giving 21.
     */
    private List<AlterTicketInfo> getAlterTicketDate(List<AlterTicketInfo> alterTicketInfos) {
        List<AlterTicketInfo> alterTicketDates = new ArrayList<>();
        // Works on a copy, so the response's own list is never modified by the inserts below.
        alterTicketDates.addAll(alterTicketInfos);
        // The input must be non-empty, because get(0) throws on an empty list.
        String start = alterTicketInfos.get(0).date;

        // The two-digit-year pattern must match the server's date strings. If it does not, a
        // ParseException skips the leading padding, but the trailing padding still runs.
        final DateFormat formatter = new SimpleDateFormat("yy-MM-dd");
        try {
            Date date = formatter.parse(start);

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            //每周的第几天 ,周日到周六 1~7
            final int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;

            for (int i = 0; i < dayOfWeek; i++) {
                // Steps back whole 24-hour blocks from the first date. Example: with a Wednesday
                // first (dayOfWeek 3), i = 0, 1, 2 give Tue, Mon, Sun.
                long timeInMs = date.getTime() - (i + 1) * 24 * 60 * 60 * 1000L;
                AlterTicketInfo ticketInfo = new AlterTicketInfo();
                ticketInfo.date = formatter.format(new Date(timeInMs));
                // Each earlier day is inserted at index 0, so the list stays in ascending order:
                // Tue is inserted first, then Mon goes in front of it, then Sun.
                alterTicketDates.add(0, ticketInfo);
            }
        } catch (ParseException e) {
        }

        //将被改签周尾日
        long lastDateTimeMs = alterTicketDates.get(alterTicketDates.size() - 1).getlinePlanTimeMills();
        // The trailing padding is based on the time from the last entry's getlinePlanTimeMills,
        // not on its date string.
        Calendar lastCal = Calendar.getInstance();
        lastCal.setTimeInMillis(lastDateTimeMs);
        int lastDay = lastCal.get(Calendar.DAY_OF_WEEK) - 1;

        // Appends 6 - lastDay days, so the list ends on a Saturday. Example: a Friday last entry
        // (lastDay 5) appends one day, and a Saturday appends none.
        for (int i = 1; i < 7 - lastDay; i++) {
            AlterTicketInfo ticketInfo = new AlterTicketInfo();
            ticketInfo.date = formatter.format(new Date(i * 24 * 60 * 60 * 1000L + lastDateTimeMs));
            alterTicketDates.add(ticketInfo);
        }

        //补足三周改签数据
        int weekLength = ((3 - alterTicketDates.size() / 7) * 7);
        // Reread after the loop above, because that loop may have appended entries; the new last
        // entry is the Saturday.
        long lastsDateTimeMs = alterTicketDates.get(alterTicketDates.size() - 1).getlinePlanTimeMills();

        // weekLength is (3 - size / 7) * 7, using integer division. Example: 14 entries give 7
        // more days, and 21 entries give 0. With more than 21 entries the value is negative and
        // this loop does not run.
        for (int i = 0; i < weekLength; i++) {
            AlterTicketInfo ticketInfo = new AlterTicketInfo();
            // Padding entries are fresh AlterTicketInfo objects that carry only a formatted date
            // string.
            ticketInfo.date = formatter.format(new Date((i + 1) * 24 * 60 * 60 * 1000L + lastsDateTimeMs));
            alterTicketDates.add(ticketInfo);
        }

        return alterTicketDates;
    }

    @Override
    public void openTicket(TicketDetailCondition condition) {
        // The user's current location from UserKeeper is sent with the request to open the ticket.
        LatLng latLng = UserKeeper.getInstance().getLocation();
        Api.getOrderService().
                openTicket(
                        new OpenTicketRequest(
                                condition.userId, condition.ticketPrintId, latLng).toMap()
                )
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<OpenTicketResponse>() {
                    @Override
                    public void accept(@NonNull OpenTicketResponse response) throws Exception {

                        if (response.status == 200) {
                            mView.showOpenTicketSuccess(response.data.ticketPrintEntity);
                        } else if (response.status == 403) {
                            mView.showOpenTicketForbidden(response.data.ticketPrintEntity);

                        } else {
                            mView.showOpenTicketFail(response.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showOpenTicketFail("网络异常");
                    }
                });
    }

    @Override
    public void checkCanOpenTicket(TicketDetailCondition condition) {
        Api.getOrderService().
                checkCanOpenTicket(
                        new CanOpenTicketRequest(
                                condition.ticketPrintId, condition.userId).toMap()
                )
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<CheckCanOpenTicketResponse>() {
                    @Override
                    public void accept(@NonNull CheckCanOpenTicketResponse response) throws Exception {
                        if (response.status == 200) {
                            // Passes the flag and the opening time on together, so the view can
                            // show when opening becomes possible.
                            mView.showCheckTicketOpen(response.data.canOpenTicket, response.data.openTime);
                        } else {
                            mView.showCheckTicketOpenFailed(response.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Unlike the other actions, a network failure here goes to showTicketError
                        // and uses a string resource rather than a literal.
                        mView.showTicketError(mContext.getString(R.string.network_error));
                    }
                });
    }

    @Override
    public void alterTicket(final TicketDetailCondition condition) {
        // The list body holds exactly one entry, built from the condition's print id and ticket
        // id.
        AlterTicketListBody body = new AlterTicketListBody();
        AlterTicketBody alterTicket = new AlterTicketBody();
        alterTicket.ticketPrintId = condition.ticketPrintId;
        alterTicket.ticketId = condition.ticketInfo.ticketId;
        body.alterTicektInfoList.add(alterTicket);
        ApiService.getOrderApi()
                .doAlterTicket(body)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(@NonNull ApiResult response) throws Exception {
                        if (response.isSuccess()) {
                            mView.showOperationSuccess("改签成功");
                        } else {
                            // Only a 404 shows the server's message; any other non-success status
                            // is shown as a generic network error.
                            if (response.status == 404) {
                                mView.showOperationError(response.msg);
                            } else {
                                mView.showOperationError("网络异常");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showOperationError("网络异常");
                    }
                });
    }

    public void alterTicket1(final TicketDetailCondition condition) {
        AlterTicketInfos alterTicketInfos = new AlterTicketInfos();
        //初始化
        List<AlterTicketInfos.AlterTicketMap> alterTicketMaps = new ArrayList<>();
        // AlterTicketMap is an inner class, so it must be created through an AlterTicketInfos
        // instance.
        AlterTicketInfos.AlterTicketMap alterTicketMap = alterTicketInfos.new AlterTicketMap();
        alterTicketMap.ticketPrintId = condition.ticketPrintId;
        alterTicketMap.ticketId = condition.ticketInfo.ticketId;
        alterTicketMaps.add(alterTicketMap);
        alterTicketInfos.alterTicketMaps = alterTicketMaps;
        String infosStr = GsonUtils.toJson(alterTicketInfos);
        final String userId = UserKeeper.getInstance().getUserId();
        // The encoding is done inside flatMap so it runs on the io scheduler. An exception from
        // URLEncoder.encode then reaches the error consumer.
        Observable.just(infosStr)
                .flatMap(new Function<String, Observable<AlterTicketResponse>>() {
                    @Override
                    public Observable<AlterTicketResponse> apply(@NonNull String s) throws Exception {
                        String urlStr = URLEncoder.encode(s, "utf-8");
                        return Api.getOrderService().
                                alterTicket(new AlterTicketRequest(userId, urlStr).toMap());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<AlterTicketResponse>() {
                    @Override
                    public void accept(@NonNull AlterTicketResponse response) throws Exception {
                        if (response.status == 200) {
                            mView.showOperationSuccess("改签成功");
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
    public void share(TicketDetailCondition condition) {
        Api.getOrderService().
                ticketShare(
                        condition.ticketPrintId, condition.userId, condition.token, null
                )
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<TicketShare>>() {
                    @Override
                    public void accept(@NonNull ApiResult<TicketShare> response) throws Exception {
                        // Failures here use response.getMessage() rather than the msg field.
                        if (response.isSuccess()) {
                            mView.showShareSuccess(response.data);
                        } else {
                            mView.showOperationError(response.getMessage());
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
    public void cancelPreordain(TicketDetailCondition condition) {
        // The current cancel call identifies the reservation by order id and ticket print id only.
        ApiService.getSZTApi().cancelPreordain(condition.orderId, condition.ticketPrintId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CancelReservationTicketResult>>() {
                    @Override
                    public void accept(@NonNull ApiResult<CancelReservationTicketResult> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showOperationSuccess("取消预约成功");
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

    @Deprecated
    public void cancelPreordainV1(TicketDetailCondition condition) {
        // The older cancel variant sends the order id, seq, token and user id through the Api
        // service instead of ApiService.
        Api.getSZTApi().cancelPreordain(condition.orderId,
                condition.seq, condition.token, condition.userId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CancelReservationTicketResult>>() {
                    @Override
                    public void accept(@NonNull ApiResult<CancelReservationTicketResult> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showOperationSuccess("取消预约成功");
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

    @Deprecated
    @Override
    public void getValidTicket(TicketDetailCondition condition) {
        // Reloads the ticket entries for one print id. Each failure message is handed to
        // mHandler.sendAction with a 300 argument instead of being shown directly.
        Api.getOrderService().getValidTicket(
                new GetValidTicketRequest(condition.userId, "", condition.ticketPrintId).toMap()
        ).subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<GetValidTicketResponse>() {
                    @Override
                    public void accept(@NonNull final GetValidTicketResponse response) throws Exception {
                        if (response.status == 200) {
                            mView.showTicketSuccess(response.data.ticketPrintEntityList);
                        } else {
                            // A not-found response shows a fixed "ticket has been cancelled" text
                            // instead of the server message.
                            if (response.isNotFound()) {
                                mHandler.sendAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        mView.showTicketError("该车票已经取消");
                                    }
                                }, 300);
                            } else {
                                mHandler.sendAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        mView.showTicketError(response.msg);
                                    }
                                }, 300);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull final Throwable throwable) throws Exception {
                        mHandler.sendAction(new Runnable() {
                            @Override
                            public void run() {
                                mView.showTicketError(ExceptionUtil.getMessage(throwable));
                            }
                        }, 300);
                    }

                });

    }

    /**
     * There is nothing to release here, because every request above is already disposed at
     * ON_DESTROY through bindUntilEvent.
     */
    @Override
    protected void destroy() {

    }
}
