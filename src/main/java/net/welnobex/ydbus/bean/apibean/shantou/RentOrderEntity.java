package net.welnobex.ydbus.bean.apibean.shantou;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * One rental order in a list, with order ids, timing, status text and codes, car, contact and
 * origin data.
 */
public class RentOrderEntity extends BaseBean{
    public String centerOrderId;
    public String parentCenterOrderId;
    public String packageDetail;
    public String departureTime;
    public String groupDate;
    public String statusDesc;
    public String orderNo;
    public String carTypeDesc;
    public String carImgUrl;
    public String contactNumber;
    public String contactName;
    public String originName;
    public String remark;
    public int status;
    public int rentTicketId;
    public long uid;
    public double originLat;
    public double originLng;
    public String tripStatusDesc;
    public String rentDays;

    /**
     * Defaults to 0, which none of the trailing comment's values 1, 2 and 3 cover, so a fresh
     * entity has no UI type until set.
     */
    public int uiType = 0;   //1 服务器返回 2，开始行程 3 等待支付
}
