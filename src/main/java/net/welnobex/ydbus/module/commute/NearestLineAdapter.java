/*
 * Binds a list of Route objects into a single nearest-route layout for a RecyclerView and supplies
 * the divider decoration with one shared drawable and edge-aware sizes. Every row goes through the
 * same filler, which writes stations, line number, walking distance and a price button, and loads
 * the line icon from the route's lineIcon value.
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

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;

public class NearestLineAdapter extends BaseRecyclerViewAdapter<Route> implements DrawableDivider.DrawableProvider {

    private final Drawable mDividerDrawable;

    public NearestLineAdapter(@NonNull List<Route> data) {
        super(R.layout.module_commute_list_item_nearst_route, data);
        mDividerDrawable = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.window_background, App.Instance().getTheme());
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // No divider for position 0 or for the position equal to the data size; 1 for every
        // position between.
        if (position == 0) {
            return 0;
        } else if (position == mData.size()) {
            return 0;
        }
        return 1;
    }

    @Override
    protected void convert(BaseViewHolder holder, Route item) {
        setNearestLine(holder, item);
    }


    private void setNearestLine(BaseViewHolder holder, Route item) {
        // The arrival time always comes from the route here, not from the boarding stop.
        holder.setText(R.id.arrivalTimeView, item.getArrivalTime());
        holder.setText(R.id.startStationNameView, item.getStartNameWithOpenCurly());
        holder.setText(R.id.endStationNameView, item.getEndNameWithCloseCurly());
        // Without a boarding stop both fields are cleared so a reused holder shows no stale
        // station or distance.
        if (item.onStation != null) {
            holder.setText(R.id.on_station, item.onStation.stationName);
            holder.setText(R.id.distance, "步行" + item.onStation.distance + "米");
        } else {
            holder.setText(R.id.on_station, "");
            holder.setText(R.id.distance, "");
        }
        holder.setText(R.id.user_route_tv_line_no, item.getLineNoStr());

        ImageView iconLine = (ImageView) holder.getView(R.id.icon_line);
        // A null or empty lineIcon hides the icon; otherwise the view is shown and the icon loaded
        // through ImageLoader.
        if (TextUtils.isEmpty(item.lineIcon)) {
            iconLine.setVisibility(View.GONE);
        } else {
            iconLine.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(iconLine, 0, item.lineIcon);
        }

        // Uses getFinalPriceString, not the without-decimals variant, e.g. if it returns "12.50"
        // the button reads "¥12.50 购票".
        holder.setText(R.id.finalPriceView, "¥" + item.getFinalPriceString() + " 购票");
        holder.setOnItemChildClickListener(R.id.finalPriceView, new BaseRecyclerViewAdapter.OnItemChildClickListener());
    }


}
