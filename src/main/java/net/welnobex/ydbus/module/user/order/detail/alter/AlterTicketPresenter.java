/*
 * Presenter for the ticket-change screen: it loads the tickets that can be changed, loads the
 * dates a printed ticket can move to, and submits change requests, reporting each outcome to
 * mView. Every request runs on the io scheduler, delivers its result through
 * PausedHandlerScheduler built from mHandler, and is bound to ON_DESTROY of mLifecycleProvider, so
 * results stop once the screen is destroyed. For dates, loadCanAlterTicket passes the server list
 * through combineAlters to build a padded Sunday-first grid of the first month. It then hands that
 * grid to combineNextMonth, which builds the following month's grid and copies inventoryList onto
 * matching dates.
 */
package net.welnobex.ydbus.module.user.order.detail.alter;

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
import java.util.Locale;
import java.util.Map;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.PrintTicket;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.request.AlterTicketRequest;
import net.welnobex.ydbus.api.request.CanAlterDesDateRequest;
import net.welnobex.ydbus.api.request.GetAlterTicketsRequest;
import net.welnobex.ydbus.api.response.AlterTicketResponse;
import net.welnobex.ydbus.api.response.CanAlterDesDateResponse;
import net.welnobex.ydbus.api.response.GetCanAlterTicketResponse;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.AlterTicketNew;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.localbean.AlterTicket;
import net.welnobex.ydbus.bean.localbean.AlterTicketInfos;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.network.ApiService;
import net.welnobex.ydbus.network.body.order.AlterTicketBody;
import net.welnobex.ydbus.network.body.order.AlterTicketListBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

@Deprecated
public class AlterTicketPresenter extends AlterTicketContract.IAlterTicketPresenter {

    public AlterTicketPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * 处理可退票信息
     * 获取补齐的日历
     *
     * @param canAlterDates 返回可退的票数据
     * @return 整理好的可退票数据
     */
    private List<net.welnobex.model.entity.AlterTicketInfo> combineAlters(List<net.welnobex.model.entity.AlterTicketInfo> canAlterDates) {
        // Works on a new list, so the caller's list is not changed; padding entries are only
        // prepended or appended to this copy.
        List<net.welnobex.model.entity.AlterTicketInfo> alterTicketInfos = new ArrayList<>();
        alterTicketInfos.addAll(canAlterDates);
        //占位
        String firstDateStr = canAlterDates.get(0).date;
        // The same df formats every padding entry, so padded dates are yyyy-MM-dd strings
        // comparable with server dates in combineNextMonth.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // If the first date cannot be parsed, this padding step is skipped and the list keeps its
        // server start.
        try {
            Date mDate1 = df.parse(firstDateStr);
            Calendar cal = Calendar.getInstance();
            cal.setTime(mDate1);
            // Counts the days between the 1st of the month and the first server date. For example,
            // a first date on the 10th gives 9: the 9th is prepended first, then the 8th in front
            // of it, down to the 1st, so the list stays in ascending order.
            int monthDays = cal.get(Calendar.DAY_OF_MONTH) - 1;
            for (int i = 0; i < monthDays; i++) {
                net.welnobex.model.entity.AlterTicketInfo alterInfo = new net.welnobex.model.entity.AlterTicketInfo();
                alterInfo.date
                        = df.format(new Date(mDate1.getTime() - (i + 1) * 24 * 60 * 60 * 1000L));
                alterTicketInfos.add(0, alterInfo);
            }
        } catch (ParseException e) {
        }


        //为填满需要，补这个月，不可退的
        String firstDateAllStr = alterTicketInfos.get(0).date;
        try {
            Date mDate1 = df.parse(firstDateAllStr);
            Calendar cal = Calendar.getInstance();
            cal.setTime(mDate1);
            //周日0,周六6
            int dayIndex = cal.get(Calendar.DAY_OF_WEEK) - 1;//dayIndex=0,周日;dayIndex=6,周六
            // Prepends dayIndex days from the previous month so the first row starts on Sunday;
            // for example, a 1st on a Wednesday (index 3) gets the three preceding days.
            for (int i = 0; i < dayIndex; i++) {
                net.welnobex.model.entity.AlterTicketInfo alterInfo = new net.welnobex.model.entity.AlterTicketInfo();
                alterInfo.date
                        = df.format(new Date(mDate1.getTime() - (i + 1) * 24 * 60 * 60 * 1000L));
                alterTicketInfos.add(0, alterInfo);
            }
        } catch (ParseException e) {
        }
        //补齐最后一周剩余的日期
        long lastMonthMills = alterTicketInfos.get(alterTicketInfos.size() - 1).getlinePlanTimeMills();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(lastMonthMills);
        int lastDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        // i runs from 1 to 6 - lastDayOfWeek, filling out the last week. A last entry on Thursday
        // (4) gets Friday and Saturday appended, and one on Saturday (6) gets nothing.
        for (int i = 1; i < (7 - lastDayOfWeek); i++) {
            net.welnobex.model.entity.AlterTicketInfo alterTicketInfo = new net.welnobex.model.entity.AlterTicketInfo();
            alterTicketInfo.date = df.format(new Date(lastMonthMills + i * 24 * 60 * 60 * 1000L));
            alterTicketInfos.add(alterTicketInfo);
        }

        //补整齐5星期
        int minWeek = 5;
        // Lists shorter than five weeks get whole extra weeks; for example, 28 entries give
        // missWeek 1 and 7 more days. A list of 42 entries gives missWeek -1, so missCount is
        // negative and the loop adds nothing.
        int missWeek = minWeek - alterTicketInfos.size() / 7;
        int missCount = 7 * missWeek;
        // Extra days continue from the current last entry, each one day later than the one before.
        long startMonthPlusOne = alterTicketInfos.get(alterTicketInfos.size() - 1).getlinePlanTimeMills();

        for (int i = 0; i < missCount; i++) {
            net.welnobex.model.entity.AlterTicketInfo alterTicketInfo = new net.welnobex.model.entity.AlterTicketInfo();
            alterTicketInfo.date = df.format(new Date(startMonthPlusOne + (i + 1) * 24 * 60 * 60 * 1000L));
            alterTicketInfos.add(alterTicketInfo);
        }

        // The result always has at least 35 entries, because size + 7 * (5 - size / 7) is never
        // below 35; combineNextMonth relies on this when it reads index 15.
        return alterTicketInfos;
    }


    /**
     * 支持下一个月的calendar ， 不可退的都保持不可退 ， 可退的照常 。
     */
    private List<net.welnobex.model.entity.AlterTicketInfo> combineNextMonth(List<net.welnobex.model.entity.AlterTicketInfo> nextMonthCalendarData) {

        List<net.welnobex.model.entity.AlterTicketInfo> dateResult = new ArrayList<>();
        // In a grid that starts on the Sunday of the first month's first week, index 15 is in the
        // third row. With at most six leading days, it falls between the 10th and the 16th of that
        // month, so its month identifies the month being shown.
        long nextMonthFirstMills = nextMonthCalendarData.get(15).getlinePlanTimeMills();
        Calendar nextMonthCalendar = Calendar.getInstance();
        nextMonthCalendar.setTimeInMillis(nextMonthFirstMills);
        int year = nextMonthCalendar.get(Calendar.YEAR);
        int month = nextMonthCalendar.get(Calendar.MONTH);
        // Starts from the current time and replaces only the year, month and day, so the time of
        // day is today's. Setting month + 1 in December rolls over to January of the next year,
        // because Calendar is lenient by default.
        Calendar matchCdr = Calendar.getInstance();
        matchCdr.set(Calendar.YEAR, year);
        matchCdr.set(Calendar.MONTH, month + 1);
        matchCdr.set(Calendar.DAY_OF_MONTH, 1);

        long withMonthFirstMills = matchCdr.getTimeInMillis();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        net.welnobex.model.entity.AlterTicketInfo matchedInfo = new net.welnobex.model.entity.AlterTicketInfo();
        // The grid is built around the 1st: it is added first, then earlier days are prepended and
        // later days appended.
        matchedInfo.date = df.format(new Date(withMonthFirstMills));
        dateResult.add(matchedInfo);

        // Uses 0 for Sunday through 6 for Saturday, as combineAlters does; it is both the number
        // of leading days and the column of the 1st.
        int firstDayOfWeek = matchCdr.get(Calendar.DAY_OF_WEEK) - 1;
        /** 补齐第一行中1号之前的日期 */
        for (int i = 0; i < firstDayOfWeek; i++) {
            net.welnobex.model.entity.AlterTicketInfo alterTicketInfo = new net.welnobex.model.entity.AlterTicketInfo();
            alterTicketInfo.date = df.format(new Date((withMonthFirstMills - (i + 1) * 24 * 60 * 60 * 1000L)));
            dateResult.add(0, alterTicketInfo);
        }
        /** 补充这个月一行中剩余的日期 */
        for (int i = 1; i < (7 - firstDayOfWeek); i++) {
            net.welnobex.model.entity.AlterTicketInfo alterTicketInfo = new net.welnobex.model.entity.AlterTicketInfo();
            alterTicketInfo.date = df.format(new Date(withMonthFirstMills + i * 24 * 60 * 60 * 1000L));
            dateResult.add(alterTicketInfo);
        }

        /** 再补4行 */
        long startMonthPlusOne = dateResult.get(dateResult.size() - 1).getlinePlanTimeMills();
        // The first row of 7 plus at least 28 more days makes a 35-cell grid; a sixth row is added
        // when the month needs it.
        int tmpAddCount = 7 * Math.max(4, (firstDayOfWeek + matchCdr.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7 - 1);
        // Each added day is one day after the last entry of the first row. A 31-day month whose
        // 1st is a Saturday gives (6 + 31 + 6) / 7 - 1 = 5 rows, so 35 more days and 42 cells. A
        // 28-day month starting on Sunday gives max(4, 3) = 4 rows, so 35 cells.
        for (int i = 0; i < tmpAddCount; i++) {
            net.welnobex.model.entity.AlterTicketInfo alterTicketInfo = new net.welnobex.model.entity.AlterTicketInfo();
            alterTicketInfo.date = df.format(new Date(startMonthPlusOne + (i + 1) * 24 * 60 * 60 * 1000L));
            dateResult.add(alterTicketInfo);
        }


        // For each cell, scans the whole first-month grid for an entry with the same date string
        // and takes its inventoryList. If several entries share a date, the last one scanned wins.
        // Cells with no match keep whatever inventoryList a new AlterTicketInfo has.
        for (net.welnobex.model.entity.AlterTicketInfo alterTicketInfo : dateResult) {

            for (net.welnobex.model.entity.AlterTicketInfo nextDateSerVerData : nextMonthCalendarData) {

                if (alterTicketInfo.date.equals(nextDateSerVerData.date)) {
                    /** 可退的需要格式化好可退票的列表 */
                    alterTicketInfo.inventoryList = nextDateSerVerData.inventoryList;
                }
            }
        }

        return dateResult;
    }

    @Override
    protected void destroy() {
    }

    @Override
    public void doAlterRequest(List<AlterTicket> mSelectedRefundInfos) {

        // Builds one AlterTicketBody per selected ticket, carrying that ticket's ticketPrintId and
        // ticketId, in selection order.
        AlterTicketListBody alterTicketOrderBody = new AlterTicketListBody();

        for (AlterTicket selectedInfo : mSelectedRefundInfos) {
            AlterTicketBody alterTicketBody = new AlterTicketBody();
            alterTicketBody.ticketPrintId = selectedInfo.ticketPrintId;
            alterTicketBody.ticketId = selectedInfo.ticketId;
            alterTicketOrderBody.alterTicektInfoList.add(alterTicketBody);
        }


        ApiService.getOrderApi()
                .doAlterTicket(alterTicketOrderBody)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<PrintTicket>>>() {
                    @Override
                    public void accept(@NonNull ApiResult<List<PrintTicket>> alterTicketApiResult) throws Exception {
                        // Status 200 is success. Statuses 413 and 444 both pass the returned
                        // PrintTicket list to the view, as out of range and as same day. Any other
                        // status shows the server message.
                        int status = alterTicketApiResult.status;
                        if (status == 200) {
                            mView.onAlterSuccess();
                        } else if (status == 413) {
                            mView.onAlterOutOfRange(alterTicketApiResult.data);
                        } else if (status == 444) {
                            mView.onAlterSameDay(alterTicketApiResult.data);
                        } else {
                            mView.showMsg(alterTicketApiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Any thrown error, from the network or from parsing, shows a fixed
                        // network-error text rather than the exception's own message.
                        mView.showMsg("网络异常");
                    }
                });
    }


    /**
     * Sends the same kind of change as doAlterRequest through the map-based order service. The
     * selected tickets are serialized to JSON, URL-encoded as UTF-8 and sent with the user id in
     * an AlterTicketRequest map.
     */
    public void doAlterRequest1(List<AlterTicket> mSelectedRefundInfos) {

        AlterTicketInfos infos = new AlterTicketInfos();
        List<AlterTicketInfos.AlterTicketMap> alterTicketMaps = new ArrayList<>();
        for (AlterTicket selectedInfo : mSelectedRefundInfos) {
            // AlterTicketMap is an inner class, so each instance has to be created through the
            // enclosing infos object.
            AlterTicketInfos.AlterTicketMap map = infos.new AlterTicketMap();
            map.ticketPrintId = selectedInfo.ticketPrintId;
            map.ticketId = selectedInfo.ticketId;
            alterTicketMaps.add(map);
        }
        infos.alterTicketMaps = alterTicketMaps;

        final String data = GsonUtils.toJson(infos);
        // The JSON and the user id are both captured once, on the calling thread, before the chain
        // is subscribed.
        final String userId = UserKeeper.getInstance().getUserId();
        // subscribeOn(io) moves the whole upstream, so Observable.just emits on io and the
        // encoding and request in flatMap run there too. An encoding exception reaches the error
        // consumer.
        Observable.just(data)
                .flatMap(new Function<String, Observable<AlterTicketResponse>>() {
                    @Override
                    public Observable<AlterTicketResponse> apply(@NonNull String data) throws Exception {
                        String element = URLEncoder.encode(data, "utf-8");
                        Map<String, Object> map = new AlterTicketRequest(userId, element).toMap();
                        return Api.getOrderService().alterTicket(map);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<AlterTicketResponse>() {
                    @Override
                    public void accept(@NonNull AlterTicketResponse alterTicketResponse) throws Exception {
                        // Uses the same status mapping as doAlterRequest, but reads the ticket
                        // list from data.mPrintTickets.
                        int status = alterTicketResponse.status;
                        if (status == 200) {
                            mView.onAlterSuccess();
                        } else if (status == 413) {
                            mView.onAlterOutOfRange(alterTicketResponse.data.mPrintTickets);
                        } else if (status == 444) {
                            mView.onAlterSameDay(alterTicketResponse.data.mPrintTickets);
                        } else {
                            mView.showMsg(alterTicketResponse.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showMsg(ExceptionUtil.getMessage(throwable));
                    }
                });

    }

    @Override
    public void loadAlterTicketInfo(String orderId, String ticketId) {

        ApiService.getOrderApi()
                .getCanAlterTicketList(orderId, ticketId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<AlterTicketNew>>() {
                    @Override
                    public void accept(@NonNull ApiResult<AlterTicketNew> alterTicketsApiResult) throws Exception {
                        // A 200 response hands the AlterTicketNew payload to the view; any other
                        // status is reported as a load failure with the server message. Thrown
                        // errors go to showError rather than showMsg.
                        if (alterTicketsApiResult.status == 200) {
                            mView.onAlterTicketsLoaded(alterTicketsApiResult.data);
                        } else {
                            mView.onAlterTicketsLoadedFailed(alterTicketsApiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }


    @Deprecated
    public void loadAlterTicketInfo_V1(UserOrder order) {

        // The request map is keyed by the current user id and the order's orderId.
        String userId = UserKeeper.getInstance().getUserId();
        Api.getOrderService()
                .loadCanAlterTicket(new GetAlterTicketsRequest(userId, order.orderId).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<GetCanAlterTicketResponse>() {
                    @Override
                    public void accept(@NonNull GetCanAlterTicketResponse orderApiResult) throws Exception {
                        if (orderApiResult.status != 200) {
                            mView.onAlterTicketsLoadedFailed(orderApiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }


    @Override
    public void loadCanAlterTicket(@androidx.annotation.NonNull final PrintTicket ticket) {
        final String userId = UserKeeper.getInstance().getUserId();
        final String ticketPrintId = ticket.ticketPrintId;
        // Asks the V2 endpoint for the dates this printed ticket can move to, keyed by its
        // ticketPrintId and the user id.
        Api.getOrderService()
                .getCanAlterDesDateV2(new CanAlterDesDateRequest(ticketPrintId, userId).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<CanAlterDesDateResponse>() {
                    @Override
                    public void accept(@NonNull CanAlterDesDateResponse alterDesDateResponse) throws Exception {
                        int status = alterDesDateResponse.status;
                        if (status == 200) {
                            // The null and size checks give combineAlters the non-empty list it
                            // needs. An empty or missing list reports null for both months.
                            if (alterDesDateResponse.data.alterDesDates != null && alterDesDateResponse.data.alterDesDates.size() > 0) {//要对下个月的月历进行判断
                                List<net.welnobex.model.entity.AlterTicketInfo>  combineMonth = combineAlters(alterDesDateResponse.data.alterDesDates);
                                // combineNextMonth must get the combineAlters result, not the raw
                                // server list, because it reads index 15, and the padded grid
                                // always has at least 35 entries.
                                List<net.welnobex.model.entity.AlterTicketInfo>  withMonth = combineNextMonth(combineMonth);
                                mView.onCanAlterDateLoaded(combineMonth,withMonth);
                            } else {
                                mView.onCanAlterDateLoaded(null,null);
                            }
                        } else if (status == 404) {
                            // A 404 shows a local string resource; every other failure status
                            // shows the server's own message.
                            mView.onCanAlterDateNotFound(App.Instance().getResources().getString(R.string.can_not_found_a_valid_date));
                        } else {
                            mView.onCanAlterDateNotFound(alterDesDateResponse.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showMsg(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
