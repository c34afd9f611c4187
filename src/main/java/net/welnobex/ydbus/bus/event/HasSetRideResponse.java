/*
 * Mutable answer to whether a valid ride is set, filled through setters. It also implements both
 * LineSelectedEvent interfaces by mapping their accessors onto the same fields. The selected or
 * set state comes from hasSet, the line from the line detail, and the station from the boarding
 * station.
 */
package net.welnobex.ydbus.bus.event;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.api.response.TakeBusResponse;

/**
 * 是否有设置有效行程
 */

public class HasSetRideResponse implements LineSelectedEvent,
        net.welnobex.ydbus.eventbus.event.LineSelectedEvent {

    private boolean hasSet;
    private BusLineDetail mBusLineDetail;
    private BusStation onStation;
    private BusStation offStation;

    public BusLineDetail getBusLineDetail() {
        return mBusLineDetail;
    }

    public BusStation getOffStation() {
        return offStation;
    }

    public BusStation getOnStation() {
        return onStation;
    }

    public boolean isHasSet() {
        return hasSet;
    }

    public void setBusLineDetail(BusLineDetail busLineDetail) {
        mBusLineDetail = busLineDetail;
    }

    public void setHasSet(boolean hasSet) {
        this.hasSet = hasSet;
    }

    public void setOffStation(BusStation offStation) {
        this.offStation = offStation;
    }

    public void setOnStation(BusStation onStation) {
        this.onStation = onStation;
    }

    /**
     * isSelected and hasSet both report the same hasSet field, so setHasSet(true) makes both
     * return true.
     */
    @Override
    public boolean isSelected() {
        return hasSet;
    }

    @Override
    public boolean hasSet() {
        return hasSet;
    }

    /**
     * getLine and getLineDetail return the same object passed to setBusLineDetail, or null if it
     * was never set.
     */
    @Override
    public BusLineDetail getLine() {
        return mBusLineDetail;
    }

    @Override
    public BusLineDetail getLineDetail() {
        return mBusLineDetail;
    }

    /**
     * The interfaces see only the boarding station; the alighting station is reachable only
     * through getOffStation.
     */
    @Override
    public BusStation getStation() {
        return onStation;
    }

    @Override
    public BusStation getRideStation() {
        return onStation;
    }

    /**
     * The trip figures are not part of this answer; they follow as TakeBusResponse.
     */
    @Override
    public TakeBusResponse.Body getTakeBusBody() {
        // This type always returns null here, so interface callers get no take-bus body from it.
        return null;
    }
}
