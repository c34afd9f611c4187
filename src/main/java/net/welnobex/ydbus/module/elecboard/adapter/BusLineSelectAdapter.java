/*
 * Lists a bus line's stations as rows in a RecyclerView so the user can pick the station to get
 * off at, using two taps. setData stores the list and a reference station and finds that station's
 * row. bindPosition draws each row from this shared state, tagging the row with its position and
 * its select button with its station. onClick reads those tags. A position tag moves the highlight
 * and redraws the old and new rows, which reveals the select button on the new row. A station tag
 * hands that station to the registered OnStationSelectListener.
 */
package net.welnobex.ydbus.module.elecboard.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.util.DensityUtils;
import net.welnobex.ydbus.util.StringUtils;

/**
 * 下车站点选择适配器
 */
public class BusLineSelectAdapter extends RecyclerView.Adapter<BusLineSelectAdapter.BusLineSelectHolder> implements View.OnClickListener {
    private List<BusStation> stations;
    private BusStation selectedStation;
    /**
     * selectedPosition is the highlighted row, or -1 for none. currentStationIndex is the row of
     * the station passed to setData, or -1 when no row matches. Only rows after
     * currentStationIndex are enabled.
     */
    private int selectedPosition, currentStationIndex;
    private OnStationSelectListener listener;

    public BusLineSelectAdapter() {
        stations = new ArrayList<>();
        selectedPosition = -1;
        currentStationIndex = -1;
    }

    /**
     * A list that StringUtils.isNotEmpty rejects is ignored, and the previous data stays.
     * Otherwise the highlight is cleared and the list is scanned for the first station whose id
     * equals selectedStation's. For example, a match at index 2 of 8 enables rows 3 to 7, and no
     * match leaves every row disabled.
     */
    public void setData(List<BusStation> stations, BusStation selectedStation) {
        if (StringUtils.isNotEmpty(stations)) {
            this.stations = stations;
            this.selectedStation = selectedStation;
            selectedPosition = -1;
            currentStationIndex = -1;
            for (int i = 0; i < stations.size(); i++) {
                BusStation station = stations.get(i);
                // Stations with a null id never match.
                if (station.stationdId != null && station.stationdId.equals(this.selectedStation.stationdId)){
                    currentStationIndex=i;
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public BusLineSelectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BusLineSelectHolder holder, int position) {
        bindHolder(holder, position);
    }

    public BusLineSelectHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bus_line_select_down_station, parent, false);
        return new BusLineSelectHolder(view);
    }

    public void bindHolder(BusLineSelectHolder holder, int position) {
        holder.bindPosition(position);
    }

    @Override
    public int getItemCount() {
        return StringUtils.isNotEmpty(stations) ? stations.size() : 0;
    }

    public void setOnStationSelectListener(OnStationSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Handles the two kinds of click set up in bindPosition and tells them apart by the tag's
     * type. A view with no tag, or a tag of another type, does nothing.
     */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag != null) {
            if (tag instanceof Integer) {
                int oldSelectedPosition = -1;
                int position = (int) tag;
                // The previous row is redrawn to drop its highlight and button, then the new row
                // is redrawn to add them. Tapping the row that is already highlighted just redraws
                // it twice.
                if (selectedPosition != -1) {
                    oldSelectedPosition = selectedPosition;
                }
                selectedPosition = position;
                if (oldSelectedPosition != -1) {
                    notifyItemChanged(oldSelectedPosition);
                }
                notifyItemChanged(selectedPosition);
            } else if (tag instanceof BusStation) {
                // This branch is reached only through the select button, which is visible only on
                // the highlighted row.
                BusStation selectedStation = (BusStation) tag;
                if (listener != null) {
                    listener.onStationSelected(selectedStation);
                }
            }
        }
    }

    class BusLineSelectHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.adapter_select_down_line_top)
        View mLineTop;
        @Bind(R.id.adapter_select_down_line_bottom)
        View mLineBottom;
        @Bind(R.id.adapter_select_down_tv_station_num_container)
        FrameLayout mTvStationNumContainer;
        @Bind(R.id.adapter_select_down_tv_station_name)
        TextView mTvStationName;
        @Bind(R.id.adapter_select_down_tv_status)
        TextView mTvStatus;
        @Bind(R.id.adapter_select_down_btn)
        TextView mTvSelect;

        public BusLineSelectHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Each row part is set on every bind, because holders are reused for other positions;
         * every visibility and colour is either set in both branches or reset first.
         */
        public void bindPosition(int position) {
            if (position == 0) {
                mLineTop.setVisibility(View.INVISIBLE);
            } else {
                mLineTop.setVisibility(View.VISIBLE);
            }
            // The connector lines are hidden above the first row and below the last, so the route
            // line stops at the end stations. A one-station list hides both lines.
            if (position == stations.size() - 1) {
                mLineBottom.setVisibility(View.INVISIBLE);
            } else {
                mLineBottom.setVisibility(View.VISIBLE);
            }
            Context context = itemView.getContext();
            // A new number badge is built on every bind. The first and last rows get a larger
            // circle and larger text than the middle rows.
            TextView tv = new TextView(context);//创建数字TextView
            int width, height, textSize;
            if (position == 0 || position == stations.size() - 1) {
                width = DensityUtils.dp2px(context, 12.48f);
                height = DensityUtils.dp2px(context, 12.48f);
                textSize = DensityUtils.dp2px(context, 8.2f);
            } else {
                width = DensityUtils.dp2px(context, 9.6f);
                height = DensityUtils.dp2px(context, 9.6f);
                textSize = DensityUtils.dp2px(context, 6.72f);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.gravity = Gravity.CENTER;
            tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle_gray));
            String content;
            if (position == 0) {
                content = context.getString(R.string.start);
            } else if (position == stations.size() - 1) {
                content = context.getString(R.string.end);
            } else {
                // Middle rows show their 1-based number, so position 3 shows 4. The first and last
                // rows show the start and end strings instead.
                content = String.valueOf(position + 1);
            }
            tv.setText(content);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv.setTextColor(context.getResources().getColor(R.color.new_divider_gray));
            tv.setLayoutParams(params);
            // Clearing the container first stops a reused row from stacking badges left by earlier
            // binds.
            mTvStationNumContainer.removeAllViews();
            mTvStationNumContainer.addView(tv);
            if (position == selectedPosition) {
                mTvStationName.setTextColor(context.getResources().getColor(R.color.new_primary_blue));
            } else {
                mTvStationName.setTextColor(context.getResources().getColor(R.color.new_text_primary_black));
            }
            // Both views are hidden first and shown again only on matching rows, so a recycled
            // holder does not keep them visible.
            mTvStatus.setVisibility(View.GONE);
            mTvSelect.setVisibility(View.GONE);

            // 只有当前站点之后的站点可选
            if (currentStationIndex != -1 && position > currentStationIndex) {
                itemView.setEnabled(true);
            } else {
                itemView.setEnabled(false);
            }

            if (position == selectedPosition) {
                mTvSelect.setVisibility(View.VISIBLE);
            }

            BusStation station = stations.get(position);
            if (station != null) {
                mTvStationName.setText(station.stationName);
                // The status label marks the row of the station that was passed to setData.
                if (station.stationdId != null && station.stationdId.equals(selectedStation.stationdId)) {
                    mTvStatus.setVisibility(View.VISIBLE);
                }
                // The position tag sends a tap on this row to the highlight branch of onClick.
                itemView.setTag(position);
                itemView.setOnClickListener(BusLineSelectAdapter.this);
            }
            // A null station is still set as the tag, and onClick then ignores a tap on that
            // button.
            mTvSelect.setTag(station);
            mTvSelect.setOnClickListener(BusLineSelectAdapter.this);
        }
    }

    public interface OnStationSelectListener {
        public void onStationSelected(BusStation station);
    }
}
