/*
 * Event type strings for page changes, clicks, logins and activations.
 */
package net.welnobex.ydbus.maidian;

public interface FullMaidianType {
    String TYPE_PAGE_CHANGE = "page_change";
    String TYPE_VIEW_CLICK = "view_click";
    String TYPE_LOGIN = "user_login";
    String TYPE_ACTIVATE = "user_activate";
}
