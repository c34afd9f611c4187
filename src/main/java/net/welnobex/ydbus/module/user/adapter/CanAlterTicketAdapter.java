/*
 * Shows PrintTicket rows in a RecyclerView and tracks which ones are marked selected. Binding a
 * row records its holder under that position, writes the ticket's month, day and week text, and
 * takes the selected look from selectedTickets. A tap marks the row selected, adds the ticket to
 * that list once, and reports it to the listener. deselectTicket undoes a selection from outside
 * the list, and it clears the row's look only when the recorded holder still shows that position.
 * Nothing is shown until setTickets supplies rows.
 */
package net.welnobex.ydbus.module.user.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.PrintTicket;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.util.StringUtils;

public class CanAlterTicketAdapter extends RecyclerView.Adapter<CanAlterTicketAdapter.CanAlterTicketHolder> {

	/**
	 * Holder most recently bound at each position; a recycled holder can stay recorded under an
	 * old position, so deselectTicket checks getAdapterPosition before changing its view.
	 */
	private SparseArray<CanAlterTicketHolder> holders = new SparseArray<>();

	/**
	 * 月票列表
	 */
	private List<PrintTicket> tickets = new ArrayList<>();

	/**
	 * Tickets whose rows are currently marked selected
	 */
	private List<PrintTicket> selectedTickets = new ArrayList<>();

	/**
	 * 选中某张月票监听
	 */
	private OnTicketSelectListener ticketSelectListener;

	@Override
	public CanAlterTicketHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_refund_ticket, parent, false);
		CanAlterTicketHolder holder = new CanAlterTicketHolder(holderView);
		return holder;
	}

	@Override
	public void onBindViewHolder(final CanAlterTicketHolder holder, final int position) {
		holders.put(position, holder);
		final PrintTicket ticket = tickets.get(position);
		holder.bindTicket(ticket);
		// Selection is kept in selectedTickets rather than in the view, so a recycled view has its
		// selected state worked out again from the ticket on every bind.
		holder.itemView.setSelected(selectedTickets.contains(ticket));
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The ticket is looked up again at click time by the index holder.getAdapterPosition() gives, not
				// by the position captured at bind.
				int index = holder.getAdapterPosition();
				// NO_POSITION means the row is being removed or the data was reset before the next
				// layout; such a tap does nothing.
				if (index == RecyclerView.NO_POSITION) {
					return;
				}
				PrintTicket ticket = tickets.get(index);
				View view = holder.itemView;
				// Taps only ever select: tapping a selected row again keeps it selected and calls
				// the listener again.
				view.setSelected(true);
				// Duplicates are judged by PrintTicket.equals, so the same ticket is listed only
				// once.
				if (!selectedTickets.contains(ticket)) {
					selectedTickets.add(ticket);
				}
				if (view.isSelected() && ticketSelectListener != null) {
					ticketSelectListener.onTicketSelected(ticket);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return tickets.size();
	}

	/**
	 * 去除选择状态的月票
	 *
	 * @param ticket
	 */
	public void deselectTicket(PrintTicket ticket) {
		// Finds the first row whose ticket equals the argument; -1 means the ticket is not in the
		// list, and then nothing changes.
		int position = -1;
		for (int index = 0; index < tickets.size(); index++) {
			if (tickets.get(index).equals(ticket)) {
				position = index;
				break;
			}
		}
		if (position != -1) {
			selectedTickets.remove(tickets.get(position));
			CanAlterTicketHolder ticketHolder = holders.get(position);
			if (ticketHolder.getAdapterPosition() == position) {
				ticketHolder.itemView.setSelected(false);
			}
		}
	}

	public void setOnTicketSelectListener(OnTicketSelectListener ticketSelectListener) {
		this.ticketSelectListener = ticketSelectListener;
	}

	public void setTickets(List<PrintTicket> tickets) {
		// A list that StringUtils.isNotEmpty rejects is ignored and the previous rows stay on
		// screen; an accepted list is kept by reference.
		if (StringUtils.isNotEmpty(tickets)) {
			this.tickets = tickets;
			notifyDataSetChanged();
		}
	}

	class CanAlterTicketHolder extends RecyclerView.ViewHolder {

		@Bind(R.id.tv_refund_ticket_week)
		TextView mTvTicketWeek;
		@Bind(R.id.tv_refund_ticket_day)
		TextView mTvTicketDay;
		@Bind(R.id.tv_refund_ticket_month)
		TextView mTvTicketMonth;

		CanAlterTicketHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}

		/**
		 * Only sets text, so it can be called again on a recycled holder for another ticket.
		 */
		void bindTicket(final PrintTicket ticket) {
			mTvTicketMonth.setText(ticket.getMonthStr());
			mTvTicketDay.setText(ticket.getDayStr());
			mTvTicketWeek.setText(ticket.getWeekStr());
		}

	}

	public interface OnTicketSelectListener {
		void onTicketSelected(PrintTicket ticket);
	}

}
