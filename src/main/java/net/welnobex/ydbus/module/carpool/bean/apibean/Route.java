/*
 * Holds one route entry for the right side of the home screen, and getType folds its status into
 * category 1 or 2.
 */
package net.welnobex.ydbus.module.carpool.bean.apibean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

/**
 * 首页右侧路线路线信息
 *
 */
public class Route extends BaseBean {

    public String busAlias;
    public String ticketTime;
    public String typeDisplay;
    public String statusDisplay;
    public double ticketPrice;
    public int userId;
    public int status;
    public int ticketId;
    public int orderAppointment;//是否允许乘客指定下车点 0:不允许 1:允许
    public int onStationId;
    public int offStationId;
    public String onStationName;
    public String offStationName;

    {
        // The instance initializer makes busAlias empty rather than null by default.
        busAlias = "";
    }

    /**
     * Status 1 to 6, or any negative value, gives 2; 0 and 7 or above give 1, so status 3 gives 2
     * and status 7 gives 1.
     */
    public long getType() {
        if (status != 0 && status < 7) {
            return 2L;
        } else {
            return 1L;
        }
    }


}
