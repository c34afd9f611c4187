/*
 * Callback that gets the address a user picked from a location search.
 */
package net.welnobex.ydbus.module.commute.search;

import net.welnobex.model.entity.Address;

public interface OnLocationSearchListener {
    void locationSearchListener(Address address);
}
