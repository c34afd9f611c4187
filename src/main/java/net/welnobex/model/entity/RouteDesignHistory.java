/*
 * Pairs a start Address with an end Address, with no behaviour.
 */
package net.welnobex.model.entity;

import net.welnobex.model.BaseModel;

public class RouteDesignHistory extends BaseModel {

    public Address startAddress;
    public Address endAddress;
}
