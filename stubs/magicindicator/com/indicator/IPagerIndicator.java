// Stand-in for MagicIndicator's IPagerIndicator (flattened into com.indicator): the mark under the selected title.
package com.indicator;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The title views, whose bounds place the mark. */
    void onPositionDataProvide(List<View> titleViews);
}
