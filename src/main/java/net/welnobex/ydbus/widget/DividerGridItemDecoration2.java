package net.welnobex.ydbus.widget;

import android.graphics.drawable.Drawable;

/**
 * Same grid gaps as {@link DividerGridItemDecoration}, under the name some screens use.
 */
public class DividerGridItemDecoration2 extends DividerGridItemDecoration {

    public DividerGridItemDecoration2(Drawable horizontalDivider, Drawable verticalDivider,
                                      int horizontalSpace, int verticalSpace, int spanCount) {
        super(horizontalDivider, verticalDivider, horizontalSpace, verticalSpace, spanCount);
    }
}
