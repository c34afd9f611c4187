/*
 * Formats numbers as text with DecimalFormat patterns in the default locale, and turns a count of
 * seconds into a Chinese minutes or hours-and-minutes label.
 */
package net.welnobex.ydbus.utils;

import java.text.DecimalFormat;

public class NumberUtils {
    public static String formatInt(int number) {
        // "##" prints the integer with no grouping separators and no padding.
        DecimalFormat decimalFormat = new DecimalFormat("##");
        return decimalFormat.format(number);
    }

    public static String formatInt2(int num){
        // "00" pads to at least two digits: 5 becomes "05", while 123 stays "123". getTotalCost
        // relies on this for the minutes part.
        DecimalFormat decimalFormat = new DecimalFormat("00");
        return decimalFormat.format(num);
    }

    public static String formatDouble2(double d1) {
        // Always shows two decimals, using DecimalFormat's default HALF_EVEN rounding: 3.1 becomes
        // "3.10", and 0.125 becomes "0.12".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(d1);
    }

    public static String formatDouble(double d1) {
        // Shows at most two decimals and drops trailing zeros: 3.10 becomes "3.1", and 3.0 becomes
        // "3".
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        return decimalFormat.format(d1);
    }

    public static String formatDouble1(double number) {
        // Always shows one decimal: 2 becomes "2.0".
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        return decimalFormat.format(number);
    }
    public static String formatDoubleMax1(double d1) {
        // Shows at most one decimal and drops a trailing zero: 2.0 becomes "2", and 2.25 becomes
        // "2.2" under HALF_EVEN rounding.
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        return decimalFormat.format(d1);
    }


    /**
     * @param totalCost  秒
     */
    public static String getTotalCost(double totalCost){
        // The fraction and the leftover seconds are dropped, so 59.9 seconds gives "0分钟".
        int totalSecond = (int) totalCost;
        int minutes = totalSecond/60;
        String costTime;
        // The hours form is only used above 60 minutes. Exactly 3600 seconds gives "60分钟", while
        // 3720 seconds gives 62 minutes, which becomes "1小时02分钟".
        if(minutes>60){
            int hours = minutes/60;
            int total = minutes%60;
            costTime = hours+"小时"+NumberUtils.formatInt2(total)+"分钟";
        }else {
            if(minutes<10){
                costTime = minutes+ "分钟";
            }else {
                costTime = NumberUtils.formatInt2(minutes)+"分钟";
            }
        }
        return costTime;
    }
}
