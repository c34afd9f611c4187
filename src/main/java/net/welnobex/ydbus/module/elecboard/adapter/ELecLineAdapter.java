/*
 * Draws a bus line as a vertical list of stations, one row per BusStation, and lets the user pick
 * a boarding station or tap a transfer hint. Callers feed it state in steps: setStations replaces
 * the list and selection and drops earlier live data, and setRealTimeInfo fills bus counts and
 * optional segment colours. setTransformDetail marks one station with a transfer route, and
 * setBlinkState picks the station and frame of the warning animation. Each step redraws the whole
 * list. bindStation reads this shared state for every row, and taps come back through onClick,
 * which updates the selection and calls ElecLineListener.
 */
package net.welnobex.ydbus.module.elecboard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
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
import net.welnobex.ydbus.util.FormatUtils;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.widget.ElecStationNodeView;

public class ELecLineAdapter extends RecyclerView.Adapter<ELecLineAdapter.ElecLineHolder> implements View.OnClickListener {

    //黄色图标预警动画图标
    private int[] blinkIcons = {
            R.mipmap.icon_alarm_yellow, R.mipmap.icon_alarm_yellow_one, R.mipmap.icon_alarm_yellow_two,
            R.mipmap.icon_alarm_yellow_three, R.mipmap.icon_alarm_yellow_four
    };

    private List<BusStation> stations = new ArrayList<>();   //站点列表
    /**
     * Keys are station indexes as strings, such as "2", or an index followed by "-5", such as
     * "2-5", which bindStation reads for the bus drawn between that station and the next. Values
     * are bus counts.
     */
    private Map<String, Integer> busCounts = new HashMap<>(); //统计每个站点各方向的车辆数
    private Map<String, RouteDesignDetail> transformDetails = new HashMap<>(); //有换乘线路的站点信息map
    /**
     * When set, holds one colour string per gap between stations, so its size is stations.size() -
     * 1. Entry i colours the segment from station i to i+1. Null means default colours derived
     * from selectedIndex and lineType.
     */
    private List<String> lineColors;       //各站点间线路显示的颜色
    private ElecLineListener listener;     //点击监听
    /**
     * -1 means nothing is selected, which leaves every station enabled.
     */
    private int selectedIndex = -1;        //已选择上车站点的sequence
    private int blinkPosition = -1;        //需要显示预警提示闪烁动画的站点sequence
    private int blinkFrame;                //黄色预警动画帧序号
    private String lineType;               //站点所在线路类型

    public void setListener(ElecLineListener listener) {
        this.listener = listener;
    }

    /**
     * 设置闪烁动画状态
     *
     * @param blinkPosition 要显示预警动画站点sequence
     * @param blinkFrame    要显示预警动画帧数
     */
    public void setBlinkState(int blinkPosition, int blinkFrame) {
        // The whole list is redrawn even though only one row changes. A position that matches no
        // station index removes the icon from every row.
        this.blinkPosition = blinkPosition;
        this.blinkFrame = blinkFrame;
        notifyDataSetChanged();
    }

    /**
     * 设置可换乘信息
     */
    public void setTransformDetail(BusStation station, RouteDesignDetail routeDesignDetail) {
        // Only one station carries a transfer hint at a time. Earlier entries are dropped, and a
        // null station or null id just clears the hint.
        transformDetails.clear();
        if (station != null && station.stationdId != null) {
            transformDetails.put(station.stationdId, routeDesignDetail);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置站点信息
     *
     * @param stations 设置的站点列表信息
     * @param index    选择上车站点的序号
     */
    public void setStations(List<BusStation> stations, int index, String lineType) {
        // A null or empty list is ignored entirely, so the old stations, selection and live data
        // remain. Otherwise the list is kept by reference, and markSelected writes its flags into
        // these BusStation objects.
        if (StringUtils.isNotEmpty(stations)) {
            this.stations = stations;
            this.lineType = lineType;
            markSelected(index);
            // Counts and colours belong to the previous list, so they are dropped until
            // setRealTimeInfo is called for the new one.
            busCounts.clear();
            lineColors = null;
            notifyDataSetChanged();
        }
    }

    /**
     * Stations up to and including index are disabled, and only index is selected. With five
     * stations and index 2, stations 0 to 2 are disabled, 2 is selected, and 3 and 4 stay enabled.
     * Index -1 enables all stations and selects none.
     */
    private void markSelected(int index) {
        this.selectedIndex = index;

        for (int i = 0; i < stations.size(); i++) {
            BusStation stat = stations.get(i);
            if (i <= selectedIndex) {  //不能选择已经过的站点
                stat.isEnable = false;
            } else {
                stat.isEnable = true;
            }

            if (i == selectedIndex) {
                stat.isSelected = true; //选择的站点
            } else {
                stat.isSelected = false;
            }
        }
    }

    @Override
    public ElecLineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bus_line_station, parent, false);
        ElecLineHolder holder = new ElecLineHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ElecLineHolder holder, int position) {
        holder.bindStation(position);
    }

    @Override
    public int getItemCount() {
        return StringUtils.isNotEmpty(stations) ? stations.size() : 0;
    }

    /**
     * 设置车辆实时信息（各方向的车辆数、要显示的颜色列表）
     *
     * @param realBus    线路上的实时车辆信息
     * @param lineColors 各站点间线路显示的颜色
     */
    public void setRealTimeInfo(List<RealTimeBus> realBus, List<String> lineColors) {
        // Counts are rebuilt from scratch on each call, so a bus that is no longer reported
        // disappears. For buses at indexes "2", "2", "3-5" and "-1", the map becomes {"2": 2,
        // "3-5": 1}, because "-1" entries are skipped.
        busCounts.clear();
        if (StringUtils.isNotEmpty(realBus)) {
            for (RealTimeBus bus : realBus) {
                String index = bus.getStationIndex();
                if ("-1".equals(index)) {
                    continue;
                }
                if (busCounts.containsKey(index)) {
                    busCounts.put(index, busCounts.get(index) + 1);
                } else {
                    busCounts.put(index, 1);
                }
            }
        }

        // A colour list of the wrong size falls back to null, which keeps bindStation's lookups
        // inside the list. For five stations, exactly four colours are accepted.
        if (lineColors != null && stations != null && lineColors.size() == stations.size() - 1) {
            this.lineColors = lineColors;
        } else {
            this.lineColors = null;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        //线路上站点点击
        Object val = v.getTag(R.layout.adapter_bus_line_station);
        // Row clicks carry their position under the layout id key set in bindStation. The transfer
        // TextView has no such tag, so its clicks fall through to the second check below.
        if (val != null && val instanceof Integer) {
            int index = (int) val;
            // The enabled and selected flags are recomputed and redrawn before the listener is
            // told. The list is the same, so its bus counts and colours stay.
            markSelected(index);
            notifyDataSetChanged();
            BusStation station = stations.get(index);
            if (listener != null) {
                listener.onStationSelected(station, index);
            }
        }

        //换乘线路站点点击
        Object tag = v.getTag(R.id.adapter_bus_line_tv_transform);
        if (tag != null && tag instanceof RouteDesignDetail) {
            RouteDesignDetail detail = (RouteDesignDetail) tag;
            if (listener != null) {
                ELecLineAdapter.this.listener.onTransformClick(detail);
            }
        }
    }

    /**
     * Holds one station row. Its fields are assigned through ButterKnife.bind in the constructor.
     * bindStation redraws every view from the adapter's state, because rows are recycled between
     * positions.
     */
    class ElecLineHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.adapter_bus_line_iv_rect)
        View mIvRect;                             //竖线
        @Bind(R.id.adapter_bus_line_iv_run_bus)
        ImageView mIvRunBus;                      //站点间的车辆
        @Bind(R.id.adapter_bus_line_tv_bus_run_count)
        TextView mTvBusRunCount;                  //站点间的车辆数
        @Bind(R.id.adapter_bus_line_running_container)
        RelativeLayout mRunningContainer;         //竖线和站点间的车辆布局
        @Bind(R.id.adapter_bus_line_station_node)
        ElecStationNodeView mStationNode;         //站点
        @Bind(R.id.adapter_bus_line_iv_station_bus)
        ImageView mIvStationBus;                  //站点处的车辆
        @Bind(R.id.adapter_bus_line_tv_bus_station_count)
        TextView mTvBusStationCount;              //站点处的车辆数
        @Bind(R.id.adapter_bus_line_tv_station_name)
        TextView mTvStationName;                  //站点名称
        @Bind(R.id.adapter_bus_line_station_container)
        RelativeLayout mStationContainer;         //站点和站点间车辆布局
        @Bind(R.id.adapter_bus_line_tv_transform)
        TextView mTvTransformInfo;                //有换乘信息最后显示的信息

        public ElecLineHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * 绑定站点信息
         *
         * @param index 站点序号
         */
        public void bindStation(int index) {
            Context context = itemView.getContext();
            // The position tag and the listener are set on every bind, so a recycled row reports
            // its new position when clicked.
            itemView.setTag(R.layout.adapter_bus_line_station, index);
            itemView.setOnClickListener(ELecLineAdapter.this);

            BusStation station = stations.get(index);
            // cur, pre and next are built fresh from the BusStation list and passed together to
            // mStationNode.setElecStation. pre stays null for the first station and next stays
            // null for the last.
            ElecStation cur = new ElecStation();     //当前站点
            cur.stationLat = station.lat;
            cur.stationLng = station.lng;
            cur.stationId = station.stationdId;
            cur.stationName = station.stationName;
            cur.stationIndex = index;
            cur.isEnable = station.isEnable;
            cur.isSelected = station.isSelected;

            ElecStation pre = null;                  //上一站点
            if (index != 0) {
                BusStation s = stations.get(index - 1);
                pre = new ElecStation();
                pre.stationLat = s.lat;
                pre.stationLng = s.lng;
                pre.stationId = s.stationdId;
                pre.stationName = s.stationName;
                pre.isEnable = s.isEnable;
                pre.isSelected = s.isSelected;
                pre.stationIndex = index - 1;

                // pre.myColor colours the segment from the previous station to this one. It uses
                // lineColors entry index - 1 when colours are set. Otherwise it uses a fixed hex
                // colour chosen by selectedIndex and by whether lineType is "01".
                if (StringUtils.isNotEmpty(lineColors)) {
                    pre.myColor = lineColors.get(index - 1);
                } else {
                    if (index <= selectedIndex) {
                        pre.myColor = "#bfbfbf";
                    } else {
                        if ("01".equals(lineType)) {
                            pre.myColor = "#11a6ea";
                        } else {
                            pre.myColor = "#ff7800";
                        }
                    }
                }
            }

            ElecStation next = null;                   //下一站点
            if (index != stations.size() - 1) {  //最后一站没有下一站点
                BusStation s = stations.get(index + 1);
                next = new ElecStation();
                next.stationLat = s.lat;
                next.stationLng = s.lng;
                next.stationId = s.stationdId;
                next.stationName = s.stationName;
                next.isEnable = s.isEnable;
                next.isSelected = s.isSelected;
                next.stationIndex = index + 1;

                // cur.myColor colours the outgoing segment, taken from lineColors entry index. It
                // stays unset on the last station, which has no next segment.
                if (StringUtils.isNotEmpty(lineColors)) {
                    cur.myColor = lineColors.get(index);
                } else {
                    if (index <= selectedIndex) {
                        cur.myColor = "#bfbfbf";
                    } else {
                        if ("01".equals(lineType)) {
                            cur.myColor = "#11a6ea";
                        } else {
                            cur.myColor = "#ff7800";
                        }
                    }
                }
            }

            if (index == selectedIndex) {  //当前选中的站点
                mStationNode.setCurrentSelected(true);
            } else {
                mStationNode.setCurrentSelected(false);
            }

            mStationNode.setElecStation(cur, pre, next);
            //设置站点节点文字
            if (index == 0) {
                // The first row shows the start label, the last row the end label, and the rest a
                // 1-based number, so index 3 shows "4".
                mStationNode.setNodeText(FormatUtils.getString(R.string.start));
            } else if (index == stations.size() - 1) {
                mStationNode.setNodeText(FormatUtils.getString(R.string.end));
            } else {
                mStationNode.setNodeText(String.valueOf(index + 1));
            }
            mStationNode.setDirection(lineType);   //设置站点方向
            mStationNode.invalidate();

            if (index != stations.size() - 1) {
                mIvRect.setVisibility(View.VISIBLE);
                int color;
                // A colour string that Color.parseColor rejects leaves the grey resource colour in
                // place. Without live colours, segments before the selected station are grey, and
                // from the selected station on the colour follows lineType.
                if (StringUtils.isNotEmpty(lineColors)) {
                    color = context.getResources().getColor(R.color.elec_station_node_gray);
                    try {
                        color = Color.parseColor(lineColors.get(index));
                    } catch (Exception ignored) {
                    }
                } else {
                    if (index < selectedIndex) {
                        color = context.getResources().getColor(R.color.elec_station_node_gray);
                    } else {
                        if ("01".equals(lineType)) {
                            color = context.getResources().getColor(R.color.elec_station_node_blue);
                        } else {
                            color = context.getResources().getColor(R.color.elec_station_node_yellow);
                        }
                    }
                }
                mIvRect.setBackgroundColor(color);
            } else {
                mIvRect.setVisibility(View.GONE);
            }
            mTvStationName.setText(station.stationName);

            String key = String.valueOf(index);
            // A single bus shows only its icon, and the count text appears from two buses upward.
            // The icon is enabled up to and including selectedIndex, so with selectedIndex 3 it is
            // enabled on rows 0 to 3.
            if (busCounts.containsKey(key)) {  //有可行驶的车辆
                int count = busCounts.get(key);
                if (count == 1) {  //数量为1时不显示
                    mTvBusStationCount.setVisibility(View.GONE);
                } else {
                    mTvBusStationCount.setVisibility(View.VISIBLE);
                    mTvBusStationCount.setText(FormatUtils.getString(R.string.bus_count, count));
                }
                mIvStationBus.setVisibility(View.VISIBLE);
                if (index > selectedIndex) {  //不可点击
                    mIvStationBus.setEnabled(false);
                } else {
                    mIvStationBus.setEnabled(true);
                }
            } else {  //未查询到线路上可行驶车辆的信息时不显示
                mIvStationBus.setVisibility(View.GONE);
                mTvBusStationCount.setVisibility(View.GONE);
            }

            // The same display rule applies to the bus between this station and the next. Here the
            // icon is enabled only while index < selectedIndex, so with selectedIndex 3 that is
            // rows 0 to 2.
            String runKey = index + "-5";  //运行车辆的key
            if (busCounts.containsKey(runKey)) {  //有可行驶的车辆
                int count = busCounts.get(runKey);
                if (count == 1) {  //数量为1时不显示
                    mTvBusRunCount.setVisibility(View.GONE);
                } else {
                    mTvBusRunCount.setVisibility(View.VISIBLE);
                    mTvBusRunCount.setText(FormatUtils.getString(R.string.bus_count, count));
                }
                mIvRunBus.setVisibility(View.VISIBLE); //可行驶车辆
                if (index > selectedIndex - 1) {   //不可点击
                    mIvRunBus.setEnabled(false);
                } else {
                    mIvRunBus.setEnabled(true);
                }
            } else {  //未查询到线路上可行驶车辆的信息时不显示
                mIvRunBus.setVisibility(View.GONE);
                mTvBusRunCount.setVisibility(View.GONE);
            }

            //最后一个站点不可点击
            if (getAdapterPosition() == stations.size() - 1) {
                // Disabling the last row stops its clicks, so the final station cannot be picked
                // as a boarding station by tapping it.
                itemView.setEnabled(false);
            } else {
                itemView.setEnabled(true);
            }

            //目标站点显示警告提示信息
            if (blinkPosition == index) {
                // blinkFrame is clamped, so with five icons a frame of 7 or -1 shows frame 0. The
                // drawable needs explicit bounds before setCompoundDrawables, or it is not drawn.
                int frameIndex = (blinkFrame < blinkIcons.length && blinkFrame >= 0) ? blinkFrame : 0;
                Drawable drawable = context.getResources().getDrawable(blinkIcons[frameIndex]);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvStationName.setCompoundDrawables(drawable, null, null, null);
            } else {
                mTvStationName.setCompoundDrawables(null, null, null, null);
            }

            //有换乘线路信息，同时站点id不为空
            if (station.stationdId != null) {
                // Visibility is set on every path, because a recycled row may still show another
                // station's hint. The tag and listener set here are what onClick reads for
                // transfer taps.
                if (transformDetails.containsKey(station.stationdId)) {
                    mTvTransformInfo.setVisibility(View.VISIBLE);
                    RouteDesignDetail detail = transformDetails.get(station.stationdId);
                    if (detail != null) {
                        mTvTransformInfo.setText(context.getString(R.string.transform_to_line, detail.name));
                        mTvTransformInfo.setTag(R.id.adapter_bus_line_tv_transform, detail);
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
     * Callbacks from onClick. onStationSelected runs only after the new selection has already been
     * redrawn.
     */
    public interface ElecLineListener {
        /**
         * 站点选中
         *
         * @param station 上车站点
         * @param index   上车站点的sequence
         */
        void onStationSelected(BusStation station, int index);

        /**
         * 有换乘线路点击
         */
        void onTransformClick(RouteDesignDetail detail);
    }
}
