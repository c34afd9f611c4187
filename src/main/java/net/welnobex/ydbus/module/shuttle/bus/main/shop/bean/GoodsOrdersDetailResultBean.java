/*
 * Detail of one goods order: identifiers, statuses, times, fee and ordered items, with helpers
 * that split stationName at '-' into boarding and alighting stops.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop.bean;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class GoodsOrdersDetailResultBean extends BaseBean {
    public int bizType;
    public String centerOrderId;
    public int getStatus;
    public String canRefundTimeStr;
    public String getCode;
    public String lineName;
    public String orderNo;
    public long companyId;
    public String orderTime;
    public int status;
    public String stationName;
    public String ticketTime;
    /**
     * Boxed, so it may hold null, and unboxing that into an int would throw.
     */
    public
    Integer ticketStatus;
    public String ticketTimeStr;
    public int totalFee;
    public String tradeChannel;
    public long goodsOrderId;
    public List<GoodsRoderDetailBean> goodsOrderDetailItemResList;
   /**
    * Text before the first '-', so "A-B" gives "A", and a name with no '-' comes back whole.
    */
   public String getOnStation(){
       return stationName.split("-")[0];
   }
    /**
     * "A-B" gives "B"; with no '-' there is no off station and "" comes back.
     */
    public String getOffStation(){
        String[] split = stationName.split("-");
        return split.length > 1 ? split[1] : "";
    }
}
