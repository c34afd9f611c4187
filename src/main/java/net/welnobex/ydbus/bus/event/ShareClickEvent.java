package net.welnobex.ydbus.bus.event;

/**
 * {@link ShareCharterEvent} under the name the older screens post and subscribe to.
 */
public class ShareClickEvent extends ShareCharterEvent {

    public ShareClickEvent(String shareCode) {
        super(shareCode);
    }

    public String getShareContent() {
        return getShareCode();
    }
}
