/*
 * Binds schedule time chips, showing the plan time or the time field when the plan time is empty.
 * A chip that cannot be clicked gets a fixed gray look, while a clickable one uses a selector
 * background and colors that follow the view's selected state. The selected state can be switched
 * off, and gaps between chips are given a size but no drawable.
 */
package net.welnobex.ydbus.module.hongkong.line;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;

public class ScheduleAdapter extends BaseRecyclerViewAdapter<ShuttleSchedule>
        implements DrawableDivider.DrawableProvider {

    /**
     * Defaults to true, so chips show isSelected unless setSelectedEnable(false) is called before
     * binding.
     */
    private boolean isSelectEnable = true;

    public ScheduleAdapter(@NonNull List<ShuttleSchedule> data) {
        super(R.layout.list_item_bus_class, data);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        // With no drawable, the divider only adds space.
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // For example, there is no gap before the first chip and a 10dp gap before each later one.
        if (position == 0) {
            return 0;
        }
        return AndroidUtils.dp2px(App.Instance(), 10);
    }

    public void setSelectedEnable(boolean isSelectEnable) {
        Log.d("setSelectedEnable", "ScheduleAdapter   -- isSelectEnable = " + isSelectEnable);
        this.isSelectEnable = isSelectEnable;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(final BaseViewHolder holder, ShuttleSchedule item) {
        holder.setText(R.id.tv_schedule, TextUtils.isEmpty(item.planTime) ? item.time : item.planTime);
        TextView tv_schedule =  (TextView) holder.getView(R.id.tv_schedule);
        if (!item.isEnbleClick) {
            tv_schedule.setBackgroundResource(R.drawable.bg_white_solid_gray_stroke_corner_3_ec);
            // Uses a fixed background and a solid gray text color instead of the selector
            // resources used for clickable chips.
            tv_schedule.setTextColor(0xFF666666);
        } else {
            tv_schedule.setBackgroundResource(R.drawable.selector_bus_station_time);
            ColorStateList grayWhite = ContextCompat.getColorStateList(tv_schedule.getContext(),
                    R.color.selector_selected_white_gray);
            tv_schedule.setTextColor(grayWhite);
        }
        // When selection is disabled, the chip is shown as not selected.
        if (isSelectEnable) {
            tv_schedule.setSelected(item.isSelected);
        } else {
            tv_schedule.setSelected(false);
        }
        // The click listener is set on every bind and on every chip, whether or not it is marked
        // clickable.
        holder.setOnItemChildClickListener(R.id.tv_schedule, new OnItemChildClickListener());
    }
}
