package net.welnobex.ydbus.utils;

import java.util.Collection;
import java.util.regex.Pattern;

public class ValidateUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern NAME = Pattern.compile("^[a-zA-Z\u4e00-\u9fa5·]+$");
    private static final Pattern NUMERIC_AND_ENGLISH = Pattern.compile("^[a-zA-Z0-9]+$");

    public static boolean isEmptyList(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmptyList(Collection<?> list) {
        return !isEmptyList(list);
    }

    public static boolean isEmptyText(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmptyText(CharSequence text) {
        return !isEmptyText(text);
    }

    public static boolean isValidMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    public static boolean isValidName(String name) {
        return name != null && NAME.matcher(name.trim()).matches();
    }

    public static boolean isNumericAndEnglish(String text) {
        return text != null && NUMERIC_AND_ENGLISH.matcher(text).matches();
    }
}
