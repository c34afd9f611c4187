/*
 * Formats doubles through DecimalFormat patterns: up to two optional decimals, a whole number, or
 * exactly one or two decimals. DecimalFormat's default half-even rounding and the default locale's
 * symbols apply.
 */
package net.welnobex.ydbus.module.carpool.utils;

import java.text.DecimalFormat;

public class NumberUtils {

    public static String formatDouble(double num) {
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        return decimalFormat.format(num);
    }

    public static String formatDouble0(double num) {
        DecimalFormat decimalFormat = new DecimalFormat("#");
        return decimalFormat.format(num);
    }

    public static String formatDouble1(double num) {
        // 0.0 always shows one decimal, so 2 gives 2.0.
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        return decimalFormat.format(num);
    }

    public static String formatDouble2(double num) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(num);
    }
}
