/*
 * Binds ShuttleTravel rows for the history list and supplies the sticky headers and divider that
 * the activity's decorations draw. getHeaderId gives types 1 to 3 fixed header ids, and gives
 * other rows that carry a departTime the timestamp of their departure day. onBindHeaderViewHolder
 * turns the same data into a header title. convert decides per row which pay button, station
 * layout and time labels are visible, using the same status and bizType rules the activity applies
 * on click.
 */
package net.welnobex.ydbus.module.shuttle.user.travel;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.recyclerView.stickyHeader.StickyHeaderAdapter;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTravel;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.utils.DateTimeUtils;

public class HistotyTravelAdapter extends BaseRecyclerViewAdapter<ShuttleTravel> implements DrawableDivider.DrawableProvider, StickyHeaderAdapter<TravelAdapter.HeaderViewHolder> {
    /**
     * A drawable built from the window_background colour and returned for every position.
     */
    private final Drawable mDividerDrawable;

    public HistotyTravelAdapter(@NonNull List<ShuttleTravel> data) {
        super(R.layout.module_shuttle_list_item_travel_ui, data);
        mDividerDrawable = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.window_background, App.Instance().getTheme());
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDividerDrawable;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return 0;
    }

    @Override
    public long getHeaderId(int position) {
        if (mData.size() == 0)
            return 0;
        if (position < 0 || position >= mData.size())
            return 0;

        int headerTag = mData.get(position).type;
        if (headerTag == 1) {
            return 1;
        } else if (headerTag == 2) {
            return 2;
        } else if (headerTag == 3) {
            return 3;
        } else {
            if (TextUtils.isEmpty(mData.get(position).departTime)) {
                return 0;
            } else {
                // The departure text is reformatted to a year-month-day pattern and parsed, so
                // rows on the same day share an id.
                String time = DateTimeUtils.formatTime(DateTimeUtils.format_DATE,
                        DateTimeUtils.format_YYYY_MM_DD,
                        mData.get(position).departTimeStr);
                return DateTimeUtils.parseTimestamp(time);
            }
        }
    }

    @Override
    public boolean isSkip(int position) {
        return false;
    }

    @Override
    protected void convert(BaseViewHolder holder, ShuttleTravel item) {
        holder.setText(R.id.tv_buss_type, item.bizTypeDesc);
        holder.setText(R.id.tv_status, item.statusDesc);
        View v = holder.getView(R.id.iv_arrow);
        if (item.status == 10) {
            v.setVisibility(View.INVISIBLE);
        } else {
            v.setVisibility(View.VISIBLE);
        }

        // Status 0, 1, 2 and 4 are shown in blue, and all others in grey.
        if (item.status == 0
                || item.status == 1
                || item.status == 2
                || item.status == 4) {
            holder.setTextColor(R.id.tv_status, Color.parseColor("#FF1B6FFF"));
        } else {
            holder.setTextColor(R.id.tv_status, Color.parseColor("#FF999999"));
        }
        // Background and visibility are reset before the branches, because only reservedStatus 14
        // switches to red and several branches hide the button.
        holder.setBackgroundRes(R.id.btn_pay, R.drawable.bg_selector_solid_blue_corner_3);
        holder.setVisible(R.id.btn_pay, true);
        // reservedStatus 0 shows 立即支付 only for type 1. Status 11 shows 转线上支付 for status 1 or 2, 14
        // shows the red 立即补票, and anything else hides the button.
        if (item.reservedStatus == 0) {
            if (item.type == 1) {
                holder.setText(R.id.btn_pay, "立即支付");
                holder.setVisible(R.id.btn_pay, true);
            } else {
                holder.setVisible(R.id.btn_pay, false);
            }
        } else if (item.reservedStatus == 11) {
            if (item.status == 1 || item.status == 2) {
                holder.setText(R.id.btn_pay, "转线上支付");
            } else {
                holder.setVisible(R.id.btn_pay, false);
            }
        } else if (item.reservedStatus == 14) {
            holder.setBackgroundRes(R.id.btn_pay, R.drawable.bg_selector_solid_red_corner_3);
            holder.setText(R.id.btn_pay, "立即补票");
        } else {
            holder.setVisible(R.id.btn_pay, false);
        }
        // Taps on btn_pay reach the activity's onItemChildClick, which calls onClickPay.
        holder.setOnItemChildClickListener(R.id.btn_pay, new OnItemChildClickListener());
        holder.setText(R.id.tv_ticket_time, item.departTimeStr + " " + item.passengerNum + "人乘坐");
        holder.setText(R.id.ticket_start_station, item.onStationName);
        holder.setText(R.id.ticket_end_station, item.offStationName);
        holder.setText(R.id.start_station_time, item.onTime);
        holder.setText(R.id.end_station_time, item.offTime);
        holder.setVisible(R.id.end_station_time, true);
        //租包车
        holder.setText(R.id.rent_start_station_time, item.onTime);
        holder.setText(R.id.rent_ticket_start_station, item.onStationName);
        // Rent trips (bizType 17) drop the passenger count from the time line. They swap the
        // normal station layout for the rent layout, which has a single start station.
        if (item.bizType == 17) {
            holder.setText(R.id.tv_ticket_time, item.departTimeStr);
            holder.setVisible(R.id.rent_station_layout, true);
            holder.setVisible(R.id.normal_station_layout, false);
            if (TextUtils.isEmpty(item.onTime)) {
                holder.setVisible(R.id.rent_start_station_time, false);
            } else {
                holder.setVisible(R.id.rent_start_station_time, true);
            }
        } else {
            holder.setVisible(R.id.rent_station_layout, false);
            holder.setVisible(R.id.normal_station_layout, true);
        }

        LogUtils.d("HistotyTravelAdapter", item.departTimeStr + "  " + item.statusDesc + "----" + item.onTime);
        // The start time, end time and end station are each hidden when their text is empty.
        if (TextUtils.isEmpty(item.onTime)) {
            holder.setVisible(R.id.start_station_time, false);
        } else {
            holder.setVisible(R.id.start_station_time, true);
        }
        if (TextUtils.isEmpty(item.offTime)) {
            holder.setVisible(R.id.end_station_time, false);
        } else {
            holder.setVisible(R.id.end_station_time, true);
        }
        if (TextUtils.isEmpty(item.offStationName)) {
            holder.setVisible(R.id.ticket_end_station, false);
        } else {
            holder.setVisible(R.id.ticket_end_station, true);
        }

        // Status 10 rows are disabled to match their hidden arrow, and the activity also ignores
        // taps on them.
        if (item.status == 10) {
            holder.itemView.setEnabled(false);
        } else {
            holder.itemView.setEnabled(true);
        }

    }

    @Override
    public void onBindHeaderViewHolder(TravelAdapter.HeaderViewHolder holder, int position) {
        long headerId = getHeaderId(position);
        if (headerId == 0) return;

        holder.mTitle.setVisibility(View.VISIBLE);
        int type = mData.get(position).type;
        if (type == 1) {
            holder.mTitle.setText("待支付");
        } else if (type == 2) {
            holder.mTitle.setText("进行中");
        } else if (type == 3) {
            holder.mTitle.setText("叫车中");
        } else {
            if (!TextUtils.isEmpty(mData.get(position).departTime)) {
                // Same month prefix the activity groups by: the text up to and including 月.
                String month = mData.get(position).departTimeStr.substring(0, mData.get(position).departTimeStr.indexOf("月") + 1);
                holder.mTitle.setText(month);
            } else {
                holder.mTitle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public TravelAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return new TravelAdapter.HeaderViewHolder(mLayoutInflater.inflate(R.layout.list_item_header_travel, viewGroup, false));
    }

    /**
     * Holds the header title TextView, bound by id tv_title when the holder is created.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        public TextView mTitle;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
