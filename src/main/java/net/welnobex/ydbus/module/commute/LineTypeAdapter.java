/*
 * Binds Route rows of several kinds into one RecyclerView list, each kind picked by the route's
 * item type. The static map turns an item type into a layout for the base adapter, and convert
 * dispatches on the same type to a filler that writes stations, times, line number, price and tag
 * into that layout. Each row also serves the divider decoration: one shared drawable, and a size
 * that drops to zero at the list's edges. Several types share one layout, so empty rows take their
 * message from the type, not the layout.
 */
package net.welnobex.ydbus.module.commute;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class LineTypeAdapter extends BaseRecyclerViewAdapter<Route> implements DrawableDivider.DrawableProvider {

    private final Drawable mDividerDrawable;

    public LineTypeAdapter(@NonNull List<Route> data) {
        // The map passed here is already filled, because the static block runs when the class is
        // initialised, before any constructor.
        super(map, data);
        // Loads the window background color resource as the divider drawable, using the
        // application-wide resources and theme rather than an activity's.
        mDividerDrawable = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.window_background, App.Instance().getTheme());
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // Returns 0 for the first position and for a position equal to the data size, one past the
        // last index, so no line is drawn at either end; e.g. with 3 routes, positions 1 and 2 get
        // size 1 while 0 and 3 get 0.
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
        map.put(10, R.layout.module_commute_list_item_today_ticket);
        map.put(13, R.layout.module_commute_list_item_nearst_route);
        map.put(15, R.layout.module_commute_list_item_collection_route);
        map.put(14, R.layout.module_commute_list_item_history_ride_route);
        map.put(16, R.layout.module_commute_list_item_line_empty);
        map.put(17, R.layout.module_commute_list_item_line_empty);
        map.put(18, R.layout.module_commute_list_item_line_empty);
        map.put(19, R.layout.module_commute_list_item_submit_new_line);
    }

    @Override
    protected void convert(BaseViewHolder holder, Route item) {
        // Each case must match a key in the map, since the views it touches exist only in that
        // type's layout; a type with no case binds nothing.
        switch (item.getItemType()) {
            case 10:
                setTodayLine(holder, item);
                break;
            case 13:
                setNearestLine(holder, item);
                break;
            case 15:
                setCollectionLine(holder, item);
                break;
            case 14:
                setHistoryRideLine(holder, item);
                break;
            case 16:
                holder.setText(R.id.line_list_empty_text, "没有收藏记录");
                break;
            case 17:
                holder.setText(R.id.line_list_empty_text, "没有历史记录");
                break;
            case 18:
                holder.setText(R.id.line_list_empty_text, "没有附近线路");
                break;
            case 19:
                // Row type 19 shows no route data and only wires its sponsor button to the base
                // adapter's child-click handling.
                holder.setOnItemChildClickListener(R.id.sponsor_line_btn, new BaseRecyclerViewAdapter.OnItemChildClickListener());
                break;

        }
    }

    /**
     * Each time and station prefers the rider's own boarding or alighting stop and falls back to
     * the whole route's values, so a route with no chosen stops still shows its first and last
     * times and stations.
     */
    private void setTodayLine(BaseViewHolder holder, Route item) {
        //详情介绍
        holder.setText(R.id.ticket_start_station, item.getStartNameWithOpenCurly());
        holder.setText(R.id.ticket_end_station, item.getEndNameWithCloseCurly());
        //线路编号
        holder.setText(R.id.ticket_line_no, item.getLineNoStr());
        //开始时间
        if (item.onStation != null && !TextUtils.isEmpty(item.onStation.arriveTime)) {
            holder.setText(R.id.ticket_on_time, item.onStation.arriveTime);
        } else {
            holder.setText(R.id.ticket_on_time, item.getArrivalTime());
        }
        if (item.offStation != null && !TextUtils.isEmpty(item.offStation.arriveTime)) {
            holder.setText(R.id.ticket_off_time, item.offStation.arriveTime);
        } else {
            holder.setText(R.id.ticket_off_time, item.getLineEndTime());
        }
        //上车地点
        if (item.onStation != null) {
            holder.setText(R.id.ticket_on_station, item.onStation.stationName);
        } else {
            holder.setText(R.id.ticket_on_station, item.startStationName);
        }
        if (item.offStation != null) {
            holder.setText(R.id.ticket_off_station, item.offStation.stationName);
        } else {
            holder.setText(R.id.ticket_off_station, item.endStationName);
        }
        //上车时间
        holder.setText(R.id.ticket_start_time, item.startTime);
        //检票动画
        ((AnimationDrawable) ((ImageView) holder.getView(R.id.check_image)).getDrawable()).start();
        //点击监听
        holder.setOnItemChildClickListener(R.id.layout_check_ticket, new BaseRecyclerViewAdapter.OnItemChildClickListener());
    }

    /**
     * Unlike the ticket rows, this row has no off-stop data and blanks its fields instead of
     * falling back to route values.
     */
    private void setNearestLine(BaseViewHolder holder, Route item) {
        if (item.onStation != null && !TextUtils.isEmpty(item.onStation.arriveTime)) {
            holder.setText(R.id.arrivalTimeView, item.onStation.arriveTime);
        } else {
            // Written explicitly so a reused holder does not keep the previous route's arrival
            // time.
            holder.setText(R.id.arrivalTimeView, "");
        }
        holder.setText(R.id.startStationNameView, item.getStartNameWithOpenCurly());
        holder.setText(R.id.endStationNameView, item.getEndNameWithCloseCurly());
        if (item.onStation != null) {
            holder.setText(R.id.on_station, item.onStation.stationName);
            // The distance is concatenated as is, e.g. 350 gives "步行350米".
            holder.setText(R.id.distance, "步行" + item.onStation.distance + "米");
        } else {
            holder.setText(R.id.on_station, "");
            holder.setText(R.id.distance, "");
        }
        holder.setText(R.id.user_route_tv_line_no, item.getLineNoStr());

        //（往装班车）标签
        ImageView iconLine = (ImageView) holder.getView(R.id.icon_line);
        // Both branches set visibility because holders are reused; GONE also frees the icon's
        // space.
        if (item.returnToWorkLine) {
            iconLine.setVisibility(View.VISIBLE);
        } else {
            iconLine.setVisibility(View.GONE);
        }

        // If the price string is "12", the button reads "¥12 购票"; the same view is then made
        // clickable.
        holder.setText(R.id.finalPriceView, "¥" + item.getFinalPriceStringWithoutDecimals() + " 购票");
        holder.setOnItemChildClickListener(R.id.finalPriceView, new BaseRecyclerViewAdapter.OnItemChildClickListener());
    }

    /**
     * The first text line depends on whether the route is intercity, followed by a tag line, the
     * end stations, line number and a buy button.
     */
    private void setCollectionLine(BaseViewHolder holder, Route item) {
        if (item.lineType.equals("intercity")) {
            holder.setText(R.id.start_time, "城际线路");
        } else {
            // Non-intercity routes show the first departure as hours and minutes taken from
            // startTime by StringUtils.getHHmmFromDate.
            holder.setText(R.id.start_time, "首班发车时间 " + StringUtils.getHHmmFromDate(item.startTime));
        }
        // Builds the tag text from an optional label plus a slash, then the seat mode, e.g. label
        // "快线" with lineMode "quality" gives "快线 / 一人一座"; an empty label with any other mode gives
        // just "不限座位".
        StringBuilder builder = new StringBuilder();
        if (!ValidateUtils.isEmptyText(item.lineLabelType)) {
            builder.append(item.lineLabelType).append(" / ");
        }
        // Constant-first equals, so a null lineMode falls into the else branch.
        if ("quality".equals(item.lineMode)) {
            builder.append("一人一座");
        } else {
            builder.append("不限座位");
        }

        //线路标签
        holder.setText(R.id.info, builder.toString());

        // 线路起始站
        holder.setText(R.id.startStationNameView, item.getStartNameWithOpenCurly());
        holder.setText(R.id.endStationNameView, item.getEndNameWithCloseCurly());
        holder.setText(R.id.user_route_tv_line_no, item.getLineNoStr());

        //（往装班车】标签
        ImageView iconLine = (ImageView) holder.getView(R.id.icon_line);
        if (item.returnToWorkLine) {
            iconLine.setVisibility(View.VISIBLE);
        } else {
            iconLine.setVisibility(View.GONE);
        }

        holder.setText(R.id.finalPriceView, "¥" + item.getFinalPriceStringWithoutDecimals() + " 购票");
        holder.setOnItemChildClickListener(R.id.finalPriceView, new BaseRecyclerViewAdapter.OnItemChildClickListener());
    }

    /**
     * Uses the same stop-or-route fallbacks as the today ticket, but adds a buy button and has no
     * start time or check animation.
     */
    private void setHistoryRideLine(BaseViewHolder holder, Route item) {
        //购票按钮
        holder.setText(R.id.buy_ticket_btn, "¥" + item.getFinalPriceStringWithoutDecimals() + " 购票");
        holder.setOnItemChildClickListener(R.id.buy_ticket_btn, new BaseRecyclerViewAdapter.OnItemChildClickListener());
        //详情介绍
        holder.setText(R.id.ticket_start_station, item.getStartNameWithOpenCurly());
        holder.setText(R.id.ticket_end_station, item.getEndNameWithCloseCurly());
        //线路编号
        holder.setText(R.id.ticket_line_no, item.getLineNoStr());
        //开始时间
        if (item.onStation != null && !TextUtils.isEmpty(item.onStation.arriveTime)) {
            holder.setText(R.id.ticket_on_time, item.onStation.arriveTime);
        } else {
            holder.setText(R.id.ticket_on_time, item.getArrivalTime());
        }
        if (item.offStation != null && !TextUtils.isEmpty(item.offStation.arriveTime)) {
            holder.setText(R.id.ticket_off_time, item.offStation.arriveTime);
        } else {
            holder.setText(R.id.ticket_off_time, item.getLineEndTime());
        }
        //上车地点
        if (item.onStation != null) {
            holder.setText(R.id.ticket_on_station, item.onStation.stationName);
        } else {
            holder.setText(R.id.ticket_on_station, item.startStationName);
        }
        if (item.offStation != null) {
            holder.setText(R.id.ticket_off_station, item.offStation.stationName);
        } else {
            holder.setText(R.id.ticket_off_station, item.endStationName);
        }

        //（往装班车】标签
        ImageView iconLine = (ImageView) holder.getView(R.id.icon_line);
        if (item.returnToWorkLine) {
            iconLine.setVisibility(View.VISIBLE);
        } else {
            iconLine.setVisibility(View.GONE);
        }
    }

}
