package net.welnobex.ydbus.bus.event;

/**
 * {@link InvoiceEditEvent} under the name the older screens post and subscribe to.
 */
public class ConfirmButtonEvent extends InvoiceEditEvent {

    public ConfirmButtonEvent(boolean enabled) {
        super(enabled);
    }

    public boolean isEnabled() {
        return isCanSubmit();
    }
}
