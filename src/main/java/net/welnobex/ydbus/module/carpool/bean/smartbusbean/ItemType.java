/*
 * Constants naming list sections and RecyclerView item view types for the bus and carpool screens.
 * The strings name sections, and the ints are view-type codes, grouped by screen.
 */
package net.welnobex.ydbus.module.carpool.bean.smartbusbean;

public interface ItemType {
    String TYPE_HOME="home";
    String TYPE_INTERCITY="intercity";
    String TYPE_COMMUTE="commute";
    String TYPE_BUS="bus";
    String TYPE_MSG="msg";
    /**
     * View-type codes from 10 upward, so they do not clash with the 0 and 1 used by IssuedEvent.
     */
    int TYPE_TODAY_TICKET = 10;
    int TYPE_VOTE_ROUTE=11;
    int TYPE_HISTORY_ROUTE=12;
    int TYPE_NEARST_ROUTE=13;// 附近线路

    int TYPE_HISTORY_RIDE_ROUTE = 14;
    int TYPE_ALL_ROUTE = 15; // 全部线路
    int TYPE_ALL_ROUTE_EMPTY = 16;
    int TYPE_HISTORY_ROUTE_EMPTY = 17;
    int TYPE_NEARST_ROUTE_EMPTY = 18;
    int TYPE_NEW_LINE = 19; // 新建线路按钮

    int TYPE_UN_OPERATION = 20; // 未开通

    int TYPE_OPERATION = 21; // 已开通

    int TYPE_SEARCH_NEAREST = 22; // 附近的按钮

    int TYPE_SUBMIT_NEW_LINE = 23; // 提交新建线路

    int TYPE_TICKET_TODAY = 30; // 今日包车
    int TYPE_TICKET_FUTURE = 31; // 未来包车
    int TYPE_LABEL = 2000;
}
