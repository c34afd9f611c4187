/*
 * Decorates a station list with one header above the first item and a 1px divider below every item
 * except the last. getItemOffsets reserves the header height above position 0 and a 1px bottom gap
 * below the other items. onDraw paints the dividers and draws the header into the space above the
 * first row. Both methods share a lazily inflated header view and its cached height.
 */
package net.welnobex.ydbus.widget.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.utils.DimensionUtils;

/**
 * desc: 过轨线路站点分隔线
 */

@Deprecated
public class PassStationLineDecoration extends RecyclerView.ItemDecoration {

    private final Paint mDividerPaint;

    /**
     * Stays -1 until the header is measured; once set, it is used as the top offset of position 0.
     */
    private int mHeaderHeight = -1;

    private View mHeader;

    public PassStationLineDecoration() {
        mDividerPaint = new Paint();
        mDividerPaint.setAntiAlias(true);
        mDividerPaint.setColor(Color.parseColor("#cccccc"));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        Context context = parent.getContext();

        int position = parent.getChildAdapterPosition(view);

        // Position 0 gets the header offset and a 1px bottom gap, even when it is also the last
        // item.
        if (position == 0) {
            if (mHeader == null || mHeaderHeight == -1) {
                mHeader = LayoutInflater.from(context).inflate(R.layout.through_line_header, parent, false);

                int widthSpec = View.MeasureSpec.makeMeasureSpec(DimensionUtils.getScreenWidth(), View.MeasureSpec.EXACTLY);
                // A height spec of 0 means UNSPECIFIED, so mHeaderHeight becomes the header's
                // natural height at screen width.
                mHeader.measure(widthSpec, 0);
                mHeaderHeight = mHeader.getMeasuredHeight();
            }

            outRect.set(0, mHeaderHeight, 0, 1);

        } else if (position != parent.getAdapter().getItemCount() - 1) {
            //最后一项不绘制分隔线
            outRect.set(0, 0, 0, 1);
        }

    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View childAt = parent.getChildAt(i);
            // Both the parent's and the row's left padding indent the divider.
            int left = parent.getPaddingLeft() + childAt.getPaddingLeft();
            int top = childAt.getBottom() + Math.round(ViewCompat.getTranslationY(childAt));
            // The divider is 1px tall, matching the bottom offset reserved in getItemOffsets.
            int bottom = top + 1;

            int position = parent.getChildAdapterPosition(childAt);

            // The last adapter item draws no divider.
            if (position != parent.getAdapter().getItemCount() - 1) {
                c.drawRect(left, top, right, bottom, mDividerPaint);
            }

            if (position == 0) {
                // The header spans from the decorated top to the row's top; only the bottom edge
                // adds the row's translationY.
                int top1 = parent.getLayoutManager().getDecoratedTop(childAt);
                int bottom1 = childAt.getTop() + Math.round(ViewCompat.getTranslationY(childAt));

                // Normally already inflated and measured by getItemOffsets; if created here, its
                // height is not stored.
                if (mHeader == null) {
                    mHeader = LayoutInflater.from(parent.getContext()).inflate(R.layout.through_line_header, parent, false);

                    int widthSpec = View.MeasureSpec.makeMeasureSpec(DimensionUtils.getScreenWidth(), View.MeasureSpec.EXACTLY);
                    mHeader.measure(widthSpec, 0);

                }

                mHeader.layout(0, top1, right, bottom1);
                c.save();
                // layout only sizes the header and draw paints at the canvas origin, so the canvas
                // is shifted to top1 and restored afterward.
                c.translate(0f, top1);
                mHeader.draw(c);
                c.restore();
            }

        }
    }
}
