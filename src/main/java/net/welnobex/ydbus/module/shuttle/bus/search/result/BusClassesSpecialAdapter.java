/*
 * Lists shuttle departure times as chips with one of three looks. An unselected chip has a white
 * background with a gray stroke. A selected chip is blue when the item can be sold and uses
 * bg_shuttle_type when it can't. Every row registers a child click on tv_schedule. Rows after the
 * first are separated by a gap from AndroidUtils.dp2px, and there is no divider drawable.
 */
package net.welnobex.ydbus.module.shuttle.bus.search.result;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;

public class BusClassesSpecialAdapter extends BaseRecyclerViewAdapter<ShuttleSchedule>
        implements DrawableDivider.DrawableProvider {

    public BusClassesSpecialAdapter(@NonNull List<ShuttleSchedule> data) {
        super(R.layout.list_item_bus_class, data);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // Position 0 gets no gap, so spacing appears only between rows.
        return position == 0 ? 0 : AndroidUtils.dp2px(App.Instance(), 10);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShuttleSchedule item) {
        helper.setText(R.id.tv_schedule, item.time);
        TextView tv_sell = helper.getView(R.id.tv_schedule);
        // isCanSell is read only for selected items; an unselected item looks the same whether it
        // can be sold or not.
        if (!item.isSelected) {
            tv_sell.setBackgroundResource(R.drawable.bg_white_solid_gray_stroke_corner_9);
            tv_sell.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        } else {
            if (item.isCanSell) {//可售
                tv_sell.setBackgroundResource(R.drawable.bg_blue_solid_corner_9);
                tv_sell.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {//不可售
                tv_sell.setBackgroundResource(R.drawable.bg_shuttle_type);
                tv_sell.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        }
        // The listener is registered in every state, so unselected and unsellable chips still
        // report clicks.
        helper.setOnItemChildClickListener(R.id.tv_schedule, new OnItemChildClickListener());
    }
}
