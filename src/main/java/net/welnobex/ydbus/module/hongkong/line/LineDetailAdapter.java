/*
 * Binds each shuttle line to a card row showing the line name, its endpoints, its model text, a
 * formatted price and a horizontal strip of schedules built on every bind. Only the first data row
 * shows the top layout, and each row after the first gets a 10dp divider drawn from the window
 * background color. The click listener set on this adapter is also kept, so a tap on a schedule in
 * any row can be passed on as a click on that row. getPriceSpannable styles the price text and
 * strikes out the original price when it is shown.
 */
package net.welnobex.ydbus.module.hongkong.line;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.utils.NumberUtils;

public class LineDetailAdapter extends BaseRecyclerViewAdapter<ShuttleLine> implements DrawableDivider.DrawableProvider {

    /**
     * Used for the dp conversion, the layout managers and the color lookups.
     */
    private Context mContext;
    /**
     * Kept beside the base adapter's copy so the schedule click handler made in convert can report
     * row clicks; it stays null until a listener is set.
     */
    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;
    /**
     * One drawable made from a color resource, shared by every divider.
     */
    private final Drawable mDividerDrawable;

    public LineDetailAdapter(Context context, @NonNull List<ShuttleLine> data) {
        super(R.layout.list_item_line_detail, data);
        this.mContext = context;
        mDividerDrawable = ResourcesCompat.getDrawable(App.Instance().getResources(),
                R.color.window_background, App.Instance().getTheme());
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // The first position gets no divider, so spacing appears only between cards; for example,
        // positions 1 and 2 each get 10dp converted to pixels.
        if (position == 0) {
            return 0;
        }
        return AndroidUtils.dp2px(mContext, 10);
    }

    @Override
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.mOnRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
        // Passes the listener on so the base adapter's own click handling still gets it.
        super.setOnRecyclerViewItemClickListener(onRecyclerViewItemClickListener);
    }

    @Override
    protected void convert(final BaseViewHolder holder, ShuttleLine item) {
        // Subtracts the header views so the index is the item's place in the data; for example,
        // with one header, layout position 1 becomes 0 and shows the top layout.
        final int currentPosition = holder.getLayoutPosition() - getHeaderViewsCount();
        if (currentPosition == 0) {
            holder.setVisible(R.id.top_layout, true);
        } else {
            holder.setVisible(R.id.top_layout, false);
        }
        holder.setText(R.id.ticket_line_no, item.lineName);
        holder.setText(R.id.tv_start_station, item.startStationName);
        holder.setText(R.id.tv_end_station, item.endStationName);
        // Shows the line model alone when the bus model is empty, and otherwise the line model, a
        // slash and the bus model.
        holder.setText(R.id.tv_oper_desc, TextUtils.isEmpty(item.getBusModel()) ? item.getLineModel() :
                item.getLineModel() + "/" + item.getBusModel());
        // Both prices are divided by 100 before formatting; for example, originPrice 1500 and
        // price 1200 pass 15.0 and 12.0 to formatDouble2. The original price is shown only when it
        // is positive and above the current price, and otherwise an empty string makes
        // getPriceSpannable show the current price alone.
        int originPrice = item.originPrice;
        SpannableString priceSpannable;
        if (originPrice > 0 && originPrice > item.price) {
            priceSpannable = getPriceSpannable(
                    NumberUtils.formatDouble2(originPrice * 1.0 / 100),
                    NumberUtils.formatDouble2(item.price * 1.0 / 100),
                    item.showPriceTag);
        } else {
            priceSpannable = getPriceSpannable("", NumberUtils.formatDouble2(item.price * 1.0 / 100),
                    item.showPriceTag);
        }
        holder.setText(R.id.tv_price, priceSpannable);

        holder.setOnItemChildClickListener(R.id.search_layout, new OnItemChildClickListener());

        // A new layout manager is set on every bind and replaces whatever the recycled row held.
        RecyclerView view = (RecyclerView) holder.getView(R.id.classes_recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        manager.setAutoMeasureEnabled(true);
        manager.setSmoothScrollbarEnabled(true);
        view.setLayoutManager(manager);
        view.setNestedScrollingEnabled(false);
        // When no schedule is selected yet, a bind marks the first one as selected. If the list is
        // null or empty, the schedule list and its left label are hidden.
        if (item.lineSchedulerTimeList != null && item.lineSchedulerTimeList.size() > 0) {
            boolean anySelected = false;
            for (ShuttleSchedule schedule : item.lineSchedulerTimeList) {
                anySelected |= schedule.isSelected;
            }
            if (!anySelected) {
                item.lineSchedulerTimeList.get(0).isSelected = true;
            }
            view.setVisibility(View.VISIBLE);
            holder.setVisible(R.id.tv_scheduler_left, true);
        } else {
            view.setVisibility(View.GONE);
            holder.setVisible(R.id.tv_scheduler_left, false);
        }

        // A new schedule adapter is made on every bind from this item's schedule list.
        final ClassAdapter mClassesAdapter = new ClassAdapter(item.lineSchedulerTimeList);
        mClassesAdapter.setSelectedEnable(false);
        // Adds the divider only when the RecyclerView has none, so a recycled row does not pile up
        // one decoration per bind.
        if (view.getItemDecorationCount() <= 0) {
            view.addItemDecoration(new DrawableDivider(mClassesAdapter));
        }
        view.setAdapter(mClassesAdapter);
        // Tapping a schedule first clears every selection, then selects the tapped one. It
        // refreshes the row's schedule list and then reports the card's position, not the schedule's.
        mClassesAdapter.setOnRecyclerViewItemChildClickListener(new OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                List<ShuttleSchedule> data = mClassesAdapter.getData();
                for (ShuttleSchedule scheduleStation : data) {
                    scheduleStation.isSelected = false;
                }
                data.get(position).isSelected = true;
                mClassesAdapter.notifyDataSetChanged();
                // The position was captured when the row was bound, so it is the row's place as of
                // its last bind.
                if (mOnRecyclerViewItemClickListener != null)
                    mOnRecyclerViewItemClickListener.onItemClick(holder.getConvertView(), currentPosition);
            }
        });
    }

    /**
     * With a non-empty OriginPrice, builds the original tag, a space and the current tag, with the
     * original in the block font color and struck through and the current one in primary blue.
     * When showPriceTag is true, 起 follows 元 on both tags.
     */
    private SpannableString getPriceSpannable(String OriginPrice, String price, boolean showPriceTag) {
        String priceTag1 = OriginPrice + "元";
        String priceTag2 = price + "元";
        if (showPriceTag) {
            priceTag1 = priceTag1 + "起";
            priceTag2 = priceTag2 + "起";
        }
        SpannableString priceSpannable;
        if (!TextUtils.isEmpty(OriginPrice)) {
            // 市面价
            int priceStart = priceTag1.length() + 1;
            int priceEnd = priceStart + priceTag2.length();
            String priceTag = priceTag1 + " " + priceTag2;
            priceSpannable = new SpannableString(priceTag);
            priceSpannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.font_block)), 0, priceTag1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The strikethrough ends one character before the end of the first tag, so that tag's
            // last character is not struck.
            priceSpannable.setSpan(new StrikethroughSpan(), 0, priceTag1.length() -1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceSpannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.new_primary_blue)), priceStart, priceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // With no original price, the whole current price tag is colored blue.
            priceSpannable = new SpannableString(priceTag2);
            priceSpannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.new_primary_blue)), 0, priceTag2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return priceSpannable;
    }
}
