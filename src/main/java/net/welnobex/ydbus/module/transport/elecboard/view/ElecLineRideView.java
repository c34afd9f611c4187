/*
 * Ride screen callbacks. Both take the same TakeBusResponse.Body type, one when matching fails and
 * one when an off reminder is set.
 */
package net.welnobex.ydbus.module.transport.elecboard.view;

import net.welnobex.ydbus.api.response.TakeBusResponse;
import net.welnobex.ydbus.module.base.BaseMvpView;

public interface ElecLineRideView extends BaseMvpView {
    void onMatchFail(TakeBusResponse.Body vehicle);

    void onOffRemindSet(TakeBusResponse.Body body);
}
