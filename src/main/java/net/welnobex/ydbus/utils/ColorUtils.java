/*
 * Resolves fixed color resources to ARGB ints through the application object from App.Instance(),
 * so callers need no Context. Every method depends on App.Instance() returning a live application.
 */
package net.welnobex.ydbus.utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;

public class ColorUtils {
    public static int getFontRed(){
        return App.Instance().getResources().getColor(R.color.new_red);
    }

    /**
     * Accepts any color resource id. An id that has no color resource makes Resources throw
     * NotFoundException.
     */
    public static int getFontColor(int id){
        return App.Instance().getResources().getColor(id);
    }

    public static int getFontGray(){
        return App.Instance().getResources().getColor(R.color.text_gray);
    }

    public static int getFontWhite(){
        return App.Instance().getResources().getColor(R.color.white);
    }

    public static int getFontGrayAdAdAd(){
        return App.Instance().getResources().getColor(R.color.gray_adadad);
    }

    public static int getFontBlack(){
        return App.Instance().getResources().getColor(R.color.new_text_primary_black);
    }
}
