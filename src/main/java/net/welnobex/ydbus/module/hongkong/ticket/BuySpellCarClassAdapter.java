/*
 * Binds each ShuttleSchedule to a row that shows the departure time, how many passengers are still
 * needed, a seat progress bar and a selection mark. convert fills these shared fields first and
 * calls setItemStyle last, so the sold-out styling overrides what convert set. As a divider
 * provider it supplies only a spacing size and no drawable.
 */
package net.welnobex.ydbus.module.hongkong.ticket;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCalendar;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;

public class BuySpellCarClassAdapter extends BaseRecyclerViewAdapter<ShuttleSchedule> implements DrawableDivider.DrawableProvider {
    private final Drawable mDividerDrawable;

    public BuySpellCarClassAdapter(@NonNull List<ShuttleSchedule> data) {
        super(R.layout.list_item_spell_car_class_layout, data);
        mDividerDrawable = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.window_background, App.Instance().getTheme());
    }

    /**
     * Inventory above zero keeps the row enabled with the active background, text color and
     * progress drawable. Zero or negative inventory disables the row and hides the selection mark
     * even when isSelected is true. It also overwrites the passenger text that convert just wrote.
     */
    private void setItemStyle(BaseViewHolder viewHolder, ShuttleSchedule item) {
        ProgressBar progressBar = viewHolder.getView(R.id.progressBar);
        if (item.touristRouteCalendar.inventory > 0) {
            viewHolder.itemView.setEnabled(true);
            viewHolder.getView(R.id.content_layout).setBackgroundResource(R.drawable.bg_spell_car_class_select);
            viewHolder.setTextColor(R.id.tv_progress, Color.parseColor("#FF7C00"));

            progressBar.setProgressDrawable(App.Instance().getResources().getDrawable(R.drawable.bg_group_progressbar));
        } else {
            viewHolder.itemView.setEnabled(false);
            viewHolder.setVisible(R.id.iv_selected, false);
            viewHolder.getView(R.id.content_layout).setBackgroundResource(R.drawable.bg_spell_car_class_un_select);
            viewHolder.setText(R.id.tv_person_number, "已售罄");
            viewHolder.setTextColor(R.id.tv_progress, Color.parseColor("#FFcccccc"));
            progressBar.setProgressDrawable(App.Instance().getResources().getDrawable(R.drawable.bg_group_progressbar_unenable));
        }
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        // No drawable is returned for any position, so dividerSize alone decides the gap between
        // rows.
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // The gap is the same fixed 10 dp for every position, converted to pixels for the app's
        // display.
        return AndroidUtils.dp2px(App.Instance(), 10.0F);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, ShuttleSchedule item) {
        viewHolder.setText(R.id.tv_time, item.time + "出发");
        ShuttleCalendar touristRouteCalendar = item.touristRouteCalendar;
        // Example: baseCarpoolSuccessNum 5 and hasCarpoolNum 3 give diffNum 2, so the text shows
        // the target 5 and the shortfall 2. A hasCarpoolNum of 5 or more gives zero or less and
        // the fixed completed label.
        int diffNum = touristRouteCalendar.baseCarpoolSuccessNum - touristRouteCalendar.hasCarpoolNum;
        viewHolder.setText(R.id.tv_person_number, diffNum > 0 ? item.touristRouteCalendar.baseCarpoolSuccessNum + "人成行 / 差" + diffNum + "人" : "已拼成");

        ProgressBar progressBar = viewHolder.getView(R.id.progressBar);
        ShuttleCalendar calendar = item.touristRouteCalendar;
        int progress = calendar.hasCarpoolNum;
        // A negative booked count is clamped to 0 so neither the bar nor the label drops below
        // zero; for example, -1 with seatNum 12 shows 0/12.
        progress = progress < 0 ? 0 : progress;
        // The bar's maximum is the vehicle's seat count, so the fill is booked seats out of all
        // seats rather than out of the carpool target.
        progressBar.setMax(calendar.seatNum);
        progressBar.setProgress(progress);
        viewHolder.setText(R.id.tv_progress, progress + "/" + item.touristRouteCalendar.seatNum);

        viewHolder.getView(R.id.content_layout).setBackgroundResource(R.drawable.bg_spell_car_class_select);
        // Visibility is set in both branches because RecyclerView reuses holders and a stale mark
        // would otherwise carry over; setItemStyle may still hide it for sold-out rows.
        if (item.isSelected) {
            viewHolder.setVisible(R.id.iv_selected, true);
        } else {
            viewHolder.setVisible(R.id.iv_selected, false);
        }
        setItemStyle(viewHolder, item);
    }
}
