/*
 * Request holder passed to the address presenter, carrying the address to add, its type, and the
 * id of an address to delete.
 */
package net.welnobex.ydbus.module.shuttle.user.info.fragment.adress;

import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class UsualAddressCondition extends BaseCondition {

    public ShuttleAddress address;
    public int type;
    public int addressId;
}
