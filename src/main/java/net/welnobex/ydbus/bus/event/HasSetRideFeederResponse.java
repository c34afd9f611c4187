/*
 * Mutable feeder-flow answer to whether a valid ride is set. It holds a hasSet flag, the line
 * detail and the boarding and alighting stations. Until the setters run, these stay false and
 * null. It has the same shape as HasSetRideResponse but implements no interfaces, so it reaches
 * only subscribers of this class.
 */
package net.welnobex.ydbus.bus.event;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;

/**
 * 接驳，是否有设置有效行程
 */

public class HasSetRideFeederResponse {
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
}
