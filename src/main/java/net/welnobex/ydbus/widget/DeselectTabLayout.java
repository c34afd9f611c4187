package net.welnobex.ydbus.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * A TabLayout whose tabs can all be shown unselected. The selected tab stays selected inside the
 * layout, so tapping it again reaches onTabReselected, where the screen shows it selected again
 * with {@link #setSelectTab(Tab)}.
 */
public class DeselectTabLayout extends TabLayout {

    public DeselectTabLayout(Context context) {
        super(context);
    }

    public DeselectTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeselectTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the tab selected (selecting it when it is not) and the indicator under it.
     */
    public void setSelectTab(Tab tab) {
        if (tab == null) {
            return;
        }
        if (!tab.isSelected()) {
            tab.select();
        }
        for (int i = 0; i < getTabCount(); i++) {
            Tab each = getTabAt(i);
            if (each != null && each.view != null) {
                each.view.setSelected(each == tab);
            }
        }
        setIndicatorShown(true);
    }

    /**
     * Shows every tab unselected, without the indicator.
     */
    public void unSelectAllTab() {
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab != null && tab.view != null) {
                tab.view.setSelected(false);
            }
        }
        setIndicatorShown(false);
    }

    public void clearSelection() {
        unSelectAllTab();
    }

    private void setIndicatorShown(boolean shown) {
        Drawable indicator = getTabSelectedIndicator();
        if (indicator != null) {
            indicator.mutate().setAlpha(shown ? 255 : 0);
            invalidate();
        }
    }
}
