/*
 * Lists shuttle departure times as chips, each row showing ShuttleSchedule.time. setMode switches
 * the whole list between two looks. In any mode except 10, each row follows its item's isSelected
 * flag and reports clicks on tv_schedule. In mode 10, every row is drawn unselected in gray and no
 * click listener is set. Rows after the first are spaced by a gap, and there is no divider
 * drawable.
 */
package net.welnobex.ydbus.module.shuttle.bus.search.result;

import android.graphics.Color;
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

public class BusClassesAdapter extends BaseRecyclerViewAdapter<ShuttleSchedule>
        implements DrawableDivider.DrawableProvider {
    /**
     * Mode 10 turns off selection; any other value, including the default 0, keeps it.
     */
    private int mMode;

    public BusClassesAdapter(@NonNull List<ShuttleSchedule> data) {
        super(R.layout.list_item_bus_class, data);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }

    /**
     * There is no gap before the first item. Every later item passes 10 to AndroidUtils.dp2px.
     */
    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return position == 0 ? 0 : AndroidUtils.dp2px(App.Instance(), 10);
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShuttleSchedule item) {
        helper.setText(R.id.tv_schedule, item.time);
        TextView tv_schedule = helper.getView(R.id.tv_schedule);
        // Both branches set the selected state and the colour explicitly, since a recycled view
        // keeps whatever the previous item left.
        if (mMode != 10) {
            tv_schedule.setSelected(item.isSelected);
            if (item.isSelected) {
                tv_schedule.setTextColor(Color.parseColor("#1b6fff"));
            } else {
                tv_schedule.setTextColor(Color.parseColor("#999999"));
            }
            helper.setOnItemChildClickListener(R.id.tv_schedule, new OnItemChildClickListener());
        } else {
            tv_schedule.setSelected(false);
            tv_schedule.setTextColor(Color.parseColor("#999999"));
        }
    }
}
