/*
 * Saved home and office addresses plus a list of other commonly used addresses.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import java.util.List;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class UsedAddressResult extends BaseBean {
    public ShuttleAddress home;
    public ShuttleAddress office;
    public List<ShuttleAddress> commonAddress;
}
