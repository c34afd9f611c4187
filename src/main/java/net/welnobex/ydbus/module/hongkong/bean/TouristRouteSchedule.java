/*
 * One selectable departure date in a date picker list, holding the date string, its schedules and
 * a selection flag, with helpers that parse and reformat the date.
 */
package net.welnobex.ydbus.module.hongkong.bean;

import com.mdroid.lib.recyclerview.MultipleEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * 旅游线路班次
 */

public class TouristRouteSchedule extends BaseBean implements MultipleEntity {
    public static final int TYPE_SELECTED = 1;
    public static final int TYPE_UNSELECTED = 0;
    /**
     * 日期 格式 yyyy-MM-dd
     */
    public String date;
    public int totalInventory;
    /**
     * 班次信息
     */
    public List<ShuttleSchedule> scheduleInfoList;

    /**
     * 选择状态
     */
    public boolean isSelected;


    public Date getDate() {
        try {
            // Parses with a new formatter on each call; an unparseable string falls back to the
            // current time instead of throwing.
            return new SimpleDateFormat("yyyy-MM-dd").parse(date);
        } catch (ParseException e) {
            return new Date();
        }
    }

    /**
     * 返回 dd
     */
    public String getDay() {
        return new SimpleDateFormat("dd", Locale.getDefault()).format(getDate());
    }

    public String getMonthAndDay() {
        // Formats year and month, not day, from the same parsed date.
        return new SimpleDateFormat("yyyy年MM月", Locale.getDefault()).format(getDate());
    }

    @Override
    public int getItemType() {
        // Selected entries report type 1 and others 0, so a multi-type list can tell the chosen
        // date apart.
        if (isSelected)
            return TYPE_SELECTED;
        return TYPE_UNSELECTED;
    }
}
