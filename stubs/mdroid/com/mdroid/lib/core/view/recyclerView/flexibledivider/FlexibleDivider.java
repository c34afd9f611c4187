// Stands in for the com.mdroid library (not served): the base of the list dividers, with the providers that give each row's divider margins and say which rows have none.
package com.mdroid.lib.core.view.recyclerView.flexibledivider;

import androidx.recyclerview.widget.RecyclerView;

public abstract class FlexibleDivider extends RecyclerView.ItemDecoration {
    protected final MarginProvider mMarginProvider;
    protected final VisibilityProvider mVisibilityProvider;

    public interface MarginProvider {
        int dividerStartMargin(int position, RecyclerView parent);

        int dividerEndMargin(int position, RecyclerView parent);
    }

    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    /** Hides no divider. */
    public static class SimpleVisibilityProvider implements VisibilityProvider {
        @Override
        public boolean shouldHideDivider(int position, RecyclerView parent) {
            return false;
        }
    }

    protected FlexibleDivider(MarginProvider marginProvider, VisibilityProvider visibilityProvider) {
        mMarginProvider = marginProvider;
        mVisibilityProvider = visibilityProvider;
    }

    protected boolean hidden(int position, RecyclerView parent) {
        return position == RecyclerView.NO_POSITION
                || mVisibilityProvider != null && mVisibilityProvider.shouldHideDivider(position, parent);
    }
}
