/*
 * Binds each trip to a list row, and supplies the divider and sticky-header data for the list.
 * convert sets again every view it can change on each bind, because a row view is reused for other
 * trips. Pay-button text and visibility, status colour, time labels and the choice between the
 * rent and normal station layouts all depend on type, bizType, status and reservedStatus.
 * getHeaderId groups rows by type for types 1 to 5 and by departure day otherwise.
 * onBindHeaderViewHolder shows a title only for those five types.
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
import net.welnobex.ydbus.utils.DateTimeUtils;

public class TravelAdapter extends BaseRecyclerViewAdapter<ShuttleTravel> implements DrawableDivider.DrawableProvider, StickyHeaderAdapter<TravelAdapter.HeaderViewHolder> {
    private final Drawable mDividerDrawable;

    public TravelAdapter(@NonNull List<ShuttleTravel> data) {
        super(R.layout.module_shuttle_list_item_travel_ui, data);
        // Built once from the window-background colour resource through the application's
        // resources and theme, then shared by every row.
        mDividerDrawable = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.window_background, App.Instance().getTheme());
    }

    @Override
    protected void convert(BaseViewHolder helper, ShuttleTravel item) {
        helper.setText(R.id.tv_buss_type, item.bizTypeDesc);
        helper.setText(R.id.tv_status, item.statusDesc);
        View arrowView = helper.getView(R.id.iv_arrow);
        TextView timeTx = (TextView) helper.getView(R.id.tv_time);
        if (TextUtils.isEmpty(item.departTime) || item.status == 2) {
            timeTx.setVisibility(View.GONE);
        } else {
            timeTx.setVisibility(View.VISIBLE);
            // Keeps the part of departTimeStr after the first 年, up to and including the first 日.
            // indexOf returns -1 when a marker is missing, so without 年 the cut starts at index 0.
            timeTx.setText(item.departTimeStr.substring(item.departTimeStr.indexOf("年") + 1, item.departTimeStr.indexOf("日") + 1));
        }
        if (item.status == 10) {
            // INVISIBLE rather than GONE, so the arrow's space stays in the row layout.
            arrowView.setVisibility(View.INVISIBLE);
        } else {
            arrowView.setVisibility(View.VISIBLE);
        }
        // Statuses 0, 1, 2 and 4 use the blue status colour; every other status uses grey.
        if (item.status == 0 || item.status == 1 ||
                item.status == 2 || item.status == 4) {
            helper.setTextColor(R.id.tv_status, Color.parseColor("#FF1B6FFF"));
        } else {
            helper.setTextColor(R.id.tv_status, Color.parseColor("#FF999999"));
        }
        // The background and visibility are reset before the branches, because a reused row may
        // still carry the red background or hidden state of another trip.
        helper.setBackgroundRes(R.id.btn_pay, R.drawable.bg_selector_solid_blue_corner_3);
        helper.setVisible(R.id.btn_pay, true);
        if (item.type == 5 && item.bizType == 1) {
            helper.setVisible(R.id.btn_ticket_passenger, true);
            helper.setOnItemChildClickListener(R.id.btn_ticket_passenger, new OnItemChildClickListener());
        } else {
            helper.setVisible(R.id.btn_ticket_passenger, false);
        }
        // Rows of type 4 show the order-again text for bizType 1, 3, 5, 18 and 19 and hide the
        // button for others. Other types follow reservedStatus: 14 gets a red background with the
        // ticket-supplement text. 11 gets pay-now for bizType 19 at status 1, and the
        // switch-to-online text for status 1 or 2. 0 gets pay-now only for type 1. Any other value
        // hides the button.
        if (item.type != 4) {
            switch (item.reservedStatus) {
                case 14:
                    helper.setBackgroundRes(R.id.btn_pay, R.drawable.bg_selector_solid_red_corner_3);
                    helper.setText(R.id.btn_pay, "立即补票");
                    break;
                case 11:
                    if ((item.bizType == 19) && item.status == 1) {
                        helper.setText(R.id.btn_pay, "立即支付");
                        helper.setVisible(R.id.btn_pay, true);
                    } else if (item.status == 1 || item.status == 2) {
                        helper.setText(R.id.btn_pay, "转线上支付");
                    } else {
                        helper.setVisible(R.id.btn_pay, false);
                    }
                    break;
                case 0:
                    if (item.type == 1) {
                        helper.setText(R.id.btn_pay, "立即支付");
                        helper.setVisible(R.id.btn_pay, true);
                    } else {
                        helper.setVisible(R.id.btn_pay, false);
                    }
                    break;
                default:
                    helper.setVisible(R.id.btn_pay, false);
                    break;
            }
        } else {
            switch (item.bizType) {
                case 1:
                case 3:
                case 5:
                case 18:
                case 19:
                    helper.setText(R.id.btn_pay, "再次下单");
                    break;
                default:
                    helper.setVisible(R.id.btn_pay, false);
                    break;
            }
        }
        // The listener is registered even when the button is hidden, and
        // TravelActivity.onItemChildClick tells the buttons apart by view id.
        helper.setOnItemChildClickListener(R.id.btn_pay, new OnItemChildClickListener());

        // The default time line adds the passenger count; for rent rows it is overwritten below
        // with the departure time alone.
        helper.setText(R.id.tv_ticket_time, item.departTimeStr + " " + (item.passengerNum) + "人乘坐");
        helper.setText(R.id.ticket_start_station, item.onStationName);
        helper.setText(R.id.ticket_end_station, item.offStationName);
        helper.setText(R.id.start_station_time, item.onTime);//上车时间
        helper.setText(R.id.end_station_time, item.offTime);//下车时间
        helper.setVisible(R.id.start_station_time, true);
        helper.setVisible(R.id.end_station_time, true);
        helper.setText(R.id.rent_start_station_time, item.onTime);
        helper.setText(R.id.rent_ticket_start_station, item.onStationName);
        // bizType 17 swaps the normal station layout for the rent layout, which shows only the
        // boarding station and time.
        if (item.bizType == 17) {
            helper.setText(R.id.tv_ticket_time, item.departTimeStr);
            helper.setVisible(R.id.rent_station_layout, true);
            helper.setVisible(R.id.normal_station_layout, false);
            if (TextUtils.isEmpty(item.onTime)){
                helper.setVisible(R.id.rent_start_station_time, false);
            }else {
                helper.setVisible(R.id.rent_start_station_time, true);
            }
        } else {
            helper.setVisible(R.id.rent_station_layout, false);
            helper.setVisible(R.id.normal_station_layout, true);
        }
        // Each time and station label is shown only when its text is not empty, which overrides
        // the visible state set above.
        if (TextUtils.isEmpty(item.onTime)) {
            helper.setVisible(R.id.start_station_time, false);
        } else {
            helper.setVisible(R.id.start_station_time, true);
        }
        if (TextUtils.isEmpty(item.offTime)) {
            helper.setVisible(R.id.end_station_time, false);
        } else {
            helper.setVisible(R.id.end_station_time, true);
        }
        if (TextUtils.isEmpty(item.offStationName)) {
            helper.setVisible(R.id.ticket_end_station, false);
        } else {
            helper.setVisible(R.id.ticket_end_station, true);
        }
        if (TextUtils.isEmpty(item.onStationName)) {
            helper.setVisible(R.id.ticket_start_station, false);
        } else {
            helper.setVisible(R.id.ticket_start_station, true);
        }
        // Rows with status 10 are disabled unless bizType is 19.
        if (item.status == 10 && item.bizType != 19) {
            helper.itemView.setEnabled(false);
        } else {
            helper.itemView.setEnabled(true);
        }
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
        if (mData.size() == 0) return 0;

        if (position >= 0 && position < mData.size()) {
            switch (mData.get(position).type) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    return mData.get(position).type;
                default:
                    return DateTimeUtils.parseTimestamp(
                        DateTimeUtils.formatTime(DateTimeUtils.format_DATE,DateTimeUtils.format_YYYY_MM_DD,mData.get(position).departTimeStr));
            }
        }
        return 0;
    }

    @Override
    public boolean isSkip(int position) {
        return false;
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return new HeaderViewHolder(mLayoutInflater.inflate(R.layout.list_item_header_travel, viewGroup, false));
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        // An id of 0 hides the title. Date-based ids also fall to the default branch and hide it,
        // so only types 1 to 5 ever show a header title.
        if (getHeaderId(position) == 0) {
            holder.mTitle.setVisibility(View.GONE);
        } else {
            holder.mTitle.setVisibility(View.VISIBLE);
            switch (mData.get(position).type) {
                case 1:
                    holder.mTitle.setText("待支付");
                    break;
                case 2:
                    holder.mTitle.setText("进行中");
                    break;
                case 3:
                    holder.mTitle.setText("叫车中");
                    break;
                case 4:
                    holder.mTitle.setText("已完成");
                    break;
                case 5:
                    holder.mTitle.setText("待出行");
                    break;
                default:
                    holder.mTitle.setVisibility(View.GONE);
                    break;
            }
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        public TextView mTitle;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills mTitle through TravelAdapter$HeaderViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
