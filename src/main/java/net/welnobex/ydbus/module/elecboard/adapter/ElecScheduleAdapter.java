/*
 * Lists the real-time buses for a stop, one row per RealTimeBus, or a single placeholder row when
 * there are none. getItemViewType and getItemCount both depend only on whether buses is empty: an
 * empty list gives one type 1 row built from the empty layout, and anything else gives one type 0
 * row per bus. ScheduleHolder.bind starts the signal animation, then fills in the predicted time,
 * the stations, distance and next-stop text, and either the bus id or the delay in minutes.
 */
package net.welnobex.ydbus.module.elecboard.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import net.welnobex.model.entity.RealTimeBus;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.util.FormatUtils;
import net.welnobex.ydbus.util.StringUtils;

public class ElecScheduleAdapter extends RecyclerView.Adapter {
    /**
     * Null until setBuses is called; whatever StringUtils.isEmpty counts as empty shows the
     * placeholder row.
     */
    private List<RealTimeBus> buses;

    /**
     * Keeps the caller's list rather than a copy, and redraws every row.
     */
    public void setBuses(List<RealTimeBus> buses) {
        this.buses = buses;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        Context context = parent.getContext();
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_elec_schedule, parent, false);
            holder = new ScheduleHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_empty_schedule_empty, parent, false);
            holder = new EmptyHolder(view);
        }
        return holder;
    }

    public static class ScheduleHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.adapter_schedule_iv_signal)
        ImageView ivSignal;
        @Bind(R.id.adapter_schedule_tv_real_time)
        TextView tvRealTime;
        @Bind(R.id.adapter_schedule_tv_time)
        TextView tvTime;
        @Bind(R.id.adapter_schedule_tv_bus_no)
        TextView tvBusNo;

        public ScheduleHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(RealTimeBus bus) {
            if (bus != null) {
                Context context = itemView.getContext();
                //开启信号图标帧动画
                AnimationDrawable drawable = (AnimationDrawable) ivSignal.getDrawable();
                drawable.start();
                tvTime.setText(FormatUtils.format(bus.predictTime));

                StringBuilder realTime = new StringBuilder();
                // Each part is added only when present: a negative distanceStations or distance is
                // skipped, and 3 stations gives "3" + station text + " / ".
                if (bus.distanceStations >= 0) {
                    realTime.append(bus.distanceStations).append(context.getString(R.string.station)).append(" / ");
                }
                if (bus.distance >= 0) {
                    realTime.append(FormatUtils.formatDistance(bus.distance) + " ");
                }
                if (StringUtils.isNotEmpty(bus.nextStationName)) {
                    realTime.append(context.getString(R.string.next_station_label) + " · ").append(bus.nextStationName);
                }
                tvRealTime.setText(realTime);

                int delayTime = bus.delayTime;
                // A delayTime of -1 shows the bus id in blue; any other value shows a gray delay
                // in whole minutes.
                if (delayTime == -1) {
                    tvBusNo.setText(bus.busId);
                    tvBusNo.setTextColor(context.getResources().getColor(R.color.new_text_blue_schedule));
                } else {
                    // Seconds are rounded up to minutes: 125 gives 2 with 5 left over, so 3 is
                    // shown, while 120 shows 2.
                    int minTime = delayTime / 60;
                    int secTime = delayTime % 60;
                    if (secTime != 0) {
                        minTime += 1;
                    }
                    tvBusNo.setTextColor(context.getResources().getColor(R.color.new_text_gray));
                    tvBusNo.setText(context.getString(R.string.delay_time, minTime));
                }
            }
        }
    }

    public static class EmptyHolder extends RecyclerView.ViewHolder {
        public EmptyHolder(View view) {
            super(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Type 0 appears only when buses is non-empty, so get(position) stays within range; the
        // placeholder row needs no binding.
        if (getItemViewType(position) == 0) {
            RealTimeBus bus = buses.get(position);
            if (holder instanceof ScheduleHolder) {
                ((ScheduleHolder) holder).bind(bus);

            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return StringUtils.isEmpty(buses) ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // An empty list still counts as one row so that the placeholder is shown.
        int count = StringUtils.isEmpty(buses) ? 1 : buses.size();
        return count;
    }
}
