/*
 * Binds each RouteStation to a row of the line detail station list. The row's position decides
 * which connector lines show: the first row hides the upper one, the last hides the lower one, and
 * middle rows show both. The station's isSelected, isChanged and stationType choose the icon, text
 * size and colours. Selected stations get the select icons, 15sp text and dark colours, and
 * unselected ones get 14sp and gray.
 */
package net.welnobex.ydbus.module.user.route.detail;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.model.entity.RouteStation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * 线路详情站点列表adapter
 */

public class LineStationAdapter extends BaseRecyclerViewAdapter<RouteStation> {

    /**
     * Every row inflates list_item_line_detail_station. The list is kept by the base adapter as
     * mData, which convert reads for the last-position check.
     */
    public LineStationAdapter(@NonNull List<RouteStation> data) {
        super(R.layout.list_item_line_detail_station, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RouteStation routeStation) {
        TextView stationName = (TextView) helper.getView(R.id.station_name);
        TextView stationTime = (TextView) helper.getView(R.id.station_time);
        View lineUp = helper.getView(R.id.line_up);
        View lineDown = helper.getView(R.id.line_down);
        //第一个站点
        if (helper.getAdapterPosition() == 0) {
            lineUp.setVisibility(View.INVISIBLE);
            lineDown.setVisibility(View.VISIBLE);
            if (routeStation.isSelected) {
                helper.setImageResource(R.id.line_icon, R.drawable.ic_line_detail_select_start);
                stationName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                stationTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            } else {
                // An unselected first station with isChanged set shows the route end icon instead
                // of the start icon; the last station mirrors this with the route start icon.
                if (routeStation.isChanged) {
                    helper.setImageResource(R.id.line_icon, R.drawable.ic_line_detail_route_end_station);
                } else {
                    helper.setImageResource(R.id.line_icon, R.drawable.ic_line_detail_start_station);
                }
                stationName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                stationTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
        } else if (helper.getAdapterPosition() == mData.size() - 1) { //最后一个站点
            lineUp.setVisibility(View.VISIBLE);
            lineDown.setVisibility(View.INVISIBLE);
            if (routeStation.isSelected) {
                helper.setImageResource(R.id.line_icon, R.drawable.ic_line_detail_select_end);
                stationName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                stationTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            } else {
                if (routeStation.isChanged) {
                    helper.setImageResource(R.id.line_icon, R.drawable.ic_line_detail_route_start_station);
                } else {
                    helper.setImageResource(R.id.line_icon, R.drawable.ic_line_detail_end_station);
                }
                stationName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                stationTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
        } else {
            lineUp.setVisibility(View.VISIBLE);
            lineDown.setVisibility(View.VISIBLE);
            // Middle rows are drawn by stationType: any value other than "on", including null, is
            // treated as a drop-off station.
            if ("on".equals(routeStation.stationType)) {
                //上车站点
                if (routeStation.isSelected) {
                    stationName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    stationTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    helper.setImageResource(R.id.line_icon, R.drawable.ic_line_detail_select_start);
                } else {
                    helper.setImageResource(R.id.line_icon, R.drawable.ic_line_detail_start_type);
                    stationName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    stationTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }

            } else {
                //下车站点
                if (routeStation.isSelected) {
                    helper.setImageResource(R.id.line_icon, R.drawable.ic_line_detail_select_end);
                    stationName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    stationTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                } else {
                    helper.setImageResource(R.id.line_icon, R.drawable.ic_line_detail_end_type);
                    stationName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    stationTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
            }
        }

        stationName.setText(routeStation.stationName);

        // With no arrive time the text is cleared, but visibility is not changed on that path.
        if (ValidateUtils.isNotEmptyText(routeStation.arriveTime)) {
            stationTime.setVisibility(View.VISIBLE);
            // serialNum is boxed, so null is checked before comparing with 1. Station 1 shows the
            // time alone, and every other station, or a null serialNum, gets a fixed prefix before
            // the time.
            if (routeStation.serialNum != null && routeStation.serialNum == 1) {
                stationTime.setText(routeStation.arriveTime);
            } else
                stationTime.setText("预计 " + routeStation.arriveTime);
        } else {
            stationTime.setText("");
        }

        TextView tvTemporaryTips = (TextView) helper.getView(R.id.tv_temporary_tips);
        // The tag view uses INVISIBLE rather than GONE, so the row keeps the tag's space even when
        // there is no tag.
        if (!TextUtils.isEmpty(routeStation.stationTag)) {
            tvTemporaryTips.setVisibility(View.VISIBLE);
            tvTemporaryTips.setText(routeStation.stationTag);
        } else {
            tvTemporaryTips.setVisibility(View.INVISIBLE);
        }

        // Colours and the tag's selected state are set in both branches on every bind, so a
        // recycled row never keeps another station's styling.
        if (routeStation.isSelected) {
            stationName.setTextColor(mContext.getResources().getColor(R.color.new_text_primary_black));
            stationTime.setTextColor(mContext.getResources().getColor(R.color.new_text_primary_black));
            tvTemporaryTips.setSelected(true);
            tvTemporaryTips.setTextColor(mContext.getResources().getColor(R.color.new_primary_blue));
        } else {
            stationName.setTextColor(mContext.getResources().getColor(R.color.new_text_gray));
            stationTime.setTextColor(mContext.getResources().getColor(R.color.new_text_gray));
            tvTemporaryTips.setTextColor(mContext.getResources().getColor(R.color.new_text_gray));
            tvTemporaryTips.setSelected(false);
        }
    }
}
