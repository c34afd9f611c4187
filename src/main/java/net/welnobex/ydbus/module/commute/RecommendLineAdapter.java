/*
 * Binds Route rows of three item types into a RecyclerView, mapping each type to a layout through
 * a static table and dispatching on the same type in convert. Types 12 and 13 share one layout,
 * while type 10 uses the today-ticket layout. Type 13 rows get stations, line number, distance,
 * icon and a price button. One shared drawable and the same edge-aware divider sizing as the other
 * commute lists feed the divider decoration.
 */
package net.welnobex.ydbus.module.commute;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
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

public class RecommendLineAdapter extends BaseRecyclerViewAdapter<Route> implements DrawableDivider.DrawableProvider {

    private final Drawable mDividerDrawable;

    public RecommendLineAdapter(@NonNull List<Route> data) {
        // The static block below fills map at class initialisation, before this call hands it to
        // the base adapter.
        super(map, data);
        mDividerDrawable = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.window_background, App.Instance().getTheme());
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // Zero for the first position and for the one equal to the data size, 1 everywhere else.
        if (position == 0) {
            return 0;
        } else if (position == mData.size()) {
            return 0;
        }
        return 1;
    }

    // item type -> layout
    static SparseIntArray map = new SparseIntArray();

    static {
        map.put(10, R.layout.layout_today_ticket);
        map.put(12, R.layout.module_commute_search_un_operation);
        map.put(13, R.layout.module_commute_search_un_operation);
    }

    @Override
    protected void convert(BaseViewHolder holder, Route item) {
        // Dispatch has to agree with the keys in map; a type absent from both binds nothing.
        switch (item.getItemType()) {
            case 10:
                setTodayTicket(holder, item);
                break;
            case 13:
                setNearestLine(holder, item);
                break;
            case 12:
                setHistoryLine(holder, item);
                break;
        }
    }

    private void setTodayTicket(BaseViewHolder holder, Route item) {

    }

    private void setNearestLine(BaseViewHolder holder, Route item) {
        // Prefixes the route's arrival time with a first-station departure label; the boarding
        // stop's time is never used here.
        holder.setText(R.id.arrivalTimeView, "首站发车时间 " + item.getArrivalTime());
        holder.setText(R.id.startStationNameView, item.getStartNameWithOpenCurly());
        holder.setText(R.id.endStationNameView, item.getEndNameWithCloseCurly());
        if (item.onStation != null) {
            holder.setText(R.id.on_station, item.onStation.stationName);
            // e.g. a distance of 350 gives "距离 350米", with a space after the label.
            holder.setText(R.id.distance, "距离 " + item.onStation.distance + "米");
        } else {
            holder.setText(R.id.on_station, "");
            holder.setText(R.id.distance, "");
        }
        holder.setText(R.id.user_route_tv_line_no, item.getLineNoStr());

        ImageView iconLine = (ImageView) holder.getView(R.id.icon_line);
        // Both branches set visibility so a reused holder does not keep an old icon state; a
        // non-empty lineIcon is loaded into the view.
        if (TextUtils.isEmpty(item.lineIcon)) {
            iconLine.setVisibility(View.GONE);
        } else {
            iconLine.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(iconLine, 0, item.lineIcon);
        }

        holder.setText(R.id.finalPriceView, "¥" + item.getFinalPriceString() + " 购票");
        holder.setOnItemChildClickListener(R.id.finalPriceView, new BaseRecyclerViewAdapter.OnItemChildClickListener());
    }

    private void setHistoryLine(BaseViewHolder holder, Route item) {

    }

}
