/*
 * Binds each stop of a line into a horizontal station row that shows an up, down or up-and-down
 * icon, selection styling and connector lines, and marks where the bus is from the last
 * EtaLineInfo passed to setEtaInfo. Every bind first hides the bus markers and then shows one only
 * if busPosition names this row's seqNo, so markers never linger on recycled rows.
 */
package net.welnobex.ydbus.module.shuttle.bus.line;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.EtaLineInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;
import net.welnobex.ydbus.module.shuttle.ShuttleUtil;

public class ShuttleRealEtaStationAdapter extends BaseRecyclerViewAdapter<ShuttleStop> {

    private boolean isEta = false;
    /**
     * Latest ETA snapshot; null until setEtaInfo is called, and while it is null no row shows a
     * bus marker.
     */
    private EtaLineInfo etaInfo;
    public ShuttleRealEtaStationAdapter(@NonNull List<ShuttleStop> data) {
        // Each row is inflated from the ETA station item layout, and data is the list that mData
        // reads for position checks.
        super(R.layout.list_shuttle_eta_item_line_detail_station, data);
    }


    public void setEtaInfo(EtaLineInfo etaInfo) {
        // A whole-list refresh is used because the bus marker can move from any row to any other.
        this.etaInfo = etaInfo;
        notifyDataSetChanged();
    }

    public void setEtaModel(boolean isEta) {
        this.isEta = isEta;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ShuttleStop item) {

        //加载view
        ImageView ivArrowDown = (ImageView) helper.getView(R.id.iv_arrow_down);
        ImageView ivStationBus = (ImageView) helper.getView(R.id.iv_station_bus);
        View viewLeft = helper.getView(R.id.view_station_left);
        View viewRight = helper.getView(R.id.view_station_right);
        TextView tvStationName = (TextView) helper.getView(R.id.adapter_bus_line_tv_station_name);
        ImageView ivStationImage = (ImageView) helper.getView(R.id.iv_station_image);
        ImageView ivNavigation = (ImageView) helper.getView(R.id.iv_station_navigation);
        View llRunLayout = helper.getView(R.id.ll_run_layout);
        ImageView ivRunBus = (ImageView) helper.getView(R.id.adapter_bus_line_iv_run_bus);
        View tvStationDistance = helper.getView(R.id.adapter_bus_line_tv_station_distnation);

        //设置点击
        helper.setOnItemChildClickListener(R.id.iv_station_image, new OnItemChildClickListener());
        helper.setOnItemChildClickListener(R.id.iv_station_navigation, new OnItemChildClickListener());
        //初始化
        ivStationBus.setVisibility(View.INVISIBLE);
        // Views are recycled, so both bus icons, the left layout and the time label are reset to
        // hidden on every bind; the early return further down depends on this reset.
        ivRunBus.setVisibility(View.INVISIBLE);
        helper.setVisible(R.id.ll_left_layout, false);
        helper.setVisible(R.id.tv_station_time, false);


        // stopType 1, 2 and 3 pick the icon, with the selected variant when isSelected; any other
        // value sets no icon, leaving whatever the recycled view last showed.
        if (item.stopType == 1) {
            helper.setImageResource(R.id.iv_station_icon, item.isSelected ? R.drawable.iv_station_select_icon : R.drawable.icon_station_up);
        }
        if (item.stopType == 2) {
            helper.setImageResource(R.id.iv_station_icon, item.isSelected ? R.drawable.iv_station_select_down_icon : R.drawable.icon_station_down);
        }
        if (item.stopType == 3) {
            helper.setImageResource(R.id.iv_station_icon, item.isSelected ? R.drawable.iv_station_select_icon : R.drawable.icon_station_up_and_down);
        }
        // The selection marker is visible only on selected rows and uses the down icon for
        // stopType 2 and the plain select icon for every other type.
        helper.setVisible(R.id.iv_station_select, item.isSelected);
        if (item.stopType == 2) {
            helper.setImageResource(R.id.iv_station_select, R.drawable.iv_station_select_down_icon);
        } else {
            helper.setImageResource(R.id.iv_station_select, R.drawable.iv_station_select_icon);
        }
        // The first row hides its left connector; the last row hides its right connector and the
        // running-bus layout, as no segment follows the final stop.
        if (helper.getAdapterPosition() == 0) {
            viewLeft.setVisibility(View.INVISIBLE);
        } else {
            viewLeft.setVisibility(View.VISIBLE);
        }
        if (helper.getAdapterPosition() == mData.size() - 1) {
            viewRight.setVisibility(View.INVISIBLE);
            llRunLayout.setVisibility(View.GONE);
        } else {
            viewRight.setVisibility(View.VISIBLE);
            llRunLayout.setVisibility(View.VISIBLE);
        }

        if (item.isNearbyStop)
            tvStationDistance.setVisibility(View.VISIBLE);
        else
            tvStationDistance.setVisibility(View.INVISIBLE);

        //正在选择的站点
        Log.d("initStationListData", item.stopId + "  -----  " + item.isSelected);
        // Selected rows get bold text, a type-specific colour (stopType 2 differs from the rest)
        // and visible navigation and arrow icons; unselected rows get normal grey text with both
        // icons hidden.
        if (item.isSelected) {
            if (item.stopType == 2)
                tvStationName.setTextColor(Color.parseColor("#FFFF5C32"));
            else
                tvStationName.setTextColor(Color.parseColor("#FF03B57E"));
            tvStationName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            ivNavigation.setVisibility(View.VISIBLE);
            ivArrowDown.setVisibility(View.VISIBLE);
        } else {
            tvStationName.setTextColor(Color.parseColor("#FF222222"));
            tvStationName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            ivNavigation.setVisibility(View.INVISIBLE);
            ivArrowDown.setVisibility(View.INVISIBLE);
        }
        // A null name leaves the previous text in place and also hides the station image, which is
        // shown only when the name contains 地铁.
        String stationName = ShuttleUtil.getStopName(item.stopName);
        if (stationName != null)
            tvStationName.setText(stationName);
        if (stationName != null && stationName.contains("地铁")) {
            ivStationImage.setVisibility(View.VISIBLE);
        } else {
            ivStationImage.setVisibility(View.GONE);

        }

        // seqNo is read by adapter position and compared with the numbers in busPosition below.
        int seq = mData.get(helper.getAdapterPosition()).seqNo;
        if (etaInfo != null) {
            String position = etaInfo.busPosition;
            if (TextUtils.isEmpty(position)) {
                // An empty busPosition leaves every bus marker hidden, as reset above.
                return;
            }
            if (position.contains(">")) {
                // The part before '>' is the seqNo the bus has just left, so "4>5" gives 4 and the
                // running bus shows between stop 4 and stop 5; a non-numeric part makes
                // Integer.valueOf throw NumberFormatException.
                int busptoition = Integer.valueOf(position.substring(0, position.indexOf(">")));
                if (busptoition != 0) {
                    if (seq == busptoition)
                        ivRunBus.setVisibility(View.VISIBLE);
                    else
                        ivRunBus.setVisibility(View.INVISIBLE);
                } else {
                    // A leading 0 such as "0>1" means the bus has not reached the first stop, so
                    // just the first row shows its left layout.
                    if (helper.getAdapterPosition() == 0)
                        helper.setVisible(R.id.ll_left_layout, true);
                }
            } else {
                // A plain number such as "5" puts the bus at the stop itself, showing the station
                // bus icon on the row whose seqNo is 5.
                if (Integer.valueOf(position) == seq)
                    ivStationBus.setVisibility(View.VISIBLE);
                else
                    ivStationBus.setVisibility(View.INVISIBLE);
            }
        }
    }


}
