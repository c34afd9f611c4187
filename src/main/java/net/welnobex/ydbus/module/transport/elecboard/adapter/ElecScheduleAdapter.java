/*
 * Lists the predicted real-time buses for a station, one row per bus. When there is no data, it
 * shows a single placeholder row instead. setRealTimeBuses swaps in the list and redraws. Each bus
 * row shows the predicted time, the stops and distance still to go, the next stop, and either the
 * bus id or a delay in minutes.
 */
package net.welnobex.ydbus.module.transport.elecboard.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.welnobex.model.entity.RealTimeBus;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * @description 电子站牌即时预测adapter
 */

public class ElecScheduleAdapter extends RecyclerView.Adapter {

    /**
     * TYPE_EMPTY is used for the lone placeholder row shown when the list is null or empty.
     */
    public static final int TYPE_BUS = 0;
    public static final int TYPE_EMPTY = 1;
    /**
     * Null until setRealTimeBuses is called; the adapter keeps the caller's list reference.
     */
    private List<RealTimeBus> mRealTimeBuses;

    @Override
    public int getItemCount() {
        // A null or empty list still yields one row, the placeholder.
        if (ValidateUtils.isEmptyList(mRealTimeBuses)) {
            return 1;
        }

        return mRealTimeBuses.size();
    }

    @Override
    public int getItemViewType(int position) {

        if (ValidateUtils.isEmptyList(mRealTimeBuses)) {
            return TYPE_EMPTY;
        }

        return TYPE_BUS;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Placeholder rows have nothing to bind.
        if (getItemViewType(position) == TYPE_BUS) {

            RealTimeBus realTimeBus = mRealTimeBuses.get(position);

            if (holder instanceof ScheduleHolder) {
                ((ScheduleHolder)holder).bindRealTimeInfo(realTimeBus);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder itemHolder;
        Context context = parent.getContext();

        if (viewType == TYPE_BUS) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.adapter_elec_schedule, parent, false);
            itemHolder = new ScheduleHolder(contentView);
        } else {
            View emptyView = LayoutInflater.from(context).inflate(R.layout.adapter_empty_schedule_empty, parent, false);
            itemHolder = new EmptyScheduleHolder(emptyView);
        }

        return itemHolder;
    }

    public static class ScheduleHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.adapter_schedule_iv_signal)
        ImageView ivSignal;

        @BindView(R.id.adapter_schedule_tv_real_time)
        TextView tvRealTime;

        @BindView(R.id.adapter_schedule_tv_time)
        TextView tvTime;

        @BindView(R.id.adapter_schedule_tv_bus_no)
        TextView tvBusNo;

        public ScheduleHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindRealTimeInfo(RealTimeBus realTimeBus) {
            if (realTimeBus == null) {
                return;
            }

            Context context = itemView.getContext();

            // Casting assumes the icon's drawable in the row layout is an AnimationDrawable. The
            // animation is started on every bind.
            AnimationDrawable signal = (AnimationDrawable) ivSignal.getDrawable();
            signal.start();

            tvTime.setText(StringUtils.getHHmmFromDate(realTimeBus.predictTime));

            StringBuilder stringBuilder = new StringBuilder();

            int distanceStations = realTimeBus.distanceStations; // 距离站点数
            // Negative values leave a part out. With 3 stops and a valid distance, the text reads
            // the count plus the station label, " / ", the km distance, then the next-stop label,
            // " : " and the name.
            if (distanceStations >= 0) {
                stringBuilder.append(distanceStations)
                        .append(context.getString(R.string.station))
                        .append(" / ");
            }

            double distance = realTimeBus.distance; // 距离站点距离
            if (distance >= 0) {
                stringBuilder.append(StringUtils.getDistaceKm(distance))
                        .append(" ");
            }

            if (ValidateUtils.isNotEmptyText(realTimeBus.nextStationName)) {
                stringBuilder.append(context.getString(R.string.next_station_label))
                        .append(" : ")
                        .append(realTimeBus.nextStationName);
            }

            tvRealTime.setText(stringBuilder.toString());

            int delayTime = realTimeBus.delayTime;
            // -1 means no delay, so the bus id is shown. Otherwise delayTime / 60 is rounded up:
            // 125 gives 2 with remainder 5, so 3 is shown.
            if (delayTime == -1) {
                tvBusNo.setText(realTimeBus.busId);
            } else {
                int min = delayTime / 60;
                if (delayTime % 60 != 0) {
                    min = min + 1;
                }
                tvBusNo.setText(context.getString(R.string.delay_time, min));
            }
        }
    }

    public static class EmptyScheduleHolder extends RecyclerView.ViewHolder {

        public EmptyScheduleHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Replaces the whole list and redraws everything. Passing null or an empty list switches the
     * view to the single placeholder row.
     */
    public void setRealTimeBuses(List<RealTimeBus> realTimeBuses) {
        mRealTimeBuses = realTimeBuses;
        notifyDataSetChanged();
    }
}
