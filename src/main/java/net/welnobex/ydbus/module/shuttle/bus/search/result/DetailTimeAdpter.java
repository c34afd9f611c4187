/*
 * Lists schedule times, each with an optional animated bus icon. A row follows its item's
 * isSelected flag. When scheduleEtaMode is 1, the Lottie icon is shown, looping a blue animation
 * for a selected item and a gray one otherwise. For any other mode the icon is hidden. Every row
 * reports clicks on tv_schedule, and rows after the first get a gap from AndroidUtils.dp2px, with
 * no divider drawable.
 */
package net.welnobex.ydbus.module.shuttle.bus.search.result;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;

public class DetailTimeAdpter extends BaseRecyclerViewAdapter<ShuttleSchedule>
        implements DrawableDivider.DrawableProvider {

    public DetailTimeAdpter(@NonNull List<ShuttleSchedule> data) {
        super(R.layout.list_item_bus_times, data);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return position == 0 ? 0 : AndroidUtils.dp2px(App.Instance(), 10);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShuttleSchedule item) {
        helper.setText(R.id.tv_schedule, item.time);
        TextView tv_schedule = helper.getView(R.id.tv_schedule);
        LottieAnimationView busIcon = helper.getView(R.id.bus_time_icon);
        tv_schedule.setSelected(item.isSelected);
        // Both branches set the icon's visibility, so a recycled row never keeps an icon left by
        // an item with a different mode.
        if (item.scheduleEtaMode == 1) {
            busIcon.setVisibility(View.VISIBLE);
            if (item.isSelected) {
                busIcon.setAnimation("running_bus_blue.json");
            } else {
                busIcon.setAnimation("running_bus_gray.json");
            }
            busIcon.loop(true);
            busIcon.playAnimation();
        } else {
            busIcon.setVisibility(View.GONE);
        }

        helper.setOnItemChildClickListener(R.id.tv_schedule, new OnItemChildClickListener());
    }
}
