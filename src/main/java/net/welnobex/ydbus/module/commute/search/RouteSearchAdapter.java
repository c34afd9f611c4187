package net.welnobex.ydbus.module.commute.search;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.recyclerView.stickyHeader.StickyHeaderAdapter;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.model.entity.LocationInfo;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;

/**
 * Rows of a search between two places, by the type RouteSearchPresenter gives them: 20 nothing
 * found (with a button to propose the line), 21 a matched line (childType 0) or a custom line being
 * gathered (childType 1), 22 a line near the places, 23 the proposal button after a short page.
 * Matched, custom and nearby lines each get a sticky header.
 */
public class RouteSearchAdapter extends BaseRecyclerViewAdapter<Route>
        implements DrawableDivider.DrawableProvider, StickyHeaderAdapter<RouteSearchAdapter.HeaderHolder> {

    private static SparseIntArray map = new SparseIntArray();

    static {
        map.put(20, R.layout.module_commute_list_item_line_empty);
        map.put(21, R.layout.list_item_route_search_line);
        map.put(22, R.layout.item_list_all_line);
        map.put(23, R.layout.module_commute_list_item_submit_new_line);
    }

    private final Drawable mDividerDrawable = ResourcesCompat.getDrawable(App.Instance().getResources(),
            R.color.window_background, App.Instance().getTheme());
    private LocationInfo mStart, mEnd;

    public RouteSearchAdapter(@NonNull List<Route> data) {
        super(map, data);
    }

    public void setLocation(LocationInfo start, LocationInfo end) {
        mStart = start;
        mEnd = end;
    }

    @Override
    protected void convert(BaseViewHolder holder, Route item) {
        switch (item.getItemType()) {
            case 20:
                holder.setText(R.id.line_list_empty_text, item.startStationName + " → " + item.endStationName + "：暂无线路");
                holder.setOnItemChildClickListener(R.id.sponsor_line_btn, new OnItemChildClickListener());
                break;
            case 21:
                holder.setText(R.id.user_route_tv_line_no, item.getLineNoStr());
                holder.setText(R.id.startStationNameView, item.getStartNameWithOpenCurly());
                holder.setText(R.id.endStationNameView, item.getEndNameWithCloseCurly());
                holder.setText(R.id.start_time, item.startTime);
                boolean custom = item.childType == 1;
                holder.setVisible(R.id.collect, !custom);
                holder.setVisible(R.id.buy_ticket, !custom);
                holder.setVisible(R.id.join_custom_line_btn, custom);
                if (custom) {
                    holder.setText(R.id.info, "已有" + item.joinCount + "人定制");
                    holder.setText(R.id.join_custom_line_btn, item.joinStatus == 1 ? "已定制" : "定制");
                    holder.setOnItemChildClickListener(R.id.join_custom_line_btn, new OnItemChildClickListener());
                } else {
                    holder.setText(R.id.info, "");
                    holder.setText(R.id.collect, item.hasCollected ? "已收藏" : "收藏");
                    holder.setText(R.id.buy_ticket, "¥" + item.getFinalPriceString() + " 购票");
                    holder.setOnItemChildClickListener(R.id.collect, new OnItemChildClickListener());
                    holder.setOnItemChildClickListener(R.id.buy_ticket, new OnItemChildClickListener());
                }
                break;
            case 22:
                holder.setText(R.id.all_line_item_line_name, item.getLineNoStr());
                holder.setText(R.id.all_line_item_start_time, item.startTime);
                holder.setText(R.id.all_line_item_start_station, item.startStationName);
                holder.setText(R.id.all_line_item_end_station, item.endStationName);
                holder.setText(R.id.all_line_item_buy_ticket, "¥" + item.getFinalPriceString() + " 购票");
                holder.setOnItemChildClickListener(R.id.all_line_item_buy_ticket, new OnItemChildClickListener());
                break;
            case 23:
                holder.setOnItemChildClickListener(R.id.sponsor_line_btn, new OnItemChildClickListener());
                break;
            default:
                break;
        }
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return position == 0 || position >= mData.size() ? 0 : 1;
    }

    @Override
    public long getHeaderId(int position) {
        if (position < 0 || position >= mData.size()) {
            return -1;
        }
        Route route = mData.get(position);
        if (route.getItemType() == 21) {
            return route.childType == 1 ? 1 : 0;
        }
        return route.getItemType() == 22 ? 2 : -1;
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        TextView title = new TextView(parent.getContext());
        title.setPadding(24, 12, 24, 12);
        title.setBackgroundColor(parent.getResources().getColor(R.color.window_background));
        return new HeaderHolder(title);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder holder, int position) {
        long id = getHeaderId(position);
        ((TextView) holder.itemView).setText(id == 0 ? "匹配线路" : id == 1 ? "定制线路" : "附近线路");
    }

    @Override
    public boolean isSkip(int position) {
        return getHeaderId(position) == -1;
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        HeaderHolder(TextView itemView) {
            super(itemView);
        }
    }
}
