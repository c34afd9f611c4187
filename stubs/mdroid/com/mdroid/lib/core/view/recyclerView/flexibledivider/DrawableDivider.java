// Stands in for the com.mdroid library (not served): a gap before each row (above it, or at its start in a horizontal list), of the size the provider gives for that row, filled with the provider's drawable when it gives one.
package com.mdroid.lib.core.view.recyclerView.flexibledivider;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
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
        int size = hidden(position, parent) ? 0 : mDrawableProvider.dividerSize(position, parent);
        if (across(parent)) {
            outRect.set(size, 0, 0, 0);
        } else {
            outRect.set(0, size, 0, 0);
        }
    }

    /** Whether the rows of the list stand side by side (a horizontal LinearLayoutManager). */
    private static boolean across(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof LinearLayoutManager && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        boolean across = across(parent);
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
            int start = across ? parent.getPaddingTop() : parent.getPaddingLeft();
            int end = across ? parent.getHeight() - parent.getPaddingBottom() : parent.getWidth() - parent.getPaddingRight();
            if (mMarginProvider != null) {
                start += mMarginProvider.dividerStartMargin(position, parent);
                end -= mMarginProvider.dividerEndMargin(position, parent);
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (across) {
                int right = child.getLeft() - params.leftMargin + Math.round(child.getTranslationX());
                drawable.setBounds(right - size, start, right, end);
            } else {
                int bottom = child.getTop() - params.topMargin + Math.round(child.getTranslationY());
                drawable.setBounds(start, bottom - size, end, bottom);
            }
            drawable.draw(c);
        }
    }
}
