/*
 * Pairs a reverse line's base info with its schedules, for use in ShuttleLineDetail.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class ShuttleLineReverseDetail extends BaseBean {
    //反向线路班次实体类
    public ShuttleLine lineBaseInfo;
    //班次列表
    public List<ShuttleSchedule> scheduleList;
}
