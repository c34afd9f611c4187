/*
 * Binds trip-plan segments into a RecyclerView list with three row kinds: walking legs, transit
 * legs, and boarding or alighting points. convert dispatches on each item's item type to one of
 * three setters, and the static map passed to the base adapter pairs each type with its layout.
 * Bus rows load an icon font once into the shared typeface field. They colour the route icons by
 * segment type and line name, and reuse that colour for the via-stop rows they inflate on each
 * bind. getTotalCost is also a public static helper that turns a duration into hours and minutes
 * text.
 */
package net.welnobex.ydbus.module.index.design;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.triplan.TransitsDetail;
import net.welnobex.ydbus.bean.apibean.triplan.ViaStop;
import net.welnobex.ydbus.utils.DistanceUitl;
import net.welnobex.ydbus.utils.NumberUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class IndexRouteDesignAdapter extends BaseRecyclerViewAdapter<TransitsDetail> {
    /**
     * Shared by every instance, filled once in the static block and handed to the base adapter in
     * the constructor.
     */
    private static SparseIntArray map = new SparseIntArray();

    // item view type -> layout: 1 walk, 2 bus, 3 on/off point
    static {
        map.put(2, R.layout.list_index_route_design_item_bus_ui);
        map.put(1, R.layout.list_index_route_design_item_walk_ui);
        map.put(3, R.layout.list_index_route_design_item_point);
    }

    /**
     * Casts to int before dividing, so fractions are dropped and the result is whole minutes. It
     * switches to hours plus minutes only above 60 minutes. Example: 7500 gives 125 minutes, so 2
     * hours and formatInt(5) minutes. Exactly 3600 gives 60, which stays in minutes. Anything
     * below 60, such as 30, gives 0 and is raised to 1 minute.
     */
    public static String getTotalCost(double totalCost) {
        int cost = 0;
        cost = (int) totalCost / 60;
        if (cost > 60) {
            return cost / 60 + "小时" + NumberUtils.formatInt(cost % 60) + "分钟";
        } else {
            return NumberUtils.formatInt(cost < 1 ? 1 : cost) + "分钟";
        }
    }

    /**
     * Loaded from assets on the first bus row and kept for later rows. It must be set before
     * setTextcolor runs, because that method applies it to the icon views.
     */
    private Typeface typeface;

    public IndexRouteDesignAdapter(@NonNull List<TransitsDetail> data) {
        super(map, data);
    }

    /**
     * Exactly one setter runs per item, chosen by its item type; any type other than 1, 2 or 3
     * binds nothing.
     */
    @Override
    protected void convert(BaseViewHolder holder, TransitsDetail item) {

        if (1 == item.getItemType()) {
            setWalkConvert(holder, item);
        }
        if (2 == item.getItemType()) {
            setBusConvert(holder, item);
        }
        if (3 == item.getItemType()) {
            setOnOffConvert(holder, item);
        }

    }

    private void setWalkConvert(BaseViewHolder holder, TransitsDetail item) {
        // Text is 步行 (walk), the distance from DistanceUitl, then the duration from getTotalCost
        // in brackets.
        holder.setText(R.id.tv_walking_distance, "步行" + DistanceUitl.getDistanceKM2(item.distance) + "（" + getTotalCost(item.timeCost) + ")");
        holder.setOnItemChildClickListener(R.id.tv_nav, new OnItemChildClickListener());
    }

    /**
     * When both points are present the end point is applied second, so the off icon and end name
     * are what the row shows.
     */
    private void setOnOffConvert(BaseViewHolder holder, TransitsDetail item) {
        if (item.startPoint != null) {
            holder.setImageResource(R.id.iv_station_icon, R.drawable.icon_route_design_on);
            holder.setText(R.id.tv_station, item.startPoint.name);
        }
        if (item.endPoint != null) {
            holder.setImageResource(R.id.iv_station_icon, R.drawable.icon_route_design_off);
            holder.setText(R.id.tv_station, item.endPoint.name);
        }
    }

    private void setBusConvert(BaseViewHolder holder, TransitsDetail item) {
        // startPoint and endPoint are both dereferenced without checks, so bus rows need both set.
        holder.setText(R.id.tv_on_station, item.startPoint.name);
        holder.setText(R.id.tv_off_station, item.endPoint.name);
        holder.setText(R.id.tv_line_no, item.lineName);
        holder.setText(R.id.tv_line_desc, item.lineEndStation);
        holder.setText(R.id.tv_way_station_count, "途经" + item.viaNumber + "站");
        TextView tv1 = (TextView) holder.getView(R.id.tv_on_station_icon);
        View line = holder.getView(R.id.line);
        TextView tv2 = (TextView) holder.getView(R.id.tv_off_station_icon);
        TextView busImg = (TextView) holder.getView(R.id.bus_icon);
        // Created here, ahead of the setTextcolor call below, which reads the field.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(mContext.getAssets(), "iconfont.ttf");
        }
        // The returned colour string is reused below for every via-stop icon.
        String bg_color = setTextcolor(tv1, line, tv2, busImg, item);
        // The pass-stops toggle is hidden for type 4 and otherwise shown only when the leg passes
        // at least one stop.
        if (item.type == 4) {
            holder.setVisible(R.id.layout_pass_action, false);
        } else {
            if (item.viaNumber > 0) {
                holder.setVisible(R.id.layout_pass_action, true);
            } else {
                holder.setVisible(R.id.layout_pass_action, false);
            }
        }
        // Types 3 and 5 show 立即购票 (buy ticket now) and type 4 shows 立即叫车 (call a car now); other
        // types hide the button.
        if (item.type == 3 ||
                item.type == 4 ||
                item.type == 5) {
            holder.setVisible(R.id.tv_action, true);
            if (item.type == 3) holder.setText(R.id.tv_action, "立即购票");
            if (item.type == 4) holder.setText(R.id.tv_action, "立即叫车");
            if (item.type == 5) holder.setText(R.id.tv_action, "立即购票");
        } else {
            holder.setVisible(R.id.tv_action, false);
        }

        LinearLayout busStation = (LinearLayout) holder.getView(R.id.layout_bus_station);
        // The holder is recycled, so stop rows from a previous bind are removed before new ones
        // are added.
        busStation.removeAllViews();
        if (ValidateUtils.isNotEmptyList(item.viaStops)) {
            for (ViaStop viaStop : item.viaStops) {
                // Each via stop gets its own inflated row, whose icon uses the icon font and the
                // line colour returned by setTextcolor.
                View convertView = LayoutInflater.from(mContext).inflate(R.layout.list_route_design_station_item_ui, null);
                TextView tv = (TextView) convertView.findViewById(R.id.tv_station);
                TextView iv_station = (TextView) convertView.findViewById(R.id.iv_station_icon);
                tv.setText(viaStop.name);
                iv_station.setTypeface(typeface);
                iv_station.setTextColor(Color.parseColor(bg_color));
                iv_station.setText("\ue61d");
                // Each stop row is added with the container's own layout params.
                busStation.addView(convertView, busStation.getLayoutParams());
            }
        }
        // isShowPass decides whether the stop list is expanded, and the arrow image is set to
        // match.
        if (item.isShowPass) {
            holder.setImageResource(R.id.iv_pass_way_arrow, R.drawable.icon_station_arrrow_up);
            busStation.setVisibility(View.VISIBLE);
        } else {
            holder.setImageResource(R.id.iv_pass_way_arrow, R.drawable.icon_station_arrrow_down);
            busStation.setVisibility(View.GONE);
        }

        // The action button and the pass-stops toggle both get child click listeners, as the walk
        // row's nav view does.
        holder.setOnItemChildClickListener(R.id.tv_action, new OnItemChildClickListener());
        holder.setOnItemChildClickListener(R.id.layout_pass_action, new OnItemChildClickListener());
    }


    /**
     * Applies the icon font to the three icon views and picks a colour by segment type. Type 2 is
     * coloured by subway line name, types 3 and 4 by one fixed colour, and all others by the
     * default. It paints the icons and the connecting line with that colour, sets the glyphs, and
     * returns the colour string for the caller to reuse.
     */
    private String setTextcolor(TextView startTV, View lineView, TextView endTV, TextView busImg, TransitsDetail item) {
        String resColor = "#FF1FB760";
        busImg.setTypeface(typeface);
        startTV.setTypeface(typeface);
        endTV.setTypeface(typeface);
        if (item.type == 2) {
            resColor = setsubwayLine(item.lineName);
            busImg.setTextColor(Color.parseColor(resColor));
            startTV.setTextColor(Color.parseColor(resColor));
            endTV.setTextColor(Color.parseColor(resColor));
            lineView.setBackgroundColor(Color.parseColor(resColor));
            busImg.setText("\ue61b");
        } else if (item.type == 3
                || item.type == 4) {
            resColor = "#FF1B6FFF";
            busImg.setTextColor(Color.parseColor(resColor));
            startTV.setTextColor(Color.parseColor(resColor));
            endTV.setTextColor(Color.parseColor(resColor));
            lineView.setBackgroundColor(Color.parseColor(resColor));
            busImg.setText("\ue61f");
        } else {
            resColor = "#FF1FB760";
            busImg.setTextColor(Color.parseColor(resColor));
            startTV.setTextColor(Color.parseColor(resColor));
            endTV.setTextColor(Color.parseColor(resColor));
            lineView.setBackgroundColor(Color.parseColor(resColor));
            busImg.setText("\ue61f");
        }
        startTV.setText("\ue61d");
        endTV.setText("\ue61d");
        return resColor;
    }

    /**
     * Returns the colour for the first line tag the name contains, checked in order from 2 to 11,
     * or the default colour when none matches. For example, a name containing 地铁5 returns the
     * fifth branch's colour. The name must not be null.
     */
    private String setsubwayLine(String subway) {
        if (subway.contains("地铁2")) {
            return "#FFBF4200";
        } else if (subway.contains("地铁3")) {
            return "#FF19A6DC";
        } else if (subway.contains("地铁4")) {
            return "#FFF43534";
        } else if (subway.contains("地铁5")) {
            return "#FF9C50A8";
        } else if (subway.contains("地铁6")) {
            return "#FF00C4B6";
        } else if (subway.contains("地铁7")) {
            return "#FF0331A0";
        } else if (subway.contains("地铁8")) {
            return "#FFBF4200";
        } else if (subway.contains("地铁9")) {
            return "#FF7A6467";
        } else if (subway.contains("地铁10")) {
            return "#FFF67594";
        } else if (subway.contains("地铁11")) {
            return "#FF6A1C44";
        } else {
            return "#FF1FB760";
        }
    }
}
