package net.welnobex.ydbus.utils;

/**
 * Same dialogs as {@link net.welnobex.ydbus.util.DialogUtils}, under the name some screens use.
 */
public class DialogUtils extends net.welnobex.ydbus.util.DialogUtils {
}
