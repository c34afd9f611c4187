/*
 * Builds the electronic-stop home list from two sections in one RecyclerView: common lines come
 * first as type 0 rows and nearby stations follow as type 1 rows. A position at or past
 * lines.size() maps into stations at position minus lines.size(). Line rows also use the shared
 * location, to find the nearest station on each line, and the realTimeBuses map, keyed by
 * getLocalSaveId, for the status text. Tapping a station row opens ElecStationActivity, tapping a
 * line row goes to the listener, and tapping a line's type icon goes to onFavoriteTypeClick.
 */
package net.welnobex.ydbus.module.elecboard.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import rx.functions.Action1;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.model.entity.RealTimeBus;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.util.FormatUtils;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.module.elecboard.ElecStationActivity;

/**
 * 电子站牌首页 adapter：常用线路与附近站点
 */
public class ElecHomeAdapter extends RecyclerView.Adapter {

    /**
     * Lines fill the first positions and stations the rest, so getItemViewType, onBindViewHolder
     * and updateLine all rely on this order.
     */
    private List<BusLineDetail> lines = new ArrayList<>();
    private List<BusStation> stations = new ArrayList<>();
    private OnLineClickListener listener;
    /**
     * Set by setLinesAndLocation and may be null, in which case CommonLineHolder.bind measures
     * from fixed coordinates.
     */
    private LatLng location;
    /**
     * Entries are put or overwritten by updateRealTimeBuses and never removed here, so a line
     * keeps its last known buses until a newer update for it arrives.
     */
    private Map<String, List<RealTimeBus>> realTimeBuses = new HashMap<>();

    public void setListener(OnLineClickListener listener) {
        this.listener = listener;
    }

    public interface OnLineClickListener {
        void onLineClick(BusLineDetail line);

        void onFavoriteTypeClick(BusLineDetail line);
    }

    /**
     * Finds the first line whose getLocalSaveId equals the given line's id and swaps the new
     * object into that slot; with no match nothing changes.
     */
    public void updateLine(BusLineDetail line) {
        int index = -1;
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).getLocalSaveId().equals(line.getLocalSaveId())) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            lines.remove(index);
            lines.add(index,line);

            // Lines occupy positions 0 to lines.size()-1, so the list index is also the adapter
            // position, and only that one row is redrawn.
            notifyItemChanged(index);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        Context context = parent.getContext();
        // getItemViewType returns only 0 or 1, so these two branches cover every row.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_elec_home_common_line, parent, false);
            holder = new CommonLineHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_elec_home_nearby_station, parent, false);
            holder = new NearbyStationHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            if (holder instanceof CommonLineHolder) {
                BusLineDetail line = lines.get(position);
                ((CommonLineHolder) holder).bind(line);
                // The tag holds the item now shown, so the click handler below reads the current
                // item instead of the one bound when the subscription was made.
                holder.itemView.setTag(line);
            }
        } else {
            if (holder instanceof NearbyStationHolder) {
                // Stations are offset by the number of lines: with 3 lines, position 4 binds
                // stations.get(1).
                BusStation busStation = stations.get(position - lines.size());
                ((NearbyStationHolder) holder).bind(busStation);
                holder.itemView.setTag(busStation);
            }
        }
        // throttleFirst passes the first tap in each 500 ms window and drops the rest: taps at 0,
        // 200 and 600 ms give handling at 0 and 600 only. The click stream is built again on every
        // bind.
        com.jakewharton.rxbinding.view.RxView.clicks(holder.itemView).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                Object obj = holder.itemView.getTag();
                if (obj != null) {
                    if (obj instanceof BusStation) {
                        BusStation busStation = (BusStation) obj;
                        ElecStationActivity.start(holder.itemView.getContext(), busStation);
                    }
                    if (obj instanceof BusLineDetail) {
                        if (listener != null)
                            listener.onLineClick((BusLineDetail) obj);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lines.size() + stations.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Same as position < lines.size(): with 2 lines, positions 0 and 1 are type 0 and every
        // later position is type 1; with no lines, every row is a station.
        return position <= lines.size() - 1 ? 0 : 1;
    }

    class NearbyStationHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.adapter_elec_home_tv_statione_name)
        TextView mTvStationName;
        @Bind(R.id.adapter_elec_home_tv_statione_distance)
        TextView mTvStationDitance;

        NearbyStationHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A null station leaves the recycled row's earlier text in place.
         */
        public void bind(BusStation station) {
            if (station != null) {
                mTvStationName.setText(station.getStationNameWithDirection());
                mTvStationDitance.setText(itemView.getContext().getString(R.string.station_distance,
                        FormatUtils.format(station.distance)));
            }
        }
    }

    class CommonLineHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.elec_home_common_tv_nearest_station)
        TextView mTvNearestStation;
        @Bind(R.id.elec_home_common_tv_name)
        TextView mTvName;
        @Bind(R.id.elec_home_common_tv_station)
        TextView mTvStation;
        @Bind(R.id.elec_home_common_tv_status)
        TextView mTvStatus;
        @Bind(R.id.elec_home_common_tv_next_station)
        TextView mTvNextStation;
        @Bind(R.id.elec_home_common_iv_type)
        ImageView mIvType;

        CommonLineHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final BusLineDetail detail) {
            if (detail != null) {
                // The listener is set again on each bind so the icon reports the line this holder
                // shows now.
                mIvType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onFavoriteTypeClick(detail);
                    }
                });

                Context context = itemView.getContext();
                // The adapter's location is copied to a local so the fallback below does not
                // change the shared field.
                LatLng location = ElecHomeAdapter.this.location;
                if (location == null) {
                    location = new LatLng(22.542545, 114.034772);
                }

                List<BusStation> stations = detail.busStations;
                int minIndex = -1;
                double minDistance = -1;

                if (StringUtils.isNotEmpty(stations)) {
                    // minDistance of -1 means nothing has been measured yet, so the first station
                    // is always taken; ties keep the earlier index because the comparison is
                    // strict.
                    for (int i = 0; i < stations.size(); i++) {
                        BusStation station = stations.get(i);
                        LatLng stationLocation = new LatLng(station.lat, station.lng);
                        double distance = DistanceUtil.getDistance(stationLocation, location);
                        if (distance < minDistance || minDistance == -1) {
                            minDistance = distance;
                            minIndex = i;
                        }
                    }
                    if (minIndex != -1) {
                        BusStation station = stations.get(minIndex);
                        LatLng stationLocation = new LatLng(station.lat, station.lng);
                        double distance = DistanceUtil.getDistance(location, stationLocation);
                        // The nearest station is named only when it is under 2000 away, in the
                        // unit DistanceUtil returns; otherwise the field is blanked.
                        if (distance < 2000) {
                            // intValue drops the fraction, so 1234.9 is shown as 1234.
                            mTvNearestStation.setText(context.getString(R.string.min_distance_station,
                                    station.stationName, Double.valueOf(distance).intValue() + ""));
                        } else {
                            mTvNearestStation.setText("");
                        }
                        mTvNextStation.setText("");
                        // The next station is the one after the nearest in list order; if the
                        // nearest is the last station, the field stays blank.
                        if (minIndex + 1 < stations.size()) {
                            BusStation nextStation = stations.get(minIndex + 1);
                            if (nextStation != null) {
                                mTvNextStation.setText(context.getString(R.string.next_station, nextStation.stationName));
                            }
                        }
                    } else {
                        mTvNearestStation.setText("");
                        mTvNextStation.setText("");
                    }
                } else {
                    mTvNearestStation.setText("");
                    mTvNextStation.setText("");
                }
                mTvName.setText(detail.lineName);
                mTvStation.setText(detail.startStation + "-" + detail.endStation);

                // Same favoriteType-to-icon mapping as the favorites list; any value other than 1
                // to 4 leaves the previous image.
                switch (detail.favoriteType) {
                    case 1:
                        mIvType.setImageResource(R.mipmap.icon_favorite_normal);
                        break;
                    case 2:
                        mIvType.setImageResource(R.mipmap.icon_favorite_home);
                        break;
                    case 3:
                        mIvType.setImageResource(R.mipmap.icon_favorite_company);
                        break;
                    case 4:
                        mIvType.setImageResource(R.mipmap.icon_favorite_none);
                        break;
                }
                // A missing key and an empty list both show the empty real-time text.
                if (realTimeBuses.containsKey(detail.getLocalSaveId())) {
                    List<RealTimeBus> buses = realTimeBuses.get(detail.getLocalSaveId());
                    if (StringUtils.isNotEmpty(buses)) {
                        String busesText = FormatUtils.formatRealTimeBuses(buses).toString();
                        // The status text combines all buses with the distanceTime of the first
                        // bus in the list.
                        CharSequence status = FormatUtils.formatStatus(busesText, buses.get(0).distanceTime);
                        mTvStatus.setText(status);
                    } else {
                        mTvStatus.setText(R.string.empty_real_time);
                    }
                } else {
                    mTvStatus.setText(R.string.empty_real_time);
                }
            }

        }
    }

    /**
     * Copies the given lines into this adapter's own list, so a null list throws from addAll;
     * location is replaced even when null.
     */
    public void setLinesAndLocation(List<BusLineDetail> lines, LatLng location) {
        this.location = location;
        this.lines.clear();
        this.lines.addAll(lines);
        notifyDataSetChanged();
    }

    /**
     * Replaces the station section and redraws every row, because the station positions follow the
     * lines.
     */
    public void setStations(List<BusStation> stations) {
        this.stations.clear();
        this.stations.addAll(stations);
        notifyDataSetChanged();
    }

    /**
     * Stores each given line's realTimeBuses under its id; lines not passed in keep their old
     * entries.
     */
    public void updateRealTimeBuses(List<BusLineDetail> lines) {
        for (BusLineDetail line : lines) {
            String key = line.getLocalSaveId();
            realTimeBuses.put(key, line.realTimeBuses);
        }
        if (StringUtils.isNotEmpty(this.lines)) {
            // Only the line rows, positions 0 to lines.size()-1, are redrawn; station rows do not
            // use this data.
            notifyItemRangeChanged(0,this.lines.size());
        }
    }

}
