/*
 * Binds each stop of a line into a vertical station row whose icon, connector lines, text size and
 * colour reflect its position in the list, its stopType, its isOnAndOff value and whether it is
 * selected; the go button is visible and clickable on selected rows.
 */
package net.welnobex.ydbus.module.shuttle.bus.line;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;

public class ShuttleStationAdapter extends BaseRecyclerViewAdapter<ShuttleStop> {

    public ShuttleStationAdapter(@NonNull List<ShuttleStop> data) {
        // Rows are inflated from the line detail station layout; data backs mData, which the
        // position checks below use.
        super(R.layout.list_shuttle_item_line_detail_station, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShuttleStop item) {
        //初始化
        helper.setVisible(R.id.tv_temporary_tips, false);

        //加载view
        TextView tvStationName = (TextView) helper.getView(R.id.station_name);
        TextView tvTime = (TextView) helper.getView(R.id.station_time);
        TextView tvGo = (TextView) helper.getView(R.id.station_go);

        // Only the selected stop shows the go button, and its clicks reach the adapter's
        // item-child listener.
        if (item.isSelected) {
            tvGo.setVisibility(View.VISIBLE);
        } else {
            tvGo.setVisibility(View.INVISIBLE);
        }
        helper.setOnItemChildClickListener(R.id.station_go, new OnItemChildClickListener());
        // With isOnAndOff 0, the first and last rows get start and end icons whatever their type,
        // and middle rows use stopType 1, 2 or 3; other stopType values set no icon.
        if (item.isOnAndOff == 0) {
            if (helper.getAdapterPosition() == 0) {
                helper.setImageResource(R.id.line_icon, R.drawable.ic_line_detail_start_station);
            } else if (helper.getAdapterPosition() == mData.size() - 1) {
                helper.setImageResource(R.id.line_icon, R.drawable.ic_line_detail_end_station);
            } else {
                if (item.stopType == 1) {
                    helper.setImageResource(R.id.line_icon, R.drawable.ic_line_detail_start_type);
                }
                if (item.stopType == 2) {
                    helper.setImageResource(R.id.line_icon, R.drawable.ic_line_detail_end_type);
                }
                if (item.stopType == 3) {
                    helper.setImageResource(R.id.line_icon, R.drawable.ic_line_detail_on_off_type);
                }
            }
        }
        // isOnAndOff 1 and 2 mark the chosen boarding and alighting stops and override any icon
        // chosen by position.
        if (item.isOnAndOff == 1) {
            helper.setImageResource(R.id.line_icon, R.drawable.ic_line_detail_select_start);
        }
        if (item.isOnAndOff == 2) {
            helper.setImageResource(R.id.line_icon, R.drawable.ic_line_detail_select_end);
        }


        View viewUp = helper.getView(R.id.line_up);
        View viewDown = helper.getView(R.id.line_down);
        // The connector above is hidden on the first row and the one below on the last; a one-item
        // list matches the first branch, so it keeps only the lower line.
        if (helper.getAdapterPosition() == 0) {
            viewUp.setVisibility(View.INVISIBLE);
            viewDown.setVisibility(View.VISIBLE);
        } else if (helper.getAdapterPosition() == mData.size() - 1) {
            viewUp.setVisibility(View.VISIBLE);
            viewDown.setVisibility(View.INVISIBLE);
        } else {
            viewUp.setVisibility(View.VISIBLE);
            viewDown.setVisibility(View.VISIBLE);
        }


        // Selected rows use 15 sp text and darker colours, other rows 14 sp and grey, for both the
        // name and the time.
        if (item.isSelected) {
            tvStationName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        } else {
            tvStationName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        if (item.isSelected) {
            tvStationName.setTextColor(mContext.getResources().getColor(R.color.new_text_primary_black));
            tvTime.setTextColor(mContext.getResources().getColor(R.color.new_text_primary_black));
        } else {
            tvStationName.setTextColor(mContext.getResources().getColor(R.color.new_text_gray));
            tvTime.setTextColor(mContext.getResources().getColor(R.color.new_text_gray));
        }

        tvStationName.setText(item.stopName);
        tvTime.setVisibility(View.VISIBLE);
        // The departure stop (seqNo 1) and all later stops both show getArrivalTime; the time
        // label is always made visible first.
        if (item.seqNo == 1)//发车点
            tvTime.setText(item.getArrivalTime());
        else
            tvTime.setText(item.getArrivalTime() + "");


    }
}
