/*
 * Shows pending ticket changes, one row per ticket, with the old time, the new time, and modify
 * and cancel actions passed to a listener. ticketInfoMap holds ticket-to-new-info pairs, and its
 * insertion order is the row order. holderMap records which holder currently shows each ticket, so
 * updateSelection can mark rows selected without a rebind. hasSelection reports the count from the
 * latest updateSelection call.
 */
package net.welnobex.ydbus.module.user.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import net.welnobex.model.entity.PrintTicket;
import net.welnobex.model.entity.TicketInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.utils.FormatUtils;

public class AlterInfoAdapter extends RecyclerView.Adapter {
    private AlterInfoListener listener;
    /**
     * Set only by updateSelection; adding or removing tickets leaves it unchanged.
     */
    private int selectedCount = 0;
    /**
     * Each holder is kept under at most one ticket, the one it last bound.
     */
    private HashMap<PrintTicket, AlterInfoHolder> holderMap = new HashMap<>();
    /**
     * Insertion order gives row order; putting a ticket that is already present replaces its info
     * without moving its row.
     */
    private LinkedHashMap<PrintTicket, TicketInfo> ticketInfoMap = new LinkedHashMap<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AlterInfoHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void removeTicket(PrintTicket ticket) {
        ticketInfoMap.remove(ticket);
        notifyDataSetChanged();
    }

    class AlterInfoHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.adapter_alter_info_tv_old_time)
        TextView mAdapterAlterInfoTvOldTime;
        @Bind(R.id.adapter_alter_info_tv_des_time)
        TextView mAdapterAlterInfoTvDesTime;
        @Bind(R.id.adapter_alter_info_tv_modify)
        TextView mAdapterAlterInfoTvModify;
        @Bind(R.id.adapter_alter_info_tv_cancle)
        TextView mAdapterAlterInfoTvCancle;

        AlterInfoHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void bind(final PrintTicket ticket, TicketInfo info) {
            String old_time = FormatUtils.formatTime(ticket.ticketTime);
            mAdapterAlterInfoTvOldTime.setText(FormatUtils.formatString(R.string.old_alter_time, old_time));
            String des_time = FormatUtils.formatTime(info.ticketTime);
            mAdapterAlterInfoTvDesTime.setText(FormatUtils.formatString(R.string.des_alter_time, des_time));
            mAdapterAlterInfoTvModify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onModify(ticket);
                    }
                }
            });
            mAdapterAlterInfoTvCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCancel(ticket);
                    }
                }
            });
        }
    }

    /**
     * Only tickets with a recorded holder are marked or counted; for example, three bound tickets
     * with two of them in select give selectedCount 2.
     */
    public void updateSelection(List<PrintTicket> select) {
        selectedCount = 0;
        for (PrintTicket ticket : ticketInfoMap.keySet()) {
            AlterInfoHolder holder = holderMap.get(ticket);
            if (holder != null) {
                if (select.contains(ticket)) {
                    holder.itemView.setSelected(true);
                    selectedCount++;
                } else {
                    holder.itemView.setSelected(false);
                }
            }

        }
    }

    public boolean hasSelection() {
        return selectedCount > 0;
    }

    public interface AlterInfoListener {
        void onModify(PrintTicket ticket);

        void onCancel(PrintTicket ticket);
    }

    public void setListener(AlterInfoListener listener) {
        this.listener = listener;
    }

    public void addTicket(PrintTicket ticket, TicketInfo info) {
        ticketInfoMap.put(ticket, info);
        notifyDataSetChanged();
    }

    public AlterInfoHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_alter_ticket_info, parent, false);
        return new AlterInfoHolder(view);
    }

    public void bindHolder(AlterInfoHolder holder, int position) {
        Set<PrintTicket> tickets = ticketInfoMap.keySet();
        // Copies the keys into an array on every bind, so the row position picks the key at that
        // index in insertion order.
        PrintTicket[] ticketArray = tickets.toArray(new PrintTicket[tickets.size()]);
        PrintTicket ticket = ticketArray[position];
        TicketInfo info = ticketInfoMap.get(ticket);
        // A recycled holder is first removed from the entry of the ticket it showed before, so
        // updateSelection cannot mark that ticket's row through it.
        holderMap.values().remove(holder);
        holderMap.put(ticket, holder);
        holder.bind(ticket, info);
    }

    @Override
    public int getItemCount() {
        return ticketInfoMap.size();
    }
}
