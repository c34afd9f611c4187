/*
 * Drives the ticket-alteration screen with three network requests. Each request runs on the io
 * scheduler, delivers its result through a scheduler built from the inherited mHandler, and is
 * bound to end at the lifecycle's ON_DESTROY. loadCanAlterTicket turns the server's alterable
 * dates into two Sunday-first calendar grids. combineAlters pads the dates into whole weeks of
 * their month. combineNextMonth then derives the following month from that grid, so it must run
 * second. The other two methods map server status codes onto view callbacks.
 */
package net.welnobex.ydbus.module.longline.alter;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.welnobex.model.entity.AlterTicketInfo;
import net.welnobex.model.entity.PrintTicket;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.response.CanAlterDesDateResponse;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.AlterTicketNew;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.localbean.AlterTicket;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.network.ApiService;
import net.welnobex.ydbus.network.body.order.AlterTicketBody;
import net.welnobex.ydbus.network.body.order.AlterTicketListBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class LonglineAlterTicketPresenter extends LonglineAlterTicketContract.ILonglineAlterTicketPresenter {

    public LonglineAlterTicketPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler handler) {
        super(mLifecycleProvider, handler);
    }

    /**
     * Sends the ticket's print id with the stored user id, token and passenger count. The
     * next-month grid is built from the current-month grid, never from the raw server list.
     */
    @Override
    public void loadCanAlterTicket(@androidx.annotation.NonNull PrintTicket ticket, int passagerNum) {
        UserKeeper userKeeper = UserKeeper.getInstance();
        String phoneNumber = userKeeper.getUserId();
        String token = userKeeper.getToken();
        String ticketPrintId = ticket.ticketPrintId;
        Api.getOrderService()
                .getCanAlterDesDateV2(ticketPrintId,
                        phoneNumber, token, passagerNum)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<CanAlterDesDateResponse>() {
                    @Override
                    public void accept(@NonNull CanAlterDesDateResponse response) throws Exception {
                        if (response.status == 200) {
                            List<AlterTicketInfo> canAlterDates = response.data.alterDesDates;
                            // A null or empty list on status 200 reaches the view as two null
                            // grids, which also keeps combineAlters from reading index 0 of an
                            // empty list.
                            if (canAlterDates != null && canAlterDates.size() > 0) {
                                List<AlterTicketInfo> mergeAlters = combineAlters(response.data.alterDesDates);
                                List<AlterTicketInfo> mergeNextMonth = combineNextMonth(mergeAlters);
                                mView.onCanAlterDateLoaded(mergeAlters, mergeNextMonth);
                            } else {
                                mView.onCanAlterDateLoaded(null, null);
                            }
                        } else {
                            // A 404 shows the local resource text instead of the server message;
                            // other failure statuses pass response.msg through.
                            if (response.status == 404) {
                                mView.onCanAlterDateNotFound(App.Instance().getResources().getString(R.string.can_not_found_a_valid_date));
                            } else {
                                mView.onCanAlterDateNotFound(response.msg);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Request errors go to showMsg with the text ExceptionUtil derives from
                        // the throwable.
                        mView.showMsg(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * 日期列表时补齐第一行前几个日期和最后一行后几个日期
     */
    private List<AlterTicketInfo> combineAlters(List<AlterTicketInfo> data) {
        // Pads the server dates into a Sunday-first grid using entries that carry only a date,
        // while keeping the server's own entries. The steps run in order: back to the 1st of the
        // month, back to Sunday, forward to Saturday, then forward to at least five rows. If a
        // date fails to parse, that padding step is silently skipped.
        List<AlterTicketInfo> usableList = new ArrayList<>();
        usableList.addAll(data);
        /**
         * 前面补
         */
        String firstDate = data.get(0).date;
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = dateFormat.parse(firstDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
            // Each earlier day is inserted at index 0, one day further back, so the order stays
            // ascending. A first date on day 5 adds days 4, 3, 2 and 1; a first date on the 1st
            // adds nothing.
            for (int step = 0; step < currentDay - 1; step++) {
                AlterTicketInfo vacantDate = new AlterTicketInfo();
                vacantDate.date = dateFormat.format(new Date(date.getTime() - (step + 1) * 24 * 60 * 60 * 1000L));
                usableList.add(0, vacantDate);
            }
        } catch (ParseException e) {
            // ignor exception
        }

        /**
         * 第一行默认周天开始，补足第一行
         */
        String firstdayInMonth = usableList.get(0).date;
        try {
            Date date = dateFormat.parse(firstdayInMonth);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. A 1st falling on Wednesday (4)
            // therefore prepends three days of the previous month, and a Sunday prepends none.
            int fillDayCount = firstDayOfWeek - 1;
            for (int step = 0; step < fillDayCount; step++) {
                AlterTicketInfo vacantDate = new AlterTicketInfo();
                vacantDate.date = dateFormat.format(new Date(date.getTime() - (step + 1) * 24 * 60 * 60 * 1000L));
                usableList.add(0, vacantDate);
            }
        } catch (ParseException e) {
            // ignore exception
        }

        /**
         * 后面补齐最后一行
         */
        int fillDays = 7;
        long lasttimePlan = usableList.get(usableList.size() - 1).getlinePlanTimeMills();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(lasttimePlan);
        // After the subtraction Sunday is 0 and Saturday 6, and the loop appends 6 minus that
        // value. A last entry on Thursday (4) gets Friday and Saturday; one on Saturday gets
        // nothing.
        int dayofWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        for (int step = 1; step < fillDays - dayofWeek; step++) {
            AlterTicketInfo vacantDate = new AlterTicketInfo();
            vacantDate.date = dateFormat.format(new Date(lasttimePlan + step * 24 * 60 * 60 * 1000L));
            usableList.add(vacantDate);
        }

        /**
         * 后面补齐到5周
         */
        int week = 5;
        // size/7 counts complete rows. A 28-entry grid gains one week to reach 35, and a 35-entry
        // grid gains none. At six rows fillRows turns negative, so the loop does not run.
        int fillRows = week - usableList.size() / 7;
        int fillweek = fillRows * fillDays;
        long lastPlanTimeMills = usableList.get(usableList.size() - 1).getlinePlanTimeMills();
        for (int step = 0; step < fillweek; step++) {
            AlterTicketInfo vacantDate = new AlterTicketInfo();
            vacantDate.date = dateFormat.format(new Date(lastPlanTimeMills + (step + 1) * 24 * 60 * 60 * 1000L));
            usableList.add(vacantDate);
        }
        return usableList;
    }

    /**
     * Builds the following month's Sunday-first grid from the grid combineAlters returned, then
     * copies inventory into it from matching dates. It needs more than 15 entries in data, which
     * the five-row padding provides.
     */
    private List<AlterTicketInfo> combineNextMonth(List<AlterTicketInfo> data) {
        List<AlterTicketInfo> usableList = new ArrayList<>();
        // The first row holds at most six days of the previous month, so index 15 always falls on
        // day 10 to 16 of the grid's own month. That gives a reliable year and month.
        long week1Day3TimePlan = data.get(15).getlinePlanTimeMills();

        Calendar tempCalendar = Calendar.getInstance();
        tempCalendar.setTimeInMillis(week1Day3TimePlan);
        int tempYear = tempCalendar.get(Calendar.YEAR);
        int tempMonth = tempCalendar.get(Calendar.MONTH);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, tempYear);
        // Calendar is lenient by default, so month 12 rolls over to January of the next year. The
        // time of day stays at the current time, which the yyyy-MM-dd format ignores.
        calendar.set(Calendar.MONTH, tempMonth + 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        long firstDayInMonth = calendar.getTimeInMillis();
        String formatDay = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(firstDayInMonth));
        AlterTicketInfo firstInventory = new AlterTicketInfo();
        firstInventory.date = formatDay;
        usableList.add(firstInventory);
        int firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int fillDayCount = firstDayOfWeek - 1;
         /**
         * 第一行默认周天开始，补足第一行
         */
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // A 1st on Tuesday (3) prepends the two preceding days, counted back from firstDayInMonth.
        for (int step = 0; step < fillDayCount; step++) {
            AlterTicketInfo vacantDate = new AlterTicketInfo();
            vacantDate.date = dateFormat.format(new Date(firstDayInMonth - (step + 1) * 24 * 60 * 60 * 1000L));
            usableList.add(0, vacantDate);
        }

        /**
         * 后面补齐最后一行
         */
        int fillDays = 7;
        // Appends 6 minus fillDayCount days after the 1st to finish the first row through
        // Saturday; the Tuesday example gets four.
        for (int step = 1; step < fillDays - fillDayCount; step++) {
            AlterTicketInfo vacantDate = new AlterTicketInfo();
            vacantDate.date = dateFormat.format(new Date(firstDayInMonth + step * 24 * 60 * 60 * 1000L));
            usableList.add(vacantDate);
        }

        /**
         * 后面再补齐4周日期
         */
        int fillweek = Math.max(4, (fillDayCount + calendar.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7 - 1);
        // At least four more weeks make 35 entries, the same five rows as the current month grid;
        // a sixth row is added when the month needs it.
        int fillDays2 = fillweek * fillDays;
        // fillweek is the number of rows the month needs, minus the first row, and at least 4. For
        // example, a 31-day month starting on Friday gives (5 + 31 + 6) / 7 - 1 = 5 weeks, for 42
        // entries in all.
        long lastPlanTimeMills = usableList.get(usableList.size() - 1).getlinePlanTimeMills();
        for (int step = 0; step < fillDays2; step++) {
            AlterTicketInfo vacantDate = new AlterTicketInfo();
            vacantDate.date = dateFormat.format(new Date(lastPlanTimeMills + (step + 1) * 24 * 60 * 60 * 1000L));
            usableList.add(vacantDate);
        }

        /**
         * 从传入的日期列表中取出剩余量
         */
        for (AlterTicketInfo info : usableList) {
            // Each entry takes inventoryList from the current grid's entry with the same date
            // string. This way, server dates that fall in the next month keep their inventory
            // here. Unmatched entries keep a new AlterTicketInfo's value, and a later duplicate
            // date overrides an earlier one.
            for (AlterTicketInfo pair : data) {
                if (info.date.equals(pair.date)) {
                    info.inventoryList = pair.inventoryList;
                }
            }
        }

        return usableList;
    }

    @Override
    public void loadAlterTicketInfo(String lineId, String busId) {
        // This call goes through ApiService and sends no user id or token. Status 200 passes
        // response.data through unchanged; request errors go to showError, not showMsg.
        ApiService.getOrderApi().getCanAlterTicketList(lineId, busId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<AlterTicketNew>>() {
                    @Override
                    public void accept(@NonNull ApiResult<AlterTicketNew> response) throws Exception {
                        if (response.status == 200) {
                            mView.onAlterTicketsLoaded(response.data);
                        } else {
                            mView.onAlterTicketsLoadedFailed(response.msg);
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
    public void doAlterRequest(List<AlterTicket> alterTicketList) {
        // An empty list still sends a body with no entries; a null list throws before any request
        // is made.
        AlterTicketListBody listBody = new AlterTicketListBody();
        for (AlterTicket alterTicket : alterTicketList) {
            AlterTicketBody body = new AlterTicketBody();
            body.ticketPrintId = alterTicket.ticketPrintId;
            body.ticketId = alterTicket.ticketId;
            listBody.alterTicektInfoList.add(body);
        }
        ApiService.getOrderApi().doAlterTicket(listBody)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<PrintTicket>>>() {
                    @Override
                    public void accept(@NonNull ApiResult<List<PrintTicket>> response) throws Exception {
                        // Statuses 413 and 444 pass response.data, the server's ticket list, to
                        // their own callbacks; any other status shows the server message.
                        if (response.status == 200) {
                            mView.onAlterSuccess();
                        } else if (response.status == 413) {
                            mView.onAlterOutOfRange(response.data);
                        } else if (response.status == 444) {
                            mView.onAlterSameDay(response.data);
                        } else {
                            mView.showMsg(response.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Here errors show a fixed network-error text, not the throwable's
                        // message.
                        mView.showMsg("网络异常");
                    }
                });
    }

    /**
     * Nothing is released here, because each subscription above already ends at ON_DESTROY through
     * bindUntilEvent.
     */
    @Override
    protected void destroy() {

    }
}
