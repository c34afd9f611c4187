/*
 * Binds each ShuttleStop to a row of list_shuttle_item_line_detail_station, which draws a vertical
 * route with a stop icon, the connector segments above and below it, an add or delete badge, and
 * the stop name and arrival time. The icon depends on the row's adapter position and on
 * isOnAndOff, stopType and stopFlag. Text size and colour depend on stopFlag and isSelected. Taps
 * on the station_go view go through the base adapter's item-child click mechanism.
 */
package net.welnobex.ydbus.module.shuttle.bus.line.newline;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;

public class ShuttleNewStationAdapter extends BaseRecyclerViewAdapter<ShuttleStop> {


    /**
     * The base adapter keeps this list as mData, and its size decides which row counts as the last
     * one.
     */
    public ShuttleNewStationAdapter(@NonNull List<ShuttleStop> data) {
        super(R.layout.list_shuttle_item_line_detail_station, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final ShuttleStop item) {

        // The temporary-tips view in the shared layout is always hidden in this list.
        holder.setVisible(R.id.tv_temporary_tips,false);
        final TextView stationName = (TextView) holder.getView(R.id.station_name);
        final TextView time = (TextView) holder.getView(R.id.station_time);
        final TextView goGetOn = (TextView) holder.getView(R.id.station_go);
        final ImageView iv_new_line_flag = (ImageView) holder.getView(R.id.iv_new_line_flag);

        // INVISIBLE, unlike GONE, keeps the button's space, so selected and unselected rows keep
        // the same layout.
        if (item.isSelected) {
            goGetOn.setVisibility(View.VISIBLE);
        } else {
            goGetOn.setVisibility(View.INVISIBLE);
        }
        // A new listener is attached on every bind to report clicks on station_go.
        holder.setOnItemChildClickListener(R.id.station_go, new OnItemChildClickListener());
        /*计算坐标线的图标样式*/
        //非上下车点 显示为订单经过的站点（上下车点为普通，静态显示）
        if (item.isOnAndOff == 0) {
            //首尾普通
            if (holder.getAdapterPosition() == 0) {
                // With isOnAndOff 0, position is checked before stopType. In a list of five stops,
                // row 0 gets ic_line_detail_route_end_station, row 4 gets
                // ic_line_detail_route_start_station, and rows 1 to 3 get the drawable for
                // stopType 1, 2 or 3.
                holder.setImageResource(R.id.line_icon, R.drawable.ic_line_detail_route_end_station);
            } else if (holder.getAdapterPosition() == mData.size() - 1) {
                holder.setImageResource(R.id.line_icon, R.drawable.ic_line_detail_route_start_station);
            } else {
                //1 上车点
                if (item.stopType == 1) {
                    holder.setImageResource(R.id.line_icon, R.drawable.ic_line_detail_start_type);
                }
                //2 下车点
                if (item.stopType == 2) {
                    holder.setImageResource(R.id.line_icon, R.drawable.ic_line_detail_end_type);
                }
                //3 通用站
                if (item.stopType == 3) {
                    holder.setImageResource(R.id.line_icon, R.drawable.ic_line_detail_on_off_type);
                }
            }
        }
        // isOnAndOff 1 and 2 set the select_start and select_end drawables whatever the row's
        // position.
        if (item.isOnAndOff == 1) {
            holder.setImageResource(R.id.line_icon, R.drawable.ic_line_detail_select_start);
        }
        if (item.isOnAndOff == 2) {
            holder.setImageResource(R.id.line_icon, R.drawable.ic_line_detail_select_end);
        }

        /*画中线位置*/
        View lineUp = holder.getView(R.id.line_up);
        View lineDown = holder.getView(R.id.line_down);
        // A one-item list takes this first branch, so it shows only the lower segment.
        if (holder.getAdapterPosition() == 0) {
            lineUp.setVisibility(View.INVISIBLE);
            lineDown.setVisibility(View.VISIBLE);
        } else if (holder.getAdapterPosition() == mData.size() - 1) {
            lineUp.setVisibility(View.VISIBLE);
            lineDown.setVisibility(View.INVISIBLE);
        } else {
            lineUp.setVisibility(View.VISIBLE);
            lineDown.setVisibility(View.VISIBLE);
        }

        /*加减站处理*/
        if (item.stopFlag == 1) {
            // stopFlag 1 shows the add badge and 2 shows the delete badge. Any other value hides
            // the badge with GONE.
            iv_new_line_flag.setVisibility(View.VISIBLE);
            iv_new_line_flag.setImageResource(R.drawable.ic_new_line_add);
        } else if (item.stopFlag == 2) {
            iv_new_line_flag.setVisibility(View.VISIBLE);
            iv_new_line_flag.setImageResource(R.drawable.ic_new_line_delete);
        } else {
            iv_new_line_flag.setVisibility(View.GONE);
        }

        // This runs after the icon logic, so a stop with stopFlag 2 always shows the
        // delete-station icon in place of any icon set above. Its text is drawn grey at 14sp and
        // its row is disabled.
        if(item.stopFlag == 2){
            holder.setImageResource(R.id.line_icon, R.drawable.ic_line_detail_station_delete);
            stationName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            stationName.setTextColor(mContext.getResources().getColor(R.color.new_text_gray));
            time.setTextColor(mContext.getResources().getColor(R.color.new_text_gray));
            holder.itemView.setEnabled(false);
        }else {
            // Re-enabling is needed because a recycled row may have been disabled while bound to
            // an earlier stop with stopFlag 2.
            holder.itemView.setEnabled(true);
            // A selected stop is drawn at 15sp in primary black, and any other stop at 14sp in
            // grey.
            if (item.isSelected) {
                stationName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            } else {
                stationName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            if (item.isSelected) {
                stationName.setTextColor(mContext.getResources().getColor(R.color.new_text_primary_black));
                time.setTextColor(mContext.getResources().getColor(R.color.new_text_primary_black));
            } else {
                stationName.setTextColor(mContext.getResources().getColor(R.color.new_text_gray));
                time.setTextColor(mContext.getResources().getColor(R.color.new_text_gray));
            }
        }


        /*绘制站点名称*/
        stationName.setText(item.stopName);
        /*填充到达时间*/
        time.setVisibility(View.VISIBLE);
        if (item.seqNo == 1) {
            time.setText(item.getArrivalTime());
        } else {
            time.setText("" + item.getArrivalTime());
        }
    }
}
