/*
 * Decorates a RecyclerView list that mixes line rows (view type 0) and station rows (view type 1).
 * getItemOffsets reserves a 1px gap below rows and, above the first station row of each run, room
 * for a station header. onDraw fills those bottom gaps with the divider paint and draws the header
 * view into the reserved top space. Both methods share one lazily inflated header view, cached
 * together with its measured height.
 */
package net.welnobex.ydbus.widget.itemdecoration;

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

public class ElecHomeItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Measured header height in pixels; -1 means not yet measured, which makes getItemOffsets
     * inflate and measure the header.
     */
    private int mHeaderHeight = -1;

    private final Paint mDividerPaint;

    /**
     * One header view reused for every station run; it is never attached to the RecyclerView, only
     * measured, laid out and drawn by hand.
     */
    private View mStationHeader;


    public ElecHomeItemDecoration() {
        mDividerPaint = new Paint();
        mDividerPaint.setColor(Color.parseColor("#ffffff"));
        mDividerPaint.setAntiAlias(true);
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);

        RecyclerView.Adapter adapter = parent.getAdapter();

        // The last item gets no offsets at all, which also keeps the position + 1 lookup below
        // inside the item range.
        if (position != parent.getLayoutManager().getItemCount() - 1) {

            int itemType = adapter.getItemViewType(position);

            // A 1px bottom gap only between two rows of the same type; a line row followed by a
            // station row gets none here.
            if (itemType == adapter.getItemViewType(position + 1)) {
                outRect.set(0, 0, 0, 1);
            }
            // 1: station item, 0: line item
            if (itemType == 1) {
                // Start of a station run: the first item, or a station row right after a line row.
                // Example: types 0,0,1,1 give position 2 a top offset of mHeaderHeight and a 1px
                // bottom, replacing whatever was set above.
                if (position == 0 || adapter.getItemViewType(position - 1) == 0) {
                    if (mStationHeader == null || mHeaderHeight == -1) {
                        mStationHeader = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_elec_home_station_header, parent, false);

                        int widthSpec = View.MeasureSpec.makeMeasureSpec(DimensionUtils.getScreenWidth(), View.MeasureSpec.EXACTLY);
                        // A height spec of 0 means UNSPECIFIED, so the header takes its natural
                        // height at full screen width.
                        mStationHeader.measure(widthSpec, 0);
                        mHeaderHeight = mStationHeader.getMeasuredHeight();
                    }

                    //增加线站区分间隔
                    outRect.set(0, mHeaderHeight, 0, 1);
                }
            }
        }

    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            int left = parent.getPaddingLeft();

            View childAt = parent.getChildAt(i);

            // Station rows indent the divider by the row's own left padding; line rows start at
            // the parent's left padding.
            if (parent.getChildViewHolder(childAt).getItemViewType() == 1) {
                left = left + childAt.getPaddingLeft();
            }

            // Adding translationY makes the divider and header follow the row while it animates.
            int translationY = Math.round(ViewCompat.getTranslationY(childAt));
            int top = childAt.getBottom() + translationY;
            //处理间隔条
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            RecyclerView.Adapter adapter = parent.getAdapter();

            // Fills from the row's bottom to its decorated bottom, which is exactly the bottom
            // offset; for a row with no bottom offset the rect has zero height.
            c.drawRect(left, top, right, layoutManager.getDecoratedBottom(childAt) + translationY, mDividerPaint);

            //处理站点header
            if (parent.getChildViewHolder(childAt).getItemViewType() == 1) {
                int index = parent.getChildAdapterPosition(childAt);
                //是第一个或是前一项是线路，则绘制站点头部
                if (index == 0 || adapter.getItemViewType(index - 1) == 0) {
                    // The header fills the top offset, from the decorated top down to the row's
                    // own top.
                    int top1 = layoutManager.getDecoratedTop(childAt) + translationY;
                    int bottom1 = childAt.getTop() + translationY;

                    // Normally the header was already inflated and measured in getItemOffsets
                    // during layout; it is only created here if still absent.
                    if (mStationHeader == null) {
                        mStationHeader = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_elec_home_station_header, parent, false);

                        int widthSpec = View.MeasureSpec.makeMeasureSpec(DimensionUtils.getScreenWidth(), View.MeasureSpec.EXACTLY);
                        mStationHeader.measure(widthSpec, 0);
                    }

                    mStationHeader.layout(0, top1, right, bottom1);
                    c.save();
                    // layout only sets the header's size, while draw paints at the canvas origin,
                    // so the canvas is moved to top1 and restored afterward so later rows draw at
                    // their own coordinates.
                    c.translate(0f, top1);
                    mStationHeader.draw(c);
                    c.restore();
                }
            }
        }


    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Nothing is drawn above the rows; only the base implementation runs.
        super.onDrawOver(c, parent, state);
    }
}
