/*
 * Lays out matched trip cards in a RecyclerView, sizing each card from the list's measured width
 * and the number of items. When the adapter is attached, it waits one layout pass via post to read
 * the width, falling back to screen width minus 22dp, and then rebinds everything. Binds before
 * that point keep the WRAP_CONTENT width set at creation. convert styles each card as selected or
 * unselected and fills its departure and arrival texts.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.search;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.bean.localbean.BookingMatchTrip;

public class BookingMatchCardAdapter extends BaseRecyclerViewAdapter<BookingMatchTrip> {

    /**
     * Zero until the posted measurement runs; onBindViewHolder skips resizing while it is zero.
     */
    private int recyclerViewWidth = 0;

    private Activity mContext;

    public BookingMatchCardAdapter(Activity context, @NonNull List<BookingMatchTrip> data) {
        super(R.layout.booking_match_card, data);
        mContext = context;
    }

    /**
     * Truncates rather than rounds: for example, 162dp at density 2.75 gives 445.5, which is
     * stored as 445.
     */
    private int dpToPx(Context context, int value) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (value * density);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Posting defers the read until the view has been laid out, since getWidth returns zero
        // before then.
        recyclerView.post(() -> {
            recyclerViewWidth = recyclerView.getWidth();
            // Fallback when the list still has no width: screen width minus 22dp, for example
            // 1080px at density 3 gives 1080 - 66 = 1014px.
            if (recyclerViewWidth == 0) {
                DisplayMetrics dm = new DisplayMetrics();
                mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
                int width = dm.widthPixels;
                recyclerViewWidth = width - dpToPx(mContext, 16 + 6);
            }
            // Rebinds all items so they pick up the width just computed.
            notifyDataSetChanged();
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (recyclerViewWidth == 0) {
            return;
        }
        Context context = holder.itemView.getContext();
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();

        int count = getItemCount();
        // One card spans the whole width, and two split it in half (1014 gives 507 each). Three or
        // more cards get a fixed 162dp each.
        switch (count) {
            case 1:
                layoutParams.width = recyclerViewWidth;
                break;
            case 2:
                layoutParams.width = recyclerViewWidth / 2;
                break;
            default:
                layoutParams.width = dpToPx(context, 162);
                break;
        }
        // Reapplying the params is what makes the changed width take effect on the next layout.
        holder.itemView.setLayoutParams(layoutParams);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) super.onCreateViewHolder(parent, viewType);
        // Width wraps content until the list width is known; height fills the parent.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.MATCH_PARENT);
        baseViewHolder.itemView.setLayoutParams(layoutParams);
        return baseViewHolder;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookingMatchTrip item) {
        View ly_card = helper.getView(R.id.ly_martch_card);
        TextView tv_startTime = helper.getView(R.id.tv_start_time);
        TextView tv_arriveTime = helper.getView(R.id.tv_arrive_time);
        // A lone card always gets the highlighted style, whatever its selected flag.
        if (getItemCount() == 1) {
            ly_card.setBackgroundResource(R.drawable.bg_booking_match_card_select_1);
            tv_startTime.setTextColor(Color.parseColor("#1B6FFF"));
            tv_arriveTime.setTextColor(Color.parseColor("#1B6FFF"));
        } else {
            if (item.selected) {
                ly_card.setBackgroundResource(R.drawable.bg_booking_match_card_select);
                tv_startTime.setTextColor(Color.parseColor("#1B6FFF"));
                tv_arriveTime.setTextColor(Color.parseColor("#1B6FFF"));
            } else {
                ly_card.setBackgroundResource(R.drawable.bg_booking_match_card);
                tv_startTime.setTextColor(Color.parseColor("#222222"));
                tv_arriveTime.setTextColor(Color.parseColor("#666666"));
            }
        }

        tv_startTime.setText(item.arriveStartTime + "出发");
        tv_arriveTime.setText("预计" + item.arriveEndTime + "到达终点");
    }
}
