package net.welnobex.ydbus.util;

/**
 * Same checks as {@link StringUtils}, under the name some screens use.
 */
public class EmptyUtils extends StringUtils {
}
