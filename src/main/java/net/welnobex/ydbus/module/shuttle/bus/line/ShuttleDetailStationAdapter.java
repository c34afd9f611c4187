/*
 * Binds each ShuttleStop in a line's stop list to a row that shows its time, name, stop-type icon
 * and connecting line segments, then places a bus marker from the line's ETA data. The hosting
 * screen sets state through setEtaInfo, setEtaModel and setCurrentPosition. The first two redraw
 * every row; setCurrentPosition only affects rows bound afterwards. Taps on the subway icon, the
 * navigation icon and the row itself record the tapped position and pass the view, stop and
 * position to one StationOnClickIpm. The marker goes on the run layout between stops when
 * busPosition holds a ">" form, and on the stop icon when it holds a bare number.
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
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.shuttle.ShuttleUtil;

/**
 * 穿梭巴士线路详情页站点适配器
 */
public class ShuttleDetailStationAdapter extends BaseRecyclerViewAdapter<ShuttleStop> {

    /**
     * When true, a selected row shows its down arrow.
     */
    private boolean isEta = false;
    /**
     * Compared with the bus sequence number to choose a gray or a normal bus icon; changed by
     * setCurrentPosition and by any tap in a row.
     */
    private int mCurrentPosition = 0;  //当前点击第几站
    /**
     * While null, the ETA section of convert is skipped and no bus marker is shown.
     */
    private EtaLineInfo etaInfo;
    private StationOnClickIpm mOnItemClicksIpm;


    public ShuttleDetailStationAdapter(@NonNull List<ShuttleStop> data) {
        super(R.layout.shuttle_item_line_detail_station, data);
    }


    public boolean isEta() {
        return isEta;
    }

    /**
     * Does not call notifyDataSetChanged, so rows already on screen keep their old bus icon colour
     * until they are bound again.
     */
    public void setCurrentPosition(int position) {
        this.mCurrentPosition = position;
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
     * Only one listener is kept; passing null disables all three tap callbacks.
     */
    public void setOnItemClickListener(StationOnClickIpm listener) {
        this.mOnItemClicksIpm = listener;
    }


    /**
     * Rows are recycled, so every visibility state is set on each bind. The two bus icons and the
     * left layout start hidden, and only the ETA section at the end reveals them.
     */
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
        final View etaLineView = holder.getView(R.id.eta_line);
        final ImageView imageBus = holder.getView(R.id.adapter_bus_line_iv_run_bus);
        final View tvDistanceStationTv = holder.getView(R.id.adapter_bus_line_tv_station_distnation);

        holder.setOnClickListener(R.id.iv_station_image, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens rather than when the row is bound, and
                // it is stored before the callback runs.
                mCurrentPosition = holder.getAdapterPosition();
                if (mOnItemClicksIpm != null) {
                    mOnItemClicksIpm.OnItemClicksIpm(mIvStationImage, item, holder.getAdapterPosition());
                }
            }
        });

        holder.setOnClickListener(R.id.iv_station_navigation, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentPosition = holder.getAdapterPosition();
                if (mOnItemClicksIpm != null) {
                    mOnItemClicksIpm.OnItemClicksIpm(mIvStationNavigation, item, holder.getAdapterPosition());
                }
            }
        });

        mTvStationArriveTime.setText(item.getArrivalTime());

        // Both bus icons start hidden; the ETA section is the only code that can show them.
        mIvStationBus.setVisibility(View.INVISIBLE);
        imageBus.setVisibility(View.INVISIBLE);
        holder.setVisible(R.id.ll_left_layout, false);

        final View stly = holder.getView(R.id.item_station_ly);
        holder.setOnClickListener(R.id.item_station_ly, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentPosition = holder.getAdapterPosition();
                if (mOnItemClicksIpm != null) {
                    mOnItemClicksIpm.OnItemClicksIpm(stly, item, holder.getAdapterPosition());
                }
            }
        });

        // Stop types 1, 2 and 3 each have a normal icon and a selected icon.
        if (item.stopType == 1) {
            holder.setImageResource(R.id.iv_station_icon, item.isSelected ? R.drawable.iv_station_select_icon : R.drawable.ic_line_detail_on_big);
        }
        if (item.stopType == 2) {
            holder.setImageResource(R.id.iv_station_icon, item.isSelected ? R.drawable.iv_station_select_down_icon : R.drawable.ic_line_detail_off_big);
        }
        if (item.stopType == 3) {
            holder.setImageResource(R.id.iv_station_icon, item.isSelected ? R.drawable.iv_station_select_up_down_icon : R.drawable.ic_line_detail_on_off_big);
        }
        holder.setVisible(R.id.iv_station_select, item.isSelected);
        if (item.isSelected) {
            if (item.stopType == 2) {   //下车站牌
                holder.setImageResource(R.id.iv_station_select, R.drawable.iv_station_select_down_icon);
            } else if (item.stopType == 3) {    //上下车站牌
                holder.setImageResource(R.id.iv_station_select, R.drawable.iv_station_select_up_down_icon);
            } else {
                holder.setImageResource(R.id.iv_station_select, R.drawable.iv_station_select_icon);
            }
        }
        if (holder.getAdapterPosition() == 0) {   //第一个站牌左连线不显示
            mLeftLine.setVisibility(View.INVISIBLE);
        } else {
            mLeftLine.setVisibility(View.VISIBLE);
        }

        // The last stop has no following segment, so the run layout that carries the between-stops
        // bus marker is hidden as well.
        if (holder.getAdapterPosition() == mData.size() - 1) {   //最后个站牌右连线不显示
            mRightLine.setVisibility(View.INVISIBLE);
            runLayout.setVisibility(View.GONE);
        } else {
            //显示右连线
            mRightLine.setVisibility(View.VISIBLE);
            runLayout.setVisibility(View.VISIBLE);
            etaLineView.setVisibility(View.VISIBLE);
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

        // A selected drop-off stop (type 2) gets one colour and other selected stops get another.
        // Both are bold and show navigation; the arrow appears only in ETA mode.
        if (item.isSelected) {
            if (item.stopType == 2) {   //下车站牌
                mTvStationName.setTextColor(Color.parseColor("#FFFF5C32"));
            } else {
                mTvStationName.setTextColor(Color.parseColor("#FF03B57E"));
            }
            mTvStationName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mIvStationNavigation.setVisibility(View.VISIBLE);
            if (isEta) {
                mIvStationArrow.setVisibility(View.VISIBLE);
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

        // Bus positions are matched against the stop's seqNo, not against the adapter position.
        int seq = mData.get(holder.getAdapterPosition()).seqNo;

        if (this.etaInfo != null) {
            String busPosition = etaInfo.busPosition;

            // If there is no position, the text "null", or etaStatus 1 or 8, no marker is drawn,
            // and the early return leaves both bus icons hidden from the reset above.
            if (TextUtils.isEmpty(busPosition) || busPosition.contains("null")
                    || etaInfo.etaStatus == 1 || etaInfo.etaStatus == 8) {
                imageBus.setVisibility(View.INVISIBLE);
                return;
            }
            // In the "a>b" form only the part before ">" is parsed; for example "3>4" gives 3, and
            // the run layout of the stop whose seqNo is 3 shows the bus. A non-numeric part makes
            // Integer.valueOf throw NumberFormatException during binding.
            if (busPosition.contains(">")) {
                int busPosseq = Integer.valueOf(busPosition.substring(0, busPosition.indexOf(">")));
                // A value of 0 puts the bus before the first stop, so only row 0 shows its left
                // layout.
                if (busPosseq == 0) {
                    if (holder.getAdapterPosition() == 0) {
                        holder.setVisible(R.id.ll_left_layout, true);
                    }
                } else if (seq == busPosseq) {
                    LogUtils.d("lineBusETAdd", busPosition + " --- mCurrentPosition = " + mCurrentPosition + " seqNo = " + seq + "  busPosition = " + busPosseq);
                    // For example, with 10 stops and busPosseq 10, the run layout stays visible
                    // but its ETA line is hidden.
                    if (busPosseq >= mData.size()) {
                        runLayout.setVisibility(View.VISIBLE);
                        etaLineView.setVisibility(View.INVISIBLE);
                    }
                    imageBus.setVisibility(View.VISIBLE);
                    // A sequence number is compared with a position here; with mCurrentPosition 2,
                    // a bus at 3 is gray and a bus at 2 is normal.
                    if (busPosseq > mCurrentPosition) {
                        imageBus.setImageResource(R.drawable.icon_eta_bus_gray);
                    } else {
                        imageBus.setImageResource(R.drawable.icon_eta_bus);
                    }
                } else {
                    imageBus.setVisibility(View.INVISIBLE);
                }
            } else {
                // A bare number places the bus at that stop's icon. The threshold is one higher
                // here: with mCurrentPosition 2, a bus at 3 is normal and a bus at 4 is gray.
                int busPosseq = Integer.valueOf(busPosition);
                if (busPosseq == seq) {
                    mIvStationBus.setVisibility(View.VISIBLE);
                    if (busPosseq > mCurrentPosition + 1) {
                        mIvStationBus.setImageResource(R.drawable.icon_eta_bus_gray);
                    } else {
                        mIvStationBus.setImageResource(R.drawable.icon_eta_bus);
                    }
                } else {
                    mIvStationBus.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * view is the tapped child (subway icon, navigation icon or row layout), which lets one
     * receiver tell the three taps apart.
     */
    public interface StationOnClickIpm {
        void OnItemClicksIpm(View view, ShuttleStop stopNum, int position);
    }

}
