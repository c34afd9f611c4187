/*
 * Holds the server's reply to a booking confirmation: a result code with its message, suggested
 * stations, operating hours and appointment settings. The two private flags recording whether the
 * user changed the boarding or alighting station can only be reached through their getters and
 * setters, so client code sets them after the reply is built. The appointment getters turn the int
 * flags into booleans.
 */
package net.welnobex.ydbus.module.carpool.bean.smallbusbean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;

/**
 * 确认订车时的返回参数
 */
public class ApiConfirmResult extends BaseBean {

    /**
     * 结果码，0:没有错误,1:距离上车站点过远,2:上车时间不合理,3:推荐站点,
     * 4:设置班车只能在工作日发车,5:班车不提供该起点与终点的服务,
     * 6:距离下车站点过远,7:未定义tracker表索引返回错误,8:HTTP返回错误
     */
    public int resultCode;

    /**
     * supportAppointment and normalAppointment count as enabled only when they equal exactly 1.
     * Any other value, including the default 0, makes isSupportAppointment and
     * isSupportNormalAppointment return false.
     */
    public int supportAppointment = 0;//0=不是
    public int normalAppointment = 0;
    public int appointmentDay = 0;
    public int appointmentEarliestTime = 0;
    /**
     * 结果码提示文字
     */
    public String resultMsg;
    public int errorTrackIdx;//不在同一运营区域的途径点序号

    /**
     * 结果码为
     * 1:距离上车站点过远,
     * 2:上车时间不合理,
     * 3:推荐站点,
     * 6:距离下车站点过远,8:HTTP错误 返回的上车站点
     */
    public Station nearStationRes;

    public Station nearStartStationRes;

    /**
     * 结果码为 运营时间
     */
    public String startTime;
    public String endTime;

    /**
     * 判断用户是否更改过上车站点
     */
    private boolean changeOnStation;
    /**
     * 判断用户是否更改过下车站点
     */
    private boolean changeOffStation;

    /**
     * 默认为1
     */
    public int isDesignatedVehicles = 1;
    public boolean isFromBugAgain = false;

    public boolean isChangeOffStation() {
        return changeOffStation;
    }

    public boolean isChangeOnStation() {
        return changeOnStation;
    }

    public boolean isSupportAppointment() {
        return supportAppointment == 1;
    }

    public boolean isSupportNormalAppointment() {
        return normalAppointment == 1;
    }

    public void setChangeOffStation(boolean changeOffStation) {
        this.changeOffStation = changeOffStation;
    }

    public void setChangeOnStation(boolean changeOnStation) {
        this.changeOnStation = changeOnStation;
    }
}
