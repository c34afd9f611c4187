package net.welnobex.ydbus.bus.event;

import com.baidu.location.BDLocation;

/**
 * 百度定位完回调: the fix (or failure) for the screen whose class simple name asked for it.
 */
public class LocationEvent implements net.welnobex.ydbus.event.model.LocationEvent {

    private final String requester;
    private final boolean success;
    private final BDLocation location;

    public LocationEvent(String requester, boolean success, BDLocation location) {
        this.requester = requester;
        this.success = success;
        this.location = location;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    @Override
    public BDLocation getLocation() {
        return location;
    }

    @Override
    public String getRequester() {
        return requester;
    }

    public String getTag() {
        return requester;
    }
}
