/*
 * Renders each ShuttleStop of a line as a row with its time, name, stop-type icon and line
 * segments, and shows a bus icon at the stop whose seqNo matches etaInfo.busPosition. The subway
 * and navigation icons are registered as child-click sources through the base adapter's
 * OnItemChildClickListener. setEtaInfo and setEtaModel redraw all rows, while setIsDetial only
 * affects rows bound afterwards. In ETA mode the arrival time is hidden, and a selected stop's
 * arrow appears only when the list is not in detail mode.
 */
package net.welnobex.ydbus.module.shuttle.bus.line;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.EtaLineInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;
import net.welnobex.ydbus.module.shuttle.ShuttleUtil;

/**
 * 巴士线路站点适配器
 */
public class ShuttleEtaStationAdapter extends BaseRecyclerViewAdapter<ShuttleStop> {

    /**
     * In ETA mode the arrival time is hidden, and the arrow may show beside the selected stop.
     */
    private boolean isEta = false;
    /**
     * Suppresses the selected stop's arrow even in ETA mode.
     */
    private boolean isDetial = false;
    /**
     * While null, no bus marker is drawn.
     */
    private EtaLineInfo etaInfo;

    public ShuttleEtaStationAdapter(@NonNull List<ShuttleStop> data) {
        super(R.layout.list_shuttle_eta_item_line_detail_station, data);
    }

    public void setEtaInfo(EtaLineInfo etaInfo) {
        this.etaInfo = etaInfo;
        notifyDataSetChanged();
    }

    public void setEtaModel(boolean isEta) {
        this.isEta = isEta;
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the list; the change only appears as rows are rebound.
     */
    public void setIsDetial(boolean isDetial) {
        this.isDetial = isDetial;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final ShuttleStop item) {
        ImageView mIvStationArrow = holder.getView(R.id.iv_arrow_down);  //箭头
        TextView mTvStationArriveTime = holder.getView(R.id.tv_station_time);  //到站时间
        final ImageView mIvStationBus = holder.getView(R.id.iv_station_bus);  //公交图标
        View mLeftLine = holder.getView(R.id.view_station_left);
        View mRightLine = holder.getView(R.id.view_station_right);
        final TextView mTvStationName = holder.getView(R.id.adapter_bus_line_tv_station_name);
        final ImageView mIvStationImage = holder.getView(R.id.iv_station_image);
        final ImageView mIvStationNavigation = holder.getView(R.id.iv_station_navigation);
        final View runLayout = holder.getView(R.id.ll_run_layout);
        final ImageView imageBus = holder.getView(R.id.adapter_bus_line_iv_run_bus);
        final View tvDistanceStationTv = holder.getView(R.id.adapter_bus_line_tv_station_distnation);

        // The listener object is recreated on every bind.
        holder.setOnItemChildClickListener(R.id.iv_station_image, new OnItemChildClickListener());

        holder.setOnItemChildClickListener(R.id.iv_station_navigation, new OnItemChildClickListener());

        mTvStationArriveTime.setText(item.getArrivalTime());

        mIvStationBus.setVisibility(View.INVISIBLE);
        imageBus.setVisibility(View.INVISIBLE);
        holder.setVisible(R.id.ll_left_layout, false);
        // The arrival time is hidden in ETA mode and shown otherwise.
        if (isEta) {
            mTvStationArriveTime.setVisibility(View.GONE);
        } else {
            mTvStationArriveTime.setVisibility(View.VISIBLE);
        }
        // Selected rows of every stop type use the same selected icon here; only unselected rows
        // differ by type.
        if (item.stopType == 1) {
            holder.setImageResource(R.id.iv_station_icon, item.isSelected ? R.drawable.iv_station_select_icon : R.drawable.icon_station_up);
        }
        if (item.stopType == 2) {
            holder.setImageResource(R.id.iv_station_icon, item.isSelected ? R.drawable.iv_station_select_icon : R.drawable.icon_station_down);
        }
        if (item.stopType == 3) {
            holder.setImageResource(R.id.iv_station_icon, item.isSelected ? R.drawable.iv_station_select_icon : R.drawable.icon_station_up_and_down);
        }
        holder.setVisible(R.id.iv_station_select, item.isSelected);
        // Only drop-off stops (type 2) get a distinct selection marker.
        if (item.isSelected) {
            if (item.stopType == 2) {   //下车站牌
                holder.setImageResource(R.id.iv_station_select, R.drawable.iv_station_select_down_icon);
            } else {
                holder.setImageResource(R.id.iv_station_select, R.drawable.iv_station_select_icon);
            }
        }
        if (holder.getAdapterPosition() == 0) {   //第一个站牌左连线不显示
            mLeftLine.setVisibility(View.INVISIBLE);
        } else {
            mLeftLine.setVisibility(View.VISIBLE);
        }

        // The last stop has no following segment, so its run layout is hidden.
        if (holder.getAdapterPosition() == mData.size() - 1) {   //最后个站牌右连线不显示
            mRightLine.setVisibility(View.INVISIBLE);
            runLayout.setVisibility(View.GONE);
        } else {
            mRightLine.setVisibility(View.VISIBLE);
            runLayout.setVisibility(View.VISIBLE);
        }


        if (item.isNearbyStop) {
            tvDistanceStationTv.setVisibility(View.VISIBLE);
        } else {
            tvDistanceStationTv.setVisibility(View.INVISIBLE);
        }
        // 地铁站点显示地铁图标
        if (item.stopName != null && item.stopName.contains("地铁")) {
            mIvStationImage.setVisibility(View.VISIBLE);
        } else {
            mIvStationImage.setVisibility(View.GONE);
        }
        // Selected stops get a bold name and a navigation icon. Drop-off stops (type 2) get one
        // colour and other stops another; the arrow requires ETA mode and not detail mode.
        if (item.isSelected) {
            if (item.stopType == 2) {   //下车站牌
                mTvStationName.setTextColor(Color.parseColor("#FFFF5C32"));
            } else {
                mTvStationName.setTextColor(Color.parseColor("#FF03B57E"));
            }
            mTvStationName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mIvStationNavigation.setVisibility(View.VISIBLE);
            if (isEta) {
                if (!isDetial) {   //不是详情页
                    mIvStationArrow.setVisibility(View.VISIBLE);
                } else {
                    mIvStationArrow.setVisibility(View.INVISIBLE);
                }
            } else {
                mIvStationArrow.setVisibility(View.INVISIBLE);
            }

        } else {
            mTvStationName.setTextColor(Color.parseColor("#FF222222"));
            mTvStationName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mIvStationNavigation.setVisibility(View.INVISIBLE);
            mIvStationArrow.setVisibility(View.INVISIBLE);
        }

        mTvStationName.setText(ShuttleUtil.getStopName(item.stopName));

        // The bus position is matched against the stop's seqNo, not against the adapter position.
        int seq = mData.get(holder.getAdapterPosition()).seqNo;
        if (this.etaInfo != null) {
            String busPosition = etaInfo.busPosition;
            // Only an empty position skips the marker; any non-numeric text reaching
            // Integer.valueOf below throws NumberFormatException.
            if (TextUtils.isEmpty(busPosition)) {
                return;
            }
            if (busPosition.contains(">")) {
                // For "3>4" only 3 is used, and the bus shows on the run layout after the stop
                // whose seqNo is 3.
                int busPosseq = Integer.valueOf(busPosition.substring(0, busPosition.indexOf(">")));
                // 0 means the bus has not reached the first stop; the return leaves imageBus
                // hidden from the earlier reset.
                if (busPosseq == 0) {
                    //第一个站牌
                    if (holder.getAdapterPosition() == 0) {
                        holder.setVisible(R.id.ll_left_layout, true);
                    }
                    return;
                }
                if (seq == busPosseq) {
                    //显示公车图标
                    imageBus.setVisibility(View.VISIBLE);
                } else {
                    imageBus.setVisibility(View.INVISIBLE);
                }
            } else {
                // A bare number means the bus is at that stop, so the icon is shown on the stop
                // itself rather than between stops.
                int busPosseq = Integer.valueOf(busPosition);
                if (busPosseq == seq) {
                    //显示公车图标
                    mIvStationBus.setVisibility(View.VISIBLE);
                } else {
                    mIvStationBus.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
