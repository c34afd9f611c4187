/*
 * Maps line data to display strings loaded through the App instance, so callers need no Context.
 */
package net.welnobex.ydbus.module.user.route;

import android.text.TextUtils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;

public class RouteUitl {

    public static final String LINE_MODEL_QUALITY = "quality";// 类型一人一座
    public static final String LINE_MODEL_EXPRESS = "express";
    public static final String LINE_MODEL_SHUTTLE = "shuttle";
    public static final String LINE_MODEL_SCHOOL = "school";

    /**
     * Returns the label for quality, express, shuttle or school; a null, empty or unrecognised
     * value returns an empty string, which the rows then show as blank text.
     */
    public static String getBusType(String busType) {
        String str = "";
        if (TextUtils.isEmpty(busType)) {
            return str;
        }
        if (LINE_MODEL_QUALITY.equals(busType)) {
            return App.Instance().getString(R.string.label_one_people_one_seat);
        }
        if (LINE_MODEL_EXPRESS.equals(busType)) {
            return App.Instance().getString(R.string.label_line_type_express);
        }
        if (LINE_MODEL_SHUTTLE.equals(busType)) {
            return App.Instance().getString(R.string.label_line_type_shuttle);
        }
        if (LINE_MODEL_SCHOOL.equals(busType)) {
            return App.Instance().getString(R.string.label_line_type_school);
        }
        return str;
    }

    /**
     * true gives the has_send_car string, false gives has_not_send_car.
     */
    public static String getTicketState(boolean hasSale) {
        if (hasSale) {
            return App.Instance().getString(R.string.has_send_car);
        } else {
            return App.Instance().getString(R.string.has_not_send_car);
        }
    }
}
