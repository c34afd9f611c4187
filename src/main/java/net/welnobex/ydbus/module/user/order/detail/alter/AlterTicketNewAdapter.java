/*
 * Binds each date group to a row showing the shared route, the travel date with its ticket count,
 * the chosen target departure and a count picker. Route details come from the host through
 * AlterTicketHelper rather than from the row, so the host must set them before rows bind. Count
 * changes and taps on the row's change area go to the host's listeners with the row's adapter
 * position. The adapter keeps no selection state of its own and only displays what each group item
 * holds.
 */
package net.welnobex.ydbus.module.user.order.detail.alter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.AlterTicketNew;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.widget.TicketSelectCountView;

public class AlterTicketNewAdapter extends BaseRecyclerViewAdapter<AlterTicketNew.TicketListAndDate> implements DrawableDivider.DrawableProvider {

	private AlterTicketHelper mHelper;
	private OnSelectTicketClickListener mOnSelectTicketClickListener;
	private OnAlterTicketClickListener mOnAlterTicketClickListener;

	public AlterTicketNewAdapter(AlterTicketHelper helper, @NonNull List<AlterTicketNew.TicketListAndDate> data) {
		super(R.layout.list_item_alter_ticket_new, data);
		mHelper = helper;
	}

	@Override
	protected void convert(final BaseViewHolder holder, final AlterTicketNew.TicketListAndDate item) {
		AlterTicketNew.LineSimpleInfo lineSimpleInfo = mHelper.getTicketInfo();
		holder.setText(R.id.ticket_line_no, lineSimpleInfo.lineNo);
		holder.setText(R.id.ticket_start_station, lineSimpleInfo.startStationName);
		holder.setText(R.id.start_station_time, lineSimpleInfo.startTime);
		holder.setText(R.id.ticket_end_station, lineSimpleInfo.endStationName);
		holder.setText(R.id.end_station_time, lineSimpleInfo.arriveTime);
		String[] strings = item.ticketDate.split("-");
		StringBuilder removeDate = new StringBuilder();
		removeDate.append(strings[0])
				.append("年")
				.append(strings[1])
				.append("月")
				.append(strings[2])
				.append("日");
		holder.setText(R.id.ticket_start_date, removeDate.toString() + "   " + item.list.size() + "张");

		// Clears the text when there is no target, because a recycled row would otherwise keep
		// another group's departure.
		if (!TextUtils.isEmpty(item.alterTicketTime)) {
			holder.setText(R.id.alter_ticket_to_info, StringUtils.formatTimeConnector2(item.alterTicketTime));
		} else {
			holder.setText(R.id.alter_ticket_to_info, "");
		}

		// The picker's maximum is the group's full ticket count.
		initSelectCountView(holder, item, item.list.size());

		// The position is read at click time because a row's position can shift after binding.
		// Both listeners must be set before any row is tapped.
		holder.setOnClickListener(R.id.alter_ticket_layout, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnAlterTicketClickListener.onAlterTicketClick(holder.getAdapterPosition());
			}
		});
	}

	/**
	 * Restores the stored count on each bind. A count change blanks the target text on screen
	 * immediately, matching the host clearing the stored target for a changed count.
	 */
	private void initSelectCountView(final BaseViewHolder holder, AlterTicketNew.TicketListAndDate item, int size) {
		TicketSelectCountView mTicketSelectView = (TicketSelectCountView) holder.getView(R.id.ticket_select_count);
		mTicketSelectView.setMaxCount(size);
		mTicketSelectView.setCount(item.mCurrentCount);
		mTicketSelectView.setOnCountChangeListener(new TicketSelectCountView.OnCountChangeListener() {
			@Override
			public void onCountChange(int count) {
				holder.setText(R.id.alter_ticket_to_info, "");
				mOnSelectTicketClickListener.onSelectTicketClick(count, holder.getAdapterPosition());
			}
		});
	}

	public void setOnAlterTicketClickListener(OnAlterTicketClickListener listener) {
		mOnAlterTicketClickListener = listener;
	}

	public void setOnSelectTicketClickListener(OnSelectTicketClickListener listener) {
		mOnSelectTicketClickListener = listener;
	}

	@Override
	public Drawable dividerDrawable(int position, RecyclerView parent) {
		return null;
	}

	@Override
	public int dividerSize(int position, RecyclerView parent) {
		// Ten density-independent pixels, converted to pixels for the current screen.
		return AndroidUtils.dp2px(mContext, 10f);
	}

	public interface OnSelectTicketClickListener {
		void onSelectTicketClick(int count, int position);
	}

	public interface OnAlterTicketClickListener {
		void onAlterTicketClick(int position);
	}
}
