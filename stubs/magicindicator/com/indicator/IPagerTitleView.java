// Stand-in for MagicIndicator's IPagerTitleView (flattened into com.indicator): one title of the tab strip.
package com.indicator;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
