// Stand-in for MagicIndicator's CommonNavigatorAdapter (flattened into com.indicator): the titles and the indicator.
package com.indicator;

import android.content.Context;

public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
