/*
 * Event carrying the share code for a charter; the code is fixed at construction and not checked.
 */
package net.welnobex.ydbus.bus.event;

/**
 * 分享包车
 */

public class ShareCharterEvent {

    private String shareCode;

    public ShareCharterEvent(String shareCode) {
        this.shareCode = shareCode;
    }

    public String getShareCode() {
        return shareCode;
    }
}
