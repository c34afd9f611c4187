package net.welnobex.ydbus.util;

import java.util.Collection;

/**
 * The older screens' name for {@link net.welnobex.ydbus.utils.StringUtils}, with the emptiness
 * checks under the names they use.
 */
public class StringUtils extends net.welnobex.ydbus.utils.StringUtils {

    public static boolean isNullOrEmpty(Object object) {
        return isEmpty(object);
    }

    public static boolean isTextEmpty(CharSequence text) {
        return isEmptyText(text);
    }

    public static boolean hasText(CharSequence text) {
        return !isBlank(text);
    }

    public static boolean isValid(CharSequence text) {
        return hasText(text);
    }

    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    public static boolean isListEmpty(Collection<?> list) {
        return isEmptyList(list);
    }

    public static boolean isListNotEmpty(Collection<?> list) {
        return isNotEmptyList(list);
    }

    public static boolean hasItems(Collection<?> list) {
        return isNotEmptyList(list);
    }

    public static boolean isMobile(String mobile) {
        return isValidMobile(mobile);
    }
}
