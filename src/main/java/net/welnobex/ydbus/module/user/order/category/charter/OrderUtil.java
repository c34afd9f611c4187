package net.welnobex.ydbus.module.user.order.category.charter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import net.welnobex.model.table.UserOrder;

/**
 * Builds a rounded background for an order's line-type label, filled with the order's
 * lineLabelColor when lineType is set and the color parses, otherwise opaque black.
 */
public class OrderUtil {
    public static Drawable getLineTypeBg(Context context, UserOrder data) {
        int color = Color.argb(255, 0, 0, 0);
        if (data.lineType != null) {
            try {
                // Any parse failure, such as a null or malformed color string, is swallowed and
                // keeps the black default.
                color = Color.parseColor(data.lineLabelColor);
            } catch (Exception mE) {
            }
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // 2.88dp is converted to pixels and truncated; at density 3.0 that is 8.64, giving 8
        // pixels.
        int radius = (int) (2.88 * context.getResources().getDisplayMetrics().density);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
