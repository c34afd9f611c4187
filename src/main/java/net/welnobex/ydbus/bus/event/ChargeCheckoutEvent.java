package net.welnobex.ydbus.bus.event;

import net.welnobex.model.entity.Charter;

/**
 * {@link CharterPayEvent} under the name the older screens post and subscribe to.
 */
public class ChargeCheckoutEvent extends CharterPayEvent {

    public ChargeCheckoutEvent(String payType, Charter charter) {
        super(payType, charter);
    }
}
