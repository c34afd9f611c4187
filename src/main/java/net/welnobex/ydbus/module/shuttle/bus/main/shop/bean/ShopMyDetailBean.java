/*
 * One entry of the user's goods orders, with ids, statuses, times, fee and items, plus trimmed
 * ticket time text.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop.bean;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.BaseModel;

public class ShopMyDetailBean extends BaseModel {
    public int bizType;
    public long centerOrderId;
    public int getStatus;
    public String canRefundTimeStr;
    public String getCode;
    public String lineName;
    public String orderNo;
    public String orderTime;
    public int price;
    public List<GoodsRoderDetailBean> goodsOrderDetailItemResList;

    public long goodsOrderId;
    public int status;
    public String stationName;
    public boolean isTop=false;
    public int ticketStatus;
    public String ticketTimeStr;
    public int totalFee;
    // 去掉票务时间中的“周X”两个字
    public String getCanRefundTimeStr(){
        // Cuts the two characters starting at "周", e.g. "05-06周三 07:30" gives "05-06 07:30"; every
        // copy of that pair is removed, and a "周" at index 0 or in the last two places leaves the
        // text unchanged.
        int weekIndex = ticketTimeStr.indexOf("周");
        if(weekIndex>0&&weekIndex+2<ticketTimeStr.length()) {
            CharSequence subSequence = ticketTimeStr.subSequence(weekIndex, weekIndex + 2);
            return ticketTimeStr.replace(subSequence,"");
        }else return ticketTimeStr;
    }
}
