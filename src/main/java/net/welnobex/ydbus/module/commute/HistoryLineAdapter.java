/*
 * Binds each Route into a history-row layout and supplies the row dividers for a DrawableDivider.
 * A row shows the first-station departure time, the boarding and alighting station names, the line
 * number, an optional line icon, and the price with a buy label. The price view is registered for
 * item-child clicks.
 */
package net.welnobex.ydbus.module.commute;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.ImageLoader;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.model.entity.RouteStation;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;

public class HistoryLineAdapter extends BaseRecyclerViewAdapter<Route> implements DrawableDivider.DrawableProvider {
    /**
     * Assigned in convert, so it stays null until the first row is bound.
     */
    private Drawable mDividerDrawable;

    public HistoryLineAdapter(@NonNull List<Route> data) {
        super(R.layout.module_commute_list_item_history_route, data);
    }

    /**
     * Station names are written only when the station object is present.
     */
    private void setHistoryLine(BaseViewHolder holder, final Route data) {
        holder.setText(R.id.arrivalTimeView, "首站发车时间 " + data.getArrivalTime());
        RouteStation onStation = data.onStation;
        if (onStation != null) {
            holder.setText(R.id.on_station, onStation.stationName);
        }
        RouteStation offStation = data.offStation;
        if (offStation != null) {
            holder.setText(R.id.off_station, offStation.stationName);
        }
        holder.setText(R.id.user_route_tv_line_no, data.getLineNoStr());
        ImageView ivLineIcon = (ImageView) holder.getView(R.id.icon_line);
        String iconUrl = data.lineIcon;
        // A null or empty icon URL hides the icon view; otherwise the view is shown and the image
        // is loaded into it.
        if (TextUtils.isEmpty(iconUrl)) {
            ivLineIcon.setVisibility(View.GONE);
        } else {
            ivLineIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(ivLineIcon, 0, iconUrl);
        }
        holder.setText(R.id.finalPriceView, "¥ " + data.getFinalPriceString() + " 购票");
        // Taps on the price text are reported through the adapter's item-child click mechanism,
        // not the whole-row click.
        holder.setOnItemChildClickListener(R.id.finalPriceView, new OnItemChildClickListener());
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    /**
     * No divider is drawn at position 0 or at position mData.size(). With three items, for
     * example, positions 1 and 2 get size 1.
     */
    @Override
    public int dividerSize(int position, RecyclerView parent) {
        if (position == 0) return 0;
        if (position == mData.size()) return 0;
        return 1;
    }

    @Override
    protected void convert(BaseViewHolder holder, Route data) {
        setHistoryLine(holder, data);
        // The divider drawable is fetched from a color resource on every bind, and the field
        // always holds the latest one.
        mDividerDrawable = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.window_background, App.Instance().getTheme());
    }
}
