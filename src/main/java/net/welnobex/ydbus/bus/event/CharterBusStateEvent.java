/*
 * Event carrying one charter status payload from the check-status response; the payload is fixed
 * at construction and returned unchanged.
 */
package net.welnobex.ydbus.bus.event;

import net.welnobex.ydbus.api.response.CheckCharterStatusResponse;

/**
 * 包车状态
 */

public class CharterBusStateEvent {

    private final CheckCharterStatusResponse.Data mData;

    public CharterBusStateEvent(CheckCharterStatusResponse.Data data) {
        mData = data;
    }

    public CheckCharterStatusResponse.Data getData() {
        return mData;
    }
}
