package net.welnobex.ydbus.util;

/**
 * Same helpers as {@link FormatUtils}, under the name some screens use.
 */
public class ResourceUtils extends FormatUtils {
}
