/*
 * Lays out a planned route as a list of walking and bus segments and forwards taps on them to a
 * listener. getItemViewType parses each segment's type string, and onCreateViewHolder maps 1 and 2
 * to the bus row and every other value to the walk row. Bus rows keep an expanded or collapsed
 * list of passed stations, remembered per adapter position in expandedStates. Type "1" rows also
 * show the next arrival from realTimeBuses, which updateRealTimeBuses fills. Holders tag views
 * with their segment so the adapter's onClick can route each tap to the matching callback.
 */
package net.welnobex.ydbus.module.elecboard.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.model.entity.RealTimeBus;
import net.welnobex.model.entity.RouteDesignDetail;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.util.FormatUtils;
import net.welnobex.ydbus.util.StringUtils;

public class RouteDesignAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private List<RouteDesignDetail> routeDetails = new ArrayList<>();
    private OnRouteDesignListener listener;
    /**
     * Keyed by adapter position, not by segment. Entries are cleared whenever setRouteDetails
     * sets a new list.
     */
    private TreeMap<Integer, Boolean> expandedStates = new TreeMap<>();
    //保存线路(lineId+direction)对应的实时公交
    private HashMap<String,List<RealTimeBus>> realTimeBuses = new HashMap<>();

    /**
     * onNaviClicked fires for the walk navigation icon, onBusNameClicked for a bus row's name and
     * onWalkClicked for a row body; nothing fires while no listener is set.
     */
    public interface OnRouteDesignListener {
        void onNaviClicked(RouteDesignDetail designDetail);

        void onBusNameClicked(RouteDesignDetail designDetail);
        
        void onWalkClicked(RouteDesignDetail routeDesignDetail);
    }

    public void setListener(OnRouteDesignListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces all arrival data. Details that are null or lack a lineId or direction are skipped,
     * and every row is rebound so type "1" rows pick up the new first-bus time.
     */
    public void updateRealTimeBuses(List<BusLineDetail> busLineDetails){
        realTimeBuses.clear();
        if(StringUtils.isNotEmpty(busLineDetails)){
            for(BusLineDetail detail:busLineDetails){
                if(detail!=null&&detail.lineId!=null&&detail.direction!=null){
                    String key = detail.lineId + detail.direction;
                    realTimeBuses.put(key,detail.realTimeBuses);
                }
            }
        }
        // Rebinding also reapplies the expand state from expandedStates, so toggled rows stay as
        // the user left them.
        notifyItemRangeChanged(0,getItemCount());
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        RecyclerView.ViewHolder holder = null;
        // Any other view type is shown as a walk row.
        switch (viewType) {
            case 0:
            default:{
                View convertView = LayoutInflater.from(context).inflate(R.layout.adapter_design_detail_walk, parent, false);
                holder = new RouteDesignWalkHolder(convertView);
                break;
            }
            // Type 2 rows share the bus layout with type 1, but bindPosition does no real-time
            // lookup for them.
            case 1:
            case 2:{
                View convertView = LayoutInflater.from(context).inflate(R.layout.adapter_design_detail_bus, parent, false);
                holder = new RouteDesignBusHolder(convertView);
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only these two holder classes are created by onCreateViewHolder, so one of the branches
        // matches.
        if (holder instanceof RouteDesignWalkHolder) {
            ((RouteDesignWalkHolder) holder).bindPosition(position);
        } else if (holder instanceof RouteDesignBusHolder) {
            ((RouteDesignBusHolder) holder).bindPosition(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, type "1" gives 1 and a bus row, while null or "abc" make parseInt throw
        // NumberFormatException, which is a RuntimeException, so that row becomes a walk row.
        if (StringUtils.isNotEmpty(routeDetails)) {
            RouteDesignDetail detail = routeDetails.get(position);
            int type = 0;
            try {
                type = Integer.parseInt(detail.type);
            } catch (RuntimeException e) {
                //类型无法解析时按 0 处理
            }
            return type;
        } else return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return StringUtils.isNotEmpty(routeDetails) ? routeDetails.size() : 0;
    }

    public void setRouteDetails(List<RouteDesignDetail> routeDetails) {
        // A null or empty list is ignored and the previous segments stay shown. A new list clears
        // expandedStates because its keys are positions in the old list.
        if (StringUtils.isNotEmpty(routeDetails)) {
            this.routeDetails = routeDetails;
            expandedStates.clear();
            notifyDataSetChanged();
        }
    }
    
    @Override
    public void onClick(View v) {
        // The three tag checks are independent, so a view carrying more than one of these tags
        // fires each matching callback. Bus rows also tag their item view with the walk layout id,
        // so tapping a bus row body calls onWalkClicked.
        Object objectName = v.getTag(R.id.design_detail_bus_tv_name);
        if (objectName != null) {
            if (objectName instanceof RouteDesignDetail) {
                RouteDesignDetail designDetail = (RouteDesignDetail) objectName;
                if (listener != null) {
                    listener.onBusNameClicked(designDetail);
                }
            }
        }

        Object objectNavi = v.getTag(R.id.design_detail_walk_navi);
        if (objectNavi != null) {
            if (objectNavi instanceof RouteDesignDetail) {
                RouteDesignDetail designDetail = (RouteDesignDetail) objectNavi;
                if (listener != null) {
                    listener.onNaviClicked(designDetail);
                }
            }
        }
        
        
        
        Object objectWalk = v.getTag(R.layout.adapter_design_detail_walk);
        if (objectWalk != null && objectWalk instanceof RouteDesignDetail) {
            RouteDesignDetail designDetail = (RouteDesignDetail) objectWalk;
            if (listener != null) {
                listener.onWalkClicked(designDetail);
            }
        }
    }

    class RouteDesignWalkHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.design_detail_start_point_name)
        TextView mStartPointName;
        @Bind(R.id.design_detail_start_point_container)
        LinearLayout mStartPointContainer;
        @Bind(R.id.design_detail_distance_time)
        TextView mDistanceTime;
        @Bind(R.id.design_detail_end_point_name)
        TextView mEndPointName;
        @Bind(R.id.design_detail_end_point_container)
        LinearLayout mEndPointContainer;
        @Bind(R.id.design_detail_walk_navi)
        ImageView mIvWalkNavi;
        
        public RouteDesignWalkHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindPosition(int position) {
            final RouteDesignDetail routeDesignDetail = routeDetails.get(position);
            if (routeDesignDetail != null) {
                itemView.setTag(R.layout.adapter_design_detail_walk, routeDesignDetail);
                itemView.setOnClickListener(RouteDesignAdapter.this);

                Context context = itemView.getContext();

                // Both containers are made visible first because a recycled view may still have
                // one hidden from its previous position.
                mStartPointContainer.setVisibility(View.VISIBLE);
                mEndPointContainer.setVisibility(View.VISIBLE);
                // Only the first row shows the start point and only the last row shows the end
                // point. With three segments, row 0 shows the start, row 2 the end and row 1
                // neither. A single-segment list matches position 0 first, so its end point stays
                // hidden.
                if (position == 0) {
                    mEndPointContainer.setVisibility(View.GONE);
                    mStartPointName.setText(routeDesignDetail.startPoint == null ? "" : routeDesignDetail.startPoint.stationName);
                } else if (position == routeDetails.size() - 1) {
                    mStartPointContainer.setVisibility(View.GONE);
                    mEndPointName.setText(routeDesignDetail.endPoint == null ? "" : routeDesignDetail.endPoint.stationName);
                } else {
                    mStartPointContainer.setVisibility(View.GONE);
                    mEndPointContainer.setVisibility(View.GONE);
                }

                // Distance and time cost are formatted by FormatUtils before filling the
                // distance_and_time_cost string.
                mDistanceTime.setText(context.getString(R.string.distance_and_time_cost
                        , FormatUtils.formatDistance(routeDesignDetail.distance), FormatUtils.formatDuration(routeDesignDetail.timeCost)));

                mIvWalkNavi.setTag(R.id.design_detail_walk_navi, routeDesignDetail);
                mIvWalkNavi.setOnClickListener(RouteDesignAdapter.this);
            }
        }
    }
    
    class RouteDesignBusHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.design_detail_bus_tv_name)
        TextView mTvName;
        @Bind(R.id.design_detail_bus_tv_start_name)
        TextView mTvStartName;
        @Bind(R.id.design_detail_bus_stations_toggle)
        TextView mStationsToggle;
        @Bind(R.id.design_detail_bus_tv_end_station)
        TextView mTvEndStation;
        @Bind(R.id.design_detail_bus_pass_container)
        LinearLayout mLlPassStations;
        @Bind(R.id.design_detail_bus_tv_realtime_info)
        TextView mTvRealTimeInfo;

        public RouteDesignBusHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindPosition(final int position) {
            final RouteDesignDetail detail = routeDetails.get(position);
            if (detail != null) {
                itemView.setTag(R.layout.adapter_design_detail_walk, detail);
                itemView.setOnClickListener(RouteDesignAdapter.this);

                final Context context = itemView.getContext();

                mTvName.setText(detail.getNameWithEndStation());
                mTvName.setTag(R.id.design_detail_bus_tv_name, detail);
                mTvName.setOnClickListener(RouteDesignAdapter.this);

                mTvStartName.setText(detail.startPoint == null ? "" : context.getString(R.string.where_to_take_bus, detail.startPoint.stationName));
                mTvEndStation.setText(detail.endPoint == null ? "" : context.getString(R.string.where_to_take_off_bus, detail.endPoint.stationName));

                // A position seen for the first time starts collapsed; its entry stays until
                // setRouteDetails clears the map.
                if (!expandedStates.containsKey(position)) {
                    expandedStates.put(position, false);
                }

                //有经过的站点
                if (StringUtils.isNotEmpty(detail.passStationList)) {
                    mStationsToggle.setEnabled(true);
                    mStationsToggle.setVisibility(View.VISIBLE);

                    boolean expanded = false;
                    if (expandedStates.containsKey(position)) {
                        expanded = expandedStates.get(position);
                    }
                    // The show flag is the opposite of expanded: a collapsed row gets the label
                    // that opens the list, and an expanded row gets the one that closes it.
                    SpannableString spannableString = buildToggleLabel(detail, context, !expanded);
                    mStationsToggle.setText(spannableString);

                    // Views are cleared before refilling because a recycled container may still
                    // hold another row's stations.
                    mLlPassStations.removeAllViews();
                    if (expanded && StringUtils.isNotEmpty(detail.passStationList)) {
                        for (BusStation passStation : detail.passStationList) {
                            LinearLayout passRtl = (LinearLayout) LayoutInflater.from(mStationsToggle.getContext()).inflate(R.layout.design_detail_pass_station, mLlPassStations, false);
                            ((TextView) passRtl.getChildAt(1)).setText(passStation.stationName);
                            mLlPassStations.addView(passRtl);
                        }
                    }
                } else {
                    // Without passed stations the toggle is hidden and disabled, so the click
                    // listener set below cannot fire.
                    mStationsToggle.setEnabled(false);
                    mStationsToggle.setVisibility(View.GONE);
                }

                // The listener captures this bind's position and detail, and each rebind installs
                // a fresh one. It edits the station list, label and expandedStates directly
                // instead of notifying the adapter.
                mStationsToggle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击展开或收起
                        boolean expanded = expandedStates.containsKey(position) ? expandedStates.get(position) : false;
                        if (expanded) {
                            mLlPassStations.removeAllViews();
                            expandedStates.put(position, false);

                            mStationsToggle.setText(buildToggleLabel(detail, context, true));
                        } else {
                            if (StringUtils.isNotEmpty(detail.passStationList)) {
                                for (BusStation passStation : detail.passStationList) {
                                    LinearLayout passRtl = (LinearLayout) LayoutInflater.from(mStationsToggle.getContext()).inflate(R.layout.design_detail_pass_station, mLlPassStations, false);
                                    ((TextView) passRtl.getChildAt(1)).setText(passStation.stationName);
                                    mLlPassStations.addView(passRtl);
                                }
                            }
                            expandedStates.put(position, true);

                            mStationsToggle.setText(buildToggleLabel(detail, context, false));
                        }
                    }
                });

                //如果是公交，查看实时信息
                if("1".equals(detail.type)){
                    if(StringUtils.isNotEmpty(detail.direction)&&StringUtils.isNotEmpty(detail.lineId)){
                        // Built the same way as in updateRealTimeBuses, so a segment's lineId and
                        // direction must match those of a BusLineDetail for a time to show.
                        String key = detail.lineId+detail.direction;
                        if(realTimeBuses.containsKey(key)){
                            List<RealTimeBus> busList = realTimeBuses.get(key);
                            if(StringUtils.isNotEmpty(busList)){
                                RealTimeBus realTimeBus = busList.get(0);
                                if(realTimeBus!=null){
                                    // Only the first bus in the list is shown, with its
                                    // distanceTime formatted by FormatUtils.formatDuration; a
                                    // missing key, an empty list or a null first bus clears the
                                    // text instead.
                                    int distinctTime = realTimeBus.distanceTime;
                                    mTvRealTimeInfo.setText(context.getString(R.string.next_bus_will_arrive_in_time, FormatUtils.formatDuration(distinctTime)));
                                }else {
                                    mTvRealTimeInfo.setText("");
                                }
                            }else {
                                mTvRealTimeInfo.setText("");
                            }
                        }else {
                            mTvRealTimeInfo.setText("");
                        }
                    }else {
                        mTvRealTimeInfo.setText("");
                    }
                }
                
                
            }
        }


        /**
         * Builds the toggle text from the passed-station count, using the open label when show is
         * true and the close label otherwise, then colors its last three characters with
         * new_primary_blue. passStationList must be non-null, and the formatted label needs at
         * least three characters for the span range to be valid.
         */
        private SpannableString buildToggleLabel(RouteDesignDetail detail, Context context, boolean show) {
            String toggleLabel = show ? context.getString(R.string.design_detail_bus_pass_stations, detail.passStationList.size())
                    : context.getString(R.string.design_detail_bus_pass_stations_close, detail.passStationList.size());
            SpannableString spannableString = new SpannableString(toggleLabel);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.new_primary_blue)), spannableString.length() - 3, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
    }
    
}
