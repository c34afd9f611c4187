/*
 * Binds intercity routes to list rows. Each row shows the line number, mode, cities, end stations,
 * a buy-ticket price label and a container of intermediate station names. Long routes show only
 * the first three intermediate stations followed by a show more label, which on click rebuilds the
 * container with all of them. Row spacing comes from dividerSize, which is larger for position 0.
 */
package net.welnobex.ydbus.module.intercity;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.model.entity.RouteStation;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.utils.DimensionUtils;

public class InterCityAdapter extends BaseRecyclerViewAdapter<Route> implements DrawableDivider.DrawableProvider {

    public InterCityAdapter(@NonNull List<Route> data) {
        super(R.layout.adapter_inter_city_route, data);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // Position 0 gets 55 dp and every other position gets 10 dp, converted to pixels with the
        // application context.
        if (position == 0) {
            return AndroidUtils.dp2px(App.Instance(), 55f);
        } else {
            return AndroidUtils.dp2px(App.Instance(), 10f);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Route item) {
        // Clicks on the buy-ticket view are routed to the adapter's item child click handling
        // instead of being handled in the row.
        helper.setOnItemChildClickListener(R.id.inter_city_item_buy_ticket
                , new OnItemChildClickListener());
        helper.setText(R.id.inter_city_item_line_name, item.getLineNoStr());
        helper.setText(R.id.inter_city_item_line_mode, item.getLineModeStr(mContext));
        helper.setText(R.id.inter_city_item_start_city, item.getStartCity());
        helper.setText(R.id.inter_city_item_end_city, item.getEndCity());

        final List<RouteStation> routeStations = item.routeStations;
        //获取起点名称
        String startStation = item.startStationName;
        //获取终点名称
        String endStation = item.endStationName;
        helper.setText(R.id.inter_city_item_start_station, startStation);
        helper.setText(R.id.inter_city_item_end_station, endStation);
        // For a final price string of 25, the button reads ¥25 购票.
        helper.setText(R.id.inter_city_item_buy_ticket, "¥" + item.getFinalPriceString() + " 购票");

        final LinearLayout mInterCityItemStationsContainer = helper.getView(R.id.inter_city_item_stations_container);
        // Rows are recycled, so stations added for a route bound earlier must be cleared before
        // this route's are added; this also collapses any row that had been expanded.
        mInterCityItemStationsContainer.removeAllViews();
        //布局中间站点详细
        if (routeStations != null && routeStations.size() > 2) {
            final List<RouteStation> midStations = item.getMidStations();
            for (int index = 0; index < midStations.size(); index++) {
                RouteStation routeStation = midStations.get(index);
                // Null entries are skipped without a view. Because the show-more check sits inside
                // this test, the label is added only when the entry at index 3 is non-null.
                if (routeStation != null) {
                    //如果站点数大于 6，则显示三个站点, 同时显示“显示更多”，点击后展开全部站点
                    if (routeStations.size() > 6 && index == 3) {
                        TextView textView = new TextView(mContext);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.text_size_station_name_label));
                        textView.setTextColor(mContext.getResources().getColor(R.color.new_text_orange));
                        textView.setText(mContext.getString(R.string.show_more));
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                DimensionUtils.dip2px(mContext, 24));
                        textView.setSingleLine(true);
                        textView.setGravity(Gravity.CENTER_VERTICAL);
                        textView.setLayoutParams(params);
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Expanding clears the three shown stations and the label itself,
                                // then adds every non-null intermediate station with the same
                                // styling as the collapsed rows. The row cannot collapse again
                                // until it is rebound.
                                mInterCityItemStationsContainer.removeAllViews();
                                for (int j = 0; j < midStations.size(); j++) {
                                    RouteStation routeStation = midStations.get(j);
                                    if (routeStation != null) {
                                        TextView station = new TextView(mContext);
                                        station.setText(routeStation.stationName);
                                        station.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.text_size_second_title));
                                        station.setTextColor(mContext.getResources().getColor(R.color.new_text_gray));
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                DimensionUtils.dip2px(mContext, 24));
                                        station.setGravity(Gravity.CENTER_VERTICAL);
                                        station.setLayoutParams(params);
                                        station.setSingleLine(true);
                                        mInterCityItemStationsContainer.addView(station);
                                    }
                                }
                            }
                        });
                        mInterCityItemStationsContainer.addView(textView);
                        break;
                    }

                    // Each station is a single-line gray text view 24 dp tall, matching the rows
                    // added on expansion.
                    TextView station = new TextView(mContext);
                    station.setText(routeStation.stationName);
                    station.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.text_size_second_title));
                    station.setTextColor(mContext.getResources().getColor(R.color.new_text_gray));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            DimensionUtils.dip2px(mContext, 24));
                    station.setGravity(Gravity.CENTER_VERTICAL);
                    station.setSingleLine(true);
                    station.setLayoutParams(params);
                    mInterCityItemStationsContainer.addView(station);
                }
            }

        }
    }
}
