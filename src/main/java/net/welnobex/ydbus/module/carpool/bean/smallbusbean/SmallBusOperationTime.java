/*
 * Gives today's small-bus operating window as HH:mm strings and turns each one into epoch
 * milliseconds. It does this by prefixing today's date from the device clock and parsing the
 * result with yyyy-MM-dd HH:mm. If parsing fails, it returns the current time.
 */
package net.welnobex.ydbus.module.carpool.bean.smallbusbean;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

/**
 * 小巴当天运营时间
 */
public class SmallBusOperationTime extends BaseBean {
    public String endTime;//小巴今日运营结束时间 HH:mm
    public int maxAppointDays;      // 最大预约天数
    public String startTime;//小巴今日运营开始时间 HH:mm
    public int type=2;


    /**
     * 获取日期结束时间
     *
     * @return
     */
    public long getEndTimeMills() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String time = sdf.format(new Date());
        // With endTime "22:30", the text becomes today's date plus " 22:30". A null endTime
        // appends "null", which fails to parse and yields the current time.
        time += " " + endTime;

        DateFormat formatter3 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            return formatter3.parse(time).getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }

    }

    /**
     * 获取日期开始时间
     *
     * @return
     */
    public long getStartTimeMills() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String time = sdf.format(new Date());
        time += " " + startTime;

        DateFormat formatter3 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        try {

            return formatter3.parse(time).getTime();
        } catch (Exception e) {
            return System.currentTimeMillis();

        }

    }

}
