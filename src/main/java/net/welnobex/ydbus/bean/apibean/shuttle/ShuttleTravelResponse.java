/*
 * The server's trip lists split by how soon each trip departs, plus unpaid orders. toTravelList
 * nests trips further by time through ShuttleToTravelList.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class ShuttleTravelResponse extends BaseBean {

    /* 52小时（用于区分即将出行或未支付）显示的行程列表 */
    public List<ShuttleTravel> matchingList;

    /* 56小时前显示的待出行行程（本小时内） */
    public List<ShuttleToTravelList> toTravelList;

    /* 56小时到21天内显示的即将出行行程 */
    public List<ShuttleTravel> tripingList;

    /* 未支付的订单行程，1小时 回显订单状态为未支付显示 */
    public List<ShuttleTravel> unpayList;

    /* 已完成行程及拼车， 以前用法废弃 */
    public List<ShuttleFinishedTripDetail> finishedList;

}
