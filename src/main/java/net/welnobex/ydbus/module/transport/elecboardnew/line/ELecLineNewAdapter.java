/*
 * Draws a bus line as one RecyclerView row per station, with route segments, real-time bus icons,
 * selection and reminder markers. Callers push state through setBusStations, setRealTimeBus,
 * setTransFormInfo, setRemindIndex, setRemindDownIndex and setBusBigPosition; each one stores the
 * values in adapter fields and calls notifyDataSetChanged. onBindViewHolder hands the position to
 * ElecLineHolder.bindStationInfo, which reads that shared state to style the row. Taps come back
 * through onClick, which reselects the station and forwards to OnItemClickListener. setBusStations
 * clears real-time buses and colors, so setRealTimeBus must be called after it for buses to show.
 */
package net.welnobex.ydbus.module.transport.elecboardnew.line;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.welnobex.model.elecboardentity.ElecStation;
import net.welnobex.model.entity.BusStation;
import net.welnobex.model.entity.RealTimeBus;
import net.welnobex.model.entity.RouteDesignDetail;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.shuttle.ShuttleUtil;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class ELecLineNewAdapter extends RecyclerView.Adapter<ELecLineNewAdapter.ElecLineHolder> implements View.OnClickListener {

    /**
     * Stations in display order; the list index is the station index used as the real-time map
     * key. The list is kept by reference, and setBusStations rewrites each station's isEnable and
     * isSelected flags.
     */
    private List<BusStation> mBusStations = new ArrayList<>();

    /**
     * Buses grouped by RealTimeBus.getStationIndex. Row N reads key "N" for buses at that station
     * and key "N-5" for its running-bus icon.
     */
    private Map<String, List<RealTimeBus>> mRealTimeInfo = new HashMap<>();

    /**
     * Transfer details keyed by station id; setTransFormInfo keeps at most one entry.
     */
    private Map<String, RouteDesignDetail> mTransformInfo = new HashMap<>();
    private OnItemClickListener mOnItemClickListener;
    private int position_offsex = 10000;
    /**
     * Selected station index, or -1 for none. Stations at or before it are marked disabled.
     */
    private int selecIndex = -1;
    /**
     * Hex color strings, one per gap between adjacent stations, so the count is the station count
     * minus one. Null means the gray fallback is drawn.
     */
    private List<String> mTrafficColors;
    /**
     * Controls the four car layouts in every row; true only while mRealTimeInfo holds at least one
     * entry.
     */
    private boolean isShowCarLy = false;

    //闹钟id
    private int [] alarmIDs = new int[]{
            R.drawable.icon_alarm_yellow,
            R.drawable.icon_alarm_yellow_one,
            R.drawable.icon_alarm_yellow_two,
            R.drawable.icon_alarm_yellow_three,
            R.drawable.icon_alarm_yellow_four };
    /**
     * Station index that shows the boarding reminder icon, or -1 for none.
     */
    private int currentRemindUpIndex = -1;
    /**
     * Station count passed to setRemindIndex.
     */
    private int mRemindCount;

    public int getCurrentRemindDownIndex() {
        return currentRemindDownIndex;
    }

    /**
     * Station index that shows the alighting reminder icon, or -1 for none.
     */
    private int currentRemindDownIndex = -1;
    private String direction;
    private int neareat_position;

    @Override
    public int getItemCount() {
        return ValidateUtils.isNotEmptyList(mBusStations) ? mBusStations.size() : 0;
    }

    @Override
    public void onClick(View v) {
        // One handler serves two kinds of view. A station container carries its position under the
        // layout-id key, and the transfer icon carries a RouteDesignDetail under its own id. Each
        // tag is checked independently.
        Object tag = v.getTag(R.layout.adapter_bus_line_station_new);
        if (tag != null && tag instanceof Integer) {
            int index = (int) tag;
            selecIndex = index;
            // Re-running setBusStations with the clicked index rewrites the enable and select
            // flags. It also clears buses and colors until the caller supplies them again.
            // Example: tapping index 3 disables stations 0 to 3 and selects only 3.
            setBusStations(mBusStations, index, direction);
            BusStation station = mBusStations.get(index);
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onStationClick(station, index);
            }
        }
        Object transform = v.getTag(R.id.adapter_bus_line_tv_transform);
        if (transform != null && transform instanceof RouteDesignDetail) {
            RouteDesignDetail transformInfo = (RouteDesignDetail) transform;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onStationTransformClick(transformInfo);
            }
        }
    }

    /**
     * Row whose bus icon uses the large drawable. busStationType 0 picks the at-station icon and 1
     * picks the running icon.
     */
    private int busBigPosition = -1;
    private int busStationType = -1;

    public void setBusBigPosition(int position,int type) {
        this.busBigPosition = position;
        this.busStationType = type;
        notifyDataSetChanged();
    }

    /**
     * Sorts the list in place by busCapacityLevel, descending, so the icon reflects the highest
     * level present. Example: levels [1,4,2] become [4,2,1], and level 4 is chosen. get(0) needs a
     * non-empty list; lists built in setRealTimeBus always hold at least one bus.
     */
    public void setBusCapacity(ImageView iv_bus, List<RealTimeBus> realTimeBuses,boolean isBigIcon) {
        Collections.sort(realTimeBuses, new Comparator<RealTimeBus>() {
            @Override
            public int compare(RealTimeBus o1, RealTimeBus o2) {
                return o2.busCapacityLevel - o1.busCapacityLevel;
            }
        });

        int busCapacityLevel = realTimeBuses.get(0).busCapacityLevel;

        // Levels 4, 3, 2 and 1 each map to their own drawable pair; any other value, including 0,
        // falls to the unknown icon. isBigIcon picks the large or small variant.
        if(4==busCapacityLevel){
            iv_bus.setImageResource(isBigIcon?R.drawable.icon_elec_bus_cozy:R.drawable.icon_elec_bus_cozy_small);
        }else if(3==busCapacityLevel){
            iv_bus.setImageResource(isBigIcon?R.drawable.icon_elec_bus_normal:R.drawable.icon_elec_bus_normal_small);
        }else if(2==busCapacityLevel){
            iv_bus.setImageResource(isBigIcon?R.drawable.icon_elec_bus_more_piling:R.drawable.icon_elec_bus_more_piling_small);
        }else if(1==busCapacityLevel){
            iv_bus.setImageResource(isBigIcon?R.drawable.icon_elec_bus_piling:R.drawable.icon_elec_bus_piling_small);
        }else{
            iv_bus.setImageResource(isBigIcon?R.drawable.icon_elec_bus_unknown:R.drawable.icon_elec_bus_unknown_small);
        }
    }

    /**
     * 设置站点数据
     *
     * @param busStations    站点数据
     * @param lastPassStaion 选中站点的索引
     * @param direction      方向
     */
    public void setBusStations(List<BusStation> busStations, int lastPassStaion, String direction) {
        // Input that fails ValidateUtils.isNotEmptyList leaves every field unchanged and triggers
        // no redraw.
        if (!ValidateUtils.isNotEmptyList(busStations)) return;
        mBusStations = busStations;
        selecIndex = lastPassStaion;
        this.direction = direction;
        // Example: with 5 stations and lastPassStaion 2, stations 0, 1 and 2 get isEnable false, 3
        // and 4 get true, and only station 2 is selected. With -1, all stations are enabled and
        // none is selected.
        for (int i = 0; i < busStations.size(); i++) {
            BusStation station = busStations.get(i);
            if (i <= selecIndex) {
                station.isEnable = false;
            } else {
                station.isEnable = true;
            }
            if (i == selecIndex) {
                station.isSelected = true;
            } else {
                station.isSelected = false;
            }
        }
        // Buses and colors are dropped so a new station list never shows data sized for the old
        // one.
        isShowCarLy = false;
        mRealTimeInfo.clear();
        mTrafficColors = null;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setRealTimeBus(List<RealTimeBus> realTimeBuses, List<String> myColors) {
        // The grouping is rebuilt from scratch on every call.
        isShowCarLy = false;
        mRealTimeInfo.clear();
        if (ValidateUtils.isNotEmptyList(realTimeBuses))
            for (RealTimeBus busInfo : realTimeBuses) {
                String stationIndex = busInfo.getStationIndex();
                // Buses whose index is "-1" are skipped and never drawn. Buses sharing a key are
                // appended in arrival order.
                if(!"-1".equals(stationIndex)){
                    if (mRealTimeInfo.containsKey(stationIndex)) {
                        mRealTimeInfo.get(stationIndex).add(busInfo);
                    } else {
                        List<RealTimeBus> realTimeInfos = new ArrayList<>();
                        realTimeInfos.add(busInfo);
                        mRealTimeInfo.put(stationIndex, realTimeInfos);
                    }
                }

            }
        // Colors are kept only when there is exactly one per gap; for example, 10 stations need 9
        // colors. Any other count falls back to gray.
        if (myColors != null && mBusStations != null && myColors.size() == mBusStations.size() - 1)
            mTrafficColors = myColors;
        else
            mTrafficColors = null;
        // Car layouts show only if at least one bus survived the filter.
        if(mRealTimeInfo.size()>0){
            isShowCarLy = true;
        }
        notifyDataSetChanged();
    }

    public void setRemindDownIndex(int reminddown){
        this.currentRemindDownIndex = reminddown;
        notifyDataSetChanged();
    }

    /**
     * Stores the boarding reminder station and count, then redraws every row.
     */
    public void setRemindIndex(int stationIndex,int remindStationNum) {
        this.currentRemindUpIndex = stationIndex;
        this.mRemindCount = remindStationNum;
        notifyDataSetChanged();
    }

    /**
     * Earlier transfer info is cleared first. A null station or station id leaves the map empty,
     * but rows still redraw.
     */
    public void setTransFormInfo(BusStation station, @NonNull RouteDesignDetail designDetail) {
        mTransformInfo.clear();
        if (station != null && station.stationdId != null)
            mTransformInfo.put(station.stationdId, designDetail);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ElecLineHolder holder, int position) {
        holder.bindStationInfo(position);
    }

    @Override
    public ElecLineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, as RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bus_line_station_new, parent, false);
        return new ElecLineHolder(view);
    }

    public interface OnItemClickListener {
        void onStationClick(BusStation station, int position);

        void onStationTransformClick(RouteDesignDetail transformInfo);
    }

    /**
     * Inner (non-static) class, so binding reads adapter fields such as mBusStations and
     * selecIndex directly.
     */
    class ElecLineHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.adapter_bus_line_iv_rect)
        View mIvRect;
        @BindView(R.id.adapter_bus_line_iv_run_bus)
        ImageView mIvRunBus;
        @BindView(R.id.adapter_bus_line_tv_bus_run_count)
        TextView mTvBusRunCount;
        @BindView(R.id.adapter_bus_line_running_container)
        LinearLayout mRunningContainer;
        @BindView(R.id.adapter_bus_line_station_node)
        ElecStationNodeNewView mStationNode;
        @BindView(R.id.adapter_bus_line_iv_station_bus)
        ImageView mIvStationBus;
        @BindView(R.id.item_car_num1)
        TextView mTvCarNum1;
        @BindView(R.id.item_car_num4)
        TextView mTvCarNum4;
        @BindView(R.id.adapter_bus_line_tv_bus_station_count)
        TextView mTvBusStationCount;
        @BindView(R.id.adapter_bus_line_tv_station_name)
        TextView mTvStationName;
        @BindView(R.id.adapter_bus_line_station_container)
        LinearLayout mStationContainer;
        @BindView(R.id.adapter_bus_line_tv_transform)
        ImageView mTvTransformInfo;
        @BindView(R.id.adapter_bus_line_select_image)
        ImageView adapterBusLineSelectImage;
        @BindView(R.id.adapter_bus_line_left_layout)
        LinearLayout adapterBusLineLeftLayout;
        @BindView(R.id.adapter_bus_station_select)
        ImageView mImgSelect;
        @BindView(R.id.adapter_bus_line_left_rect)
        View adapterBusLineLeftRect;
        @BindView(R.id.adapter_bus_line_right_rect)
        View adapterBusLineRightRect;
        @BindView(R.id.adapter_bus_line_right_layout)
        LinearLayout adapterBusLineRightLayout;
        @BindView(R.id.adapter_bus_line_station_container_layout)
        FrameLayout adapterBusLineStationContainerLayout;
        @BindView(R.id.item_car_ly1)
        View mCarlLy1;
        @BindView(R.id.item_car_ly2)
        View mCarlLy2;
        @BindView(R.id.item_car_ly3)
        View mCarlLy3;
        @BindView(R.id.item_car_ly4)
        View mCarlLy4;


        public ElecLineHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through ELecLineNewAdapter$ElecLineHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }

        private void setCarLy(){
            mCarlLy1.setVisibility(isShowCarLy?View.VISIBLE:View.GONE);
            mCarlLy2.setVisibility(isShowCarLy?View.VISIBLE:View.GONE);
            mCarlLy3.setVisibility(isShowCarLy?View.VISIBLE:View.GONE);
            mCarlLy4.setVisibility(isShowCarLy?View.VISIBLE:View.GONE);
        }

        /**
         * Holders are recycled, so every visual property is set on each branch. A property left
         * unset would keep another station's value.
         */
        public void bindStationInfo(int adapterPosition) {
            setCarLy();
            int position = adapterPosition;
            Context context = itemView.getContext();
            // Only the first row shows the left end cap: radius 35, filled with the first segment
            // color or #bfbfbf.
            if (position == 0) {
                adapterBusLineLeftLayout.setVisibility(View.VISIBLE);
                if (mTrafficColors != null)
                    adapterBusLineLeftRect.setBackground(getLeftBackgroundDrawable(Color.parseColor(mTrafficColors.get(0)), 35));
                else {
                    adapterBusLineLeftRect.setBackground(getLeftBackgroundDrawable(Color.parseColor("#bfbfbf"), 35));
                }
            } else {
                adapterBusLineLeftLayout.setVisibility(View.GONE);
            }
            // The last row gets the end direction icon, hides the running-bus container and shows
            // a right cap in the last segment color.
            if (position == mBusStations.size() - 1) {
                //最后一个站点
                mStationNode.setDirectionResId(R.drawable.icon_elec_line_direction_end);
                mRunningContainer.setVisibility(View.GONE);
                adapterBusLineRightLayout.setVisibility(View.VISIBLE);
                if (mTrafficColors != null)
                    adapterBusLineRightRect.setBackground(getRightBackgroundDrawable(Color.parseColor(mTrafficColors.get(mTrafficColors.size() - 1)), 35));
                else {
                    adapterBusLineRightRect.setBackground(getRightBackgroundDrawable(Color.parseColor("#bfbfbf"), 35));
                }
            } else {
                // The first station also uses the end direction icon; middle stations use the
                // plain direction icon.
                if (position == 0) {
                    //第一个站点
                    mStationNode.setDirectionResId(R.drawable.icon_elec_line_direction_end);
                } else {
                    mStationNode.setDirectionResId(R.drawable.icon_elec_line_direction);
                }
                mRunningContainer.setVisibility(View.VISIBLE);
                adapterBusLineRightLayout.setVisibility(View.GONE);
            }
            // The position tag is what onClick reads back to know which station was tapped.
            adapterBusLineStationContainerLayout.setTag(R.layout.adapter_bus_line_station_new, position);
            adapterBusLineStationContainerLayout.setOnClickListener(ELecLineNewAdapter.this);

            // The node view gets ElecStation snapshots of this station and its neighbours. The
            // previous station carries color position-1 (the gap into this row), and this station
            // carries color position (the gap to the next one). Example: with colors [A,B,C] for 4
            // stations, row 2 gets B before and C for itself; row 3 gets C before and no own
            // color.
            BusStation currentStation = mBusStations.get(position);
            ElecStation currentELecStation = new ElecStation();
            currentELecStation.stationLat = currentStation.lat;
            currentELecStation.stationLng = currentStation.lng;
            currentELecStation.stationId = currentStation.stationdId;
            currentELecStation.stationName = currentStation.stationName;
            currentELecStation.stationIndex = position;
            currentELecStation.isEnable = currentStation.isEnable;
            currentELecStation.isSelected = currentStation.isSelected;
            ElecStation nextELecStation = null;
            ElecStation beforeELecStation = null;

            if (position != 0) {
                BusStation backStation = mBusStations.get(position - 1);
                beforeELecStation = new ElecStation();
                beforeELecStation.stationLat = backStation.lat;
                beforeELecStation.stationLng = backStation.lng;
                beforeELecStation.stationId = backStation.stationdId;
                beforeELecStation.stationName = backStation.stationName;
                beforeELecStation.isEnable = backStation.isEnable;
                beforeELecStation.isSelected = backStation.isSelected;
                beforeELecStation.stationIndex = position - 1;
                if (ValidateUtils.isNotEmptyList(mTrafficColors))
                    beforeELecStation.myColor = mTrafficColors.get(position - 1);
                else
                    beforeELecStation.myColor = "#bfbfbf";
            }

            if (position != mBusStations.size() - 1) {
                BusStation nextStation = mBusStations.get(position + 1);
                nextELecStation = new ElecStation();
                nextELecStation.stationLat = nextStation.lat;
                nextELecStation.stationLng = nextStation.lng;
                nextELecStation.stationId = nextStation.stationdId;
                nextELecStation.stationName = nextStation.stationName;
                nextELecStation.isEnable = nextStation.isEnable;
                nextELecStation.isSelected = nextStation.isSelected;
                nextELecStation.stationIndex = position + 1;
                if (ValidateUtils.isNotEmptyList(mTrafficColors))
                    currentELecStation.myColor = mTrafficColors.get(position);
                else
                    currentELecStation.myColor = "#bfbfbf";
            }

            // The selected row shows the select image, a green name and a selected node.
            if (position == selecIndex) {
                adapterBusLineSelectImage.setVisibility(View.VISIBLE);
                mTvStationName.setTextColor(context.getResources().getColor(R.color.green_03B57E));
                mStationNode.setCurrentSelected(true);
            } else {
                adapterBusLineSelectImage.setVisibility(View.GONE);
                mTvStationName.setTextColor(context.getResources().getColor(R.color.gray_222222));
                mStationNode.setCurrentSelected(false);
            }
            mStationNode.setElecStation(currentELecStation, beforeELecStation, nextELecStation);
            // Forces the node to redraw with the new snapshots even when the view is reused.
            mStationNode.invalidate();

            // The segment bar is colored from the gap color. An unparseable string falls back to
            // elec_station_node_gray, and the last row hides the bar.
            if (position != mBusStations.size() - 1) {
                mIvRect.setVisibility(View.VISIBLE);
                int carColor;
                if (ValidateUtils.isNotEmptyList(mTrafficColors)){
                    carColor = context.getResources().getColor(R.color.elec_station_node_gray);
                    try{
                        carColor =Color.parseColor(mTrafficColors.get(position));
                    }catch (Exception e){
                        //防止异常产生
                        carColor = context.getResources().getColor(R.color.elec_station_node_gray);
                    }
                }
                else
                    carColor = context.getResources().getColor(R.color.elec_station_node_gray);

                mIvRect.setBackgroundColor(carColor);
            } else {
                mIvRect.setVisibility(View.INVISIBLE);
            }
            // The label is the 1-based number, a space and the name, run through
            // ShuttleUtil.getStopName. The spans cover the first stationNum.length() characters of
            // the result, shrinking them to 75% and coloring them. Example: position 8 gives the
            // number "9", so the spans cover one character.
            String stationNum = String.valueOf((position + 1));
            String s = ShuttleUtil.getStopName(stationNum + " " + currentStation.stationName);
            SpannableString spannableString = new SpannableString(s);
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(.75f);
            spannableString.setSpan(relativeSizeSpan, 0, stationNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (position == selecIndex) {
                mImgSelect.setVisibility(View.VISIBLE);
                ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.green_03B57E));
                spannableString.setSpan(span, 0, stationNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                mImgSelect.setVisibility(View.INVISIBLE);
                ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.new_text_gray));
                spannableString.setSpan(span, 0, stationNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            mTvStationName.setText(spannableString);
            // The transfer icon shows when the station name contains 地铁站.
            if (currentStation.stationName.contains("地铁站")) {
                mTvTransformInfo.setVisibility(View.VISIBLE);
            } else {
                mTvTransformInfo.setVisibility(View.GONE);
            }

            // At-station buses use the plain position as key. The count text appears only for two
            // or more buses.
            String StrPosition = String.valueOf(position);
            if (mRealTimeInfo.containsKey(StrPosition)) {
                List<RealTimeBus> stationRealInfo = mRealTimeInfo.get(StrPosition);
                int stationRealBusCount = stationRealInfo.size();
                if (stationRealBusCount == 1) {
                    mTvBusStationCount.setVisibility(View.INVISIBLE);
                } else {
                    mTvBusStationCount.setVisibility(View.VISIBLE);
                    mTvBusStationCount.setText(StringUtils.getString(R.string.bus_count, stationRealBusCount));
                }

                mIvStationBus.setVisibility(View.VISIBLE);
                if(busBigPosition==position && busStationType ==0){
                    setBusCapacity(mIvStationBus, stationRealInfo,true);
                }else{
                    setBusCapacity(mIvStationBus, stationRealInfo,false);
                }
            } else {
                mIvStationBus.setVisibility(View.INVISIBLE);
                mTvBusStationCount.setVisibility(View.INVISIBLE);
            }
            // Running buses use key position plus "-5"; for example, row 3 reads "3-5".
            String positionRun = position + "-" + 5;
            if (mRealTimeInfo.containsKey(positionRun)) {
                List<RealTimeBus> stationRealInfo = mRealTimeInfo.get(positionRun);
                int stationRealBusCount = stationRealInfo.size();
                if (stationRealBusCount == 1) {
                    mTvBusRunCount.setVisibility(View.INVISIBLE);
                } else {
                    mTvBusRunCount.setVisibility(View.VISIBLE);
                    mTvBusRunCount.setText(StringUtils.getString(R.string.bus_count, stationRealBusCount));
                }
                
                mIvRunBus.setVisibility(View.VISIBLE);

                if(busBigPosition==position && busStationType ==1){
                    setBusCapacity(mIvRunBus, stationRealInfo,true);
                }else{
                    setBusCapacity(mIvRunBus, stationRealInfo,false);
                }
            } else {
                mIvRunBus.setVisibility(View.INVISIBLE);
                mTvBusRunCount.setVisibility(View.INVISIBLE);
            }

            // The last row is disabled so its container delivers no clicks. This check uses
            // getAdapterPosition rather than the position passed in.
            if (getAdapterPosition() == mBusStations.size() - 1) {
                itemView.setEnabled(false);
                adapterBusLineStationContainerLayout.setEnabled(false);
            } else {
                itemView.setEnabled(true);
                adapterBusLineStationContainerLayout.setEnabled(true);
            }

            // Marker priority: boarding reminder, then alighting reminder, then selection. This
            // overrides the mImgSelect visibility set above.
            if(currentRemindUpIndex==position){
                mImgSelect.setImageResource(R.drawable.iv_station_select_icon);
                mImgSelect.setVisibility(View.VISIBLE);
            }else if(currentRemindDownIndex == position){
                mImgSelect.setImageResource(R.drawable.iv_station_select_down_icon);
                mImgSelect.setVisibility(View.VISIBLE);
            }else{
                if(position==selecIndex){
                    mImgSelect.setImageResource(R.drawable.icon_elec_line_direction_selected);
                    mImgSelect.setVisibility(View.VISIBLE);
                }else{
                    mImgSelect.setVisibility(View.INVISIBLE);
                }

            }

            // The tag is cleared first so a recycled icon carries no stale transfer. It is set
            // again only for a detail whose type is "2".
            mTvTransformInfo.setTag(R.id.adapter_bus_line_tv_transform, null);
            if(currentStation.stationdId!=null&&mTransformInfo.containsKey(currentStation.stationdId)){
                RouteDesignDetail routeDesignDetail = mTransformInfo.get(currentStation.stationdId);
                if(routeDesignDetail!=null&&routeDesignDetail.type.equals("2")){
                    mTvTransformInfo.setTag(R.id.adapter_bus_line_tv_transform,routeDesignDetail);
                    mTvTransformInfo.setOnClickListener(ELecLineNewAdapter.this);
                }
            }

        }
    }
    /**
     * The radii array holds (x,y) pairs for the top-left, top-right, bottom-right and bottom-left
     * corners, so only the left corners are rounded. A stroke width of 0 draws no border.
     */
    public  static GradientDrawable getLeftBackgroundDrawable(int color, int corner) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setStroke(0, color);
        //左上 x,y，右上 x,y，右下 x,y，左下 x,y
        gradientDrawable.setCornerRadii(new float[]{corner, corner, 0, 0, 0, 0, corner, corner});
        return gradientDrawable;
    }

    /**
     * Same layout as the left variant, with only the right corners rounded.
     */
    public  static GradientDrawable getRightBackgroundDrawable(int color, int corner) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setStroke(0, color);
        //左上 x,y，右上 x,y，右下 x,y，左下 x,y
        gradientDrawable.setCornerRadii(new float[]{0, 0, corner, corner, corner, corner,0, 0});
        return gradientDrawable;
    }
}
