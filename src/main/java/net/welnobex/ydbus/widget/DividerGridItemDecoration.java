package net.welnobex.ydbus.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps between the cells of a grid: hSpace pixels between columns, filled with the vertical
 * divider, and vSpace pixels between rows, filled with the horizontal divider. The outer edges
 * get no gap, and every column keeps the same width.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mHorizontalDivider;
    private final Drawable mVerticalDivider;
    private final int mHorizontalSpace;
    private final int mVerticalSpace;
    private final int mSpanCount;

    public DividerGridItemDecoration(Drawable horizontalDivider, Drawable verticalDivider,
                                     int horizontalSpace, int verticalSpace, int spanCount) {
        mHorizontalDivider = horizontalDivider;
        mVerticalDivider = verticalDivider;
        mHorizontalSpace = horizontalSpace;
        mVerticalSpace = verticalSpace;
        mSpanCount = Math.max(1, spanCount);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % mSpanCount;
        outRect.left = column * mHorizontalSpace / mSpanCount;
        outRect.right = mHorizontalSpace - (column + 1) * mHorizontalSpace / mSpanCount;
        outRect.top = position >= mSpanCount ? mVerticalSpace : 0;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (mHorizontalDivider != null && position >= mSpanCount && mVerticalSpace > 0) {
                mHorizontalDivider.setBounds(child.getLeft(), child.getTop() - mVerticalSpace, child.getRight(), child.getTop());
                mHorizontalDivider.draw(canvas);
            }
            int column = position % mSpanCount;
            int right = mHorizontalSpace;
            if (mVerticalDivider != null && column < mSpanCount - 1 && right > 0) {
                mVerticalDivider.setBounds(child.getRight(), child.getTop(), child.getRight() + right, child.getBottom());
                mVerticalDivider.draw(canvas);
            }
        }
    }
}
