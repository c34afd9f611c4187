package net.welnobex.ydbus.module.buyticket;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.welnobex.model.entity.LinePlan;
import net.welnobex.model.entity.RouteStation;

/**
 * The calendar of BuyTicketActivity, one cell a day from the Sunday before the first day on sale to
 * the last one. Days with runs can be picked (one, or several when the line allows it); for each
 * picked day the run at the chosen departure time is bought as many times as the chosen count.
 */
public class TicketSelectPresenter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    public interface SelectListener {
        /** The runs of the picked days, each with the stations of its departure time. */
        void onLinePlansLoaded(HashMap<LinePlan, List<RouteStation>> linePlans);

        /** No day is picked any more. */
        void onLinePlansCleared(HashMap<LinePlan, List<RouteStation>> linePlans);

        /** Run → count of tickets that the order would buy. */
        void onSelectionChanged(HashMap<LinePlan, Integer> selectCount);
    }

    private final List<Date> days = new ArrayList<>();
    private final List<Date> selectedDays = new ArrayList<>();
    private final HashMap<LinePlan, Integer> selectedCounts = new HashMap<>();
    private HashMap<Date, HashMap<LinePlan, List<RouteStation>>> linePlans = new HashMap<>();
    private boolean multiDate;
    private LinePlan linePlan;
    private int count = 1;
    private SelectListener listener;

    public void setSelectListener(SelectListener listener) {
        this.listener = listener;
    }

    public void setLinePlans(HashMap<Date, HashMap<LinePlan, List<RouteStation>>> linePlans, boolean multiDate, boolean multiCount) {
        this.linePlans = linePlans;
        this.multiDate = multiDate;
        days.clear();
        selectedDays.clear();
        selectedCounts.clear();
        if (!linePlans.isEmpty()) {
            Calendar day = Calendar.getInstance();
            day.setFirstDayOfWeek(Calendar.SUNDAY);
            day.setTime(Collections.min(linePlans.keySet()));
            day.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            Date last = Collections.max(linePlans.keySet());
            while (!day.getTime().after(last)) {
                days.add(day.getTime());
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        notifyDataSetChanged();
    }

    public Date getDateAt(int position) {
        return days.get(position);
    }

    /** The departure time to buy on each picked day. */
    public void setLinePlan(LinePlan linePlan) {
        this.linePlan = linePlan;
        updateCounts();
    }

    public void updateCount(LinePlan linePlan, int count) {
        this.count = count;
        setLinePlan(linePlan);
    }

    public HashMap<LinePlan, Integer> getSelectedCounts() {
        return selectedCounts;
    }

    private void updateCounts() {
        selectedCounts.clear();
        String time = linePlan == null ? null : linePlan.linePlanTime.substring(11, 16);
        for (Date day : selectedDays) {
            for (LinePlan plan : linePlans.get(day).keySet()) {
                if (time == null || plan.linePlanTime.substring(11, 16).equals(time)) {
                    selectedCounts.put(plan, count);
                    break;
                }
            }
        }
        if (listener != null) {
            listener.onSelectionChanged(selectedCounts);
        }
    }

    @Override
    public void onClick(View v) {
        Date day = days.get((Integer) v.getTag());
        if (selectedDays.remove(day)) {
            v.setSelected(false);
        } else {
            if (!multiDate) {
                selectedDays.clear();
                notifyDataSetChanged();
            }
            selectedDays.add(day);
            v.setSelected(true);
        }
        updateCounts();
        if (listener == null) {
            return;
        }
        HashMap<LinePlan, List<RouteStation>> plans = new HashMap<>();
        for (Date selected : selectedDays) {
            plans.putAll(linePlans.get(selected));
        }
        if (plans.isEmpty()) {
            listener.onLinePlansCleared(plans);
        } else {
            listener.onLinePlansLoaded(plans);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView cell = new TextView(parent.getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setMinHeight((int) (40 * parent.getResources().getDisplayMetrics().density));
        cell.setOnClickListener(this);
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Date day = days.get(position);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        TextView cell = (TextView) holder.itemView;
        cell.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        cell.setTag(position);
        boolean onSale = false;
        Map<LinePlan, List<RouteStation>> plans = linePlans.get(day);
        if (plans != null) {
            for (LinePlan plan : plans.keySet()) {
                onSale |= plan.inventory > 0;
            }
        }
        cell.setEnabled(onSale);
        cell.setSelected(selectedDays.contains(day));
    }

    @Override
    public int getItemCount() {
        return days.size();
    }
}
