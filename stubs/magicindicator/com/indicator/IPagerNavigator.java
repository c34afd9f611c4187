// Stand-in for MagicIndicator's IPagerNavigator (flattened into com.indicator): what a MagicIndicator shows.
package com.indicator;

public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
