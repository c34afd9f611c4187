/*
 * Renders each intermediate stop as a row showing its name, a divider segment above and below it,
 * and a delete button wired to the adapter's item-child click listener. Divider colours mark the
 * ends of the stop list, and mode 4 hides the delete button.
 */
package net.welnobex.ydbus.module.shantou.middle.fragment;

import android.view.View;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shantou.MiddleStation;

public class StationAdapter extends BaseRecyclerViewAdapter<MiddleStation> {
    public StationAdapter(@NonNull List<MiddleStation> data) {
        super(R.layout.list_item_middle_station_ui, data);
    }
    /**
     * Stays 0 until setMode is called; only the value 4 is checked.
     */
    private int mode;
    public void setMode(int mode){
        this.mode = mode;
    }
    @Override
    protected void convert(BaseViewHolder holder, MiddleStation station) {
        holder.setText(R.id.tv_station_name, station.name);
        View divide_up = holder.getView(R.id.divide_up);
        View divide_down = holder.getView(R.id.divide_down);
        // A lone stop is both first and last, so both segments get the end colour.
        if (mData.size()==1){
            divide_up.setBackgroundResource(R.color.green_03B57E);
            divide_down.setBackgroundResource(R.color.green_03B57E);
        }else{
            // Adapter positions are offset by the header row, so stops occupy 1 through
            // mData.size(). With three stops: position 1 gets a green top, position 3 a green
            // bottom, and position 2 is plain on both sides.
            if (holder.getAdapterPosition()==1){
                divide_up.setBackgroundResource(R.color.green_03B57E);
                divide_down.setBackgroundResource(R.color.main_color_normal);
            }else if (holder.getAdapterPosition()==mData.size()){
                divide_up.setBackgroundResource(R.color.main_color_normal);
                divide_down.setBackgroundResource(R.color.green_03B57E);
            }else{
                divide_up.setBackgroundResource(R.color.main_color_normal);
                divide_down.setBackgroundResource(R.color.main_color_normal);
            }

        }
        // 隐藏删除点站按钮
        if (mode == 4){
            holder.setVisible(R.id.btn_delete_station,false);
        }
        // Clicks reach the listener set by the fragment, which removes the row.
        holder.setOnItemChildClickListener(R.id.btn_delete_station,new OnItemChildClickListener());
    }
}
