/*
 * Carries one appointment order from the server, with its stations, passenger counts, time-window
 * strings and status. The two countdown getters parse their time strings with the shared pattern
 * into epoch milliseconds. When the string is null or cannot be parsed they return the current
 * time instead, so callers always get a usable timestamp.
 */
package net.welnobex.ydbus.module.carpool.bean.smallbusbean;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class AppointOrder extends BaseBean {

    public int redirectPage;
    public int result;
    public int ticketId;
    public String startTime;
    public int adult;

    public int childrenNum;
    public String startStationName;
    public String endStationName;
    public String onStationName;
    public String offStationName;
    public String onStationOtherName;
    public String offStationOtherName;
    public String maxiCountDownStartTime;
    public String miniCountDownTime;
    public String chooseEarliestTime;
    public String chooseLatestTime;
    public String chooseEarlyTime;
    public String chooseLaterTime;
    public String laterTime;
    //预约单9=取消，10=已预约，11=待处理，12=调度成功
    public int appointmentStatus;

    /**
     * Both countdown getters parse with this one instance. Text that does not match the pattern
     * makes them return the current time rather than throw.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 秒杀超时 总时间
     */
    public int countDownTotalTime = 60;

    public long getMaxiCountDownStartTime() {
        try {
            // A null string skips parsing, because SimpleDateFormat.parse would not accept it, and
            // falls back to the current time.
            if (maxiCountDownStartTime == null) {
                return System.currentTimeMillis();
            }
            return sdf.parse(maxiCountDownStartTime).getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }


    public long getMiniCountDownTime() {
        try {
            if (miniCountDownTime == null) {
                return System.currentTimeMillis();
            }
            return sdf.parse(miniCountDownTime).getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }

}
