package net.welnobex.ydbus.module.browser;

/**
 * Marks an activity that can host a WebviewFragment (it handles the back key itself).
 */
public interface BackPressHandler {
}
