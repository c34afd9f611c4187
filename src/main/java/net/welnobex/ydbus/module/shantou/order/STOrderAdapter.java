/*
 * Renders order cards and groups them under sticky headers. convert fills each card from one
 * STOrder. The trip icon and times come from rentType and tripType. The status label, its colour,
 * the price lines and the cancel or pay button come from status. getHeaderId maps each status to
 * header 0 (in progress) or 1 (ended), and onBindHeaderViewHolder passes that id to the header
 * holder, which turns it into the title text. dividerSize puts a 10 dp gap between cards, with
 * none before the first.
 */
package net.welnobex.ydbus.module.shantou.order;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.recyclerView.stickyHeader.StickyHeaderAdapter;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shantou.STOrder;
import net.welnobex.ydbus.utils.ColorUtils;
import net.welnobex.ydbus.utils.NumberUtils;

public class STOrderAdapter extends BaseRecyclerViewAdapter<STOrder> implements StickyHeaderAdapter<STOrderAdapter.UserRouteHeaderViewHolder>, DrawableDivider.DrawableProvider {

    public STOrderAdapter(@NonNull List<STOrder> data) {
        super(R.layout.module_shantou_list_item_order, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, STOrder item) {
        holder.setText(R.id.tv_order_time, "下单时间：" + item.createTime);
        holder.setText(R.id.tv_on_station, item.originName);
        holder.setText(R.id.tv_off_station, item.destinationName);
        ImageView iv_type = holder.getView(R.id.iv_type);

        // rentType 1 shows a departure time and a day count. rentType 2 uses tripType to pick
        // between one-way (1) and round trip (2).
        if (item.rentType == 1) {
            iv_type.setImageResource(R.drawable.ic_shantou_order_type_day);
            holder.setText(R.id.tv_departure_time, "出发：" + item.departureTime);
            holder.setText(R.id.tv_back_time, "天数：" + NumberUtils.formatDouble(item.days) + "天");
            holder.setVisible(R.id.tv_back_time, true);
        }

        if (item.rentType == 2) {
            //单程
            if (item.tripType == 1) {
                iv_type.setImageResource(R.drawable.ic_shantou_order_type_single);
                holder.setText(R.id.tv_departure_time, "出发：" + item.departureTime);
                holder.setVisible(R.id.tv_back_time, false);
            }
            //往返
            if (item.tripType == 2) {
                iv_type.setImageResource(R.drawable.ic_shantou_order_type_round);
                holder.setText(R.id.tv_departure_time, "出发：" + item.departureTime);
                holder.setText(R.id.tv_back_time, "返程：" + item.returnTime);
                holder.setVisible(R.id.tv_back_time, true);
            }
        }

        // Hide the buttons and price lines before the status checks. Holders are recycled, so a
        // row that last showed an unpaid order would otherwise keep its pay button and prices when
        // it now shows a paid or cancelled one.
        holder.setVisible(R.id.btn_order_cancel, false);
        holder.setVisible(R.id.btn_order_pay, false);
        holder.setVisible(R.id.tv_order_price, false);
        holder.setVisible(R.id.tv_order_total_price, false);

        TextView tv_status = holder.getView(R.id.tv_order_status);
        //待确认
        if (item.status == STOrderStatusEnum.CONFIRMING.getStatus()) {
            tv_status.setText("待确认");
            tv_status.setTextColor(ColorUtils.getFontRed());
            holder.setVisible(R.id.btn_order_cancel, true);
            // Only a confirming order shows the cancel button. The tap is routed through
            // OnItemChildClickListener and is not handled in this method.
            holder.setOnItemChildClickListener(R.id.btn_order_cancel, new OnItemChildClickListener());
            holder.setVisible(R.id.btn_order_pay, false);
        }
        //待支付预付款
        if (item.status == STOrderStatusEnum.UNPAID_DEPOSIT.getStatus()) {
            tv_status.setText("待支付预付款");
            tv_status.setTextColor(ColorUtils.getFontRed());
            holder.setVisible(R.id.btn_order_cancel, false);
            // The pay button is visible only when tradeType is 1. The click listener below is
            // attached either way.
            if (item.tradeType == 1) {
                holder.setVisible(R.id.btn_order_pay, true);
            } else {
                holder.setVisible(R.id.btn_order_pay, false);
            }
            holder.setOnItemChildClickListener(R.id.btn_order_pay, new OnItemChildClickListener());
            holder.setVisible(R.id.tv_order_price, true);
            holder.setVisible(R.id.tv_order_total_price, true);

            // Amounts are divided by 100 before formatting, so a deposit of 12345 becomes 123.45.
            // Characters 0 to 4 cover the four-character label 预付款：, which is drawn black at 12 dp
            // so the amount stands apart.
            SpannableString sp = new SpannableString("预付款：" + NumberUtils.formatDouble(item.deposit * 1.0 / 100) + "元");
            sp.setSpan(new ForegroundColorSpan(ColorUtils.getFontBlack()), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(12, true), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.tv_order_price, sp);
            holder.setText(R.id.tv_order_total_price, "总价：" + NumberUtils.formatDouble(item.orderPrice * 1.0 / 100) + "元");
        }
        //待支付尾款
        if (item.status == STOrderStatusEnum.UNPAID_FINAL.getStatus()) {
            tv_status.setText("待支付尾款");
            tv_status.setTextColor(ColorUtils.getFontRed());
            holder.setVisible(R.id.btn_order_cancel, false);
            if (item.tradeType == 1) {
                holder.setVisible(R.id.btn_order_pay, true);
            } else {
                holder.setVisible(R.id.btn_order_pay, false);
            }
            holder.setOnItemChildClickListener(R.id.btn_order_pay, new OnItemChildClickListener());
            holder.setVisible(R.id.tv_order_price, true);
            holder.setVisible(R.id.tv_order_total_price, true);

            SpannableString sp = new SpannableString("尾款：" + NumberUtils.formatDouble(item.tail * 1.0 / 100) + "元");
            // The span end is 3 because the label 尾款： is three characters long. If the label text
            // changes, this end index must change with it.
            sp.setSpan(new ForegroundColorSpan(ColorUtils.getFontBlack()), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(12, true), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.tv_order_price, sp);
            holder.setText(R.id.tv_order_total_price, "总价：" + NumberUtils.formatDouble(item.orderPrice * 1.0 / 100) + "元");
        }
        //已支付
        if (item.status == STOrderStatusEnum.PAID.getStatus()) {
            tv_status.setText("支付完成");
            tv_status.setTextColor(ColorUtils.getFontGray());
        }
        //已取消
        if (item.status == STOrderStatusEnum.CANCELED.getStatus()) {
            tv_status.setText("已取消");
            tv_status.setTextColor(ColorUtils.getFontGray());
        }
        //已完成
        if (item.status == STOrderStatusEnum.COMPLETED.getStatus()) {
            tv_status.setText("已完成");
            tv_status.setTextColor(ColorUtils.getFontGray());
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Positions at or beyond mData.size() get -1, which onBindHeaderViewHolder treats as
        // having no header.
        int size = mData.size();

        if (position >= size)
            return -1;

        // Statuses 2 to 5 (confirming, unpaid deposit, unpaid final, paid) share header 0.
        // Statuses 1 and 6 (cancelled, completed) share header 1. Any other status stays -1. For
        // example, status 4 gives 0 and status 6 gives 1.
        long headerId = -1;
        STOrder order = mData.get(position);
        if (order.status == STOrderStatusEnum.CONFIRMING.getStatus()) {
            //进行中
            headerId = 0;
        }
        if (order.status == STOrderStatusEnum.UNPAID_DEPOSIT.getStatus()) {
            //进行中
            headerId = 0;
        }
        if (order.status == STOrderStatusEnum.UNPAID_FINAL.getStatus()) {
            //进行中
            headerId = 0;
        }
        if (order.status == STOrderStatusEnum.PAID.getStatus()) {
            //进行中
            headerId = 0;
        }
        if (order.status == STOrderStatusEnum.CANCELED.getStatus()) {
            //已结束
            headerId = 1;
        }
        if (order.status == STOrderStatusEnum.COMPLETED.getStatus()) {
            //已结束
            headerId = 1;
        }
        return headerId;
    }

    @Override
    public boolean isSkip(int position) {
        return false;
    }

    @Override
    public void onBindHeaderViewHolder(UserRouteHeaderViewHolder viewholder, int position) {
        long id = getHeaderId(position);
        // An id of -1 hides the header view instead of giving it a title.
        if (id == -1) {
            viewholder.itemView.setVisibility(View.GONE);
        } else {
            viewholder.bindId(id);
        }
    }

    @Override
    public UserRouteHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // attachToRoot is false, so the layout params are taken from parent while the RecyclerView
        // attaches the view itself.
        return new UserRouteHeaderViewHolder(mLayoutInflater.inflate(R.layout.list_item_header_order, parent, false));
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        // Returns no drawable for any position; only dividerSize changes from row to row.
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // The first row gets no gap. Every later row gets 10 dp converted to pixels for the screen
        // density, e.g. 30 px at 3x density.
        if (position == 0) return 0;
        return AndroidUtils.dp2px(mContext, 10);
    }

    /**
     * Sticky header row with one title. ButterKnife.bind in the constructor fills mTitle through
     * the generated binding class.
     */
    public class UserRouteHeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView mTitle;

        public UserRouteHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Id 0 shows 进行中 and id 1 shows 已结束. Any other id leaves the previously set title
         * unchanged.
         */
        public void bindId(long id) {
            if (id == 0) {
                mTitle.setText("进行中");
            }
            if (id == 1) {
                mTitle.setText("已结束");
            }
        }
    }
}
