/*
 * Binds each RecommendStation to a row that shows a boarding station, an alighting station, or
 * both. The station pair is held as key (boarding) and value (alighting). The item's type picks
 * which layouts, labels, background selector and point icons are shown. The whole row's selected
 * state follows item.isSelected, so the background selector shows the chosen entry.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.bean.apibean.RecommendStation;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.SamllBusStation;

/**
 * 推荐地点选择列表适配器
 */
public class RecommendStationListAdapter extends BaseRecyclerViewAdapter<RecommendStation> {

    public RecommendStationListAdapter(@NonNull List<RecommendStation> data) {
        super(R.layout.list_item_recommend_station, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendStation item) {
        // Setting the selected state here lets each type's background selector below draw the
        // chosen row differently.
        View recommendLayout = helper.getView(R.id.recommend_layout);
        recommendLayout.setSelected(item.isSelected);
        ImageView ivOnPoint = helper.getView(R.id.recommend_on_point);
        ImageView ivOffPoint = helper.getView(R.id.recommend_off_point);
        // 1: 上车站, 2: 下车站, 3: 上下车站
        if (item.type == 3) {
            // For the combined type, key must be non-null because its name and recommend flag are
            // read without a check. The off station is optional.
            recommendLayout.setBackgroundResource(R.drawable.selector_remcommend_onoffstation);
            SamllBusStation onStation = item.key;
            SamllBusStation offStation = item.value;
            helper.setVisible(R.id.tv_off_recommend_lable, false);
            helper.setVisible(R.id.tv_on_recommend_lable, false);
            // The single combined label appears only when the boarding station's recommend flag is
            // 1. The separate on and off labels are hidden so they don't stay visible from a
            // recycled row.
            helper.setVisible(R.id.tv_onoff_recommend_lable, onStation.recommend == 1);
            ivOnPoint.setImageResource(R.drawable.ic_search_on);
            ivOffPoint.setImageResource(R.drawable.ic_search_off);
            helper.setVisible(R.id.recommend_on_station_layout, true);
            helper.setText(R.id.tv_on_station_name, onStation.name);
            // When value is null, the off-station layout keeps whatever visibility the recycled
            // row had.
            if (offStation != null) {
                helper.setVisible(R.id.recommend_off_station_layout, true);
                helper.setText(R.id.tv_off_station_name, offStation.name);
            }
        } else if (item.type == 1 || item.type == 2) {
            // Single-station rows never show the combined label. It is hidden for both type 1 and
            // type 2.
            helper.setVisible(R.id.tv_onoff_recommend_lable, false);
            if (item.type == 1) {
                SamllBusStation station = item.key;
                // A null key leaves the row's station views as the recycled row had them.
                if (station != null) {
                    recommendLayout.setBackgroundResource(R.drawable.selector_remcommend_onstation);
                    helper.setVisible(R.id.recommend_off_station_layout, false);
                    helper.setVisible(R.id.recommend_on_station_layout, true);
                    helper.setText(R.id.tv_on_station_name, station.name);
                    helper.setVisible(R.id.tv_on_recommend_lable, station.recommend == 1);
                    ivOnPoint.setImageResource(R.drawable.dot_green_start_station);
                }
            } else if (item.type == 2) {
                SamllBusStation station = item.value;
                // For type 2 the on-station layout is hidden and only the alighting station's name
                // and label are shown.
                if (station != null) {
                    recommendLayout.setBackgroundResource(R.drawable.selector_remcommend_offstation);
                    helper.setVisible(R.id.recommend_off_station_layout, true);
                    helper.setVisible(R.id.recommend_on_station_layout, false);
                    helper.setText(R.id.tv_off_station_name, station.name);
                    helper.setVisible(R.id.tv_off_recommend_lable, station.recommend == 1);
                    ivOnPoint.setImageResource(R.drawable.dot_red_end_station);
                }
            }
        }
    }
}
