/*
 * Lists return-line choices. Each row shows the line name, its end stations, the price, up to
 * three schedule times, the remaining-ticket count and a selection state. Schedules are rebuilt
 * into a container on each bind. The select and view-line buttons are registered for the adapter's
 * item-child click handling, so taps are reported through that mechanism.
 */
package net.welnobex.ydbus.module.schoolline.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.utils.StringUtils;

/**
 * 返程路线列表适配器
 */
public class SchoolReturnLineAdapter extends BaseRecyclerViewAdapter<ShuttleLine>
        implements DrawableDivider.DrawableProvider {

    private final Drawable mDivider;
    /**
     * Only the first three schedule entries are examined. An entry with an empty time among them
     * reduces the shown count, and later entries do not take its place.
     */
    private static final int MAX_SCHEDULE_COUNT = 3;

    public SchoolReturnLineAdapter(@NonNull List<ShuttleLine> data) {
        super(R.layout.school_list_item_return_line_ui, data);
        mDivider = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.window_background, App.Instance().getTheme());
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDivider;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return 0;
    }

    private void bindSchedules(BaseViewHolder helper, ShuttleLine item) {
        LinearLayout scheduleContainer = helper.getView(R.id.ll_schedule_container);
        // Clears views added by a previous bind of this reused row before adding new ones.
        scheduleContainer.removeAllViews();
        List<ShuttleSchedule> schedules = item.scheduleList;
        // Expects a non-null scheduleList. An empty list hides the whole schedule area and the
        // ticket count is left unchanged.
        if (schedules.isEmpty()) {
            helper.setVisible(R.id.layout_schedule, false);
            return;
        } else {
            helper.setVisible(R.id.layout_schedule, true);
        }
        // -1 means no count was read. It stays -1 if no examined entry has a time and a ticket
        // value.
        int remainCount = -1;
        int count = Math.min(schedules.size(), MAX_SCHEDULE_COUNT);
        for (int i = 0; i < count; i++) {
            ShuttleSchedule schedule = schedules.get(i);
            if(TextUtils.isEmpty(schedule.time))continue;
            // Entries skipped for an empty time do not contribute tickets. A non-numeric value
            // throws NumberFormatException. The result is the largest count: values "2" and "5"
            // give "余5张".
            if(schedule.remainingTickets!=null)
                 remainCount = Math.max(remainCount, Integer.parseInt(schedule.remainingTickets));
            // 添加时间
            TextView tvSchedule = (TextView) LayoutInflater.from(mContext).inflate(R.layout.school_item_return_line_schedule_ui, scheduleContainer, false);
            tvSchedule.setText(schedule.time);
            scheduleContainer.addView(tvSchedule);
        }
        // Hidden when every examined entry was skipped.
        scheduleContainer.setVisibility(scheduleContainer.getChildCount() <= 0 ? View.GONE : View.VISIBLE);
        helper.setVisible(R.id.tv_remain_ticket, true);
        if(remainCount>=0){
            helper.setText(R.id.tv_remain_ticket, "余" + remainCount + "张");
        }else{
            helper.setText(R.id.tv_remain_ticket, "");
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ShuttleLine item) {
        helper.setText(R.id.tv_return_line_name, item.lineName);
        helper.setText(R.id.tv_start_station, item.startStationName);
        helper.setText(R.id.tv_end_station, item.endStationName);
        // The price is stored in hundredths and is divided by 100 before formatting, so 1250
        // becomes 12.5.
        helper.setText(R.id.tv_price, StringUtils.formatDouble2(item.price/100d));
        bindSchedules(helper, item);
        // The flag, the button text and the button colour all follow isSelected, so each bind
        // resets them for a reused row.
        helper.setVisible(R.id.fl_selected_flag, item.isSelected);
        TextView tvSelect = helper.getView(R.id.btn_select);
        tvSelect.setText(item.isSelected ? "修改" : "去选择");
        tvSelect.setBackgroundResource(item.isSelected ?
                R.drawable.bg_selector_solid_orange_corner_3 : R.drawable.bg_selector_solid_blue_corner_3);
        helper.setOnItemChildClickListener(R.id.btn_select, new OnItemChildClickListener());
        helper.setOnItemChildClickListener(R.id.btn_view_line, new OnItemChildClickListener());
    }
}
