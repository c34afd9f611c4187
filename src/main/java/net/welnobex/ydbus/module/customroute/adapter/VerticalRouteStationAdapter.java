/*
 * Lists the stations of a route vertically, highlighting one boarding and one alighting station,
 * and lets taps move those highlights. setStations takes the caller's list and marks the first and
 * last stations as boarding and alighting. Each bound row compares its station by identity with
 * those two to choose its background. A row tap replaces the boarding station when its type is
 * "on" and the alighting one otherwise. It then redraws every row and passes the station and the
 * whole list to the listener.
 */
package net.welnobex.ydbus.module.customroute.adapter;

import android.graphics.Color;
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
import net.welnobex.ydbus.YdBusApplication;
import net.welnobex.ydbus.util.BitmapUtils;
import net.welnobex.ydbus.util.StringUtils;

/**
 * 竖直方向的路线站点Adapter，用于展示路线。
 */
public class VerticalRouteStationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list by reference after setStations; it is not copied.
     */
    List<RouteStation> stations;

    /**
     * Compared with == in bindStation, so both must be elements of stations itself, not equal
     * copies.
     */
    private RouteStation boardingStation ;
    private RouteStation alightingStation ;
    private OnStationClickListener listener;

    public VerticalRouteStationAdapter() {
        stations = new ArrayList<>();
    }

    public void setListener(OnStationClickListener listener) {
        this.listener = listener;
    }

    /**
     * Requires a non-empty list: get(0) on an empty one throws. With five stations, boarding
     * starts at index 0 and alighting at index 4.
     */
    public void setStations(List<RouteStation> stations) {

        this.stations =stations;
        boardingStation = stations.get(0);
        alightingStation = stations.get(this.stations.size()-1);

        notifyDataSetChanged();
    }


    @Override
    public VerticalRouteStationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createVerticalRouteStationViewHolder(parent, viewType);
    }

    public VerticalRouteStationViewHolder createVerticalRouteStationViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_vertical_route_station, parent, false);

        return new VerticalRouteStationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindVerticalRouteStationViewHolder((VerticalRouteStationViewHolder) holder, position);
    }

    public void bindVerticalRouteStationViewHolder(VerticalRouteStationViewHolder holder, int position) {
        holder.bindStation(stations.get(position));
        // Stored with plain setTag, so the click handler reads back the position as of this bind.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                RouteStation station = stations.get(position);

                // Any other type, including null, is treated as alighting because
                // "on".equals(null) is false.
                if("on".equals(station.stationType)) {
                    boardingStation = station;
                }else{
                    alightingStation = station;
                }

                // A full refresh is needed so the previously highlighted row loses its color, not
                // just the tapped one.
                notifyDataSetChanged();
                if(listener != null) {
                    listener.onStationClick(station, stations);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return stations.size();
    }

    /**
     * An inner, non-static class so bindStation can read the enclosing adapter's boardingStation
     * and alightingStation.
     */
    public class VerticalRouteStationViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.stationNameView)
        TextView stationNameView;

        @Bind(R.id.arrivalStationTimeView)
        TextView arrivalStationTimeView;


        public VerticalRouteStationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        public void bindStation(RouteStation station) {
            //在站点信息后面加上一个时间标示
            if(StringUtils.isNotEmpty(station.arriveTime)){
                arrivalStationTimeView.setVisibility(View.VISIBLE);
                // The station with serialNum 1 shows its bare time in black; every other station
                // gets the "预计 " prefix in gray. The null check comes first so the Integer is
                // never unboxed from null.
                if (station.serialNum != null && station.serialNum == 1) {
                    arrivalStationTimeView.setText(station.arriveTime);
                    arrivalStationTimeView.setTextColor(YdBusApplication.getInstance().getResources().getColor(R.color.new_text_primary_black));

                } else {
                    arrivalStationTimeView.setText("预计 " + station.arriveTime);
                    arrivalStationTimeView.setTextColor(YdBusApplication.getInstance().getResources().getColor(R.color.new_text_gray));

                }
            }else {
                // INVISIBLE rather than GONE keeps the time slot's space, so station names stay
                // aligned.
                arrivalStationTimeView.setVisibility(View.INVISIBLE);
            }



            // Runs after the time color is set so a highlighted row overrides it with white.
            // Boarding is checked first, so in a one-station list, where first equals last, the
            // row is green.
            if(station == boardingStation) {
                //设置背景色
                itemView.setBackgroundColor(BitmapUtils.getColor(itemView.getContext(), R.color.new_green_transparent));
                //设置时间显示文字颜色。
                arrivalStationTimeView.setTextColor(YdBusApplication.getInstance().getResources().getColor(R.color.text_white));
            } else if(station == alightingStation) {
                //设置背景色
                itemView.setBackgroundColor(BitmapUtils.getColor(itemView.getContext(), R.color.new_red_transparent));
                //设置时间显示文字颜色。
                arrivalStationTimeView.setTextColor(YdBusApplication.getInstance().getResources().getColor(R.color.text_white));
            } else {
                // The reset is required because recycled rows may still carry a highlight color.
                itemView.setBackgroundColor(Color.TRANSPARENT);
            }
            stationNameView.setText(station.stationName);
            // Selection marks "off" stations; how it looks depends on the row layout's selector.
            if ("off".equals(station.stationType))
                stationNameView.setSelected(true);
            else
                stationNameView.setSelected(false);
        }
    }

    /**
     * Receives the tapped station after the highlights have already been moved.
     */
    public interface OnStationClickListener {
        void onStationClick(RouteStation station, List<RouteStation> stations);
    }
}
