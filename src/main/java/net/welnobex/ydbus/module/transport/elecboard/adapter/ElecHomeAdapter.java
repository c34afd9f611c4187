/*
 * Feeds one RecyclerView with two blocks of rows: the favourite bus lines first, then the nearby
 * stations. setupLine, setupStation and setupRealTimeBus replace or merge the data and trigger
 * redraws. For each favourite line, binding finds the stop closest to the current location, shows
 * the next stop after it, and shows the cached real-time status. Clicks are read from the tag
 * stored on each row. A station click opens the station screen; a line click or icon click goes to
 * the registered OnItemClickListener.
 */
package net.welnobex.ydbus.module.transport.elecboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.model.entity.RealTimeBus;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.base.AppBusSelectMapActivity;
import net.welnobex.ydbus.module.carpool.utils.NaviUtil;
import net.welnobex.ydbus.module.transport.elecboard.ElecStationActivity;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class ElecHomeAdapter extends RecyclerView.Adapter {

    /**
     * View-type ids returned by getItemViewType and checked in onCreateViewHolder.
     */
    public static final int TYPE_COMMON_LINE = 0;
    public static final int TYPE_NEARBY_STATION = 1;

    /**
     * Favourites fill adapter positions 0 to size-1, and nearby stations take the positions after
     * them, so both lists together decide every position.
     */
    private List<BusLineDetail> mFavoriteLineList = new ArrayList<>();
    private List<BusStation> mNearbyStationList = new ArrayList<>();

    /**
     * Real-time buses keyed by a line's localSaveId. setupRealTimeBus only adds or overwrites keys
     * and never removes any.
     */
    private Map<String, List<RealTimeBus>> mRealTimeInfo = new HashMap<>();

    /**
     * Location used for the nearest-stop search. It may be null, and binding then uses fixed
     * default coordinates.
     */
    private LatLng mLatLng;

    private OnItemClickListener mOnItemClickListener;

    @Override
    public int getItemCount() {
        return mFavoriteLineList.size() + mNearbyStationList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // True while position < favourites size: with 3 favourites, positions 0–2 are lines and 3
        // onwards are stations.
        if (position <= mFavoriteLineList.size() - 1) {
            return TYPE_COMMON_LINE;
        }
        return TYPE_NEARBY_STATION;
    }

    /**
     * 用新的线路替换列表中 localSaveId 相同的线路并刷新该项
     * @param busLineDetail 更新后的线路
     */
    public void notifyTypeChange(BusLineDetail busLineDetail) {
        // Stays -1 unless a favourite with the same localSaveId is found. Only the first match is
        // replaced.
        int index = -1;
        for (int i = 0; i < mFavoriteLineList.size(); i++) {
            BusLineDetail oldBusLineDetail = mFavoriteLineList.get(i);
            String oldLocalSaveId = oldBusLineDetail.getLocalSaveId();
            String newLocalSaveId = busLineDetail.getLocalSaveId();
            if (oldLocalSaveId.equals(newLocalSaveId)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            // Replacing the item at the same index keeps the positions of every other row, so only
            // that one row needs notifyItemChanged.
            mFavoriteLineList.remove(index);
            mFavoriteLineList.add(index, busLineDetail);
            notifyItemChanged(index);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_COMMON_LINE) {
            if (holder instanceof CommonLineHolder) {
                // Favourites come first, so the adapter position is also the list index.
                BusLineDetail busLineDetail = mFavoriteLineList.get(position);
                ((CommonLineHolder)holder).bindCommonLine(busLineDetail, position);
                // The click handler reads this tag when the click happens, so a recycled row
                // always reports the item it was bound to last.
                holder.itemView.setTag(busLineDetail);
            }
        } else {
            if (holder instanceof NearbyStationHolder) {
                // Shifts past the favourites block: with 3 favourites, position 5 reads station
                // index 2.
                BusStation nearbyStation = mNearbyStationList.get(position - mFavoriteLineList.size());
                ((NearbyStationHolder)holder).bindNearbyStation(nearbyStation);
                holder.itemView.setTag(nearbyStation);
            }
        }

        // A new click subscription is made on every bind. throttleFirst passes the first click and
        // drops any further clicks within the next 500 ms.
        RxView.clicks(holder.itemView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aVoid) {
                        Object o = holder.itemView.getTag();
                        if (null == o) {
                            return;
                        }

                        // Station rows open the station screen directly. Line rows go through the
                        // listener, and nothing happens if no listener is set.
                        if (o instanceof BusStation) {
                            ElecStationActivity.launch(holder.itemView.getContext(), (BusStation) o);
                        }

                        if (o instanceof BusLineDetail) {
                            if (null != mOnItemClickListener) {
                                mOnItemClickListener.onFavoriteLineClick((BusLineDetail) o);
                            }
                        }

                    }
                });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder itemHolder = null;
        Context context = parent.getContext();
        if (viewType == TYPE_COMMON_LINE) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_elec_home_common_line, parent, false);
            itemHolder = new CommonLineHolder(view);
        } else if (viewType == TYPE_NEARBY_STATION) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_elec_home_nearby_station, parent, false);
            itemHolder = new NearbyStationHolder(view);
        }
        return itemHolder;
    }

    /**
     * Non-static so that binding can read the adapter's favourites list, location, real-time map
     * and listener.
     */
    class CommonLineHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.elec_home_common_tv_nearest_station)
        TextView mTvNearestStation;

        @BindView(R.id.placeholder)
        View mPlaceHodler;

        @BindView(R.id.divide)
        View mDivide;

        @BindView(R.id.elec_home_common_tv_name)
        TextView mTvName;

        @BindView(R.id.elec_home_common_tv_station)
        TextView mTvStation;

        @BindView(R.id.elec_home_common_tv_status)
        TextView mTvStatus;

        @BindView(R.id.elec_home_common_tv_next_station)
        TextView mTvNextStation;

        @BindView(R.id.elec_home_common_iv_type)
        ImageView mIvType;

        CommonLineHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindCommonLine(final BusLineDetail busLine, int position) {
            if (busLine == null) {
                return;
            }

            // The placeholder shows only above the first favourite, and the divider is hidden on
            // the last favourite. Both are set on every bind because holders are reused.
            if (position == 0) {
                mPlaceHodler.setVisibility(View.VISIBLE);
            } else {
                mPlaceHodler.setVisibility(View.GONE);
            }

            if (position == mFavoriteLineList.size() -1) {
                mDivide.setVisibility(View.GONE);
            } else {
                mDivide.setVisibility(View.VISIBLE);
            }

            // Set again on every bind so the icon click reports the line bound now, not one from
            // an earlier use of the holder.
            mIvType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onFavoriteTypeClick(busLine);
                    }
                }
            });

            Context context = itemView.getContext();

            LatLng myLatLng = mLatLng;
            if (myLatLng == null) {
                // 无定位时使用默认坐标
                myLatLng = new LatLng(22.542545, 114.034772);
            }

            List<BusStation> busStations = busLine.busStations;
            // 获取最近的站点及其下一站
            if (ValidateUtils.isNotEmptyList(busStations)) {
                // -1 marks "no distance yet", so the first stop is always taken. A later stop
                // replaces it only when strictly closer, so on a tie the earlier stop in the list
                // wins.
                double tempDis = -1;
                int index = -1;
                for (int i=0; i<busStations.size(); i++) {
                    BusStation busStation = busStations.get(i);
                    // The stops come in Baidu's coordinates, the device's fix in AMap's.
                    double tempDistance = AMapUtils.calculateLineDistance(AppBusSelectMapActivity.bd2gd(busStation.lat, busStation.lng), myLatLng);
                    if (tempDistance < tempDis || tempDis == -1) {
                        tempDis = tempDistance;
                        index = i;
                    }
                }

                if (index == -1) {
                    mTvNextStation.setText("");
                } else {

                    BusStation nearesat = busStations.get(index);
                    double dis = tempDis;
                    // Under 2000 (AMapUtils distances are in metres) the name is shown with the
                    // rounded distance, e.g. 1234.6 becomes "1235". At 2000 or more only the name
                    // is shown.
                    mTvNearestStation.setText(dis < 2000 ? context.getString(R.string.min_distance_station, nearesat.stationName, String.valueOf(Math.round(dis))) : nearesat.stationName);

                    // The next stop is the following entry in list order. The last stop has none,
                    // so its next-stop text stays empty.
                    int nextIndex = index + 1;
                    // Cleared first so that a reused row does not keep the previous line's text.
                    mTvNextStation.setText("");
                    if (nextIndex < busStations.size()) {
                        BusStation nextStation = busStations.get(nextIndex);
                        if (nextStation != null) {
                            mTvNextStation.setText(context.getString(R.string.next_station, nextStation.stationName));
                        }
                    }
                }
            } else {
                mTvNearestStation.setText("");
                mTvNextStation.setText("");
            }

            mTvName.setText(busLine.lineName);
            mTvStation.setText(busLine.startStation + "-" + busLine.endStation);

            // Only values 1–4 set an icon. Any other value leaves whatever image the reused view
            // already had.
            switch (busLine.favoriteType) {
                case 1:
                    mIvType.setImageResource(R.drawable.icon_trans_favorite_slected);
                    break;
                case 2:
                    mIvType.setImageResource(R.drawable.icon_trans_favorite_home_selected);
                    break;
                case 3:
                    mIvType.setImageResource(R.drawable.icon_trans_favorite_office_selected);
                    break;
                case 4:
                    mIvType.setImageResource(R.drawable.icon_trans_favorite);
                    break;
            }

            // A missing key, or a null or empty list, shows the empty real-time text. Otherwise
            // the status text is built from all the buses and coloured using the first bus's
            // distanceTime.
            if (mRealTimeInfo.containsKey(busLine.getLocalSaveId())) {
                List<RealTimeBus> tempRealtimes = mRealTimeInfo.get(busLine.getLocalSaveId());
                if (ValidateUtils.isNotEmptyList(tempRealtimes)) {
                    StringBuilder sb = StringUtils.buildRealTimeBusStatus(tempRealtimes);
                    CharSequence status = StringUtils.processRealTimeColor(sb.toString(), tempRealtimes.get(0).distanceTime);
                    mTvStatus.setText(status);
                } else {
                    mTvStatus.setText(R.string.empty_real_time);
                }
            } else {
                mTvStatus.setText(R.string.empty_real_time);
            }
        }

    }

    class NearbyStationHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.adapter_elec_home_tv_statione_name)
        TextView mTvStationName;

        @BindView(R.id.adapter_elec_home_tv_statione_distance)
        TextView mTvStationDitance;

        NearbyStationHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A null station leaves the row exactly as it was before.
         */
        public void bindNearbyStation(BusStation busStation) {
            if (busStation == null) {
                return;
            }

            Context context = itemView.getContext();
            mTvStationName.setText(busStation.getStationNameWithDirection());
            // busStation.distance is formatted as a whole number by StringUtils and inserted into
            // the station_distance string.
            mTvStationDitance.setText(context.getString(R.string.station_distance, StringUtils.formatDistance2Int(busStation.distance)));
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Stores the location and replaces all favourites. A full refresh is needed because every
     * station position shifts when the favourites count changes.
     */
    public void setupLine(List<BusLineDetail> favorites, LatLng myLatLng) {
        mLatLng = myLatLng;
        mFavoriteLineList.clear();
        mFavoriteLineList.addAll(favorites);
        notifyDataSetChanged();
    }

    /**
     * Merges real-time data keyed by localSaveId, so lines absent from this call keep their
     * earlier entries. A line whose realTimeBuses is null is later shown as empty. Only the
     * favourite rows are redrawn.
     */
    public void setupRealTimeBus(List<BusLineDetail> busLineDetails) {

        for (BusLineDetail busLine : busLineDetails) {
            String localSaveId = busLine.getLocalSaveId();
            mRealTimeInfo.put(localSaveId, busLine.realTimeBuses);
        }

        if (ValidateUtils.isNotEmptyList(mFavoriteLineList)) {
            notifyItemRangeChanged(0, mFavoriteLineList.size());
        }
    }

    /**
     * Replaces the nearby stations. The favourites and their positions are unchanged.
     */
    public void setupStation(List<BusStation> busStations) {
        mNearbyStationList.clear();
        mNearbyStationList.addAll(busStations);
        notifyDataSetChanged();
    }

    /**
     * onFavoriteLineClick fires on a throttled click of the whole line row; onFavoriteTypeClick
     * fires on a click of the type icon.
     */
    public interface OnItemClickListener {
        void onFavoriteLineClick(BusLineDetail busLineDetail);
        void onFavoriteTypeClick(BusLineDetail busLineDetail);
    }

}
