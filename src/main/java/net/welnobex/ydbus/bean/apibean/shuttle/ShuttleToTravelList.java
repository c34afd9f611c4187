/*
 * Groups upcoming shuttle trips under one time bucket, given both as a timestamp and as display
 * text.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class ShuttleToTravelList extends BaseBean {
    /* 时间戳 */
    public long time;
    /* 时间字符串 */
    public String timeStr;
    /* 待出行行程 */
    public List<ShuttleTravel> list;
}
