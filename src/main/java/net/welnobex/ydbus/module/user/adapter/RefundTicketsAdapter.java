/*
 * Lists tickets that can be refunded and lets the user toggle any number of them into a selection.
 * setTickets swaps in a new list and redraws. Each bind marks a row selected when selectedTickets
 * contains its ticket, and a tap flips that mark, updates selectedTickets and passes the whole
 * selection to the listener. getSelectedTickets hands out the same list the adapter edits, so
 * callers see later taps.
 */
package net.welnobex.ydbus.module.user.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.RefundTicketInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.util.StringUtils;

public class RefundTicketsAdapter extends RecyclerView.Adapter<RefundTicketsAdapter.RefundTicketHolder> {

    /**
     * Starts empty so the count is 0 before setTickets is called.
     */
    private List<RefundTicketInfo> tickets = new ArrayList<>();
    /**
     * The selection survives setTickets, since nothing here clears it; contains and remove match
     * entries through RefundTicketInfo.equals.
     */
    private List<RefundTicketInfo> selectedTickets = new ArrayList<>();

    public void setTickets(List<RefundTicketInfo> tickets) {
        // Keeps the caller's list by reference; it is not copied.
        this.tickets = tickets;
        notifyDataSetChanged();
    }

    public List<RefundTicketInfo> getSelectedTickets() {
        return selectedTickets;
    }

    public interface OnSelectionChangeListener {
        void onSelectionChanged(List<RefundTicketInfo> selected);
    }

    private OnSelectionChangeListener listener;

    public void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public RefundTicketHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_refund_ticket, parent, false);
        return new RefundTicketHolder(view);
    }

    @Override
    public void onBindViewHolder(final RefundTicketHolder holder, int position) {
        holder.bindData(tickets.get(position));
        // Sets a recycled row's highlight from the selection rather than from the row's last
        // state.
        holder.itemView.setSelected(selectedTickets.contains(tickets.get(position)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's current position at tap time, because the position passed at
                // bind time can be out of date after the list changes.
                int position = holder.getAdapterPosition();
                RefundTicketInfo info = tickets.get(position);
                // The row's selected flag is set from the selection at bind time; a tap flips
                // it and then adds or removes the ticket to match.
                if (v.isSelected()) {
                    v.setSelected(false);
                    selectedTickets.remove(info);
                } else {
                    v.setSelected(true);
                    selectedTickets.add(info);
                }

                if (listener != null) {
                    // Passes the live selection list, not a snapshot.
                    listener.onSelectionChanged(selectedTickets);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list check fails, so an empty list draws no rows.
        return StringUtils.isNotEmpty(tickets) ? tickets.size() : 0;
    }

    class RefundTicketHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_refund_ticket_week)
        TextView mTvRefundTicketWeek;
        @Bind(R.id.tv_refund_ticket_day)
        TextView mTvRefundTicketDay;
        @Bind(R.id.tv_refund_ticket_month)
        TextView mTvRefundTicketMonth;

        public RefundTicketHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindData(RefundTicketInfo info) {
            if (info != null) {
                mTvRefundTicketWeek.setText(info.getWeekStr());
                mTvRefundTicketDay.setText(info.getDayStr());
                // The month gets the 月 suffix appended here, while week and day are shown as
                // returned.
                mTvRefundTicketMonth.setText(info.getMonthStr() + "月");
            }
        }
    }

}
