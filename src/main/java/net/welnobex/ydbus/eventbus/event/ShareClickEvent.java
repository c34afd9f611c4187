package net.welnobex.ydbus.eventbus.event;

/**
 * {@link net.welnobex.ydbus.bus.event.ShareClickEvent} under the name some screens post.
 */
public class ShareClickEvent extends net.welnobex.ydbus.bus.event.ShareClickEvent {

    public ShareClickEvent(String shareCode) {
        super(shareCode);
    }
}
