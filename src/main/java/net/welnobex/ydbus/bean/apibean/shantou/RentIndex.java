/*
 * Rental home data: earliest bookable date, banners, pending-payment identifiers and a flag for
 * day rental.
 */
package net.welnobex.ydbus.bean.apibean.shantou;

import java.util.List;

public class RentIndex {
    public String leastDepartTime;//最早可预订的日期
    public List<BannerInfo> bannerInfoList;
    public String unpaidCenterOrderId;
    /**
     * Starts at -1 rather than 0 unless assigned.
     */
    public int unpaidType=-1;
    public String futureTicketId;
    public long unpaidTicketId;
    public boolean showRentByDay;
}
