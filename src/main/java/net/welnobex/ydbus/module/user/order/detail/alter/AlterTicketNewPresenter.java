/*
 * Loads the dates a printed ticket can be moved to and lays them out as calendar grids with Sunday
 * first, one grid for the month of the first loaded date and one for the month after it. It also
 * loads the tickets of an order that can be altered, and it sends the alter request. Each of the
 * three requests runs on the io scheduler, delivers its result through a scheduler built from
 * mHandler, and ends when the lifecycle reaches ON_DESTROY. Results and errors go to mView.
 * combineAlters shapes the server dates first, and combineNextMonth then reads its output.
 */
package net.welnobex.ydbus.module.user.order.detail.alter;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.schedulers.Schedulers;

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

/**
 * mView, mHandler and mLifecycleProvider come from the contract base class, and every callback
 * below reaches mView only after observeOn with the mHandler scheduler.
 */
public class AlterTicketNewPresenter extends AlterTicketNewContract.IAlterTicketNewPresenter {

    public AlterTicketNewPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler handler) {
        super(mLifecycleProvider, handler);
    }

    @Override
    public void loadCanAlterTicket(@androidx.annotation.NonNull PrintTicket ticket, int ticketNum) {
        // The user id and token are read from UserKeeper at call time and sent with the ticket's
        // print id and the ticket count.
        UserKeeper keeper = UserKeeper.getInstance();
        String userId = keeper.getUserId();
        String token = keeper.getToken();
        String ticketPrintId = ticket.ticketPrintId;
        // bindUntilEvent(ON_DESTROY) ends the subscription when the screen is destroyed, so a late
        // response does not reach the view after that.
        Api.getOrderService().getCanAlterDesDateV2(ticketPrintId, userId, token, ticketNum)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new io.reactivex.functions.Consumer<CanAlterDesDateResponse>() {
                               @Override
                               public void accept(@io.reactivex.annotations.NonNull CanAlterDesDateResponse response) throws Exception {
                                   if (response.status == 200) {
                                       List<AlterTicketInfo> loadInfos = response.data.alterDesDates;
                                       // A null or empty date list gives the view null for both
                                       // grids, not empty lists, so onCanAlterDateLoaded must
                                       // accept nulls.
                                       if (loadInfos != null && loadInfos.size() > 0) {
                                           // combineNextMonth depends on the Sunday-first,
                                           // whole-week layout that combineAlters builds, because
                                           // it reads cell 15 to find the month.
                                           List<AlterTicketInfo> combineData = combineAlters(response.data.alterDesDates);
                                           List<AlterTicketInfo> monthData = combineNextMonth(combineData);
                                           mView.onCanAlterDateLoaded(combineData, monthData);
                                       } else {
                                           mView.onCanAlterDateLoaded(null, null);
                                       }
                                   } else if (response.status == 404) {
                                       // A 404 shows a local string resource instead of the
                                       // server's msg, while other non-200 statuses show msg.
                                       mView.onCanAlterDateNotFound(App.Instance().getResources().getString(R.string.can_not_found_a_valid_date));
                                   } else {
                                       mView.onCanAlterDateNotFound(response.msg);
                                   }
                               }
                           }
                        ,
                        new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                                // Transport or parse failures show a message through showMsg, not
                                // through onCanAlterDateNotFound.
                                mView.showMsg(ExceptionUtil.getMessage(throwable));
                            }
                        });
    }

    /**
     * Pads the loaded dates into a Sunday-first grid of whole weeks, starting at the week of the
     * 1st of the first date's month and holding at least 35 cells.
     */
    private List<AlterTicketInfo> combineAlters(List<AlterTicketInfo> infos) {
        List<AlterTicketInfo> combineData = new ArrayList<>();
        // The input list is copied, so the caller's list is not changed. Loaded entries keep their
        // inventory, and padding cells are new AlterTicketInfo objects.
        combineData.addAll(infos);
        String firstDate = infos.get(0).date;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // A date that fails to parse skips this step silently, and the next step then starts from
        // whatever is at index 0.
        try {
            Date firDate = simpleDateFormat.parse(firstDate);
            Calendar c = Calendar.getInstance();
            c.setTime(firDate);
            // If the first loaded date is the 10th, dayOfMonth is 9, and cells for the 9th back to
            // the 1st are inserted at index 0 one by one, so the dates stay in ascending order.
            int dayOfMonth = c.get(Calendar.DAY_OF_MONTH) - 1;
            for (int f = 0; f < dayOfMonth; f++) {
                long mills = firDate.getTime() - ((f + 1) * 60 * 60 * 24 * 1000L);
                AlterTicketInfo temp = new AlterTicketInfo();
                temp.date = simpleDateFormat.format(new Date(mills));
                combineData.add(0, temp);
            }
        } catch (ParseException e) {
        }

        firstDate = combineData.get(0).date;
        try {
            Date firDate = simpleDateFormat.parse(firstDate);
            Calendar c = Calendar.getInstance();
            c.setTime(firDate);
            // DAY_OF_WEEK is 1 for Sunday, so day counts the days since Sunday. If the 1st is a
            // Wednesday (4), three cells from the previous month are prepended and the first row
            // starts on Sunday.
            int day = c.get(Calendar.DAY_OF_WEEK) - 1;
            for (int f = 0; f < day; f++) {
                long mills = firDate.getTime() - ((f + 1) * 60 * 60 * 24 * 1000L);
                AlterTicketInfo temp = new AlterTicketInfo();
                temp.date = simpleDateFormat.format(new Date(mills));
                combineData.add(0, temp);

            }
        } catch (ParseException e) {

        }

        // The last cell's getlinePlanTimeMills value is used as epoch millis for padding the end
        // of the last week.
        long currentMills = combineData.get(combineData.size() - 1).getlinePlanTimeMills();
        Calendar currentC = Calendar.getInstance();
        currentC.setTimeInMillis(currentMills);
        int currentDay = currentC.get(Calendar.DAY_OF_WEEK) - 1;
        // If the last date is a Thursday, currentDay is 4 and i runs 1 to 2, adding Friday and
        // Saturday. A Saturday adds nothing.
        for (int i = 1; i < 7 - currentDay; i++) {
            AlterTicketInfo temp = new AlterTicketInfo();
            temp.date = simpleDateFormat.format(new Date(currentMills + (i * 60 * 60 * 24 * 1000L)));
            combineData.add(temp);
        }

        // When parsing succeeded, size is a multiple of 7 here. Four rows (28) give fixed 7 for a
        // total of 35, and 35 gives 0. Six rows (42) give -7, so the loop does not run and the
        // grid is never trimmed.
        int currentCount = combineData.size() / 7;
        int fixed = (5 - currentCount) * 7;
        long length = combineData.get(combineData.size() - 1).getlinePlanTimeMills();
        for (int i = 0; i < fixed; i++) {
            AlterTicketInfo temp = new AlterTicketInfo();
            temp.date = simpleDateFormat.format(new Date(length + ((i + 1) * 60 * 60 * 24 * 1000L)));
            combineData.add(temp);
        }
        return combineData;
    }

    /**
     * Builds a five- or six-week grid for the month after the one in data. It copies inventory to
     * cells whose date string exactly matches a loaded date. Other cells keep the inventory of a
     * new AlterTicketInfo.
     */
    private List<AlterTicketInfo> combineNextMonth(List<AlterTicketInfo> data) {
        List<AlterTicketInfo> nextMonth = new ArrayList<>();
        // The grid starts at most six cells before the 1st, so cell 15 falls on day 10 to 16 of
        // the first month. It therefore names that month whatever the padding, and combineAlters
        // always supplies at least 16 cells.
        long nextMonthStart = data.get(15).getlinePlanTimeMills();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(nextMonthStart);

        int currentYear = calendar.get(Calendar.YEAR);
        int nextMonth3 = calendar.get(Calendar.MONTH);

        Calendar temp = Calendar.getInstance();
        temp.set(Calendar.YEAR, currentYear);
        // MONTH + 1 on December rolls over to January of the next year through Calendar's lenient
        // normalization. temp keeps the current time of day, so mills is that time on the 1st.
        temp.set(Calendar.MONTH, nextMonth3 + 1);
        //设置每月的天数为1 ，即获取下月的第一天
        temp.set(Calendar.DAY_OF_MONTH, 1);
        long mills = temp.getTimeInMillis();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String alter = format.format(new Date(mills));
        AlterTicketInfo info = new AlterTicketInfo();
        info.date = alter;
        nextMonth.add(info);
        // Gives the same Sunday-based offset as in combineAlters, the number of previous-month
        // cells to put before the 1st.
        int day = temp.get(Calendar.DAY_OF_WEEK) - 1;
        for (int f = 0; f < day; f++) {
            long free = mills - ((f + 1) * 60 * 60 * 24 * 1000L);
            AlterTicketInfo ticketInfo = new AlterTicketInfo();
            ticketInfo.date = format.format(new Date(free));
            nextMonth.add(0, ticketInfo);
        }
        // If the 1st is a Friday, day is 5, and only i = 1 runs, adding the Saturday that
        // completes the first row.
        for (int i = 1; i < 7 - day; i++) {
            AlterTicketInfo ticketInfo = new AlterTicketInfo();
            ticketInfo.date = format.format(new Date(mills + (i * 60 * 60 * 24 * 1000L)));
            nextMonth.add(ticketInfo);
        }
        long length = nextMonth.get(nextMonth.size() - 1).getlinePlanTimeMills();
        // At least four more weeks give 35 cells; a sixth row is added when the month needs it.
        int more = 7 * Math.max(4, (day + temp.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7 - 1);
        for (int i = 0; i < more; i++) {
            AlterTicketInfo ticketInfo = new AlterTicketInfo();
            ticketInfo.date = format.format(new Date(length + ((i + 1) * 60 * 60 * 24 * 1000L)));
            nextMonth.add(ticketInfo);
        }

        // Each grid cell is compared with every cell of data, so the cost is the product of both
        // sizes. When a date appears twice in data, the later match overwrites the earlier one.
        for (AlterTicketInfo nextInfo : nextMonth) {
            for (AlterTicketInfo alterTicketInfo : data) {
                if (nextInfo.date.equals(alterTicketInfo.date)) {
                    nextInfo.inventoryList = alterTicketInfo.inventoryList;
                }
            }
        }
        return nextMonth;
    }

    /**
     * Nothing is released here, because the subscriptions end through bindUntilEvent(ON_DESTROY).
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void loadAlterTicketInfo(String orderId, String ticketId) {
        // This call uses ApiService.getOrderApi instead of Api.getOrderService, and sends no user
        // id or token.
        ApiService.getOrderApi().getCanAlterTicketList(orderId, ticketId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new io.reactivex.functions.Consumer<ApiResult<AlterTicketNew>>() {
                               @Override
                               public void accept(@io.reactivex.annotations.NonNull ApiResult<AlterTicketNew> response) throws Exception {
                                   // Any status other than 200 goes to the failed callback with
                                   // the server msg. Thrown errors go to showError instead of
                                   // showMsg.
                                   if (response.status == 200) {
                                       mView.onAlterTicketsLoaded(response.data);
                                   } else {
                                       mView.onAlterTicketsLoadedFailed(response.msg);
                                   }
                               }
                           }
                        ,
                        new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                                mView.showError(ExceptionUtil.getMessage(throwable));
                            }
                        });
    }

    @Override
    public void doAlterRequest(List<AlterTicket> alterTicketList) {
        // One AlterTicketBody is built per AlterTicket, keeping its print id and ticket id in list
        // order. An empty list still sends a request with no entries.
        AlterTicketListBody body = new AlterTicketListBody();
        for (AlterTicket ticket : alterTicketList) {
            AlterTicketBody ticketBody = new AlterTicketBody();
            ticketBody.ticketPrintId = ticket.ticketPrintId;
            ticketBody.ticketId = ticket.ticketId;
            body.alterTicektInfoList.add(ticketBody);
        }
        ApiService.getOrderApi().doAlterTicket(body)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new io.reactivex.functions.Consumer<ApiResult<List<PrintTicket>>>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull ApiResult<List<PrintTicket>> response) throws Exception {
                            // Statuses 413 and 444 pass the returned PrintTicket list to the
                            // out-of-range and same-day view callbacks. Any other non-200 status
                            // shows the server msg.
                            if (response.status == 200) {
                                mView.onAlterSuccess();
                            } else if (response.status == 413) {
                                mView.onAlterOutOfRange(response.data);
                            } else if(response.status == 444) {
                                mView.onAlterSameDay(response.data);
                            }
                            else {
                                mView.showMsg(response.msg);
                            }
                        }
                },
                        new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                                // Unlike the two loaders above, this shows a fixed literal
                                // message, not the text from ExceptionUtil.
                                mView.showMsg("网络异常");
                            }
                        });
    }
}
