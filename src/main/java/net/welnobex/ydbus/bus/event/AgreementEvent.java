package net.welnobex.ydbus.bus.event;

/**
 * {@link GetAgreementEvent} under the name the older screens post and subscribe to.
 */
public class AgreementEvent extends GetAgreementEvent {
}
