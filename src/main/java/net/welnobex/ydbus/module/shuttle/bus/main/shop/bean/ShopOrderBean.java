/*
 * One ticket a goods order may be attached to, with route, times, status and selection flags.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop.bean;

public class ShopOrderBean {
    public String stationName;//车站上车-下车
    public String onstation = "香蜜湖立交";//上车站
    public String offstation = "福田高铁站";//下车站
    public String ticketTime;//时间
    public String ticketTimeStr;//描述时间
    public String lineName;//线路
    public long ticketId;
    public String reason;//不能购票的原因
    public int status;
    public boolean isSelect = false;
    public boolean isBreakfast = false;//早餐预约状态


    /**
     * Also stores the result in offstation, replacing its default; "A-B" gives "B", no '-' gives
     * "".
     */
    public String getOffStation() {
        String[] split = stationName.split("-");
        if (split.length > 1) {
            offstation = split[1];
        } else offstation = "";
        return offstation;
    }

    /**
     * Stores and returns the text before the first '-', or all of stationName.
     */
    public String getOnStation() {
        onstation = stationName.split("-")[0];
        return onstation;
    }
}
