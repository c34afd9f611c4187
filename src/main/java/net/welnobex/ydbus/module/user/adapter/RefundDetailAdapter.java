/*
 * Lists refund records, one row per RefundDetailInfo, showing the application date with a ticket
 * count and a status text. The constructor's list is read by position for both count and binding,
 * and the holder formats each record in bindData.
 */
package net.welnobex.ydbus.module.user.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import net.welnobex.model.entity.RefundDetailInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.util.FormatUtils;

/**
 * 退票记录明细
 */
public class RefundDetailAdapter extends RecyclerView.Adapter<RefundDetailAdapter.RefundDetailViewHolder> {

    /**
     * Must be non-null, since getItemCount reads its size.
     */
    private List<RefundDetailInfo> details;

    public RefundDetailAdapter(List<RefundDetailInfo> details) {
        this.details = details;
    }

    @Override
    public RefundDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_refund_info_detail, parent, false);
        return new RefundDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RefundDetailViewHolder holder, int position) {
        // Rows only display data; no click handling is attached.
        holder.bindData(details.get(position));
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    public class RefundDetailViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.adapter_refund_detail_tv_date)
        TextView mRefundDetailTvDate;
        @Bind(R.id.adapter_refund_detail_tv_state)
        TextView mRefundDetailTvState;

        public RefundDetailViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindData(RefundDetailInfo info) {
            // The apply_date_and_count string gets the formatted createDate as its first argument
            // and itemSize as its second.
            mRefundDetailTvDate.setText(itemView.getContext().getString(R.string.apply_date_and_count, FormatUtils.formatDate(info.createDate), info.itemSize));

            // Calling equals on the constant keeps a null status from throwing; a null status
            // falls through to the empty text.
            if ("applyrefund".equals(info.status)) {
                mRefundDetailTvState.setText(R.string.apply_refund);
            } else if ("refunded".equals(info.status)) {
                mRefundDetailTvState.setText(R.string.refund_ticket_success);
            } else if ("refunding".equals(info.status)) {
                mRefundDetailTvState.setText(R.string.ticket_refunding);
            } else if ("checkfailure".equals(info.status)) {
                mRefundDetailTvState.setText(R.string.refund_check_failure);
            } else if ("refundfailure".equals(info.status)) {
                mRefundDetailTvState.setText(R.string.refund_refund_failure);
            } else {
                // Clearing matters because holders are recycled; without it, an unknown status
                // would show the previous record's text.
                mRefundDetailTvState.setText("");
            }
        }
    }
}
