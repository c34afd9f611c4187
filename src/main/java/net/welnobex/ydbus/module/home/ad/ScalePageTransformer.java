/*
 * Shrinks pager pages as they move away from the centre, from full size down to 85%.
 */
package net.welnobex.ydbus.module.home.ad;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScalePageTransformer implements ViewPager.PageTransformer {

    public static final float MAX_SCALE = 1.0f;
    public static final float MIN_SCALE = 0.85f;
    private static final String TAG = "ScalePageTransformer";

    @Override
    public void transformPage(View page, float position) {
        float scaleFactor;
        // Both branches give 1 minus the page's distance from the centre, and the next step maps
        // that onto MIN_SCALE..MAX_SCALE. Position 0.5 gives 0.5, then 0.85 + 0.15 * 0.5 = 0.925.
        // Position -1 gives 0.85.
        if (position < 0) {
            scaleFactor = (1 + position);
        } else {
            scaleFactor = (1 - position);
        }

        scaleFactor = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * scaleFactor;
        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);
    }
}
