/*
 * Lists the stations of one line direction on an electronic stop board. It draws a connector bar
 * after each station and bus markers at or between stations. updateStations fills the list and
 * sets the current station and direction, then updateBuses fills busCounts, which bindStation
 * reads by position. Tapping a station reports it to the listener and, on a real-time line, makes
 * it the current station. When lineDetail.realTime is false, every station is disabled, unselected
 * and drawn gray.
 */
package net.welnobex.ydbus.module.elecboard.adapter;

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

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import net.welnobex.model.elecboardentity.ElecAliveBus;
import net.welnobex.model.elecboardentity.ElecBoardLineDetail;
import net.welnobex.model.elecboardentity.ElecStation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.YdBusApplication;
import net.welnobex.ydbus.util.ResourceUtils;
import net.welnobex.ydbus.widget.ElecStationNodeView;

/**
 * Desc 电子站牌下的线路信息adapter
 */
public class ElecLineDetailAdapter extends RecyclerView.Adapter<ElecLineDetailAdapter.ElecDetailViewHolder> {

    private OnStationClickListener listener;
    private ElecBoardLineDetail lineDetail;
    /**
     * A LinkedList so the click handler can clone it before passing it back into updateStations.
     */
    private LinkedList<ElecStation> stations;
    public String direction;
    /**
     * Maps getStationIndex keys to bus counts: "n" means at station n, and "n-5" means running
     * from station n toward n+1.
     */
    private HashMap<String, Integer> busCounts;
    private int currentIndex;

    private int[] icons = new int[]{R.mipmap.elec_my_position};
    private int iconIndex = 0;

    /**
     * 用于标记显示icon的位置
     */
    private int iconPosition = 1000;

    public interface OnStationClickListener {
        public void onStationClick(ElecStation station);
    }

    public void setOnStationClickListener(OnStationClickListener listener) {
        this.listener = listener;
    }

    /**
     * lineDetail must not be null, because updateStations and bindStation read its realTime flag.
     */
    public ElecLineDetailAdapter(ElecBoardLineDetail lineDetail) {
        stations = new LinkedList<>();
        busCounts = new HashMap<>();
        this.lineDetail = lineDetail;
    }

    /**
     * 更新站点列表
     *
     * @param list         数据
     * @param currentIndex 标记当前站点
     * @param direction    标记方向
     */
    public void updateStations(List<ElecStation> list, int currentIndex, String direction) {
        // The list is copied, but its station objects are shared, so the flags set below also
        // change the caller's elements.
        stations.clear();
        for (ElecStation s : list) {
            stations.add(s);
        }

        for (int i = 0; i < list.size(); i++) {
            ElecStation station = list.get(i);

            // 站点可以点击查询
            if (i <= currentIndex) {
                station.isEnable = false;
            } else {
                station.isEnable = true;
            }

            // 当前选中
            if (i == currentIndex) {
                station.isSelected = true;
            } else {
                station.isSelected = false;
            }

            // 非实时
            if (!lineDetail.realTime) {
                station.isEnable = false;
                station.isSelected = false;
            }
        }
        this.currentIndex = currentIndex;
        this.direction = direction;

        // Old bus markers are dropped until the next updateBuses call, because positions may now
        // mean other stations.
        busCounts.clear();
        // 刷新
        notifyDataSetChanged();
    }

    /**
     * Counts the running buses by their ElecAliveBus.getStationIndex keys, which bindStation
     * reads to show the bus markers and counts.
     */
    public void updateBuses(List<ElecAliveBus> buses) {
        // Buses with indexes "3", "3" and "3>4" give {"3": 2, "3-5": 1}. An empty index counts
        // under "-1", which matches no row.
        busCounts.clear();
        for (ElecAliveBus bus : buses) {
            String index = bus.getStationIndex();
            if (busCounts.containsKey(index)) {
                busCounts.put(index, busCounts.get(index) + 1);
            } else {
                busCounts.put(index, 1);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public ElecDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_elec_line_detail, parent, false);

        ElecDetailViewHolder holder = new ElecDetailViewHolder(view);

        return holder;
    }


    @Override
    public void onBindViewHolder(final ElecDetailViewHolder holder,
                                 final int position) {
        final ElecStation station = stations.get(position);
        holder.bindStation(station, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStationClick(station);
                }

                // The station list is cloned because updateStations clears stations before it
                // iterates its argument; passing stations itself would empty the list.
                // getAdapterPosition is read at tap time, since the bound position may have
                // shifted.
                if (lineDetail.realTime) {
                    int index = holder.getAdapterPosition();
                    List<ElecStation> cloneStations = (List<ElecStation>) stations.clone();
                    updateStations(cloneStations, index, direction);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return stations.size();
    }

    public class ElecDetailViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.adapter_elec_detail_iv_rect)
        ImageView mDetailIvRect;
        @Bind(R.id.adapter_elec_detail_iv_run_bus)
        ImageView mDetailIvRunBus;
        @Bind(R.id.adapter_elec_detail_tv_bus_run_count)
        TextView mDetailTvBusRunCount;
        @Bind(R.id.adapter_elec_detail_running_container)
        RelativeLayout mDetailRunningContainer;
        @Bind(R.id.adapter_elec_detail_station_node)
        ElecStationNodeView mDetailStationNode;
        @Bind(R.id.adapter_elec_detail_iv_station_bus)
        ImageView mDetailIvStationBus;
        @Bind(R.id.adapter_elec_detail_tv_bus_station_count)
        TextView mDetailTvBusStationCount;
        @Bind(R.id.adapter_elec_detail_tv_station_name)
        TextView mDetailTvStationName;
        @Bind(R.id.adapter_elec_detail_station_container)
        RelativeLayout mDetailStationContainer;

        public ElecDetailViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        public void bindStation(ElecStation station, int position) {

            ElecStation nStation = null;
            ElecStation pStation = null;

            // The neighbour stations stay null at the two ends of the list.
            if (position != 0) {
                pStation = stations.get(position - 1);
            }

            if (position != stations.size() - 1) {
                nStation = stations.get(position + 1);
            }

            if (position == currentIndex) {
                mDetailStationNode.setCurrentSelected(true);
            } else {
                mDetailStationNode.setCurrentSelected(false);
            }

            // 不实时
            if (!lineDetail.realTime) {
                mDetailStationNode.setCurrentSelected(false);
            }

            mDetailStationNode.setElecStation(station, pStation, nStation);

            // The first row shows the start label and the last row the end label. Other rows show
            // a 1-based number, so position 4 shows "5".
            if (position == 0) {
                mDetailStationNode.setNodeText(ResourceUtils.getString(R.string.start));
            } else if (position == stations.size() - 1) {
                mDetailStationNode.setNodeText(ResourceUtils.getString(R.string.end));
            } else {
                mDetailStationNode.setNodeText(String.valueOf(position + 1));
            }

            mDetailStationNode.setDirection(direction);
            mDetailStationNode.invalidate();

            // 不是最后一个
            if (position != stations.size() - 1) {
                mDetailIvRect.setVisibility(View.VISIBLE);
                if (position >= currentIndex) {
                    if (ElecBoardLineDetail.DIR_UP.equals(direction)) {
                        mDetailIvRect.setImageResource(R.mipmap.elec_rect_blue);
                    } else {
                        mDetailIvRect.setImageResource(R.mipmap.elec_rect_yellow);
                    }
                } else {
                    mDetailIvRect.setImageResource(R.mipmap.elec_rect_gray);
                }
            } else {
                mDetailIvRect.setVisibility(View.GONE);
            }

            // 不是实时就灰色
            if (!lineDetail.realTime) {
                mDetailIvRect.setImageResource(R.mipmap.elec_rect_gray);
            }
            // measure(0, 0) passes UNSPECIFIED specs, so both widths are known before layout. For
            // nodeW 40, rectW 10 and a node margin of 16, the bar's left margin is 15 + 16 + 0.5 =
            // 31.5, which truncates to 31 and centres the bar under the node.
            mDetailStationNode.measure(0, 0);
            int nodeW = mDetailStationNode.getMeasuredWidth();
            int nodeMLeft = ((RelativeLayout.LayoutParams) mDetailStationNode.getLayoutParams()).leftMargin;
            mDetailIvRect.measure(0, 0);
            int rectW = mDetailIvRect.getMeasuredWidth();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mDetailIvRect.getLayoutParams();
            lp.leftMargin = (int) ((nodeW - rectW) / 2.0f + nodeMLeft + 0.5f);

            mDetailIvRect.setLayoutParams(lp);

            mDetailTvStationName.setText(station.stationName);


            if (iconPosition == position) {
                int icosIndex = 0;
                // An iconIndex outside the icons array falls back to 0.
                if (iconIndex < icons.length && iconIndex >= 0) {
                    icosIndex = iconIndex;
                }

                Drawable leftDrawable = YdBusApplication.getInstance()
                        .getResources()
                        .getDrawable(icons[icosIndex]);
                // 这一步必须要做,否则不会显示.
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
                        leftDrawable.getMinimumHeight());
                mDetailTvStationName.setCompoundDrawables(leftDrawable, null, null, null);

            } else {
                mDetailTvStationName.setCompoundDrawables(null, null, null, null);
            }


            // 站点上的公交
            String bStation = String.valueOf(position);
            if (busCounts.containsKey(bStation)) {
                int count = busCounts.get(bStation);
                if (count == 1) {
                    mDetailTvBusStationCount.setVisibility(View.GONE);
                } else {
                    mDetailTvBusStationCount.setVisibility(View.VISIBLE);
                    mDetailTvBusStationCount.setText(ResourceUtils.getString(R.string.bus_count, count));
                }
                mDetailIvStationBus.setVisibility(View.VISIBLE);

                if (position > currentIndex) {
                    mDetailIvStationBus.setEnabled(false);
                } else {
                    mDetailIvStationBus.setEnabled(true);
                }

            } else {
                mDetailIvStationBus.setVisibility(View.GONE);
                mDetailTvBusStationCount.setVisibility(View.GONE);
            }

            // 跑车
            String bRun = position + "-5";
            if (busCounts.containsKey(bRun)) {
                int count = busCounts.get(bRun);
                if (count == 1) {
                    mDetailTvBusRunCount.setVisibility(View.GONE);
                } else {
                    mDetailTvBusRunCount.setVisibility(View.VISIBLE);
                    mDetailTvBusRunCount.setText(ResourceUtils.getString(R.string.bus_count, count));
                }
                mDetailIvRunBus.setVisibility(View.VISIBLE);

                if (position > currentIndex - 1) {
                    mDetailIvRunBus.setEnabled(false);
                } else {
                    mDetailIvRunBus.setEnabled(true);
                }

            } else {
                mDetailIvRunBus.setVisibility(View.GONE);
                mDetailTvBusRunCount.setVisibility(View.GONE);
            }

            // 末端站点无法点击
            if (getAdapterPosition() == stations.size() - 1) {
                itemView.setEnabled(false);
            } else {
                itemView.setEnabled(true);
            }
        }
    }
}
