/*
 * Binds shuttle trips into order_list_item rows showing type, status, depart time with passenger
 * count, and stations with their times. Row visibility depends on item fields plus one
 * adapter-wide flag, showRight, which shows or hides the arrow container on every row. It also
 * supplies a window background divider drawable with size 0 for each position.
 */
package net.welnobex.ydbus.module.shuttle.user.order;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTravel;

public class OrderTripAdapter extends BaseRecyclerViewAdapter<ShuttleTravel> implements DrawableDivider.DrawableProvider {
    /**
     * Read on every bind and true by default.
     */
    private boolean showRight = true;
    private final Drawable mDividerDrawable = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.window_background, App.Instance().getTheme());

    public OrderTripAdapter(@NonNull List<ShuttleTravel> data) {
        super(R.layout.order_list_item, data);
    }

    @Override
    public Drawable dividerDrawable(int i, RecyclerView recyclerView) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int i, RecyclerView recyclerView) {
        return 0;
    }

    /**
     * Changes only the flag. Rows already on screen keep their old arrow container state until
     * they are bound again.
     */
    public void setShowRight(boolean isShow) {
        showRight = isShow;
    }

    @Override
    protected void convert(BaseViewHolder holder, final ShuttleTravel item) {
        holder.setVisible(R.id.iv_arrow_ly, showRight);
        if (item.isShowLine) {
            holder.setVisible(R.id.item_top_line, true);
        } else {
            holder.setVisible(R.id.item_top_line, false);
        }
        // Status values 0 and 10 get no arrow. Because the arrow is set both ways, a recycled row
        // never keeps a previous item's arrow.
        if (item.status == 0 || item.status == 10) {
            holder.setVisible(R.id.iv_arrow, false);
        } else {
            holder.setVisible(R.id.iv_arrow, true);
        }
        TextView textView = holder.getView(R.id.tv_order_type);
        // Fake bold draws the type text heavier through the paint, with no bold font needed.
        textView.getPaint().setFakeBoldText(true);
        textView.setText(item.bizTypeDesc);
        // Colours are ARGB with full alpha: status 0 gets blue and every other status gets grey.
        if (item.status == 0) {
            holder.setTextColor(R.id.tv_status, 0xFF1B6FFF);
        } else {
            holder.setTextColor(R.id.tv_status, 0xFF999999);
        }
        holder.setText(R.id.tv_status, item.statusDesc);
        // Both time labels stay visible if either time is present. A missing one then shows as
        // empty text.
        if (TextUtils.isEmpty(item.onTime) && TextUtils.isEmpty(
                item.offTime)) {
            holder.setVisible(R.id.order_start_time, false);
            holder.setVisible(R.id.order_end_time, false);
        } else {
            holder.setVisible(R.id.order_start_time, true);
            holder.setVisible(R.id.order_end_time, true);
            holder.setText(R.id.order_end_time, item.offTime == null ? "" : item.offTime);
            holder.setText(R.id.order_start_time, item.onTime == null ? "" : item.onTime);
        }

        // Example: departTimeStr "08:30" and passengerNum 2 give "08:30 2人乘坐". A null
        // departTimeStr shows as the word null.
        holder.setText(R.id.tv_order_time, "" + item.departTimeStr + " " + item.passengerNum + "人乘坐");
        holder.setText(R.id.order_start_station, item.onStationName);
        if (!TextUtils.isEmpty(item.offStationName)) {
            holder.setVisible(R.id.order_end_station, true);
            holder.setText(R.id.order_end_station, item.offStationName);
        } else {
            // Without an off station, both the station and its time are hidden. This runs after
            // the time block, so it overrides the visible end time set there.
            holder.setVisible(R.id.order_end_station, false);
            holder.setVisible(R.id.order_end_time, false);
        }

    }
}
