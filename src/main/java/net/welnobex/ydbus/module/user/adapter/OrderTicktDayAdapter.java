/*
 * Shows each day of an order's tickets as a row with day, month, weekday, a status label and a
 * change marker, and reports taps to an optional listener. The constructor's list is held as is
 * and read by position for both the count and the binding. onBindViewHolder hands each
 * TicketDayInfo to the holder's bindData, which picks the label, colours and whether the row is
 * enabled from the day's state, then installs a click listener that passes that same info on.
 */
package net.welnobex.ydbus.module.user.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import net.welnobex.model.entity.TicketDayInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.util.BitmapUtils;
import net.welnobex.ydbus.util.StringUtils;

public class OrderTicktDayAdapter extends RecyclerView.Adapter<OrderTicktDayAdapter.OrderTicketDayViewHolder> {

    /**
     * Backing list; getItemCount reads its size, so it must not be null.
     */
    private List<TicketDayInfo> ticketDays;
    private int selectedIndex = 0;

    /**
     * Callback for a row tap; it receives the TicketDayInfo bound to that row.
     */
    public interface OnTicketDayClickListener {
        void onTicketDayClick(TicketDayInfo info);
    }

    private OnTicketDayClickListener listener;

    public OrderTicktDayAdapter(List<TicketDayInfo> ticketDays) {
        this.ticketDays = ticketDays;
    }

    public void setOnTicketDayClickListener(OnTicketDayClickListener listener) {
        this.listener = listener;
    }

    @Override
    public OrderTicketDayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ticket_day_info, parent, false);
        return new OrderTicketDayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OrderTicketDayViewHolder holder, int position) {

        // The info is captured as final so the click listener reports the day this holder was last
        // bound to; a later rebind replaces the listener.
        final TicketDayInfo info = ticketDays.get(position);
        holder.bindData(info, position);

        // bindData disables rows for unpaid, refunded and unmatched states, and Android does not
        // perform clicks on a disabled view, so this listener fires only for enabled days.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTicketDayClick(info);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return ticketDays.size();
    }

    public class OrderTicketDayViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_ticket_day_info_state)
        TextView mTvTicketDayInfoState;
        @Bind(R.id.tv_ticket_day_info_day)
        TextView mTvTicketDayInfoDay;
        @Bind(R.id.tv_ticket_day_info_month)
        TextView mTvTicketDayInfoMonth;
        @Bind(R.id.tv_ticket_day_info_week)
        TextView mTvTicketDayInfoWeek;
        @Bind(R.id.iv_ticket_alter_flag)
        ImageView mIvAlterFlag;

        public OrderTicketDayViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Every call resets the label, day colour and enabled flag before the switch, because a
         * recycled row still carries the previous day's look.
         */
        public void bindData(TicketDayInfo info, int position) {
            // Cleared first, so a cancelled or stateless day shows no label and cannot be tapped.
            mTvTicketDayInfoState.setText(null);
            mTvTicketDayInfoState.setBackgroundDrawable(null);
            mTvTicketDayInfoDay.setTextColor(BitmapUtils.getColor(R.color.new_color_not_active));
            itemView.setEnabled(false);
            // A state that matches none of the cases below keeps the reset defaults, as "cancle"
            // does by breaking at once.
            if (StringUtils.isNotEmpty(info.state)) {
                switch (info.state) {
                    case "unpaid":
                        mTvTicketDayInfoState.setText(R.string.ticket_status_unpaid);
                        mTvTicketDayInfoState.setBackgroundDrawable(BitmapUtils.getDrawable(R.mipmap.bg_ticket_info_refund));
                        mTvTicketDayInfoDay.setTextColor(BitmapUtils.getColor(R.color.new_color_refund));
                        itemView.setEnabled(false);
                        break;
                    case "unused":
                    case "opened":
                    case "checked":
                        // These three states share one look, split only by expiry. For example,
                        // state "opened" with isExpired() false gives the unused label, the enable
                        // background and the active colour; when expired it gives the expired
                        // label, the disable background and the inactive colour. Both branches
                        // enable the row, so expired days can still be tapped.
                        if (info.isExpired()) {
                            //已过期
                            mTvTicketDayInfoState.setText(R.string.ticket_status_expired);
                            mTvTicketDayInfoState.setBackgroundDrawable(BitmapUtils.getDrawable(R.mipmap.bg_ticket_info_disable));
                            mTvTicketDayInfoDay.setTextColor(BitmapUtils.getColor(R.color.new_color_not_active));
                            itemView.setEnabled(true);
                        } else {
                            mTvTicketDayInfoState.setText(R.string.ticket_status_unused);
                            mTvTicketDayInfoState.setBackgroundDrawable(BitmapUtils.getDrawable(R.mipmap.bg_ticket_info_enable));
                            mTvTicketDayInfoDay.setTextColor(BitmapUtils.getColor(R.color.new_color_active));
                            itemView.setEnabled(true);
                        }
                        break;
                    case "refunded":
                        mTvTicketDayInfoState.setText(R.string.ticket_status_refund);
                        mTvTicketDayInfoState.setBackgroundDrawable(BitmapUtils.getDrawable(R.mipmap.bg_ticket_info_refund));
                        mTvTicketDayInfoDay.setTextColor(BitmapUtils.getColor(R.color.new_color_refund));
                        itemView.setEnabled(false);
                        break;
                    case "cancle":
                        break;
                }
            }
            // The date texts and the change marker are set for every state, including the
            // defaults.
            mTvTicketDayInfoDay.setText(info.getTicketDay());
            mTvTicketDayInfoMonth.setText(info.getTicketMonthWithDot());
            mTvTicketDayInfoWeek.setText(info.getTicketWeek());
            // INVISIBLE rather than GONE keeps the marker's space, so rows stay aligned whether or
            // not isAlter is set.
            mIvAlterFlag.setVisibility(info.isAlter ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
