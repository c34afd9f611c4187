/*
 * Renders shuttle tickets in a RecyclerView list with sticky section headers. convert fills the
 * normal-ticket layout for each row, then periodTicketView and groupTicketView may switch the row
 * to the period or group layout. Rows are sorted under headers by the item type of each ticket,
 * and UserRouteHeaderViewHolder titles each group. No dividers are drawn, because dividerDrawable
 * returns null and dividerSize returns 0.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.recyclerView.stickyHeader.StickyHeaderAdapter;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleGroupInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.utils.TimeUtil;

/**
 * Binds one ShuttleTicket per row through convert, with mData as the backing list that getHeaderId
 * also reads; holders are reused across rows, which is why most branches set visibility both ways.
 */
public class ShuttleTicketAdapter extends BaseRecyclerViewAdapter<ShuttleTicket> implements DrawableDivider.DrawableProvider,
        StickyHeaderAdapter<ShuttleTicketAdapter.UserRouteHeaderViewHolder> {
    public ShuttleTicketAdapter(@NonNull List<ShuttleTicket> data) {
        // Every row inflates this one item layout; the normal, period and group ticket layouts
        // inside it are toggled per item, not chosen by view type.
        super(R.layout.module_shuttle_list_item_user_ticket, data);
    }

    /**
     * Switches the row to the group layout only when lineGroupId is set and not negative;
     * otherwise it leaves whatever convert and periodTicketView set. It hides go_buy_gruop_ticket
     * first, so that button shows only for status 4.
     */
    private void groupTicketView(BaseViewHolder holder, ShuttleTicket item) {
        if (item.lineGroupId != null && item.lineGroupId >= 0) {
            holder.setVisible(R.id.layout_period_ticket, false);
            holder.setVisible(R.id.layout_normal_ticket, false);
            holder.setVisible(R.id.go_buy_gruop_ticket, false);
            holder.setVisible(R.id.layout_group_ticket, true);
            holder.setText(R.id.group_ticket_line_no, item.lineName);
            holder.setText(R.id.group_ticket_name, item.periodName);
            // Stop times and names are written only when the stop exists; with a null stop these
            // views keep the text of the ticket this holder showed before.
            if (item.onStop != null) {
                holder.setText(R.id.group_ticket_start_station_time, item.onStop.getArrivalTime());
                holder.setText(R.id.group_ticket_start_station, item.onStop.stopName);
            }
            if (item.offStop != null) {
                holder.setText(R.id.group_end_station_time, item.offStop.getArrivalTime());
                holder.setText(R.id.group_ticket_end_station, item.offStop.stopName);
            }
            // ticketListPic is loaded as a bitmap into the group background image.
            Glide.with(App.Instance()).asBitmap().load(item.ticketListPic).into((ImageView) holder.getView(R.id.iv_group_background));

            LogUtils.d("groupTicketView", "status = " + item.status + "   statusDisplay" + item.statusDisplay);

            // For status 7 the progress block replaces the plain status text: the label reads
            // joinedNum / successNum and the bar uses successNum as its maximum, so 3 joined of 5
            // fills the bar to 3 of 5.
            if (item.status == 7) {
                holder.setVisible(R.id.group_status_layout, true);
                holder.setVisible(R.id.tv_group_status, false);
                ((TextView)holder.getView(R.id.tv_group_passenger)).setText("已拼" + item.lineGroupInfo.joinedNum + "人"
                                        + " / " + item.lineGroupInfo.successNum + "人");

                ProgressBar progressBar = ((ProgressBar) holder.getView(R.id.pb_group));
                progressBar.setMax(item.lineGroupInfo.successNum);
                progressBar.setProgress(item.lineGroupInfo.joinedNum);
                ShuttleGroupInfo info = item.lineGroupInfo;
                // Negative remaining time is clamped to 0 in the ticket's own lineGroupInfo, so
                // setViewTime never receives a negative count.
                if(info.remainTime <= 0){
                    info.remainTime = 0;
                }
                // mill is 0 here, so the whole remaining time is formatted.
                setViewTime(holder, info.remainTime, 0);

            } else {
                holder.setVisible(R.id.group_status_layout, false);
                holder.setVisible(R.id.tv_group_status, true);
                holder.setText(R.id.tv_group_status, item.statusDisplay);
                if (item.status == 4) {
                    holder.setVisible(R.id.go_buy_gruop_ticket, true);
                }
            }
        }
    }


    /**
     * Switches the row to the period layout for tickets with a positive periodId and fills it;
     * tickets with periodId 0 or less keep the layout convert set.
     */
    private void periodTicketView(BaseViewHolder holder, ShuttleTicket item) {
        if (item.periodId <= 0) return;
        LogUtils.d("periodTicketView", item.toString());
        holder.setVisible(R.id.layout_period_ticket, true);
        holder.setVisible(R.id.layout_normal_ticket, false);
        holder.setVisible(R.id.layout_group_ticket, false);
        // ticket_line_no and the two station texts belong to the normal layout, which this method
        // has just hidden; convert already set them.
        holder.setText(R.id.ticket_line_no, item.lineName);
        holder.setText(R.id.tv_start_station, item.startStationName);
        holder.setText(R.id.tv_end_station, item.endStationName);
        holder.setText(R.id.period_ticket_line_no, item.lineName);
        holder.setText(R.id.period_ticket_name, item.periodName);
        View view1 = holder.getView(R.id.period_ticket_effective_ly);
        ImageView imgView1 = (ImageView)holder.getView(R.id.iv_background1);
        ImageView imgView2 = (ImageView)holder.getView(R.id.iv_background2);
        // A validity range shows only when both period times are positive and mode is 10; the same
        // test picks iv_background2 over iv_background1 and is repeated at the end to choose the
        // image to load.
        if (item.periodStartTime > 0 && item.periodEndTime > 0 && item.mode == 10) {
            view1.setVisibility(View.VISIBLE);
            holder.setText(R.id.period_ticket_effective, "有效期:" + item.getPeriodStartTime() + " ~ " + item.getPeriodEndTime());
            imgView1.setVisibility(View.GONE);
            imgView2.setVisibility(View.VISIBLE);
        } else {
            imgView1.setVisibility(View.VISIBLE);
            imgView2.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
        }

        // Mode 10 tickets hide both stop times; the stop names still show.
        if (item.mode == 10) {
            holder.setVisible(R.id.period_ticket_start_station_time, false);
            holder.setVisible(R.id.period_end_station_time, false);
        } else {
            holder.setVisible(R.id.period_ticket_start_station_time, true);
            holder.setVisible(R.id.period_end_station_time, true);
        }

        if (item.onStop != null) {
            holder.setText(R.id.period_ticket_start_station_time, item.onStop.getArrivalTime());
            holder.setText(R.id.period_ticket_start_station, item.onStop.stopName);
        }

        if (item.offStop != null) {
            holder.setText(R.id.period_end_station_time, item.offStop.getArrivalTime());
            holder.setText(R.id.period_ticket_end_station, item.offStop.stopName);
        }

        // The status block shows only for type 2, the tag queryTickets gives to finished tickets.
        if (item.type == 2) {
            holder.setVisible(R.id.period_status_layout, true);
        } else {
            holder.setVisible(R.id.period_status_layout, false);
        }

        holder.setOnItemChildClickListener(R.id.go_buy_period_ticket, new BaseRecyclerViewAdapter.OnItemChildClickListener());


        TextView tvView = (TextView) holder.getView(R.id.tv_slantedView);
        // The corner badge appears only for periodTicketType 0; ticketDirection 0 gets 去程 in blue,
        // any other value 返程 in orange.
        if(item.periodTicketType != null && item.periodTicketType == 0){
            holder.setVisible(R.id.iv_corner, true);
            holder.setVisible(R.id.tv_slantedView, true);

            if(item.ticketDirection == 0){
                tvView.setText("去程");
                tvView.setTextColor(Color.parseColor("#FF1B6FFF"));
            }else {
                tvView.setText("返程");
                tvView.setTextColor(Color.parseColor("#FFFF8D3F"));
            }
        }else{
            holder.setVisible(R.id.iv_corner, false);
            holder.setVisible(R.id.tv_slantedView, false);
        }
        // The face-check flag is cleared first and only set again for mode 9 tickets of type 0 or
        // 1. It is true only when supportFaceCheck is 1.
        holder.setVisible(R.id.iv_face_support_lable, false);
        if (item.mode == 9) {
            if (item.type < 2) {
                holder.setVisible(R.id.iv_face_support_lable, item.supportFaceCheck == 1);
            }
        }
        // The picture goes into whichever background image the validity test left visible, so the
        // hidden one gets no load.
        Glide.with(App.Instance()).asBitmap().load(item.ticketListPic).into(
                item.periodStartTime > 0
                        && item.periodEndTime > 0
                        && item.mode == 10 ? imgView2 : imgView1);



    }


    /**
     * Formats a countdown of count minus mill seconds into the day, hour, minute and second views.
     * Each of hours, minutes and seconds becomes 00 at zero, gets a leading zero from 1 to 9, and
     * is written as is otherwise, so 5 gives 05 and 12 gives 12.
     */
    private void setViewTime(BaseViewHolder holder, long count, long mill) {
        // The difference is narrowed to int before the TimeUtil helpers split it.
        int second = (int) (count - mill);
        Log.d("setViewTime", count + "   2mills = " + mill + "  2seconds = " + second);

        int day = TimeUtil.getDay(second);
        holder.setText(R.id.tv_group_day, day + "天");
        int hours = TimeUtil.getHours(second);
        if (hours == 0) {
            holder.setText(R.id.tv_group_hour, "00");
        } else {
            // Negative values fail both tests and fall through to the plain branch without
            // padding.
            if (hours > 0 && hours < 10) {
                holder.setText(R.id.tv_group_hour, "0" + hours);
            } else {
                holder.setText(R.id.tv_group_hour, "" + hours);
            }
        }

        int minutes = TimeUtil.getMinutes(second);
        if (minutes == 0) {
            holder.setText(R.id.tv_group_min, "00");
        } else {
            if (minutes > 0 && minutes < 10) {
                holder.setText(R.id.tv_group_min, "0" + minutes);
            } else {
                holder.setText(R.id.tv_group_min, "" + minutes);
            }
        }

        int seconds = TimeUtil.getSeconds(second);
        if (seconds == 0) {
            holder.setText(R.id.tv_group_second, "00");
        } else {
            if (seconds > 0 && seconds < 10) {
                holder.setText(R.id.tv_group_second, "0" + seconds);
            } else {
                holder.setText(R.id.tv_group_second, "" + seconds);
            }
        }
    }


    /**
     * Fills the normal-ticket layout for every row and resets the check, status and layout views
     * before branching on type, because the holder may still show an earlier ticket.
     */
    @Override
    protected void convert(BaseViewHolder holder, ShuttleTicket item) {
        holder.setText(R.id.ticket_line_no, item.lineName);
        holder.setText(R.id.tv_start_station, item.startStationName);
        holder.setText(R.id.tv_end_station, item.endStationName);
        // passengerNum 2 gives the ticket time, three spaces, then 2人乘坐.
        holder.setText(R.id.tv_ticket_time, item.getTicketTime() + "   " + item.passengerNum + "人乘坐");
        if (item.onStop != null) {
            holder.setText(R.id.start_station_time, item.onStop.getArrivalTime());
            holder.setText(R.id.ticket_start_station, item.onStop.stopName);
        }

        if (item.offStop != null) {
            holder.setText(R.id.end_station_time, item.offStop.getArrivalTime());
            holder.setText(R.id.ticket_end_station, item.offStop.stopName);
        }

        // Mode 11 labels the check button 签到, every other mode 验票.
        if (item.mode == 11) {
            holder.setText(R.id.check_tv, "签到");
        }else {
            holder.setText(R.id.check_tv, "验票");
        }

        holder.setVisible(R.id.layout_check, false);
        holder.setVisible(R.id.layout_check_ticket, false);
        holder.setVisible(R.id.layout_period_ticket, false);
        holder.setVisible(R.id.layout_normal_ticket, true);
        holder.setVisible(R.id.layout_group_ticket, false);

        // Type 0 (today's tickets) shows the check-ticket button in place of status text.
        if (item.type == 0) {
            holder.setVisible(R.id.tv_ticket_status, false);
            holder.setVisible(R.id.layout_check_ticket, true);
        }

        // Type 1 tickets show their statusDisplay in blue with a 再次购票 button.
        if (item.type == 1) {
            holder.setVisible(R.id.tv_ticket_status, true);
            holder.setTextColor(R.id.tv_ticket_status, Color.parseColor("#FF1B6FFF"));
            holder.setText(R.id.show_ticket, "再次购票");
            holder.setText(R.id.tv_ticket_status, item.statusDisplay);
            holder.setVisible(R.id.layout_check, true);
        }

        if (item.type == 2) {
            // Finished tickets offer 立即补票 when reserveStatus is 4 and 再次购票 otherwise, with grey
            // status text.
            if (item.reserveStatus == 4) {
                holder.setText(R.id.show_ticket, "立即补票");
            } else {
                holder.setText(R.id.show_ticket, "再次购票");
            }

            holder.setVisible(R.id.tv_ticket_status, true);
            holder.setTextColor(R.id.tv_ticket_status, Color.parseColor("#FF999999"));
            holder.setText(R.id.tv_ticket_status, item.statusDisplay);
            holder.setVisible(R.id.layout_check, true);
        }

        // Order matters: groupTicketView runs last and hides the period layout, so a ticket with
        // both a positive periodId and a group id ends in the group layout.
        periodTicketView(holder, item);
        groupTicketView(holder, item);
        holder.setOnItemChildClickListener(R.id.show_ticket, new BaseRecyclerViewAdapter.OnItemChildClickListener());
        holder.setOnItemChildClickListener(R.id.layout_check_ticket, new BaseRecyclerViewAdapter.OnItemChildClickListener());
        holder.setOnItemChildClickListener(R.id.go_group_detail, new BaseRecyclerViewAdapter.OnItemChildClickListener());

        // TextUtils.isEmpty treats null and an empty string alike, so both hide tv_bus_no.
        if(TextUtils.isEmpty(item.busNo)){
            holder.setVisible(R.id.tv_bus_no, false);
        }else {
            holder.setVisible(R.id.tv_bus_no, true);
            holder.setText(R.id.tv_bus_no, item.busNo);
        }
    }

    @Override
    public boolean isSkip(int position) {
        return false;
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return 0;
    }

    /**
     * Maps a row to a header id equal to its item type when that is 0, 1 or 2, and to -1 for any
     * other type or for a position past the end of mData.
     */
    @Override
    public long getHeaderId(int position) {
        int size = mData.size();
        if (position >= size) {
            return -1;
        } else {
            long headerId = -1;
            // Each check keeps the previous value unless its own type matches, and the types are
            // distinct, so at most one of them changes headerId.
            headerId = mData.get(position).getItemType() == 0 ? 0 : headerId;
            headerId = mData.get(position).getItemType() == 1 ? 1 : headerId;
            headerId = mData.get(position).getItemType() == 2 ? 2 : headerId;
            return headerId;
        }
    }

    @Override
    public UserRouteHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // The header view is inflated without attaching it to the parent; RecyclerView attaches it
        // itself.
        return new UserRouteHeaderViewHolder(mLayoutInflater.inflate(R.layout.module_shuttle_list_item_header_ticket, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(UserRouteHeaderViewHolder holder, int position) {
        // The id is recomputed from the position each time rather than kept on the holder.
        holder.bindId(getHeaderId(position));
    }

    /**
     * Its two views are filled by ButterKnife.bind through
     * ShuttleTicketAdapter$UserRouteHeaderViewHolder_ViewBinding.
     */
    public class UserRouteHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView mTitle;
        @BindView(R.id.icon)
        ImageView mIconView;

        public UserRouteHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Hides the whole header for id -1 and otherwise picks its title: 0 今日出行, 1 未来出行, 2 已结束.
         * The icon is hidden for every id.
         */
        public void bindId(long id) {
            if (id == -1) {
                itemView.setVisibility(View.GONE);
                mTitle.setVisibility(View.GONE);
            }
            mIconView.setVisibility(View.GONE);
            if (id == 0) {
                mTitle.setText("今日出行");
            }
            if (id == 1) {
                mTitle.setText("未来出行");
            }
            if (id == 2) {
                mTitle.setText("已结束");
            }
        }
    }

}
