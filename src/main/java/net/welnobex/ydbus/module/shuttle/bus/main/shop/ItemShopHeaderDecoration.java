/*
 * Draws a sticky category header over the top of a list of ShopTypeBean items and reports when the
 * top category changes. On each frame, onDrawOver takes the first visible position, inflates and
 * lays out a new header with that item's categoryName, and draws it at the list's top padding.
 * When the next item starts a new category and the first item's bottom is closer to the top than
 * one header height, the header is shifted up so that the next category pushes it off. The last
 * category seen is kept in the static currentTag, shared by all instances, and each change is
 * passed to the listener as one more than the first visible position.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopTypeBean;

public class ItemShopHeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * Must stay aligned index for index with the list's adapter, because layout positions are used
     * to index it directly.
     */
    private List<ShopTypeBean> mList;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * The constructor replaces this with 40 dp in pixels; for example, at a display density of 3
     * it becomes 120.
     */
    private int mTitleHight = 40;
    private int mTitleTextSize = 14;
    /**
     * Static, so it is shared by every instance and outlives any one decoration. Setting it
     * through setCurrentTag to something other than the top category makes the next draw report a
     * change.
     */
    public static String currentTag = "0";  //第一列的标签

    public ItemShopHeaderDecoration(Context context, List<ShopTypeBean> dataList) {
        mContext = context;
        mList = dataList;
        mTitleHight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public static void setCurrentTag(String tag) {
        currentTag = tag;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The cast requires the list to use a LinearLayoutManager or a subclass of it.
        int pos = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }
        //绘制该第一个可见的item的顶部区域
        String atag = mList.get(pos).categoryName;
        View itemView = parent.findViewHolderForLayoutPosition(pos).itemView;
        boolean flag = false;
        if (pos + 1 < mList.size()) {
            String btag = mList.get(pos + 1).categoryName;

            // Push-up case: with a header height of 120, a first item with top -50 and height 100
            // has its bottom at 50 < 120, so the canvas moves by 50 - 120 = -70 and the header
            // ends exactly where the next category's item starts. The canvas is saved first so the
            // shift can be undone after drawing.
            if (atag != null && btag != null && !atag.equals(btag) && (itemView.getHeight() + itemView.getTop()) < mTitleHight) {
                c.save();
                flag = true;
                c.translate(0, itemView.getHeight() + itemView.getTop() - mTitleHight);
            }
        }

        // A fresh header view is inflated on every frame and never attached to the list, so it has
        // to be measured and laid out by hand before it can draw.
        View detail_title_ly = mLayoutInflater.inflate(R.layout.detail_title, parent, false);
        TextView textView = (TextView) detail_title_ly.findViewById(R.id.title_textview);
        textView.setText(atag + "");
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) detail_title_ly.getLayoutParams();
        if (lp == null) {
            lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            detail_title_ly.setLayoutParams(lp);
        }

        /** ↓↓↓↓↓↓↓↓↓↓↓↓--------这一段代码主要是给新布局指定测量信息--------↓↓↓↓↓↓↓↓↓↓↓↓ */
        detail_title_ly.setLayoutParams(lp);
        // Match-parent gets exactly the list's inner width, wrap-content gets at most that width,
        // and a fixed width is used exactly.
        int widthSpec;
        //先取得用户在xml文件中指定的宽度（可以是dp、px、dip或是match_parent、wrap_content等），measure的时候对其进行调整
        if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.EXACTLY);
        } else if (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.AT_MOST);
        } else {
            widthSpec = View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY);
        }
        int heightSpec;
        // Height follows the same rules, except that any fixed height is replaced by mTitleHight,
        // the 40 dp header height.
        if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom(), View.MeasureSpec.EXACTLY);
        } else if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom(), View.MeasureSpec.AT_MOST);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(mTitleHight, View.MeasureSpec.EXACTLY);
        }
        detail_title_ly.measure(widthSpec, heightSpec);
        // Places the header at the list's top-left padding corner at its measured size.
        detail_title_ly.layout(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getPaddingLeft() + detail_title_ly.getMeasuredWidth(), parent.getPaddingTop() + detail_title_ly.getMeasuredHeight());
        detail_title_ly.draw(c);
        /** ↑↑↑↑↑↑↑↑↑↑↑↑--------这一段代码主要是给新布局指定测量信息--------↑↑↑↑↑↑↑↑↑↑↑↑ */
        if (flag) {
            c.restore();
        }

        // Fires only when the top category differs from the last one seen; a null category neither
        // fires nor updates currentTag.
        if (atag != null && !TextUtils.equals(atag, currentTag)) {
            currentTag = atag;
            if (mOnchangeLisehnt != null) {
                mOnchangeLisehnt.onChange(pos + 1);
            }
            Log.d("ZHG-TEST", "****" + atag);
        }
    }


    private onChangeLisent mOnchangeLisehnt;


    public void setOnchangeLisehnt(onChangeLisent l) {
        this.mOnchangeLisehnt = l;
    }

    public interface onChangeLisent {
        void onChange(int pos);
    }
}
