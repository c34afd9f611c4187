/*
 * Shows one row per TicketDayInfo of an order in a RecyclerView. onCreateViewHolder inflates the
 * row and the holder binds its views. onBindViewHolder then calls bindTicketDayInfo, which maps
 * the ticket's state string to a label, a background, a day colour and an enabled flag, and fills
 * in day, month, week and the alter marker. A tap on a row hands that row's TicketDayInfo to the
 * optional click listener. The list is kept as the reference passed in, so callers that change it
 * through getTicketDayInfos must notify the adapter themselves.
 */
package net.welnobex.ydbus.module.user.order.detail;

import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.welnobex.model.entity.TicketDayInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.utils.CommonUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class OrderTicktDayAdapter extends RecyclerView.Adapter<OrderTicktDayAdapter.OrderTicketDayViewHolder> {

    private List<TicketDayInfo> mTicketDayInfos;
    private int currentSelectIndex = 0;

    public List<TicketDayInfo> getTicketDayInfos() {
        return mTicketDayInfos;
    }

    public OrderTicktDayAdapter(List<TicketDayInfo> ticketDayInfos) {
        this.mTicketDayInfos = ticketDayInfos;
    }

    /**
     * May stay null; clicks are simply dropped then.
     */
    private OnDayTicketItemClickListener mOnDayTicketItemClickListener;

    public void setOnDayTicketItemClickListener(OnDayTicketItemClickListener onDayTicketItemClickListener) {
        this.mOnDayTicketItemClickListener = onDayTicketItemClickListener;
    }

    @Override
    public OrderTicketDayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the layout params resolve.
        return new OrderTicketDayViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ticket_day_info, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(final OrderTicketDayViewHolder holder, int position) {
        // Throws if position is past the list's end, so the list must not shrink without a
        // matching notify call.
        final TicketDayInfo ticketDayInfo = mTicketDayInfos.get(position);
        holder.bindTicketDayInfo(ticketDayInfo, position);
        // A fresh listener is set on every bind because holders are recycled, and each listener
        // must capture the item of its current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time, so a listener set after binding still receives taps on rows
                // already on screen.
                if (OrderTicktDayAdapter.this.mOnDayTicketItemClickListener != null) {
                    OrderTicktDayAdapter.this.mOnDayTicketItemClickListener.onDayTicketItemClick(ticketDayInfo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.mTicketDayInfos.size();
    }

    public class OrderTicketDayViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_ticket_day_info_state)
        TextView mTvTicketDayInfoState;

        @BindView(R.id.tv_ticket_day_info_day)
        TextView mTvTicketDayInfoDay;

        @BindView(R.id.tv_ticket_day_info_month)
        TextView mTvTicketDayInfoMonth;

        @BindView(R.id.tv_ticket_day_info_week)
        TextView mTvTicketDayInfoWeek;

        @BindView(R.id.iv_ticket_alter_flag)
        ImageView mIvAlterFlag;

        public OrderTicketDayViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields below; they stay null until this runs, so it must come
            // before any bindTicketDayInfo call.
            ButterKnife.bind(this, itemView);

        }


        /**
         * A null or empty state, or a string matching no case, skips the switch entirely. The
         * label, background, day colour and enabled flag then keep whatever a previously recycled
         * row left there, while the date fields and alter flag are still updated.
         */
        public void bindTicketDayInfo(final TicketDayInfo ticketDayInfo, int currentIndex) {
            if (ValidateUtils.isNotEmptyText(ticketDayInfo.state)) {
                switch (ticketDayInfo.state) {

                    // These three states look the same. Example: an "unused" ticket with
                    // isExpired() true gets the expired label, the disabled background and the
                    // inactive day colour.
                    case "opened":
                    case "checked":
                    case "unused":
                        if (ticketDayInfo.isExpired()) {
                            mTvTicketDayInfoState.setText(R.string.ticket_status_expired);
                            mTvTicketDayInfoState.setBackgroundDrawable(CommonUtils.getDrawable(R.drawable.bg_ticket_info_disable));
                            mTvTicketDayInfoDay.setTextColor(CommonUtils.getColor(R.color.new_color_not_active));
                            // Expired rows stay enabled, so taps on them still reach the listener.
                            itemView.setEnabled(true);
                        } else {
                            mTvTicketDayInfoState.setText(R.string.ticket_status_unused);
                            mTvTicketDayInfoState.setBackgroundDrawable(CommonUtils.getDrawable(R.drawable.bg_ticket_info_enable));
                            mTvTicketDayInfoDay.setTextColor(CommonUtils.getColor(R.color.new_color_active));
                            itemView.setEnabled(true);
                        }
                        break;
                    // Refunded and unpaid share the refund background and colour and differ only
                    // in label; both are disabled, so a disabled view ignores taps and the
                    // listener never fires for them.
                    case "refunded":
                        mTvTicketDayInfoState.setText(R.string.ticket_status_refund);
                        mTvTicketDayInfoState.setBackgroundDrawable(CommonUtils.getDrawable(R.drawable.bg_ticket_info_refund));
                        mTvTicketDayInfoDay.setTextColor(CommonUtils.getColor(R.color.new_color_refund));
                        itemView.setEnabled(false);
                        break;
                    case "unpaid":
                        mTvTicketDayInfoState.setText(R.string.ticket_status_unpaid);
                        mTvTicketDayInfoState.setBackgroundDrawable(CommonUtils.getDrawable(R.drawable.bg_ticket_info_refund));
                        mTvTicketDayInfoDay.setTextColor(CommonUtils.getColor(R.color.new_color_refund));
                        itemView.setEnabled(false);
                        break;
                    // This state and the next colour the day from hex literals instead of colour
                    // resources.
                    case "verifying":
                        mTvTicketDayInfoState.setText(R.string.ticket_status_verfing);
                        mTvTicketDayInfoState.setBackgroundDrawable(CommonUtils.getDrawable(R.drawable.bg_ticket_info_vernifing));
                        mTvTicketDayInfoDay.setTextColor(Color.parseColor("#f2bf82"));

                        itemView.setEnabled(false);
                        break;
                    case "verifyFail":
                        mTvTicketDayInfoState.setText(R.string.ticket_status_verfy_fail);
                        mTvTicketDayInfoState.setBackgroundDrawable(CommonUtils.getDrawable(R.drawable.bg_ticket_info_vernify_fail));
                        mTvTicketDayInfoDay.setTextColor(Color.parseColor("#c84126"));
                        itemView.setEnabled(false);
                        break;
                    // Looks exactly like a non-expired unused ticket, but no expiry check is made.
                    case "preordain":
                        mTvTicketDayInfoState.setText(R.string.ticket_status_unused);
                        mTvTicketDayInfoState.setBackgroundDrawable(CommonUtils.getDrawable(R.drawable.bg_ticket_info_enable));
                        mTvTicketDayInfoDay.setTextColor(CommonUtils.getColor(R.color.new_color_active));
                        itemView.setEnabled(true);
                        break;
                    // The remaining four cases use literal labels instead of string resources, and
                    // all four disable the row.
                    case "isGave":
                        mTvTicketDayInfoState.setText("已赠送");
                        mTvTicketDayInfoState.setBackgroundDrawable(CommonUtils.getDrawable(R.drawable.ticket_status_gived));
                        mTvTicketDayInfoDay.setTextColor(CommonUtils.getColor(R.color.new_color_not_active));
                        itemView.setEnabled(false);
                        break;
                    case "verifySucceed":
                        mTvTicketDayInfoState.setText("已完成");
                        mTvTicketDayInfoState.setBackgroundDrawable(CommonUtils.getDrawable(R.drawable.bg_ticket_info_disable));
                        mTvTicketDayInfoDay.setTextColor(CommonUtils.getColor(R.color.new_color_not_active));
                        itemView.setEnabled(false);
                        break;
                    case "cancle":
                        mTvTicketDayInfoState.setText("已取消");
                        mTvTicketDayInfoState.setBackgroundDrawable(CommonUtils.getDrawable(R.drawable.bg_ticket_info_disable));
                        mTvTicketDayInfoDay.setTextColor(CommonUtils.getColor(R.color.new_color_not_active));
                        itemView.setEnabled(false);
                        break;
                    case "repurchase":
                        mTvTicketDayInfoState.setText("已补票");
                        mTvTicketDayInfoState.setBackgroundDrawable(CommonUtils.getDrawable(R.drawable.bg_ticket_info_disable));
                        mTvTicketDayInfoDay.setTextColor(CommonUtils.getColor(R.color.new_color_not_active));
                        itemView.setEnabled(false);
                        break;
                }
            }
            // Set for every state, including when the switch was skipped.
            mTvTicketDayInfoDay.setText(ticketDayInfo.getTicketDay());
            mTvTicketDayInfoMonth.setText(ticketDayInfo.getTicketMonthWithDot());
            mTvTicketDayInfoWeek.setText(ticketDayInfo.getTicketWeek());
            // INVISIBLE rather than GONE keeps the flag's space, so the row layout does not shift
            // between altered and unaltered tickets.
            mIvAlterFlag.setVisibility(ticketDayInfo.isAlter ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Receives the item of the tapped row. It is called only for enabled rows, since disabled rows
     * take no clicks.
     */
    public interface OnDayTicketItemClickListener {
        void onDayTicketItemClick(TicketDayInfo ticketDayInfo);
    }
}
