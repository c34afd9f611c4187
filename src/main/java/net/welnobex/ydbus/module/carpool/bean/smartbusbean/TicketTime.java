/*
 * Represents one selectable day in a booking list, holding its timestamp, its shift plans and a
 * ticket count. The item type follows isSelected, so flipping that flag changes what getItemType
 * reports.
 */
package net.welnobex.ydbus.module.carpool.bean.smartbusbean;

import com.mdroid.lib.recyclerview.MultipleEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

/**
 * 首页预定行程中显示的时间，例如20号  每个6点的班次 金盖山
 */
public class TicketTime extends BaseBean implements MultipleEntity {

    public final static int TYPE_UNSELECTED = 0; //未选中
    public final static int TYPE_SELECTED = 1;  //选中

    public long date;//格式 1467273421659

    public String time;

    public boolean isSelected = false;

    /**
     * Both lists start empty rather than null, so callers can iterate or add without a null check.
     */
    public List<LinePlan> linePlans = new ArrayList<>(0);//班次信息

    public List<TicketClass> ticketClasses = new ArrayList<>(0);//后台封装好的班次信息

    public int ticketCount = 1;//票的数量，默认为1张

    @Override
    public int getItemType() {
        return isSelected ? TYPE_SELECTED : TYPE_UNSELECTED;
    }

    /**
     * 获取具体的日
     *
     * @return
     */
    public String getDay() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd", Locale.getDefault());
        // date is in epoch milliseconds, and the day is taken in the default time zone. The same
        // value can show a different day in another zone.
        return simpleDateFormat.format(new Date(date));
    }


}
