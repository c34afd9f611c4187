/*
 * Feeds a RecyclerView with the legs of a planned route, one row per RouteDesignDetail, choosing a
 * walk row or a shared bus/subway row from each leg's numeric type string. Rows read the leg list,
 * the per-position expanded flags and the real-time bus map through the static accessors, so
 * setDesignDetails and setRealTimeInfo are the only inputs besides clicks. setDesignDetails
 * replaces the list and resets every expanded flag, while setRealTimeInfo rebuilds the map keyed
 * by line id plus direction and rebinds all rows. Clicks on a row root, a bus title or a walk
 * navigation icon all reach this adapter's onClick, which takes the leg from a view tag and
 * forwards it to the registered OnItemClickListener.
 */
package net.welnobex.ydbus.module.transport.elecboard.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.model.entity.RealTimeBus;
import net.welnobex.model.entity.RouteDesignDetail;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * 路线详情adapter class
 *
 */
public class RouteDesignAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * These codes match the integers parsed from RouteDesignDetail.type, so a leg typed "1" or "2"
     * gets a bus row and anything else gets a walk row.
     */
    public static final int TYPE_WALK = 0;//步行路线详情
    public static final int TYPE_BUS = 1;//公交路线详情
    public static final int TYPE_SUBWAY = 2;//地铁路线详情

    /**
     * Legs in display order, indexed directly by adapter position. The field is only ever replaced
     * by a non-empty list and never emptied.
     */
    private List<RouteDesignDetail> mDesignDetails = new ArrayList<>();

    private OnItemClickListener mOnItemClickListener;

    /**
     * Per-position expanded flag for a bus row's passed-station list, where true means the station
     * rows are shown. The keys are adapter positions, so the map must be cleared whenever the leg
     * list changes.
     */
    private TreeMap<Integer, Boolean> mToogleState = new TreeMap<>();

    /**
     * Real-time buses keyed by lineId followed by direction; for example, line "12" with direction
     * "1" gives key "121". Bus rows build the same key to find their entry.
     */
    private HashMap<String, List<RealTimeBus>> mRealTimeInfo = new HashMap<>();

    @Override
    public int getItemViewType(int position) {
        // A type that is null or not an integer falls back to TYPE_WALK.
        if (ValidateUtils.isNotEmptyList(mDesignDetails)) {
            int viewType = TYPE_WALK;//0walk,1bus,2subway
            RouteDesignDetail designDetail = mDesignDetails.get(position);
            try {
                // For example, type "2" yields TYPE_SUBWAY, while "abc" or null makes parseInt
                // throw, which the catch below handles.
                viewType = Integer.parseInt(designDetail.type);
            } catch (RuntimeException e) {
                viewType = TYPE_WALK;
            }
            return viewType;
        }
        // Reached only with an empty list, where getItemCount is zero and no row is requested.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        if (ValidateUtils.isNotEmptyList(mDesignDetails)) {
            return mDesignDetails.size();
        }
        return 0;
    }

    /**
     * Static accessors through which the inner holders read adapter state; they return the live
     * collections, so the holders change the toggle map in place.
     */
    static List<RouteDesignDetail> getDesignDetails(RouteDesignAdapter instance) {
        return instance.mDesignDetails;
    }

    static HashMap<String, List<RealTimeBus>> getRealTimeInfo(RouteDesignAdapter instance) {
        return instance.mRealTimeInfo;
    }

    static TreeMap<Integer, Boolean> getToogleState(RouteDesignAdapter instance) {
        return instance.mToogleState;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both holder types take only the position and fetch their own leg from mDesignDetails.
        if (holder instanceof RouteDesignWalkHolder) {
            ((RouteDesignWalkHolder) holder).bindDesignDetail(position);
        } else if (holder instanceof RouteDesignBusHolder) {
            ((RouteDesignBusHolder) holder).bindDesignDetail(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (viewType == TYPE_BUS || viewType == TYPE_SUBWAY) {
            View busView = LayoutInflater.from(context).inflate(R.layout.adapter_design_detail_bus, parent, false);
            return new RouteDesignBusHolder(busView);
        }
        // Any other type, TYPE_WALK included, is shown as a walk row.
        View walkView = LayoutInflater.from(context).inflate(R.layout.adapter_design_detail_walk, parent, false);
        return new RouteDesignWalkHolder(walkView);
    }

    /**
     * 设置路线详情数据
     */
    public void setDesignDetails(List<RouteDesignDetail> designDetails) {
        // A null or empty list is ignored and the previous legs stay shown. Otherwise the given
        // list object itself is kept, not a copy made here.
        if (ValidateUtils.isNotEmptyList(designDetails)) {
            mDesignDetails = designDetails;
            // Flags are keyed by position, so flags left over from the old list would expand the
            // wrong rows of the new one.
            mToogleState.clear();
            notifyDataSetChanged();
        }

    }


    /**
     * 设置实时公交详情
     */
    public void setRealTimeInfo(List<BusLineDetail> busLineDetails) {
        // The map is cleared even when the new list is null or empty, which removes every
        // real-time entry before the next bind.
        mRealTimeInfo.clear();
        if (ValidateUtils.isNotEmptyList(busLineDetails)) {
            for (BusLineDetail detail : busLineDetails) {
                // Entries with no line id or no direction cannot form a key, so they are skipped.
                if (detail == null || detail.lineId == null || detail.direction == null) {
                    continue;
                }
                StringBuilder keyBuilder = new StringBuilder();
                keyBuilder.append(detail.lineId).append(detail.direction);
                String key = keyBuilder.toString();
                // A later entry with the same line and direction overwrites an earlier one.
                mRealTimeInfo.put(key, detail.realTimeBuses);
            }
        }
        // Rebinds every row so bus rows pick up the new map; walk rows are rebound too, though
        // they never read it.
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * 设置item点击事件
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // One listener serves three kinds of view, told apart by which tag key is set: the bus
        // title, the walk navigation icon and the row root. A view carrying several of these tags
        // would fire each matching callback, in this order.
        Object busTitleTag = v.getTag(R.id.design_detail_bus_tv_name);
        if (busTitleTag != null) {
            if (busTitleTag instanceof RouteDesignDetail) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onBusItemTitleClick((RouteDesignDetail) busTitleTag);
                }
            }
        }

        Object iconNaviTag = v.getTag(R.id.design_detail_walk_navi);
        if (iconNaviTag != null) {
            if (iconNaviTag instanceof RouteDesignDetail) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onWalkNaviClick((RouteDesignDetail) iconNaviTag);
                }
            }
        }

        // Both holders tag their root view under the walk layout id, so root clicks on bus and
        // subway rows also land here.
        Object rootTag = v.getTag(R.layout.adapter_design_detail_walk);
        if (rootTag != null) {
            if (rootTag instanceof RouteDesignDetail) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemRootClick((RouteDesignDetail) rootTag);
                }
            }
        }
    }


    /**
     * 步行item
     */
    class RouteDesignWalkHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.design_detail_start_point_name)
        TextView mStartPointName;
        @BindView(R.id.design_detail_start_point_container)
        LinearLayout mStartPointContainer;
        @BindView(R.id.design_detail_distance_time)
        TextView mDistanceTime;
        @BindView(R.id.design_detail_end_point_name)
        TextView mEndPointName;
        @BindView(R.id.design_detail_end_point_container)
        LinearLayout mEndPointContainer;
        @BindView(R.id.design_detail_walk_navi)
        ImageView mIvWalkNavi;


        public RouteDesignWalkHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * 填充数据
         */
        public void bindDesignDetail(int position) {
            // The leg is looked up by position on every bind, because the holder may be recycled
            // for a different row.
            RouteDesignDetail designDetail = getDesignDetails(RouteDesignAdapter.this).get(position);
            if (designDetail == null) {
                return;
            }
            // The tag and listener are set on every bind so that a recycled root never reports a
            // previous leg.
            itemView.setTag(R.layout.adapter_design_detail_walk, designDetail);
            itemView.setOnClickListener(RouteDesignAdapter.this);
            Context context = itemView.getContext();

            // Both containers are shown first because a recycled holder may still have them hidden
            // from an earlier position.
            mStartPointContainer.setVisibility(View.VISIBLE);
            mEndPointContainer.setVisibility(View.VISIBLE);

            // With a single leg, position 0 is also the last one and this first branch wins, so
            // only the start point shows.
            if (position == 0) {//only the start point is shown
                mEndPointContainer.setVisibility(View.GONE);
                mStartPointName.setText(designDetail.startPoint != null ? designDetail.startPoint.stationName : "");

            } else if (position == getDesignDetails(RouteDesignAdapter.this).size() - 1) {//only the end point is shown
                mStartPointContainer.setVisibility(View.GONE);
                mEndPointName.setText(designDetail.endPoint != null ? designDetail.endPoint.stationName : "");
            } else {//both points are hidden
                mStartPointContainer.setVisibility(View.GONE);
                mEndPointContainer.setVisibility(View.GONE);
            }

            // Every walk row shows its distance and time cost, formatted by StringUtils and
            // inserted into a two-argument string resource.
            mDistanceTime.setText(context.getString(R.string.distance_and_time_cost, StringUtils.getDistaceKm(designDetail.distance), StringUtils.getTimeCostMin(designDetail.timeCost)));
            mIvWalkNavi.setTag(R.id.design_detail_walk_navi, designDetail);
            mIvWalkNavi.setOnClickListener(RouteDesignAdapter.this);
        }
    }

    /**
     * 公交item,包含地铁item
     */
    class RouteDesignBusHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.design_detail_bus_tv_name)
        TextView mTvName;
        @BindView(R.id.design_detail_bus_tv_start_name)
        TextView mTvStartName;
        @BindView(R.id.design_detail_bus_img)
        ImageView mImgBus;
        @BindView(R.id.design_detail_bus_stations_toggle)
        TextView mStationsToggle;
        @BindView(R.id.design_detail_bus_tv_end_station)
        TextView mTvEndStation;
        @BindView(R.id.design_detail_bus_pass_container)
        LinearLayout mLlPassStations;
        @BindView(R.id.design_detail_bus_tv_realtime_info)
        TextView mTvRealTimeInfo;
        /**
         * The five segments of the vertical route line are coloured together by leg type; only the
         * fifth is hidden, on the last leg.
         */
        @BindView(R.id.design_detail_line1)
        View mLineView1;
        @BindView(R.id.design_detail_line2)
        View mLineView2;
        @BindView(R.id.design_detail_line3)
        View mLineView3;
        @BindView(R.id.design_detail_line4)
        View mLineView4;
        @BindView(R.id.design_detail_line5)
        View mLineView5;
        /**
         * Two dots on the route line; on the last leg the second one is switched to the red
         * drawable.
         */
        @BindView(R.id.design_detail_point_img1)
        ImageView mPoint1;
        @BindView(R.id.design_detail_point_img2)
        ImageView mPoint2;

        public RouteDesignBusHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * 设置toggle文字
         */
        @NonNull
        private SpannableString getToggleText(RouteDesignDetail designDetail, Context context, boolean isCloseNow) {
            String toggleText = "";
            if (isCloseNow) {
                toggleText = context.getString(R.string.design_detail_bus_pass_stations, designDetail.passStationList.size());
            } else {
                toggleText = context.getString(R.string.design_detail_bus_pass_stations_close, designDetail.passStationList.size());
            }
            SpannableString spannableString = new SpannableString(toggleText);
            return spannableString;
        }


        /**
         * 绑定bus item数据
         */
        public void bindDesignDetail(final int position) {
            // position is final because the toggle click listener below captures it to read and
            // write this row's expanded flag.
            final RouteDesignDetail designDetail = getDesignDetails(RouteDesignAdapter.this).get(position);
            if (designDetail == null) {
                return;
            }

            // Tagged under the walk layout id, the same key the walk holder uses, so onClick
            // reports it through onItemRootClick.
            itemView.setTag(R.layout.adapter_design_detail_walk, designDetail);
            itemView.setOnClickListener(RouteDesignAdapter.this);

            final Context context = itemView.getContext();

            mTvName.setText(designDetail.getNameWithEndStation());
            mTvName.setTag(R.id.design_detail_bus_tv_name, designDetail);
            mTvName.setOnClickListener(RouteDesignAdapter.this);

            // Type "2" gets one set of drawables and opaque ARGB colours, and every other type
            // gets the other set. Each branch sets all nine views, so a recycled holder never
            // keeps the other scheme.
            if ("2".equals(designDetail.type)) {
                mImgBus.setImageResource(R.drawable.ic_subway_green);
                mPoint1.setImageResource(R.drawable.dot_green_route_design_small);
                mPoint2.setImageResource(R.drawable.dot_green_route_design_small);
                mTvStartName.setTextColor(0XFF03B57E);
                mLineView1.setBackgroundColor(0XFF03B57E);
                mLineView2.setBackgroundColor(0XFF03B57E);
                mLineView3.setBackgroundColor(0XFF03B57E);
                mLineView4.setBackgroundColor(0XFF03B57E);
                mLineView5.setBackgroundColor(0XFF03B57E);
            } else {
                mImgBus.setImageResource(R.drawable.ic_bus_blue);
                mPoint1.setImageResource(R.drawable.dot_blue_route_design_small);
                mPoint2.setImageResource(R.drawable.dot_blue_route_design_small);
                mTvStartName.setTextColor(0XFF1B6FFF);
                mLineView1.setBackgroundColor(0XFF1B6FFF);
                mLineView2.setBackgroundColor(0XFF1B6FFF);
                mLineView3.setBackgroundColor(0XFF1B6FFF);
                mLineView4.setBackgroundColor(0XFF1B6FFF);
                mLineView5.setBackgroundColor(0XFF1B6FFF);
            }

            // This runs after the colour scheme so that the red end dot overrides the scheme's
            // second dot on the last leg. On other legs the scheme branch above has already reset
            // that dot.
            if (position == getDesignDetails(RouteDesignAdapter.this).size() - 1) {
                mLineView5.setVisibility(View.GONE);
                mPoint2.setImageResource(R.drawable.dot_red_route_design_small);
            } else {
                mLineView5.setVisibility(View.VISIBLE);
            }

            // A missing start or end point leaves the text empty instead of formatting a null
            // station name.
            mTvStartName.setText(designDetail.startPoint == null ? "" : context.getString(R.string.where_to_take_bus, designDetail.startPoint.stationName));
            mTvEndStation.setText(designDetail.endPoint == null ? "" : context.getString(R.string.where_to_take_off_bus, designDetail.endPoint.stationName));

            // The first bind of a position records it as collapsed, so the later flag lookups find
            // a value.
            if (!getToogleState(RouteDesignAdapter.this).containsKey(position)) {
                getToogleState(RouteDesignAdapter.this).put(position, false);
            }

            if (position < getDesignDetails(RouteDesignAdapter.this).size()) {
                if (ValidateUtils.isNotEmptyList(designDetail.passStationList)) {
                    mStationsToggle.setEnabled(true);
                    mStationsToggle.setVisibility(View.VISIBLE);
                    boolean isNow = false;
                    if (getToogleState(RouteDesignAdapter.this).containsKey(position)) {
                        isNow = getToogleState(RouteDesignAdapter.this).get(position);
                    }
                    // isNow true means expanded, and its negation is passed on. For a fresh row,
                    // isNow is false, so getToggleText and setUpOrDown both get true and the row
                    // shows the collapsed label with the down icon.
                    SpannableString toggleText = getToggleText(designDetail, context, !isNow);
                    mStationsToggle.setText(toggleText);
                    setUpOrDown(mStationsToggle, context, !isNow);
                    // Cleared on every bind because a recycled holder may still hold another row's
                    // station views. They are re-added only when this row is expanded.
                    mLlPassStations.removeAllViews();
                    if (isNow && ValidateUtils.isNotEmptyList(designDetail.passStationList)) {
                        Iterator<BusStation> iterator = designDetail.passStationList.iterator();
                        while (iterator.hasNext()) {
                            BusStation station = iterator.next();
                            LinearLayout layout = (LinearLayout) LayoutInflater.from(mStationsToggle.getContext()).inflate(R.layout.design_detail_pass_station, mLlPassStations, false);
                            // Relies on the pass-station layout having its name TextView as the
                            // second child; any other arrangement would fail the cast or fill the
                            // wrong view.
                            TextView passStationName = (TextView) layout.getChildAt(1);
                            passStationName.setText(station.stationName);
                            mLlPassStations.addView(layout);
                        }
                    }
                } else {
                    mStationsToggle.setEnabled(false);
                    mStationsToggle.setVisibility(View.GONE);
                }
            }

            // Each bind sets a new listener that replaces the previous one, so the captured
            // position and leg always belong to the current row. A click flips the stored flag and
            // updates the label, icon and station rows in place without notifying the adapter.
            mStationsToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isNow = false;
                    if (getToogleState(RouteDesignAdapter.this).containsKey(position)) {
                        isNow = getToogleState(RouteDesignAdapter.this).get(position);
                    }
                    if (isNow) {
                        // Collapsing removes the station rows, stores false, and puts the label
                        // and icon back to their collapsed form.
                        mLlPassStations.removeAllViews();
                        getToogleState(RouteDesignAdapter.this).put(position, false);
                        mStationsToggle.setText(getToggleText(designDetail, context, true));
                        setUpOrDown(mStationsToggle, context, true);
                    } else {
                        // Expanding appends rows without clearing first. This relies on the
                        // container being empty while collapsed, which both bind and the collapse
                        // branch ensure.
                        if (ValidateUtils.isNotEmptyList(designDetail.passStationList)) {
                            Iterator<BusStation> iterator = designDetail.passStationList.iterator();
                            while (iterator.hasNext()) {
                                BusStation station = iterator.next();
                                LinearLayout layout = (LinearLayout) LayoutInflater.from(mStationsToggle.getContext()).inflate(R.layout.design_detail_pass_station, mLlPassStations, false);
                                TextView passStationName = (TextView) layout.getChildAt(1);
                                passStationName.setText(station.stationName);
                                mLlPassStations.addView(layout);
                            }
                        }
                        getToogleState(RouteDesignAdapter.this).put(position, true);
                        mStationsToggle.setText(getToggleText(designDetail, context, false));
                        setUpOrDown(mStationsToggle, context, false);
                    }
                }
            });

            // Only bus legs, type "1", set the real-time text; other types leave it untouched
            // here.
            if ("1".equals(designDetail.type)) {//公交类型
                if (ValidateUtils.isNotEmptyText(designDetail.direction) && ValidateUtils.isNotEmptyText(designDetail.lineId)) {
                    StringBuilder keyBuilder = new StringBuilder();
                    keyBuilder.append(designDetail.lineId).append(designDetail.direction);
                    String key = keyBuilder.toString();
                    // The key is built exactly as in setRealTimeInfo, so a leg only matches the
                    // entry for its own line and direction.
                    if (getRealTimeInfo(RouteDesignAdapter.this).containsKey(key)) {
                        List<RealTimeBus> realTimeBusList = getRealTimeInfo(RouteDesignAdapter.this).get(key);
                        if (ValidateUtils.isNotEmptyList(realTimeBusList)) {
                            // Only the first listed bus is shown, with its distanceTime formatted
                            // as minutes by StringUtils.
                            RealTimeBus bus = realTimeBusList.get(0);
                            if (bus != null) {
                                int minute = bus.distanceTime;
                                mTvRealTimeInfo.setText(context.getString(R.string.next_bus_will_arrive_in_time, StringUtils.getTimeCostMin(minute)));
                            } else {
                                mTvRealTimeInfo.setText("");
                            }
                        } else {
                            mTvRealTimeInfo.setText("");
                        }
                    } else {
                        // With no real-time entry for this line, the planned timeCost is shown
                        // instead, but only when it is above zero; zero or less clears the text.
                        int timeCost = designDetail.timeCost;
                        if (timeCost > 0) {
                            mTvRealTimeInfo.setText(context.getString(R.string.next_bus_will_arrive_in_time, StringUtils.getTimeCostMin(timeCost)));
                        } else {
                            mTvRealTimeInfo.setText("");
                        }
                    }
                } else {
                    mTvRealTimeInfo.setText("");
                }

            }

        }


        /**
         * isNow true selects the down icon, for a collapsed row, and false selects the up icon.
         * Bounds are set to the drawable's minimum size because setCompoundDrawables draws with
         * the bounds already on the drawable, and unset bounds leave the icon with no size.
         */
        private void setUpOrDown(TextView stationsToggle, Context context, boolean isNow) {
            if (isNow) {
                Drawable upDrawable = context.getResources().getDrawable(R.drawable.icon_elec_route_design_down);
                upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());
                stationsToggle.setCompoundDrawables(null, null, upDrawable, null);
            } else {
                Drawable upDrawable = context.getResources().getDrawable(R.drawable.icon_elec_route_design_up);
                upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());
                stationsToggle.setCompoundDrawables(null, null, upDrawable, null);
            }
        }
    }


    /**
     * Callbacks fired from onClick with the leg taken from the clicked view's tag; nothing is
     * called while no listener is set.
     */
    public interface OnItemClickListener {
        void onBusItemTitleClick(RouteDesignDetail design);

        void onWalkNaviClick(RouteDesignDetail design);

        void onItemRootClick(RouteDesignDetail design);
    }
}
