/*
 * Renders each shuttle line as a list row. The base adapter calls convert for every bound item,
 * and convert fills in the route names, fare and seat info. The line's buy status decides whether
 * the buy button and fare show or a sale-date notice shows instead, and it also sets the click
 * flag on every schedule of that line. Each row then gets a new horizontal ClassAdapter over those
 * same schedule objects, so flags and selection written here are what that adapter draws. As
 * divider provider, this adapter returns a 10 dp gap with no drawable.
 */
package net.welnobex.ydbus.module.shuttle.bus.line.nearbyline;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.module.hongkong.line.ClassAdapter;
import net.welnobex.ydbus.utils.DateTimeUtils;
import net.welnobex.ydbus.utils.NumberUtils;
import net.welnobex.ydbus.utils.ToastUtils;

public class ShuttleNearbyLineAdapter extends BaseRecyclerViewAdapter<ShuttleLine> implements DrawableDivider.DrawableProvider {

    /**
     * A missing schedule counts as not running; otherwise only a scheduleBuyStatus of 0 counts as
     * running, and any other value does not.
     */
    private boolean isBusRunning(ShuttleSchedule schedule){
        if (schedule==null){
            return false;
        }

        return schedule.scheduleBuyStatus == 0;
    }

    private void setLineView(BaseViewHolder holder, final ShuttleLine shuttleLine) {
        holder.setOnItemChildClickListener(R.id.btn_buy, new OnItemChildClickListener());
        holder.setText(R.id.ticket_line_no, shuttleLine.lineName);
        holder.setText(R.id.tv_start_station, shuttleLine.startStationName);
        holder.setText(R.id.tv_end_station, shuttleLine.endStationName);
        // Multiplying by 1.0 forces floating-point division, so a stored price of 1250 is passed
        // to formatDouble1 as 12.5; plain integer division would give 12.
        holder.setText(R.id.tv_item_home_ticket_prise, "" + NumberUtils.formatDouble1(shuttleLine.price * 1.0 / 100));

        // A lineBuyStatus of 0 means the line is on sale, and each schedule's own status then
        // decides its click flag. The flags are written onto the shared ShuttleSchedule objects,
        // and scheduleList must be non-null for the loop.
        if (shuttleLine.lineBuyStatus == 0){
            for (ShuttleSchedule schedule : shuttleLine.scheduleList) {
                if (isBusRunning(schedule)) {
                    schedule.isEnbleClick = true;
                } else {
                    schedule.isEnbleClick = false;
                }
            }
            holder.setVisible(R.id.tv_sale_date, false);
            holder.setVisible(R.id.btn_buy, true);
            holder.setVisible(R.id.ly_money_show, true);
        }else {
            // 全部置灰
            for (ShuttleSchedule schedule : shuttleLine.scheduleList) {
                schedule.isEnbleClick = false;
            }
            holder.setVisible(R.id.tv_sale_date, true);
            holder.setVisible(R.id.btn_buy, false);
            holder.setVisible(R.id.ly_money_show, false);

            // Status 1 shows a fixed suspended-service text. Every other non-zero status reformats
            // nearestSaleDate from the year-month-day pattern into the short month-day pattern and
            // appends a sale suffix.
            if (shuttleLine.lineBuyStatus == 1){
                // 临时停运
                holder.setText(R.id.tv_sale_date, "临时停运");
            }else {
                // 显示最近售票日期
                String dateDesc = DateTimeUtils.formatTime(DateTimeUtils.format_YYYY_MM_DD, DateTimeUtils.MONE_M_DD, shuttleLine.nearestSaleDate);
                holder.setText(R.id.tv_sale_date, dateDesc + "售票");
            }
        }

        holder.setText(R.id.tv_station_mode, shuttleLine.lineModel + " /" + shuttleLine.seatTypeDesc);
        final RecyclerView view = holder.getView(R.id.classes_recyclerView);
        // A fresh ClassAdapter is built on every bind because rows are recycled. It wraps the
        // line's own scheduleList, so the selection set in the click handler stays on the model
        // objects.
        ClassAdapter mClassesAdapter = new ClassAdapter(shuttleLine.scheduleList);
        mClassesAdapter.setSelectedEnable(true);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        manager.setAutoMeasureEnabled(true);
        manager.setSmoothScrollbarEnabled(true);
        view.setLayoutManager(manager);
        view.setNestedScrollingEnabled(false);
        // The divider is added only while the RecyclerView has no decoration. This keeps a
        // recycled row from stacking another divider on each bind, and the first decoration keeps
        // the first ClassAdapter as its provider.
        if (view.getItemDecorationCount() <= 0) {
            view.addItemDecoration(new DrawableDivider(mClassesAdapter));
        }
        view.setAdapter(mClassesAdapter);
        // The tapped schedule becomes the only selected one even when it is not clickable. The
        // row's schedule list is then redrawn, and a toast follows for a schedule that cannot be
        // used.
        mClassesAdapter.setOnRecyclerViewItemChildClickListener(new OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                List<ShuttleSchedule> data = mClassesAdapter.getData();
                for (ShuttleSchedule datum : data) {
                    datum.isSelected = false;
                }
                // position indexes the adapter's data directly. For example, tapping position 2 of
                // four schedules clears all four and then selects the third.
                data.get(position).isSelected = true;
                mClassesAdapter.notifyDataSetChanged();
                if (!data.get(position).isEnbleClick) {
                    ToastUtils.showToastSys(view.getContext(), "该班次暂无排班");
                }
            }
        });
    }

    /**
     * The base adapter receives the row layout and the line list, and it binds each element
     * through convert.
     */
    public ShuttleNearbyLineAdapter(@NonNull List<ShuttleLine> mShuttleLineList) {
        super(R.layout.module_didi_bus_list_item_nearby_route_ui, mShuttleLineList);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // 10 dp is converted to pixels through the application context, so the gap is the same for
        // every position.
        return AndroidUtils.dp2px(App.Instance(), 10);
    }

    @Override
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        super.setOnRecyclerViewItemClickListener(onRecyclerViewItemClickListener);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ShuttleLine shuttleLine) {
        setLineView(baseViewHolder, shuttleLine);
    }
}
