/*
 * Holds one travel date and its ticket inventory as a row of a multi-type list. Its helpers turn
 * the date string into a Calendar or epoch milliseconds and tell whether any tickets remain.
 * isTodayTicket builds on getRunDateCalendar, so both depend on how that method parses date.
 */
package net.welnobex.model.entity;

import com.google.gson.annotations.Expose;
import com.mdroid.lib.recyclerview.MultipleEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.welnobex.model.BaseModel;
import net.welnobex.ydbus.utils.ValidateUtils;

public class AlterTicketInfo extends BaseModel implements MultipleEntity {
    @Expose
    public String date = "";

    public boolean isSelected = false;

    @Expose
    public List<TicketInfo> inventoryList;

    /**
     * Returns item type 1 when the inventory list is empty and 2 otherwise, so a list can render
     * the two cases differently.
     */
    @Override
    public int getItemType() {
        if (ValidateUtils.isEmptyList(inventoryList)) {
            // none
            return 1;
        } else {
            return 2;
        }

    }

    /**
     * 使用这个方法来判断，车票日期。
     */
    public Calendar getRunDateCalendar() {
        // Parses with a two-digit-year pattern. If parsing fails, the calendar is set to epoch
        // time 0 rather than now, so isTodayTicket then returns false.
        Calendar arrivalCalendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
        Date arrivalDate = null;
        try {
            arrivalDate = sdf.parse(date);
        } catch (ParseException e) {
        }
        long arrivalTimeMills = 0;
        if (arrivalDate != null) {
            arrivalTimeMills = arrivalDate.getTime();
        }
        arrivalCalendar.setTime(new Date(arrivalTimeMills));
        return arrivalCalendar;
    }

    /**
     * 当前日期的时间戳
     */
    public long getlinePlanTimeMills() {
        Date date1 = null;
        // Unlike getRunDateCalendar, this uses a four-digit-year pattern. The format-and-reparse
        // round trip yields midnight of the parsed day in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date1 = sdf.parse(date);
            sdf = new SimpleDateFormat("yyyy-MM-dd");
            String dateString = sdf.format(date1);
            date1 = sdf.parse(dateString);
        } catch (ParseException e) {
        }

        if (date1 != null) {
            return date1.getTime();
        }
        // An unparsable date falls back to the current time, not to 0.
        return System.currentTimeMillis();
    }

    public boolean isHasTicket() {
        if (ValidateUtils.isEmptyList(inventoryList)) return false;
        // Sums restTickets over all entries. For example, counts 0, 0 and 3 give 3 and return
        // true, while all zeros return false.
        int tickets = 0;
        for (TicketInfo info : inventoryList) {
            tickets += info.restTickets;
        }

        return tickets > 0;
    }

    /**
     * true 表示是今天的包车日期
     * false 表示不是今天的包车日期
     */
    public boolean isTodayTicket() {
        // Compares year, month and day in the default time zone only, so the time of day plays no
        // part.
        Calendar now = Calendar.getInstance();
        Calendar todayCalendar = getRunDateCalendar();
        if (todayCalendar.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && todayCalendar.get(Calendar.MONTH) == now.get(Calendar.MONTH)
                && todayCalendar.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH)
                ) {
            return true;
        }
        return false;
    }
}
