/*
 * One purchase date shown in a list. date holds epoch milliseconds, and isSelected decides which
 * of two item types getItemType reports.
 */
package net.welnobex.ydbus.bean.localbean;

import com.mdroid.lib.recyclerview.MultipleEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.welnobex.model.entity.LinePlan;

/*
 * 购票 选中的时间 列表
 * 包含 LinePlan
 * */

public class TicketTime extends BaseBean implements MultipleEntity {
    public static final int TYPE_UNSELECTED = 0; // 默认未选中
    public static final int TYPE_SELECTED = 1; // 选中

    public boolean isSelected = false;
    public long date;
    public String time;
    /**
     * Both lists start empty rather than null, so callers can iterate over them without a null
     * check unless the lists are replaced.
     */
    public List<LinePlan> linePlans = new ArrayList<>(0);
    public List<TicketClass> ticketClasses = new ArrayList<>(0); // 可用班次列表
    /**
     * Each date starts with one ticket.
     */
    public int ticketCount = 1;

    /**
     * Formats the day of the month as two digits in the default time zone and locale; a date on
     * the 5th gives "05". A new formatter is created on every call.
     */
    public String getDay() {
        return new SimpleDateFormat("dd", Locale.getDefault()).format(new Date(date));
    }

    /**
     * Returns TYPE_SELECTED (1) when selected and TYPE_UNSELECTED (0) otherwise.
     */
    @Override
    public int getItemType() {
        return isSelected ? TYPE_SELECTED : TYPE_UNSELECTED;
    }
}
