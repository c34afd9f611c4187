// Stands in for the com.mdroid library (not served): a gap above each row of a vertical list, of the size the provider gives for that row, filled with the provider's drawable when it gives one.
package com.mdroid.lib.core.view.recyclerView.flexibledivider;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DrawableDivider extends FlexibleDivider {
    private final DrawableProvider mDrawableProvider;

    public interface DrawableProvider {
        Drawable dividerDrawable(int position, RecyclerView parent);

        int dividerSize(int position, RecyclerView parent);
    }

    public DrawableDivider(DrawableProvider drawableProvider) {
        this(drawableProvider, null, null);
    }

    public DrawableDivider(DrawableProvider drawableProvider, MarginProvider marginProvider,
                           VisibilityProvider visibilityProvider) {
        super(marginProvider, visibilityProvider);
        mDrawableProvider = drawableProvider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, hidden(position, parent) ? 0 : mDrawableProvider.dividerSize(position, parent), 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (hidden(position, parent)) {
                continue;
            }
            Drawable drawable = mDrawableProvider.dividerDrawable(position, parent);
            int size = mDrawableProvider.dividerSize(position, parent);
            if (drawable == null || size <= 0) {
                continue;
            }
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            if (mMarginProvider != null) {
                left += mMarginProvider.dividerStartMargin(position, parent);
                right -= mMarginProvider.dividerEndMargin(position, parent);
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int bottom = child.getTop() - params.topMargin + Math.round(child.getTranslationY());
            drawable.setBounds(left, bottom - size, right, bottom);
            drawable.draw(c);
        }
    }
}
