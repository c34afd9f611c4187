/*
 * Loads a line's ticket plans, creates orders, and fetches the user's unpaid order and passenger
 * list, reporting each result to mView. Every request runs on the io scheduler and delivers on the
 * scheduler built from mHandler. It is bound to the lifecycle, so it stops at ON_DESTROY.
 * Responses are switched on their status code to pick the view callback, and thrown errors become
 * a message through ExceptionUtil. For the ticket query, switchTicketTimes turns the server's time
 * groups into a grid of whole weeks, at least three, with each day's plans attached.
 */
package net.welnobex.ydbus.module.common.ticket;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.welnobex.model.entity.LinePlan;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.model.LinePlanModel;
import net.welnobex.ydbus.api.model.OrderModel;
import net.welnobex.ydbus.api.response.CreateOrderResponse;
import net.welnobex.ydbus.api.response.QueryTicketResponse;
import net.welnobex.ydbus.api.response.UnpaidOrderResponse;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.response.LonglinePassenger;
import net.welnobex.ydbus.bean.localbean.TicketClass;
import net.welnobex.ydbus.bean.localbean.TicketTime;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.network.ApiService;
import net.welnobex.ydbus.network.body.order.CreatOrderBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class BuyTicketPresenter extends BuyTicketContract.IBuyTicketPresenter {


    /**
     * The lifecycle provider and handler go to the base presenter, and every request chain here
     * reads them back as mLifecycleProvider and mHandler.
     */
    public BuyTicketPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler handler) {
        super(mLifecycleProvider, handler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void loadLineTicketInfo(String lineId, final String userId, String channelId) {
        ApiService.getLineplanApi()
                .getLinePlanList(lineId)
                .subscribeOn(Schedulers.io())
                .compose(mLifecycleProvider.<ApiResult<QueryTicketResponse.Body>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<ApiResult<QueryTicketResponse.Body>>() {
                    @Override
                    public void accept(ApiResult<QueryTicketResponse.Body> queryTicketResponse) throws Exception {
                        // A 200 passes the view both the raw body and the day grid built from it.
                        // A 404 has its own not-found callback. Any other status shows the
                        // server's msg.
                        switch (queryTicketResponse.status) {
                            case 200:
                                mView.onTicketQuery(queryTicketResponse.data, switchTicketTimes(queryTicketResponse.data));
                                break;
                            case 404:
                                mView.onTicketQueryNotFound();
                                break;
                            default:
                                mView.onTicketQueryError(queryTicketResponse.msg);
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parsing failures reach the same error callback as an
                        // unsuccessful status, with text from ExceptionUtil.
                        mView.onTicketQueryError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void createOrder(List<LinePlan> linePlans, String upstationId, String downStationId,
                            String lineId, String channelId, int preTicketNum, String contactIds, String month) {
        // Ticket ids are joined with commas and the trailing comma is dropped, so ids 11 and 12
        // give "11,12". An empty list gives an empty string, and the length check skips the
        // delete.
        StringBuilder builder = new StringBuilder();
        for (LinePlan linePlan : linePlans) {
            builder.append(linePlan.ticketId).append(",");
        }
        if (builder.length() != 0) {
            builder.deleteCharAt(builder.length() - 1);
        }

        CreatOrderBody body = new CreatOrderBody();
        body.appVersion = "6.0.41";
        body.channelId = channelId;
        body.endStationId = downStationId;
        body.lineId = lineId;
        body.platformId = "Android";
        body.startStationId = upstationId;
        body.ticketIdList = builder.toString();
        body.ticketNum = preTicketNum;
        // The user id comes from UserKeeper, not from the caller.
        body.userId = UserKeeper.getInstance().getUserId();
        body.contactIds = contactIds;
        body.month = month;


        ApiService.getOrderApi().creatOrder(body)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CreateOrderResponse.Data>>() {
                    @Override
                    public void accept(@NonNull ApiResult<CreateOrderResponse.Data> createOrderResponse) throws Exception {
                        // On 200 the view gets the created order together with the response time.
                        // A 403 has a dedicated forbidden callback. Other statuses show the
                        // server's msg.
                        switch (createOrderResponse.status) {
                            case 200:
                                mView.onCreateOrderSuccess(createOrderResponse.data.userOrder, createOrderResponse.time);
                                break;
                            case 403:
                                mView.onCreateForbidden();
                                break;
                            default:
                                mView.showError(createOrderResponse.msg);
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void createOrder_V1(List<LinePlan> linePlans, String upstationId, String downStationId, String lineId, String channelId) {
        // Builds the same comma-joined id string as createOrder but sends it through OrderModel
        // with the ids passed as separate arguments.
        String userId = UserKeeper.getInstance().getUserId();
        StringBuilder builder = new StringBuilder();
        for (LinePlan linePlan : linePlans) {
            builder.append(linePlan.ticketId).append(",");
        }
        if (builder.length() != 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        OrderModel.INSTANCE
                .createOrder(builder.toString(), upstationId, downStationId, lineId, userId, channelId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<CreateOrderResponse>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<CreateOrderResponse>() {
                    @Override
                    public void accept(@NonNull CreateOrderResponse createOrderResponse) throws Exception {
                        // Unlike createOrder, this path maps 444 and 413 to fixed string resources
                        // and shows a generic failure string for any other status instead of the
                        // server message.
                        switch (createOrderResponse.status) {
                            case 200:
                                mView.onCreateOrderSuccess(createOrderResponse.data.userOrder, createOrderResponse.time);
                                break;
                            case 403:
                                mView.onCreateForbidden();
                                break;
                            case 444:
                                mView.showError(R.string.you_have_aready_buy);
                                break;
                            case 413:
                                mView.showError(R.string.inventory_not_enough);
                                break;
                            default:
                                mView.showError(R.string.prompt_create_order_failure);
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }


    /**
     * Builds one TicketTime per calendar day, from the Sunday of the earliest plan's week to the
     * Saturday of the latest plan's week, padded to at least 21 days. Each day carries the plans
     * whose time text contains its date, plus a parallel TicketClass list holding the group's
     * start time and stations.
     */
    private List<TicketTime> switchTicketTimes(QueryTicketResponse.Body body) {
        List<TicketTime> ticketTimeList = new ArrayList<>();
        // A missing or empty timeList yields an empty list, so the view gets no days at all.
        if (body.timeList == null || body.timeList.size() == 0) {
            return ticketTimeList;
        }


        //找出最早的车次
        long min = body.timeList.get(0).linePlanList.get(0).getlinePlanTimeMills();
        // The first plan of each group is taken as that group's earliest, so min is the smallest
        // such first plan across groups. Every linePlanList must be non-empty, since get(0) is
        // read unchecked.
        for (QueryTicketResponse.TimeLinePlan timeLinePlan : body.timeList) {
            long linePlanTimeMills = timeLinePlan.linePlanList.get(0).getlinePlanTimeMills();
            min = min > linePlanTimeMills ? linePlanTimeMills : min;
        }
        //最晚车次
        long max = body.timeList.get(0).linePlanList.get(body.timeList.get(0).linePlanList.size() - 1).getlinePlanTimeMills();
        // Symmetrically, each group's last plan is taken as its latest, and max is the largest of
        // those.
        for (QueryTicketResponse.TimeLinePlan timeLinePlan : body.timeList) {
            int linePlanSize = timeLinePlan.linePlanList.size();
            long linePlanTimeMills = timeLinePlan.linePlanList.get(linePlanSize - 1).getlinePlanTimeMills();
            max = max < linePlanTimeMills ? linePlanTimeMills : max;
        }

        //拿到日历
        Calendar calendar = Calendar.getInstance();
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0
        // to 6. firstday is then the Sunday of min's week at min's time of day; for example, a
        // Wednesday min gives 3 and moves back three days.
        calendar.setTimeInMillis(min);
        //找到最早时间星期几
        int day_of_week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        //换成那周的第一天
        long firstday = min - day_of_week * (24 * 60 * 60 * 1000);

        // Likewise lastday is the Saturday of max's week at max's time of day; a Friday max gives
        // 5 and moves forward one day.
        calendar.setTimeInMillis(max);
        day_of_week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        //换成所在周最后一天
        long lastday = max + (6 - day_of_week) * (24 * 60 * 60 * 1000);
        //时间段存好
        // Days are added up to lastday and then on until the last week is whole, since firstday
        // keeps min's time of day, which may be later than max's.
        while (firstday <= lastday || ticketTimeList.size() % 7 != 0) {
            // Example: min on a Wednesday at 10:00 and max on the next Friday at 08:00 give Sunday
            // 10:00 through Friday 10:00 under lastday, which is 13 days. One more Saturday is
            // then added to reach 14.
            TicketTime ticketTime = new TicketTime();
            ticketTime.date = firstday;
            // The yyyy-MM-dd label uses the default time zone, and the day-matching step below
            // compares plan times against this exact string.
            ticketTime.time = new SimpleDateFormat("yyyy-MM-dd").format(new Date(firstday));
            ticketTimeList.add(ticketTime);
            firstday += 24 * 60 * 60 * 1000;
        }
        //填充不足日期
        int week_size = ticketTimeList.size() / 7;
        //保证最少三周
        if (3 - week_size > 0) {
            long last_time_mills = ticketTimeList.get(ticketTimeList.size() - 1).date;
            for (int i = 0; i < (3 - week_size) * 7; i++) {
                TicketTime ticketTime = new TicketTime();
                ticketTime.date = last_time_mills + (i + 1) * (24 * 60 * 60 * 1000);
                ticketTime.time = new SimpleDateFormat("yyyy-MM-dd").format(new Date(ticketTime.date));
                ticketTimeList.add(ticketTime);
            }
        }
        //遍历每一个日期
        for (TicketTime ticketTime : ticketTimeList) {
            //每一天的车次
            List<LinePlan> linePlans = new ArrayList<>();
            // linePlans and star_times grow together, one TicketClass per matched plan, so index i
            // in one list describes index i in the other.
            List<TicketClass> star_times = new ArrayList<>();
            //遍历自定义好了的时间段
            String date = ticketTime.time;
            for (QueryTicketResponse.TimeLinePlan timeLinePlan : body.timeList) {
                //每个班次
                for (LinePlan linePlan : timeLinePlan.linePlanList) {
                    //判断时间段是否包含每个车次的时间
                    if (linePlan != null && linePlan.linePlanTime != null && linePlan.linePlanTime.contains(date)) {
                        linePlans.add(linePlan);
                        TicketClass ticketClass = new TicketClass();
                        ticketClass.startTimes = timeLinePlan.startTime;
                        ticketClass.stationList = timeLinePlan.stationList;
                        star_times.add(ticketClass);
                    }
                }
            }
            // Days with no match get null lists rather than empty ones, and TicketPurchaseAdapter
            // tests for null before reading them.
            if (linePlans.size() == 0)
                linePlans = null;
            if (star_times.size() == 0)
                star_times = null;
            ticketTime.linePlans = linePlans;
            ticketTime.ticketClasses = star_times;
        }
        return ticketTimeList;
    }


    /**
     * @deprecated
     */
    @Deprecated
    public void loadLineTicketInfo_V1(String lineId, final String userId, String channelId) {
        // Same status handling as loadLineTicketInfo, but it fetches through LinePlanModel and
        // passes userId and channelId on.
        LinePlanModel.INSTANCE
                .fetchLineTicket(lineId, userId, channelId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<QueryTicketResponse>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<QueryTicketResponse>() {
                    @Override
                    public void accept(@NonNull QueryTicketResponse queryTicketResponse) throws Exception {
                        switch (queryTicketResponse.status) {
                            case 200:
                                mView.onTicketQuery(queryTicketResponse.data, switchTicketTimes(queryTicketResponse.data));
                                break;
                            case 404:
                                mView.onTicketQueryNotFound();
                                break;
                            default:
                                mView.onTicketQueryError(queryTicketResponse.msg);
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.onTicketQueryError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void loadUnPaidOrder() {
        UserKeeper keeper = UserKeeper.getInstance();
        // Without a keeper or a logged-in user the method returns without a request and without
        // any view callback.
        if (keeper == null || !keeper.isLogin()) {
            return;
        }
        String userId = keeper.getUserId();
        OrderModel.INSTANCE
                .loadUnPaidOrder(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<UnpaidOrderResponse>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<UnpaidOrderResponse>() {
                    @Override
                    public void accept(@NonNull UnpaidOrderResponse unpaidOrderResponse) throws Exception {
                        // Any status other than 200 shows a fixed failure string rather than the
                        // server message.
                        if (unpaidOrderResponse.status == 200) {
                            mView.onOrderDetailLoaded(unpaidOrderResponse.data.order);
                        } else {
                            mView.showError(R.string.get_unpaid_order_fail);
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
    public void getPassengerList() {
        // A successful result with null data is passed on as an empty list. Unsuccessful results
        // give the view no callback, and errors show their message.
        ApiService.getContactApi()
                .getPassengerList()
                .subscribeOn(Schedulers.io())
                .compose(mLifecycleProvider.<ApiResult<List<LonglinePassenger>>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<ApiResult<List<LonglinePassenger>>>() {
                    @Override
                    public void accept(ApiResult<List<LonglinePassenger>> listApiResult) throws Exception {
                        if (listApiResult.isSuccess()) {
                            if (listApiResult.data != null)
                                mView.showPassengerListSuccess(listApiResult.data);
                            else
                                mView.showPassengerListSuccess(new ArrayList<>(0));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
