package net.welnobex.ydbus.module.carpool.utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;

/**
 * net.welnobex.ydbus.utils.ColorUtils with the other font colours of the carpool screens.
 */
public class ColorUtils extends net.welnobex.ydbus.utils.ColorUtils {

    public static int getFontYellow() {
        return getFontColor(R.color.text_yellow);
    }

    public static int getFontBlue() {
        return getFontColor(R.color.new_primary_blue);
    }

    public static int getFontGreen() {
        return getFontColor(R.color.new_text_green);
    }

    public static int getFontSecondGray() {
        return getFontColor(R.color.new_text_gray_secondary);
    }
}
