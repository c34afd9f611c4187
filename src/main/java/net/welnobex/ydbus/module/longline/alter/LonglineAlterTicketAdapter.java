/*
 * Shows one row per ticket group, with the shared line info, the group's date and ticket count,
 * the chosen target time, and a four-column grid of its passengers. Tapping a passenger flips its
 * isSelected flag in place and reports the row through OnSelectTicketClickListener. Tapping the
 * alter area reports the row through OnAlterTicketClickListener. The owner reacts by editing the
 * same group objects and rebinding. Line info for every row comes from the AlterTicketHelper, and
 * the adapter also supplies a 10dp divider size.
 */
package net.welnobex.ydbus.module.longline.alter;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.AlterTicketNew;
import net.welnobex.ydbus.module.longline.refund.RefundPassengerAdapter;
import net.welnobex.ydbus.module.user.order.detail.alter.AlterTicketHelper;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.widget.TicketSelectCountView;

public class LonglineAlterTicketAdapter extends BaseRecyclerViewAdapter<AlterTicketNew.TicketListAndDate> implements DrawableDivider.DrawableProvider {

    private Activity mActivity;
    private AlterTicketHelper mHelper;

    public LonglineAlterTicketAdapter(Activity activity, AlterTicketHelper helper, @NonNull List<AlterTicketNew.TicketListAndDate> data) {
        super(R.layout.list_item_alter_ticket_long_line, data);
        this.mActivity = activity;
        this.mHelper = helper;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final AlterTicketNew.TicketListAndDate item) {
        // The helper must already return non-null line info here, or the setText calls below fail.
        AlterTicketNew.LineSimpleInfo ticketInfo = mHelper.getTicketInfo();

        holder.setText(R.id.ticket_line_no, ticketInfo.lineNo);
        holder.setText(R.id.ticket_start_station, ticketInfo.startStationName);
        holder.setText(R.id.start_station_time, ticketInfo.startTime);
        holder.setText(R.id.ticket_end_station, ticketInfo.endStationName);
        holder.setText(R.id.end_station_time, ticketInfo.arriveTime);
        // ticketDate must have at least three dash-separated parts, or date[2] throws. Parts a, b
        // and c become a年b月c日, followed by the group's ticket count; three tickets append "   3张".
        String[] date = item.ticketDate.split("-");
        String s = date[0] + "年" + date[1] + "月" + date[2] + "日";
        holder.setText(R.id.ticket_start_date, s + "   " + item.list.size() + "张");
        // The text is cleared explicitly because row views are reused and would otherwise show
        // another group's target time.
        if (!TextUtils.isEmpty(item.alterTicketTime)) {
            holder.setText(R.id.alter_ticket_to_info, StringUtils.formatTimeConnector2(item.alterTicketTime));
        } else {
            holder.setText(R.id.alter_ticket_to_info, "");
        }
        initRecyclerView(holder, item);

        holder.setOnClickListener(R.id.alter_ticket_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than bind time, so a row that has
                // moved reports its current index.
                mOnAlterTicketClickListener.onAlterTicketClick(holder.getAdapterPosition());
            }
        });
    }

    private void initSelectCountView(final BaseViewHolder holder, AlterTicketNew.TicketListAndDate item, int size) {
        TicketSelectCountView selectCountView = (TicketSelectCountView) holder.getView(R.id.ticket_select_count);
        selectCountView.setMaxCount(size);
        selectCountView.setCount(item.mCurrentCount);
        selectCountView.setOnCountChangeListener(new TicketSelectCountView.OnCountChangeListener() {
            @Override
            public void onCountChange(int count) {
                holder.setText(R.id.alter_ticket_to_info, "");
                mOnSelectTicketClickListener.onSelectTicketClick(count, holder.getAdapterPosition());
            }
        });
    }

    private void initRecyclerView(final BaseViewHolder holder, final AlterTicketNew.TicketListAndDate item) {
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            // The 10dp spacing is converted to pixels once for each decoration instance.
            private final int SPACING = AndroidUtils.dp2px(mContext, 10.0F);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = SPACING;
            }
        };
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView_count);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 4);
        gridLayoutManager.setAutoMeasureEnabled(true);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Row views are reused, so without this check every rebind would stack another bottom
        // offset on the same grid.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        recyclerView.setNestedScrollingEnabled(false);
        // A new grid adapter is built on each bind over the same passenger list, so selection
        // survives rebinds in the LonglinePassenger objects themselves.
        final RefundPassengerAdapter adapter = new RefundPassengerAdapter(item.ticketPrintUserList);
        adapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Flips the passenger, redraws the grid and clears the shown target time at once,
                // then reports the row with a count of 0. The owner clears that group's chosen
                // target to match.
                item.ticketPrintUserList.get(position).isSelected = !item.ticketPrintUserList.get(position).isSelected;
                adapter.notifyDataSetChanged();
                holder.setText(R.id.alter_ticket_to_info, "");
                mOnSelectTicketClickListener.onSelectTicketClick(0, holder.getAdapterPosition());
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private OnSelectTicketClickListener mOnSelectTicketClickListener;

    public void setOnSelectTicketClickListener(OnSelectTicketClickListener onSelectTicketClickListener) {
        this.mOnSelectTicketClickListener = onSelectTicketClickListener;
    }

    /**
     * Called with the row position as the second argument, despite its name.
     */
    public interface OnSelectTicketClickListener {
        /**
         * 选中票的数量点击
         */
        void onSelectTicketClick(int num, int selectNum);
    }

    private OnAlterTicketClickListener mOnAlterTicketClickListener;

    public void setOnAlterTicketClickListener(OnAlterTicketClickListener onAlterTicketClickListener) {
        this.mOnAlterTicketClickListener = onAlterTicketClickListener;
    }

    public interface OnAlterTicketClickListener {
        /**
         * 改签点击
         *
         * @param position
         */
        void onAlterTicketClick(int position);
    }

    @Override
    public Drawable dividerDrawable(int i, RecyclerView recyclerView) {
        return null;
    }

    @Override
    public int dividerSize(int i, RecyclerView recyclerView) {
        return AndroidUtils.dp2px(mContext, 10.0F);
    }
}
