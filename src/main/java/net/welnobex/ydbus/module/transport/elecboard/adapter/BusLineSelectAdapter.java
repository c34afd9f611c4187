/*
 * Lists a bus line's stations so the user can pick one station after the boarding station.
 * setBusStations supplies the stations, the boarding station and a starting selection, and finds
 * the boarding station's index. bindStation styles each row's connector lines, icon, text and
 * check mark by comparing the row's position with that index and with the selected position. A tap
 * reads the position stored in the row's tag, moves the selection, redraws the old and new rows
 * and passes the position to the listener.
 */
package net.welnobex.ydbus.module.transport.elecboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * 功能：选择线路
 */


public class BusLineSelectAdapter extends RecyclerView.Adapter<BusLineSelectAdapter.BusLineSelectHolder> implements View.OnClickListener {

    private List<BusStation> mBusStations = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    /**
     * Boarding station, matched by stationdId; its row gets the current-station icon, bold dark
     * text and a visible status label.
     */
    private BusStation mUpStation;
    /**
     * Selected row position; -1 means nothing is selected.
     */
    private int currentSelectPosition = -1;
    /**
     * Index of the boarding station in mBusStations, or -1 if no station id matches; rows after it
     * are enabled and styled as choices.
     */
    private int currentIndex = -1;


    @Override
    public int getItemCount() {
        // An empty or failed-check list reports zero rows.
        if (ValidateUtils.isNotEmptyList(mBusStations)) {
            return mBusStations.size();
        }
        return 0;
    }


    @Override
    public void onClick(View v) {
        // bindStation stores the row position as an Integer tag, so any other tag is ignored.
        Object object = v.getTag();
        if (object != null && object instanceof Integer) {
            int position = (int) object;
            int preSelectPostion = currentSelectPosition;
            currentSelectPosition = currentSelectPosition == -1 ? currentSelectPosition : position;
            currentSelectPosition = position;
            // With no earlier selection there is no old row to redraw. For example, a selection at
            // 3 and a tap on 5 re-bind rows 3 and 5 and report 5.
            if (preSelectPostion != -1) {
                notifyItemChanged(preSelectPostion);
            }
            notifyItemChanged(currentSelectPosition);
            if(mOnItemClickListener != null){
                mOnItemClickListener.onItemSelectClick(currentSelectPosition);
            }
        }

    }

    public void setBusStations(List<BusStation> busStations, BusStation station, int position) {
        // An empty list is ignored, so the previous stations and selection stay in place.
        if (!ValidateUtils.isNotEmptyList(busStations)) return;

        mBusStations = busStations;
        mUpStation = station;
        currentSelectPosition = position;
        currentIndex = -1;
        // The first station with a matching id wins. With no match, currentIndex stays -1, and
        // every row except the selected one is drawn grey and disabled.
        for(int i = 0; i<busStations.size();i++){
            String stationId = busStations.get(i).stationdId;
            if(stationId != null && stationId.equals(station.stationdId)){
                currentIndex = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(BusLineSelectHolder holder, int position) {
        holder.bindStation(position);
    }


    @Override
    public BusLineSelectHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_bus_line_select_down_station, viewGroup, false);
        return new BusLineSelectHolder(view);
    }


    public interface OnItemClickListener {
        void onItemSelectClick(int position);
    }

    class BusLineSelectHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.adapter_select_down_line_top)
        View mLineTop;
        @BindView(R.id.adapter_select_down_line_bottom)
        View mLineBottom;
        @BindView(R.id.select_tation_img_lable)
        ImageView mImageLable;
        @BindView(R.id.adapter_select_down_tv_station_name)
        TextView mTvStationName;
        @BindView(R.id.adapter_select_down_tv_status)
        TextView mTvStatus;
        @BindView(R.id.adapter_select_down_btn)
        ImageView mTvSelect;


        public BusLineSelectHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindStation(int position) {

            Context context = itemView.getContext();

            // The blue path starts at the boarding row. For example, with currentIndex 2, row 1
            // gets two grey lines, row 2 a grey top and a blue bottom, and row 3 two blue lines.
            if (currentIndex != -1 && position > currentIndex) {
                mLineTop.setBackgroundColor(context.getResources().getColor(R.color.blue_1B6FFF));
                mLineBottom.setBackgroundColor(context.getResources().getColor(R.color.blue_1B6FFF));
            } else if (position == currentIndex) {
                mLineTop.setBackgroundColor(context.getResources().getColor(R.color.new_divider_gray));
                mLineBottom.setBackgroundColor(context.getResources().getColor(R.color.blue_1B6FFF));
            } else {
                mLineTop.setBackgroundColor(context.getResources().getColor(R.color.new_divider_gray));
                mLineBottom.setBackgroundColor(context.getResources().getColor(R.color.new_divider_gray));
            }
            // The first row hides its top line and the last row hides its bottom line, so a
            // one-station list shows neither.
            if (position == 0) {
                mLineTop.setVisibility(View.INVISIBLE);
            } else {
                mLineTop.setVisibility(View.VISIBLE);
            }
            if (position == mBusStations.size() - 1) {
                mLineBottom.setVisibility(View.INVISIBLE);
            } else {
                mLineBottom.setVisibility(View.VISIBLE);
            }
            if (position == currentSelectPosition) {
                mTvStationName.getPaint().setFakeBoldText(true);
            } else {
                mTvStationName.getPaint().setFakeBoldText(false);
            }
            // Views are recycled, so the status label and text colour are reset before this
            // binding may change them again.
            mTvStatus.setVisibility(View.GONE);
            mTvStationName.setTextColor(0xff222222);

            // Start and end icons are set first and can still be replaced below by the selected or
            // boarding icon. Middle rows get their icon only in the branches that follow.
            if (position == 0) {
                mImageLable.setImageResource(R.drawable.icon_select_station_start);
            } else if (position == mBusStations.size() - 1) {
                mImageLable.setImageResource(R.drawable.icon_select_station_end);
            }

            // The selected row takes precedence and stays enabled even at or before the boarding
            // index. Other rows after the boarding index are enabled, and all remaining rows are
            // greyed and disabled.
            if (position == currentSelectPosition) {
                mImageLable.setImageResource(R.drawable.icon_select_station_down);
                mTvSelect.setImageResource(R.drawable.icon_check_celected);
                mTvSelect.setVisibility(View.VISIBLE);
                itemView.setEnabled(true);
            } else if (currentIndex != -1 && position > currentIndex) {
                mTvSelect.setImageResource(R.drawable.icon_no_check_celected);
                itemView.setEnabled(true);
                if (position > 0 && position != mBusStations.size() - 1) {
                    mImageLable.setImageResource(R.drawable.icon_select_station_blue);
                }
            } else {
                mTvStationName.setTextColor(0xff999999);//灰色
                if (position > 0 && position != mBusStations.size() - 1) {
                    mImageLable.setImageResource(R.drawable.icon_select_station_gray);
                }
                mTvSelect.setImageResource(R.drawable.icon_unanble_check_celected);
                itemView.setEnabled(false);
            }


            // A null entry gets no name, tag or click listener.
            BusStation station = mBusStations.get(position);

            if (station != null) {
                String stationId = station.stationdId;

                // This runs last, so the boarding station's dark bold text and its icon override
                // the grey styling set above.
                if (stationId != null && stationId.equals(mUpStation.stationdId)) {
                    mTvStationName.setTextColor(0xff222222);
                    mTvStationName.getPaint().setFakeBoldText(true);
                    mTvStatus.setVisibility(View.VISIBLE);
                    mImageLable.setImageResource(R.drawable.icon_select_station_current);
                }

                mTvStationName.setText(station.stationName);

                // onClick reads this position back, which ties the tap to the row's current
                // binding.
                itemView.setTag(position);
                itemView.setOnClickListener(BusLineSelectAdapter.this);
            }
        }
    }



}
