/*
 * Carries a single public int address id, 0 unless assigned.
 */
package net.welnobex.ydbus.network.shuttle.body;

import net.welnobex.ydbus.network.body.BaseBody;

public class AddressDeleteBody extends BaseBody {
    public int addressId;
}
