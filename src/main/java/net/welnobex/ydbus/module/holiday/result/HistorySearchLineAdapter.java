/*
 * Binds each Route to the all-lines row layout: line name, mode label, times, stations, price
 * button, an optional type badge and an optional icon. It also supplies one shared divider
 * drawable and size for the gaps between rows. The base adapter calls convert for each row, and
 * convert hands the work to setNearestLine. The buy-ticket view gets a child-click listener, so
 * the host's child-click callback receives taps on it.
 */
package net.welnobex.ydbus.module.holiday.result;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.ImageLoader;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * 样式即全部线路样式 R.layout.item_list_all_line
 */

public class HistorySearchLineAdapter extends BaseRecyclerViewAdapter<Route>
        implements DrawableDivider.DrawableProvider {
    /**
     * Resolved once in the constructor from a color resource, so it is a drawable filled with the
     * window background color, shared by every divider.
     */
    private final Drawable mDividerDrawable;

    public HistorySearchLineAdapter(@NonNull List<Route> data) {
        super(R.layout.item_list_all_line, data);
        mDividerDrawable = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.window_background, App.Instance().getTheme());
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView rv) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView rv) {
        return AndroidUtils.dp2px(mContext, 10.0F);
    }

    public void setNearestLine(BaseViewHolder holder, Route line) {
        // Shuttle lines show their own shuttle name; every other mode shows the line number
        // formatted through the line_no string.
        if ("shuttle".equals(line.lineMode)) {
            holder.setText(R.id.all_line_item_line_name, line.getShuttleLineName());
        } else {
            holder.setText(R.id.all_line_item_line_name, StringUtils.getString(R.string.line_no, line.lineNo));
        }
        // Mode label: quality maps to the one-person-one-seat label, express to the express bus
        // label, shuttle to the shuttle label, and any other or null mode to an empty string.
        holder.setText(R.id.all_line_item_line_mode, "quality".equals(line.lineMode)
                ? StringUtils.getString(R.string.label_one_people_one_seat)
                : "express".equals(line.lineMode) ?
                StringUtils.getString(R.string.label_express_bus)
                : "shuttle".equals(line.lineMode) ?
                StringUtils.getString(R.string.label_shuttle)
                : "");
        holder.setText(R.id.all_line_item_start_time, line.getArrivalTime());
        holder.setText(R.id.all_line_item_end_time, line.getEndTime());
        holder.setText(R.id.all_line_item_start_station, line.startStationName);
        holder.setText(R.id.all_line_item_end_station, line.endStationName);
        // For a price string of 25 the button reads ¥25 购票.
        holder.setText(R.id.all_line_item_buy_ticket, "¥" + line.getFinalPriceString() + " 购票");
        //补充线路类型信息
        String typeDesc = line.getLineTypeStr();
        TextView tvLineType = (TextView) holder.getView(R.id.user_route_tv_line_type);
        // An empty type description hides the badge entirely instead of leaving a blank box.
        if (ValidateUtils.isEmptyText(typeDesc)) {
            tvLineType.setVisibility(View.GONE);
        } else {
            tvLineType.setVisibility(View.VISIBLE);
            tvLineType.setText(typeDesc);
            tvLineType.setBackgroundDrawable(line.getLineTypeBg(mContext));
        }
        ImageView iconLine = (ImageView) holder.getView(R.id.icon_line);
        // Without an icon URL the icon is hidden and the placeholder view is shown in its place;
        // with a URL the placeholder is hidden.
        if (TextUtils.isEmpty(line.lineIcon)) {
            iconLine.setVisibility(View.GONE);
            holder.setVisible(R.id.placeholder, true);
        } else {
            iconLine.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(iconLine, 0, line.lineIcon);
            holder.setVisible(R.id.placeholder, false);
        }
        holder.setOnItemChildClickListener(R.id.all_line_item_buy_ticket, new OnItemChildClickListener());
    }

    @Override protected void convert(BaseViewHolder holder, Route item) {
        setNearestLine(holder, item);
    }
}
