/*
 * Feeds a RecyclerView with one row per bus station on a line, drawing the line node, the bar to
 * the next station, bus markers, a reminder icon and a transfer label. Callers set the station
 * list with setBusStations. setRealTimeBus, setRemindIndex and setTransFormInfo then store per-row
 * overlays in adapter fields, and each of them triggers a full redraw. One selected index, shared
 * by markStations and bindStationInfo, decides which rows are disabled and how segments and bus
 * icons are colored or enabled. Row clicks and transfer-label clicks both arrive in onClick, which
 * passes them to the OnItemClickListener.
 */
package net.welnobex.ydbus.module.transport.elecboard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.welnobex.model.elecboardentity.ElecStation;
import net.welnobex.model.entity.BusStation;
import net.welnobex.model.entity.RealTimeBus;
import net.welnobex.model.entity.RouteDesignDetail;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ValidateUtils;
import net.welnobex.ydbus.widget.ElecStationNodeView;

/**
 * 电子站牌适配器
 */

public class ELecLineAdapter extends RecyclerView.Adapter<ELecLineAdapter.ElecLineHolder> implements View.OnClickListener {

    /**
     * Replaced rather than copied by setBusStations; markStations writes isEnable and isSelected
     * straight into these objects.
     */
    private List<BusStation> mBusStations = new ArrayList<>();
    /**
     * Bus counts keyed by the stationIndex string of each RealTimeBus: plain positions such as "3"
     * for the station marker, and keys of the form position + "-5" for the running marker.
     */
    private Map<String, Integer> mRealTimeInfo = new HashMap<>();
    /**
     * Keyed by station id; setTransFormInfo leaves at most one entry.
     */
    private Map<String, RouteDesignDetail> mTransformInfo = new HashMap<>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * Selected row. With -1 no row matches, so markStations enables every row.
     */
    private int selecIndex = -1;
    //车辆即将到站提醒剩余站数
    private int mRemindCount;
    /**
     * One color per gap between neighboring stations. When this is null or empty, binding falls
     * back to colors taken from the selection and the direction.
     */
    private List<String> mTrafficColors;
    /**
     * Compared with "01" to choose between the two fallback colors.
     */
    private String direction;

    //按剩余站数显示的闹钟图标
    private int[] alarmIDs = new int[]{
            R.drawable.icon_alarm_yellow,
            R.drawable.icon_alarm_yellow_one,
            R.drawable.icon_alarm_yellow_two,
            R.drawable.icon_alarm_yellow_three,
            R.drawable.icon_alarm_yellow_four
    };
    /**
     * Row that shows the reminder icon; -1 matches no row.
     */
    private int currentRemindIndex = -1;

    @Override
    public int getItemCount() {
        // A list rejected by ValidateUtils gives zero rows.
        if (ValidateUtils.isNotEmptyList(mBusStations)) {
            return mBusStations.size();
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        //item点击事件
        Object tag = v.getTag(R.layout.adapter_bus_line_station);
        // The row tag holds the Integer position set in bindStationInfo. The transfer label never
        // gets this tag, so its clicks skip this branch.
        if (tag != null && tag instanceof Integer) {
            int index = (int) tag;
            // The clicked row becomes the new selection. markStations then re-disables every row
            // up to it; the bus counts and traffic colors of the same list are kept.
            selecIndex = index;
            markStations();
            // Read after markStations, so the listener sees the station with isSelected true and
            // isEnable false.
            BusStation station = mBusStations.get(index);
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onStationClick(station, index);
            }
        }

        //换乘的点击事件
        Object tagTrans = v.getTag(R.id.adapter_bus_line_tv_transform);
        // Only the transfer label carries this tag, which holds the RouteDesignDetail stored
        // during binding.
        if (tagTrans != null && tagTrans instanceof RouteDesignDetail) {
            RouteDesignDetail designDetail = (RouteDesignDetail) tagTrans;
            if (mOnItemClickListener != null) {
                //换乘点击事件 传值 线路
                mOnItemClickListener.onStationTransformClick(designDetail);
            }

        }
    }

    public void setBusStations(List<BusStation> stations, int minDistanceStationIndex, String direction) {
        // A list rejected by ValidateUtils is ignored, leaving the old stations, selection and
        // overlays in place.
        if (ValidateUtils.isNotEmptyList(stations)) {
            mBusStations = stations;
            this.selecIndex = minDistanceStationIndex;
            this.direction = direction;
            // Bus counts and traffic colors belong to the previous list, so they are dropped
            // before the redraw. The transfer map and the reminder index are kept.
            mRealTimeInfo.clear();
            mTrafficColors = null;
            markStations();
        }
    }

    /**
     * Disables every row up to selecIndex, marks that row selected and redraws.
     */
    private void markStations() {
        //        设置不可点击的
        for (int i = 0; i < mBusStations.size(); i++) {
            // Example: with five stations and selecIndex 2, rows 0 to 2 get isEnable false, only
            // row 2 gets isSelected true, and rows 3 and 4 stay enabled.
            BusStation busStation = mBusStations.get(i);
            if (i <= selecIndex) {
                busStation.isEnable = false;
            } else {
                busStation.isEnable = true;
            }
            if (i == selecIndex) {
                busStation.isSelected = true;
            } else {
                busStation.isSelected = false;
            }

        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    /**
     * 实时公交集合
     *
     * @param realTimeBuses
     */
    public void setRealTimeBus(List<RealTimeBus> realTimeBuses, List<String> trafficColors) {
        // Cleared first, so each call replaces the counts instead of adding to them.
        mRealTimeInfo.clear();
        if (ValidateUtils.isNotEmptyList(realTimeBuses)) {
            for (RealTimeBus realTimeInfo : realTimeBuses) {
                String stationIndex = realTimeInfo.getStationIndex();
//                前端没找到这个就不做处理
                if ("-1".equals(stationIndex)) {
                    continue;
                }
                // Each bus adds one to its key, so two buses reporting "4" give {"4": 2}.
                if (mRealTimeInfo.containsKey(stationIndex)) {
                    mRealTimeInfo.put(stationIndex, mRealTimeInfo.get(stationIndex) + 1);
                } else {
                    mRealTimeInfo.put(stationIndex, 1);
                }
            }
        }
//            交通状态的颜色数量须比站点数少一，否则不使用
        if (trafficColors == null || mBusStations == null) {
            mTrafficColors = null;
        } else if (trafficColors.size() == mBusStations.size() - 1) {
            mTrafficColors = trafficColors;
        } else {
            mTrafficColors = null;
        }
        notifyDataSetChanged();
    }

    /**
     * 设置 即将到站 剩余站数提醒闹钟
     *
     * @param index           第几站
     * @param remindStationNum 0：马上到达    1：还有一站到达   2：还有两站到达  等等
     */
    public void setRemindIndex(int index, int remindStationNum) {
        // Only one reminder is shown, and a new call moves it. A count outside the icon array
        // falls back to the first icon when the row is bound.
        this.currentRemindIndex = index;
        this.mRemindCount = remindStationNum;
        notifyDataSetChanged();
    }


    public void setTransFormInfo(BusStation busStation, @NonNull RouteDesignDetail routeDesignDetail) {
        // Clearing first means only the latest station carries a transfer label; a null station or
        // id just removes the old one.
        mTransformInfo.clear();
//        把设计线路的信息 也记录进换乘信息内
        if(busStation != null && busStation.stationdId != null) {
            mTransformInfo.put(busStation.stationdId, routeDesignDetail);
        }

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ElecLineHolder holder, int position) {
        holder.bindStationInfo(position);
    }

    @Override
    public ElecLineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_bus_line_station, parent, false);
        ElecLineHolder holder = new ElecLineHolder(itemView);
        return holder;
    }


    class ElecLineHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.adapter_bus_line_iv_rect)
        View mIvRect;
        @BindView(R.id.adapter_bus_line_iv_run_bus)
        ImageView mIvRunBus;
        @BindView(R.id.adapter_bus_line_tv_bus_run_count)
        TextView mTvBusRunCount;
        @BindView(R.id.adapter_bus_line_running_container)
        RelativeLayout mRunningContainer;
        @BindView(R.id.adapter_bus_line_station_node)
        ElecStationNodeView mStationNode;
        @BindView(R.id.adapter_bus_line_iv_station_bus)
        ImageView mIvStationBus;
        @BindView(R.id.adapter_bus_line_tv_bus_station_count)
        TextView mTvBusStationCount;
        @BindView(R.id.adapter_bus_line_tv_station_name)
        TextView mTvStationName;
        @BindView(R.id.adapter_bus_line_station_container)
        RelativeLayout mStationContainer;
        @BindView(R.id.adapter_bus_line_tv_transform)
        TextView mTvTransformInfo;


        public ElecLineHolder(View itemView) {
            super(itemView);
            // Runs ELecLineAdapter$ElecLineHolder_ViewBinding, which fills the @BindView fields
            // from this row.
            ButterKnife.bind(this,itemView);
        }

        public void bindStationInfo(int position) {
            // Every part of the row is rebuilt from adapter state on each bind, because holders
            // are reused. Each visibility is set on both branches, so a previous station's state
            // does not carry over.
            Context context = itemView.getContext();
//            保存点击实体
            itemView.setTag(R.layout.adapter_bus_line_station, position);
            //设置点击事件
            itemView.setOnClickListener(ELecLineAdapter.this);
            BusStation currentStation = mBusStations.get(position);
            // The node view gets ElecStation copies of this station and its neighbors. The
            // previous one carries the color of the segment that ends here, and the current one
            // the color of the segment that starts here.
            ElecStation elecStationCurrent = new ElecStation();
            elecStationCurrent.stationLat = currentStation.lat;
            elecStationCurrent.stationLng = currentStation.lng;
            elecStationCurrent.stationId = currentStation.stationdId;
            elecStationCurrent.stationName = currentStation.stationName;
            elecStationCurrent.stationIndex = position;
            elecStationCurrent.isEnable = currentStation.isEnable;
            elecStationCurrent.isSelected = currentStation.isSelected;
//            第一个上面的为空
            ElecStation elecStationPre = null;
            if (position != 0) {
                BusStation preBusStation = mBusStations.get(position - 1);
                elecStationPre = new ElecStation();
                elecStationPre.stationLat = preBusStation.lat;
                elecStationPre.stationLng = preBusStation.lng;
                elecStationPre.stationId = preBusStation.stationdId;
                elecStationPre.stationName = preBusStation.stationName;
                elecStationPre.isEnable = preBusStation.isEnable;
                elecStationPre.isSelected = preBusStation.isSelected;
                elecStationPre.stationIndex = position - 1;
//                如果 有后台返回的交通颜色 就用上面的
//                如果 没有 已经经过的变灰 否则根据方向来变色
                if (ValidateUtils.isNotEmptyList(mTrafficColors)) {
                    elecStationPre.myColor = mTrafficColors.get(position -1);
                } else {
                    // The incoming segment uses <=, so the segment that arrives at the selected
                    // row already counts as passed. With selecIndex 2, rows 1 and 2 get #bfbfbf.
                    if (position <= selecIndex) {
                        elecStationPre.myColor = "#bfbfbf";
                    } else {
                        if("01".equals(direction)) {
                            elecStationPre.myColor = "#11a6ea";
                        } else {
                            elecStationPre.myColor = "#ff7800";
                        }
                    }
                }
            }
            ElecStation elecStationNext = null;
            // The last row has no next station, so elecStationNext stays null and the current
            // color is left unset.
            if (position != mBusStations.size() - 1) {
                BusStation nextBusStation = mBusStations.get(position + 1);
                elecStationNext = new ElecStation();
                elecStationNext.stationLat = nextBusStation.lat;
                elecStationNext.stationLng = nextBusStation.lng;
                elecStationNext.stationId = nextBusStation.stationdId;
                elecStationNext.stationName = nextBusStation.stationName;
                elecStationNext.isEnable = nextBusStation.isEnable;
                elecStationNext.isSelected = nextBusStation.isSelected;
                elecStationNext.stationIndex = position + 1;
                if (ValidateUtils.isNotEmptyList(mTrafficColors)) {
                    elecStationCurrent.myColor = mTrafficColors.get(position);
                } else {
                    // The outgoing segment uses < instead. With selecIndex 2, the segment from row
                    // 2 to row 3 takes the direction color, which matches the incoming color of
                    // row 3.
                    if (position < selecIndex) {
                        elecStationCurrent.myColor = "#bfbfbf";
                    } else {
                        if("01".equals(direction)) {
                            elecStationCurrent.myColor = "#11a6ea";
                        } else {
                            elecStationCurrent.myColor = "#ff7800";
                        }
                    }
                }
            }
//            设置选中
            if (position == selecIndex) {
                mStationNode.setCurrentSelected(true);
            } else {
                mStationNode.setCurrentSelected(false);
            }
            mStationNode.setElecStation(elecStationCurrent, elecStationPre, elecStationNext);
//            设置 线路上文字
            if(position == 0) {
                mStationNode.setNodeText(StringUtils.getString(R.string.start));
            } else if(position == mBusStations.size() - 1) {
                mStationNode.setNodeText(StringUtils.getString(R.string.end));
            } else {
                mStationNode.setNodeText(String.valueOf(position + 1));
            }
            mStationNode.setDirection(direction);
            mStationNode.invalidate();
            // The bar joins this row to the next one, so the last row hides it.
            if (position != mBusStations.size() - 1) {
//                矩形
                mIvRect.setVisibility(View.VISIBLE);
                int rectColor;
                if (ValidateUtils.isNotEmptyList(mTrafficColors)) {
                    //                    交通拥堵情况 2点之间的连线
                    rectColor = context.getResources().getColor(R.color.elec_station_node_gray);
                    try {
                        rectColor = Color.parseColor(mTrafficColors.get(position));
                    } catch (Exception e) {

                    }

                } else {
                    // Here only rows strictly before the selection are gray. The selected row's
                    // outgoing bar takes the direction color, as the node color above does.
                    if (position < selecIndex) {
                        rectColor = context.getResources().getColor(R.color.elec_station_node_gray);
                    } else if ("01".equals(direction)) {
                        rectColor = context.getResources().getColor(R.color.elec_station_node_blue);
                    } else {
                        rectColor = context.getResources().getColor(R.color.elec_station_node_yellow);
                    }
                }
                mIvRect.setBackgroundColor(rectColor);
            } else {
                mIvRect.setVisibility(View.GONE);
            }
            mTvStationName.setText(currentStation.stationName);
//            检查这个站点有没有车？
            String stationIndex = String.valueOf(position);
//            停在站点的车辆数
            if (mRealTimeInfo.containsKey(stationIndex)) {
                int integer = mRealTimeInfo.get(stationIndex);
                // One bus shows only the icon. From two buses on, the count text also appears
                // through R.string.bus_count.
                if (integer == 1) {
                    mTvBusStationCount.setVisibility(View.GONE);
                } else {
                    mTvBusStationCount.setVisibility(View.VISIBLE);
                    mTvBusStationCount.setText(StringUtils.getString(R.string.bus_count, integer));
                }
                mIvStationBus.setVisibility(View.VISIBLE);
                // Station bus icons are enabled only at or before the selected row. With
                // selecIndex 2, rows 0 to 2 are enabled and row 3 is disabled.
                if (position > selecIndex) {
                    mIvStationBus.setEnabled(false);
                } else {
                    mIvStationBus.setEnabled(true);
                }
            } else {
                mIvStationBus.setVisibility(View.GONE);
                mTvBusStationCount.setVisibility(View.GONE);
            }
//            运行中的车辆数
            String runIndex = position + "-5";
            if (mRealTimeInfo.containsKey(runIndex)) {
                int integer = mRealTimeInfo.get(runIndex);
                if (integer == 1) {
                    mTvBusRunCount.setVisibility(View.GONE);
                } else {
                    mTvBusRunCount.setVisibility(View.VISIBLE);
                    mTvBusRunCount.setText(StringUtils.getString(R.string.bus_count, integer));
                }
                mIvRunBus.setVisibility(View.VISIBLE);
                // position > selecIndex - 1 is the same as position >= selecIndex, so running
                // markers are enabled only strictly before the selected row.
                if (position > selecIndex - 1) {
                    mIvRunBus.setEnabled(false);
                } else {
                    mIvRunBus.setEnabled(true);
                }
            } else {
                mIvRunBus.setVisibility(View.GONE);
                mTvBusRunCount.setVisibility(View.GONE);
            }

//当前是最后一个？不可点击
            if(getAdapterPosition() == mBusStations.size() - 1) {
                itemView.setEnabled(false);
            } else {
                itemView.setEnabled(true);
            }
//            车辆距离站数的 闹钟显示
//            左边显示
            if (currentRemindIndex == position) {
                // Index 0 is the default. A remind count of 0, a negative count or a count of 5 or
                // more all use alarmIDs[0], while a count of 3 uses alarmIDs[3].
                int drawableID = 0;
                if(mRemindCount < alarmIDs.length && mRemindCount >= 0) {
                    drawableID = mRemindCount;
                }
                Drawable drawable  = context.getResources().getDrawable(alarmIDs[drawableID]);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size here.
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                mTvStationName.setCompoundDrawables(drawable,null,null,null);
            } else {
//                设置为null
                mTvStationName.setCompoundDrawables(null,null,null,null);
            }
//            换乘情况检查
            if (currentStation.stationdId != null) {
                // Only the station whose id was passed to setTransFormInfo shows the label. Its
                // tag carries the RouteDesignDetail that onClick forwards.
                if (mTransformInfo.containsKey(currentStation.stationdId)) {
                    mTvTransformInfo.setVisibility(View.VISIBLE);
                    RouteDesignDetail designDetail = mTransformInfo.get(currentStation.stationdId);
                    if(designDetail != null) {
                        mTvTransformInfo.setText(context.getString(R.string.transform_to_line, designDetail.name));
                        mTvTransformInfo.setTag(R.id.adapter_bus_line_tv_transform, designDetail);
                        //设置点击事件
                        mTvTransformInfo.setOnClickListener(ELecLineAdapter.this);
                    }
                } else {
                    mTvTransformInfo.setVisibility(View.GONE);
                }
            } else {
                mTvTransformInfo.setVisibility(View.GONE);
            }

        }


    }

    /**
     * Receives both kinds of click from onClick: onStationClick gets the clicked station and its
     * position, and onStationTransformClick gets the transfer route.
     */
    public interface OnItemClickListener {
        void onStationClick(BusStation busStation, int index);

        void onStationTransformClick(RouteDesignDetail designDetail);
    }
}
