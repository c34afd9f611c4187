/*
 * Binds ShuttleSchedule items into list_item_bus_class rows, each showing one departure time in
 * tv_schedule. Rows are styled by whether the item is clickable. Their selected look follows
 * item.isSelected unless that mirroring is switched off, and taps on the time view go to the
 * adapter's item child click callback. As a divider provider it also sets the spacing between
 * rows.
 */
package net.welnobex.ydbus.module.hongkong.line;

import android.annotation.SuppressLint;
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

/**
 * 班次列表 Adapter
 */

public class ClassAdapter extends BaseRecyclerViewAdapter<ShuttleSchedule> implements DrawableDivider.DrawableProvider {

    public ClassAdapter(@NonNull List<ShuttleSchedule> data) {
        super(R.layout.list_item_bus_class, data);
    }

    /**
     * When false, convert leaves each view's selected flag as it was instead of copying
     * item.isSelected.
     */
    private boolean isSelectEnable = true;


    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        // No drawable is supplied, so the divider only adds space.
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // No gap above the first row; every later row gets 10dp, converted to pixels.
        if (position == 0) return 0;
        return AndroidUtils.dp2px(App.Instance(), 10);
    }

    public void setSelectedEnable(boolean selectedEnable) {
        Log.d("setSelectedEnable", "item.isSelectEnable = " + selectedEnable);
        isSelectEnable = selectedEnable;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder holder, ShuttleSchedule item) {
        // Shows planTime, falling back to time when planTime is null or empty.
        holder.setText(R.id.tv_schedule, TextUtils.isEmpty(item.planTime) ? item.time : item.planTime);
        TextView textView = holder.getView(R.id.tv_schedule);
        // Unclickable items get a gray border and fixed gray text; clickable ones use selector
        // resources so their look follows the selected state.
        if (!item.isEnbleClick) {
            textView.setBackgroundResource(R.drawable.bg_white_solid_gray_stroke_corner_3_ec);
            textView.setTextColor(0xffcacaca);
        } else {
            textView.setBackgroundResource(R.drawable.selector_bus_station_time);
            textView.setTextColor(ContextCompat.getColorStateList(textView.getContext(), R.color.selector_selected_white_gray));
        }

        if (isSelectEnable)
            textView.setSelected(item.isSelected);

        holder.setOnItemChildClickListener(R.id.tv_schedule, new OnItemChildClickListener());
    }
}
