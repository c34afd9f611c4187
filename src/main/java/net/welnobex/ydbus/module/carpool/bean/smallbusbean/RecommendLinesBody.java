/*
 * Request body giving the start and end stations, the chosen earliest and latest boarding times as
 * strings, the area, the user id and the passenger count.
 */
package net.welnobex.ydbus.module.carpool.bean.smallbusbean;

import net.welnobex.ydbus.module.carpool.network.smallbus.body.BaseBody;

/**
 * 获取推荐班线的body
 */

public class RecommendLinesBody extends BaseBody {
    public SamllBusStation end;
    /**
     * 当用户点确定按钮时，记录的上车时间，格式为 yyyy-MM-dd HH:mm:ss
     */
    public String chooseLatestTime;
    public String chooseEarliestTime;
    public SamllBusStation start;
    /**
     * 城市id,非必须
     */
    public String areaId;

    /**
     * 当前用户的id。
     */
    public String uid;

    /**
     * Plain int, so an unset passenger count reads as 0.
     */
    public int passengerNumber;



    /**
     * 下单 接口使用
     * 用户选择的开始时间比当前时间最少推迟多少秒
     */
    public long startTimeExtraSecond;
}
