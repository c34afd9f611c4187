/*
 * Binds each shuttle line into one of two row layouts chosen by its item type: type 1 rows go
 * through setOperationLine and type 2 rows through setLongRouteView. Both share helpers for the
 * price, sale status, enterprise icon, stops and schedules. Each row holds a nested horizontal
 * schedule list whose child clicks are forwarded to the item click listener registered through the
 * overridden setter. The adapter also acts as a DrawableDivider provider, supplying its own
 * divider drawable and sizes.
 */
package net.welnobex.ydbus.module.shuttle.bus.pay.success;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.ImageLoader;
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
import net.welnobex.ydbus.utils.ValidateUtils;

public class ShuttlePaySuccessAdapter extends BaseRecyclerViewAdapter<ShuttleLine> implements DrawableDivider.DrawableProvider {
    /**
     * Maps item type to row layout; keys 1 and 2 are the same values convert tests with
     * getItemType, so a new type needs both an entry here and a branch there.
     */
    private static SparseIntArray map = new SparseIntArray();

    static {
        map.put(1, R.layout.module_custom_bus_list_item_pay_line_ui);
        map.put(2, R.layout.module_custom_bus_list_item_search_long_line_ui);
    }

    private final Drawable mDrawable;
    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;

    public ShuttlePaySuccessAdapter(@NonNull List<ShuttleLine> data) {
        super(map, data);
        // One drawable, loaded from a colour resource, is reused for every position returned by
        // dividerDrawable.
        mDrawable = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.window_background, App.Instance().getTheme());
    }

    /**
     * Walking distance is shown in metres below 1000 and in kilometres from 1000 up; for example
     * 850 gives "850米", while 2350 is divided to 2.35 before formatting with a "千米" suffix.
     */
    private String getDistance(long distance) {
        if (distance < 1000) {
            return distance + "米";
        } else {
            return NumberUtils.formatDoubleMax1(distance / 1000f) + "千米";
        }
    }

    private void setEnterpriseView(BaseViewHolder holder, ShuttleLine item, ImageView iv_flag_enterprise) {
        if (item.enterpriseInfo == null) {
            holder.setVisible(R.id.iv_flag_enterprise, false);
        } else {
            holder.setVisible(R.id.iv_flag_enterprise, true);
            ImageLoader.loadImage(iv_flag_enterprise, 0, item.enterpriseInfo.enterpriseIcon);
        }
    }

    private void setLongRouteView(BaseViewHolder holder, ShuttleLine data) {
        // Long-route rows hide the arrival-estimate area and always show the schedule area, with
        // the time label fixed to departure time.
        holder.setVisible(R.id.eta_layout, false);
        holder.setVisible(R.id.layout_class, true);
        holder.setText(R.id.tv_time_desc, "出发时间");

        //购票按钮
        holder.setOnClickListener(R.id.buy_ticket_bnt, new BaseRecyclerViewAdapter.OnItemChildClickListener());
        TextView tv = holder.getView(R.id.line_no);
        tv.getPaint().setFakeBoldText(true);
        tv.setText(data.lineName);
        // Price is held in cents and divided by 100, so 1250 reaches the formatter as 12.5 and is
        // shown after a yuan sign on the button.
        holder.setText(R.id.buy_ticket_bnt, "¥" + NumberUtils.formatDouble(data.price * 1.0 / 100));

        switchBuyTicketStatus(holder, data);

        //特殊标签
        holder.setVisible(R.id.tv_line_model, !ValidateUtils.isEmptyText(data.lineModel));
        holder.setText(R.id.tv_line_model, data.lineModel);
        //企业班车标签
        ImageView iv_flag_enterprise = holder.getView(R.id.iv_flag_enterprise);
        setEnterpriseView(holder, data, iv_flag_enterprise);
        // Stops and the schedule list are filled only when at least one schedule exists; the first
        // schedule supplies the boarding and alighting stops, each prefixed with its time.
        if (!ValidateUtils.isEmptyList(data.scheduleList)) {
            ShuttleSchedule schedule = data.scheduleList.get(0);
            holder.setText(R.id.on_station_name, schedule.onStop.time + " " + schedule.onStop.stopName);
            holder.setText(R.id.on_station_walk_distance, getDistance(schedule.onStop.distance));
            holder.setText(R.id.off_station_name, schedule.offStop.time + " " + schedule.offStop.stopName);
            holder.setText(R.id.off_station_walk_distance, getDistance(schedule.offStop.distance));
            setScheduleUi(holder, data);
        }
    }

    /**
     * 班次列表
     */
    private void setScheduleUi(BaseViewHolder holder, ShuttleLine data) {
        // A new ClassAdapter is built on every bind, so the nested list shows this row's
        // schedules, with selection turned off.
        if (null == data) return;
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        RecyclerView recyclerView = holder.getView(R.id.classes_recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        ClassAdapter mClassAdapter = new ClassAdapter(data.scheduleList);
        mClassAdapter.setSelectedEnable(false);
        // Rows are recycled, so the divider is added only when the nested list has no decoration
        // yet; adding it on every bind would stack dividers.
        if (recyclerView.getItemDecorationCount() <= 0) {
            recyclerView.addItemDecoration(new DrawableDivider(mClassAdapter));
        }
        // A click on any schedule reports the outer row rather than the schedule, passing the
        // row's view and its current adapter position to the stored listener.
        mClassAdapter.setOnRecyclerViewItemChildClickListener((adapter, view, position) -> {
            if (mOnRecyclerViewItemClickListener != null) {
                mOnRecyclerViewItemClickListener.onItemClick(holder.getConvertView(), holder.getAdapterPosition());
            }
        });
        recyclerView.setAdapter(mClassAdapter);
    }

    private void switchBuyTicketStatus(BaseViewHolder holder, ShuttleLine data) {
        // Status 0 hides the sale-date label and, for type 1 rows only, shows the buy layout; any
        // other status shows the label and hides that layout, with 1 showing a
        // temporary-suspension text and every other value showing nearestSaleDate reformatted from
        // year-month-day plus a sale text.
        if (data.lineBuyStatus == 0) {
            holder.setVisible(R.id.tv_sale_date, false);
            if (data.getItemType() == 1) {
                holder.setVisible(R.id.search_buy_ticket_ly, true);
            }
        } else {
            holder.setVisible(R.id.tv_sale_date, true);
            if (data.getItemType() == 1) {
                holder.setVisible(R.id.search_buy_ticket_ly, false);
            }
            if (data.lineBuyStatus == 1) {
                holder.setText(R.id.tv_sale_date, "临时停运");
            } else {
                holder.setText(R.id.tv_sale_date, DateTimeUtils.formatTime(DateTimeUtils.format_YYYY_MM_DD, DateTimeUtils.MONE_M_DD, data.nearestSaleDate) + "售票");
            }
        }
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // Position 0 gets a zero-size divider; every other position gets 12dp converted to pixels.
        if (position == 0) {
            return 0;
        }
        return AndroidUtils.dp2px(App.Instance(), 12);
    }

    @Override
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        // Stored here before passing to the base class so the nested schedule click handler in
        // setScheduleUi can reach the same listener.
        mOnRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
        super.setOnRecyclerViewItemClickListener(onRecyclerViewItemClickListener);
    }

    public void setOperationLine(BaseViewHolder holder, ShuttleLine item) {
        //logo
        holder.setVisible(R.id.icon_line, false);

        //车辆到站预估时间
        holder.setVisible(R.id.eta_layout, false);

        holder.setVisible(R.id.classes_recyclerView, true);

        //购票按钮
        holder.setOnClickListener(R.id.buy_ticket_bnt, new BaseRecyclerViewAdapter.OnItemChildClickListener());

        // Mode 11 labels the button as a reservation; every other mode labels it as a ticket
        // purchase.
        if (item.mode == 11) {
            holder.setText(R.id.buy_ticket_bnt, "预约");
        } else {
            holder.setText(R.id.buy_ticket_bnt, "购票");
        }

        //起点站和终点站
        holder.setText(R.id.start_station_name, item.startStationName);
        holder.setText(R.id.end_station_name, item.endStationName);
        TextView tv = holder.getView(R.id.line_no);
        tv.getPaint().setFakeBoldText(true);
        tv.setText(item.lineName);
        // Type 1 rows show the price, in cents divided by 100, in a separate view without a
        // currency sign.
        holder.setText(R.id.buy_ticket, NumberUtils.formatDouble1(item.price * 1.0 / 100));
        switchBuyTicketStatus(holder, item);
        //企业班车标签
        ImageView iv_flag_enterprise = holder.getView(R.id.iv_flag_enterprise);
        setEnterpriseView(holder, item, iv_flag_enterprise);

        //上下车点
        for (ShuttleSchedule schedule : item.scheduleList) {
            holder.setText(R.id.on_station_name, schedule.onStop.stopName);
            holder.setText(R.id.on_station_walk_distance, getDistance(schedule.onStop.distance));
            holder.setText(R.id.off_station_name, schedule.offStop.stopName);
            holder.setText(R.id.off_station_walk_distance, getDistance(schedule.offStop.distance));
            break;
        }

        //班次
        setScheduleUi(holder, item);
    }

    @Override
    protected void convert(BaseViewHolder holder, ShuttleLine item) {
        // Rows whose type is neither 1 nor 2 are not bound at all.
        if (item.getItemType() == 1) {
            setOperationLine(holder, item);
        }
        if (item.getItemType() == 2) {
            setLongRouteView(holder, item);
        }
    }
}
