package net.welnobex.ydbus.utils;

import net.welnobex.ydbus.util.StringUtils;

/**
 * Same checks as {@link StringUtils}, under the name some screens use.
 */
public class EmptyUtils extends StringUtils {
}
