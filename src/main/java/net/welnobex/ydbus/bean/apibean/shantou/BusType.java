/*
 * Pairs a bus type id with a count of buses of that type.
 */
package net.welnobex.ydbus.bean.apibean.shantou;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class BusType extends BaseBean{

    public int busTypeId;
    public int busNum;
}
