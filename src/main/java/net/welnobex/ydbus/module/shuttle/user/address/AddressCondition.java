/*
 * Mutable holder of what the address presenter reads: type and address when adding, addressId when
 * deleting.
 */
package net.welnobex.ydbus.module.shuttle.user.address;

import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.localbean.BaseCondition;

public class AddressCondition extends BaseCondition {
    public int type;

    public int addressId;

    public ShuttleAddress address;
}
