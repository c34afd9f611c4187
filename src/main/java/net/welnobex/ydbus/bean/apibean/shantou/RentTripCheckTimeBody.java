/*
 * Request pairing the earliest allowed depart time with the chosen one.
 */
package net.welnobex.ydbus.bean.apibean.shantou;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class RentTripCheckTimeBody extends BaseBean{
    public String leastDepartTime;
    public String departTime;
}
