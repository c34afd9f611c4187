/*
 * Lists refund records, one row per RefundDetailInfo, each showing the apply date with an item
 * count and a status label. onCreateViewHolder inflates the row, and the holder's constructor
 * binds its fields. onBindViewHolder then hands the item at that position to bindRefundDetail.
 */
package net.welnobex.ydbus.module.user.order.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.welnobex.model.entity.RefundDetailInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.utils.StringUtils;

public class RefundDetailAdapter extends RecyclerView.Adapter<RefundDetailAdapter.RefundDetailViewHolder> {

    /**
     * The list is kept exactly as passed. The count and the rows both read it directly, so a null
     * list fails in getItemCount.
     */
    private List<RefundDetailInfo> mRefundDetailInfos;

    public RefundDetailAdapter( List<RefundDetailInfo> refundDetailInfos) {
        this.mRefundDetailInfos = refundDetailInfos;
    }

    @Override
    public int getItemCount() {
        return mRefundDetailInfos.size();
    }

    @Override
    public void onBindViewHolder(RefundDetailAdapter.RefundDetailViewHolder holder, int position) {
        holder.bindRefundDetail(mRefundDetailInfos.get(position));
    }

    @Override
    public RefundDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_refund_info_detail, parent, false);
        return new RefundDetailViewHolder(view);
    }

    public class RefundDetailViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.adapter_refund_detail_tv_date)
        TextView mRefundDetailTvDate;
        @BindView(R.id.adapter_refund_detail_tv_state)
        TextView mRefundDetailTvState;

        public RefundDetailViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor ensures both text fields are set before bindRefundDetail
            // can run.
            ButterKnife.bind(this, itemView);
        }

        public void bindRefundDetail(  RefundDetailInfo refundDetailInfo){
            // apply_date_and_count is formatted with the value StringUtils.getDayFromDate returns
            // for createDate, followed by itemSize.
            mRefundDetailTvDate.setText(itemView.getContext().getString(R.string.apply_date_and_count, StringUtils.getDayFromDate(refundDetailInfo.createDate),  refundDetailInfo.itemSize));

            // Calling equals on the literal first means a null status falls through to the blank
            // label instead of throwing.
            if ("applyrefund".equals(refundDetailInfo.status)){
                mRefundDetailTvState .setText(R.string.apply_refund);
            }else if ("refunded".equals(refundDetailInfo.status)){
                mRefundDetailTvState .setText(R.string.refund_ticket_success);
            }else if ("refunding".equals(refundDetailInfo.status)){
                mRefundDetailTvState .setText(R.string.ticket_refunding);
            }else if ("checkfailure".equals(refundDetailInfo.status)){
                mRefundDetailTvState .setText(R.string.refund_check_failure);
            }else if ("refundfailure".equals(refundDetailInfo.status)){
                mRefundDetailTvState .setText(R.string.refund_refund_failure);
            }else {
                // An unrecognized status clears the label, which also wipes any text an earlier
                // binding left on this reused row.
                mRefundDetailTvState .setText("");
            }
        }
    }
}
