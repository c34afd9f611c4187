/*
 * Lists MonthBillDetail records in a RecyclerView with one row per record. setDetails replaces the
 * contents of the adapter's own list and redraws every row. Each bind turns one record into text:
 * the line's start and end stations, the amount with a yuan label, the line mode, the handle time,
 * the bill type (red for refunds), and the payment method.
 */
package net.welnobex.ydbus.module.user.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.MonthBillDetail;
import net.welnobex.ydbus.R;

public class MonthBillDetailAdapter extends RecyclerView.Adapter<MonthBillDetailAdapter.MonthBillDetailViewHolder> {

	private List<MonthBillDetail> details = new ArrayList<>();

	@Override
	public MonthBillDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// With no parent given, the root layout parameters from the row XML are not applied
		// against the RecyclerView.
		View v = View.inflate(parent.getContext(), R.layout.adapter_month_bill_detail, null);
		MonthBillDetailViewHolder holder = new MonthBillDetailViewHolder(v);
		return holder;
	}

	@Override
	public void onBindViewHolder(MonthBillDetailViewHolder holder, int position) {
		holder.bindDetail(details.get(position));
	}

	@Override
	public int getItemCount() {
		return details.size();
	}

	public void setDetails(List<MonthBillDetail> details) {
		// The records are copied into the adapter's own list, so later changes to the caller's
		// list do not reach the rows until setDetails is called again.
		this.details.clear();
		this.details.addAll(details);
		notifyDataSetChanged();
	}

	public class MonthBillDetailViewHolder extends RecyclerView.ViewHolder {

		@Bind(R.id.bill_detail_adapter_tv_station)
		TextView mBillDetailAdapterTvStation;
		@Bind(R.id.bill_detail_adapter_tv_monty)
		TextView mBillDetailAdapterTvMonty;
		@Bind(R.id.bill_detail_adapter_tv_line_model)
		TextView mBillDetailAdapterTvLineModel;
		@Bind(R.id.bill_detail_adapter_tv_handle_time)
		TextView mBillDetailAdapterTvHandleTime;
		@Bind(R.id.bill_detail_adapter_tv_type)
		TextView mBillDetailAdapterTvType;
		@Bind(R.id.bill_detail_adapter_tv_paytype)
		TextView mBillDetailAdapterTvPayType;

		public MonthBillDetailViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		public void bindDetail(MonthBillDetail detail) {
			StringBuilder sb = new StringBuilder();
			//线路和站点名
			if (detail.line != null) {
				sb.append(detail.line.startStationName).append("-")
						.append(detail.line.endStationName);
			}
			mBillDetailAdapterTvStation.setText(sb.toString());
            mBillDetailAdapterTvMonty.setText(itemView.getContext().getString(R.string.money_append_yuan,detail.amount));
			//如果有线路则显示线路模式
			if (detail.line != null) {
				if ("quality".equals(detail.line.lineMode))
					mBillDetailAdapterTvLineModel
                            .setText(itemView.getContext().getString(R.string.label_one_people_one_seat));
				else if ("express".equals(detail.line.lineMode))
					mBillDetailAdapterTvLineModel.setText(itemView.getContext().getString(R.string.label_express_bus));
				else if ("shuttle".equals(detail.line.lineMode))
					mBillDetailAdapterTvLineModel.setText(itemView.getContext().getString(R.string.label_shuttle));
			}
			mBillDetailAdapterTvHandleTime.setText(detail.getHandlerTime());
			mBillDetailAdapterTvType.setText(detail.getBillType());
			// Refund bills are drawn red and all other types in the primary black, so a recycled
			// row never keeps the wrong color.
			if ("refund".equals(detail.type))
				mBillDetailAdapterTvType.setTextColor(itemView.getResources().getColor(R.color.text_red));
			else
				mBillDetailAdapterTvType.setTextColor(itemView.getResources().getColor(R.color.new_text_primary_black));

			// Payment type "none" shows the coupon payment label; values other than the three
			// listed leave the previous text in place.
			if ("alipay".equals(detail.paymentType))
				mBillDetailAdapterTvPayType.setText(R.string.payment_type_alipay);
			else if ("wechat".equals(detail.paymentType))
				mBillDetailAdapterTvPayType.setText(R.string.payment_type_wechat);
			else if ("none".equals(detail.paymentType)) {
				mBillDetailAdapterTvPayType.setText(R.string.label_coupon_pay);
			}
		}
	}

}
