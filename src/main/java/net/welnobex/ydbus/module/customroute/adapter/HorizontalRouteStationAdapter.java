/*
 * Shows the stations of a route in a row and lets the user pick one, keeping the chosen index in
 * selectedPosition. setStations replaces the data and clears the choice, and onBindViewHolder
 * draws each station and wires its tap. A tap on a new station updates selectedPosition, refreshes
 * the previously chosen row, and passes the chosen station with the whole list to the
 * StationSelectListener. A station's name view is activated unless it is the selected one.
 */
package net.welnobex.ydbus.module.customroute.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.RouteStation;
import net.welnobex.ydbus.R;

public class HorizontalRouteStationAdapter extends RecyclerView.Adapter<HorizontalRouteStationAdapter.RouteStationViewHolder> {

    private List<RouteStation> stations = new ArrayList<>();
    /**
     * -1 means no station is chosen; any other value is an index into stations.
     */
    private int selectedPosition = -1;

    private StationSelectListener listener;

    public interface StationSelectListener {
        void onStationSelected(RouteStation station, List<RouteStation> stations);
    }

    public HorizontalRouteStationAdapter(LinearLayoutManager linearLayoutManager) {
    }

    public void setListener(StationSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The list object given here is used as is. It may be null, which getItemCount reports as zero
     * rows.
     */
    public void setStations(List<RouteStation> stations) {
        this.stations = stations;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public RouteStationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RouteStationViewHolder holder = new RouteStationViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_horizontal_route_station, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RouteStationViewHolder holder, final int position) {

        holder.bindStation(stations.get(position));
        // This overrides the activated state that bindStation has just set, so the selected row
        // keeps a deactivated name through rebinding.
        holder.stationNameView.setActivated(position != selectedPosition);

        // The tag holds the position at bind time; the click handler reads it back instead of
        // capturing position.
        holder.itemView.setTag(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = (int) v.getTag();
                // Tapping the station that is already selected does nothing.
                if (temp != selectedPosition) {
                    // Example: with station 2 selected, tapping station 5 schedules item 2 for
                    // rebinding. By the time it rebinds, selectedPosition is 5, so item 2's name
                    // becomes activated again.
                    if (selectedPosition != -1) {
                        // refresh the previously selected item
                        notifyItemRangeChanged(selectedPosition, 1);
                    }
                    // bindStation activates every name, so a deactivated name marks the tapped
                    // station; onBindViewHolder keeps it deactivated while it stays selected.
                    v.findViewById(R.id.stationNameView).setActivated(false);
                    selectedPosition = temp;

                    RouteStation rr = stations.get(selectedPosition);

                    if (listener != null) {
                        listener.onStationSelected(rr, stations);
                    }
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return stations == null ? 0 : stations.size();
    }

    public class RouteStationViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.stationNameView)
        TextView stationNameView;
        @Bind(R.id.stationIcon)
        View stationIcon;

        public RouteStationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindStation(RouteStation routeStation) {
            if (null != routeStation) {
                stationNameView.setText(routeStation.stationName);
                stationNameView.setActivated(true);

                // A stationType of "on" leaves both the icon and the name unselected; any other
                // value, null included, marks both selected.
                if ("on".equals(routeStation.stationType)) {
                    stationIcon.setSelected(false);
                } else {
                    stationIcon.setSelected(true);
                }
                if ("on".equals(routeStation.stationType)) {
                    stationNameView.setSelected(false);

                } else {
                    stationNameView.setSelected(true);
                }
            }
        }
    }
}
