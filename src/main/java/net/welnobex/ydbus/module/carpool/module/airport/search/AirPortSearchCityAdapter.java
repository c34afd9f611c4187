/*
 * Binds each operation city to a list item that shows its name and draws it as selected or
 * unselected from the city's isSelected flag. It is built on a fixed item layout, and convert runs
 * once per bound row, so every visual property it sets is set again for both states.
 */
package net.welnobex.ydbus.module.carpool.module.airport.search;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;

public class AirPortSearchCityAdapter extends BaseRecyclerViewAdapter<OperationCity> {

    public AirPortSearchCityAdapter(@NonNull List<OperationCity> data) {
        super(R.layout.module_airport_area_list_item_ui, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, OperationCity item) {
        // When the row sits in a FlexboxLayoutManager, its layout params are Flexbox params and
        // get 12dp right and bottom margins, which space the chips apart; under any other layout
        // manager the margins are left unchanged.
        RelativeLayout layout = holder.getView(R.id.layout);
        if (layout.getLayoutParams() instanceof FlexboxLayoutManager.LayoutParams) {
            ((FlexboxLayoutManager.LayoutParams) layout.getLayoutParams()).setMargins(0,0, AndroidUtils.dp2px(mContext,12), AndroidUtils.dp2px(mContext,12));
        }
        holder.setText(R.id.tv_name,item.name);
        // Views are reused across rows, so enabled state, background and text color are all reset
        // on every bind rather than only on the selected branch.
        holder.itemView.setEnabled(true);
        if(item.isSelected){
            holder.getConvertView().setBackgroundResource(R.drawable.bg_border_corner_blue);
            holder.setTextColor(R.id.tv_name, App.Instance().getResources().getColor(R.color.FF1B6FFF));
        }else{
            holder.setTextColor(R.id.tv_name, App.Instance().getResources().getColor(R.color.FF222222));
            holder.getConvertView().setBackgroundResource(R.drawable.bg_border_corner_gray);
        }

    }
}
