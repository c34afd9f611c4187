/*
 * Holds the orders shown on the orders screen and draws each one as a row, grouped under sticky
 * month headers. The header library asks getHeaderId for each position, and rows that share an id
 * share one header. bindHeaderViewHolder turns that id back into a year-month label. The activity
 * feeds data through updateOrders with a load type: 0 replaces the list, 1 appends, and 2 swaps in
 * one order at the activity's static clickedPosition. Row clicks go to the single
 * OnOrderClickListener, if one is set.
 */
package net.welnobex.ydbus.module.user.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.LinkedList;
import java.util.List;

import net.welnobex.ydbus.module.user.order.category.charter.OrderUtil;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.util.EmptyUtils;
import net.welnobex.ydbus.util.ResourceUtils;
import net.welnobex.ydbus.module.user.UserOrdersActivity;

/**
 * 用户订单列表界面的列表适配器
 */
public class UserOrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter {
    /**
     * The rows in display order. Adapter positions index straight into it, and updateOrders is the
     * only method that changes it.
     */
    private LinkedList<UserOrder> orders = new LinkedList<>();

    private OnOrderClickListener onOrderClickListener;

    /**
     * Receives the order bound to the row and the row's adapter position at the moment of the
     * click.
     */
    public interface OnOrderClickListener {
        void onOrderClick(UserOrder order, int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeaderViewHolder((UserOrdersHeaderViewHolder) holder, position);
    }

    /**
     * Turns createDate into a yyyyMM number: "2016-10-05" becomes "2016-10", then 201610. Any
     * failure, such as a null or short date or non-digit text, falls back to 197001, and a null
     * order gives 0. Neighbouring orders with the same id share one sticky header.
     */
    @Override
    public long getHeaderId(int position) {
        UserOrder order = orders.get(position);
        Integer month;
        long headerId;
        if (order != null) {
            String createTime = order.createDate;
            try {
                //截取年份和月份,如"2016-10"
                String yyyy_MM = createTime.substring(0, 7);
                //去掉"-"
                month = Integer.valueOf(yyyy_MM.replace("-", ""));
            } catch (Exception e) {
                month = 197001;
            }
            headerId = month;
        } else {
            headerId = 0;
        }
        return headerId;
    }

    /**
     * 根据加载数据的方式（刷新、加载更多、刷新某一条数据）更新数据
     * @param data     用于更新的数据
     * @param loadType 加载数据的方式.
     */
    public void updateOrders(List<UserOrder> data, int loadType) {
        int oldSize = orders.size();
        //不要忘记处理有0条更新数据的情况（清空之前的记录）
        if (loadType == 0) {
            //加载下拉刷新的数据，先清空原有的数据，再添加刷新后的数据
            orders.clear();
            orders.addAll(data);
            //刷新列表
            notifyDataSetChanged();
        } else if (loadType == 1) {
            //加载更多，在原有数据后追加新数据
            orders.addAll(data);
            //刷新列表
            notifyDataSetChanged();
        } else if (loadType == 2) {
            //部分刷新，只需刷新指定的条目
            int updatePosition = UserOrdersActivity.clickedPosition;
            // Out-of-range positions, for example after a refresh shrank the list, are ignored.
            // Otherwise the first order in data replaces the row, and only that row is redrawn.
            if (updatePosition < orders.size() && updatePosition >= 0) {
                //删掉指定条目，将刷新后的条目添加到该位置
                orders.remove(updatePosition);
                orders.add(updatePosition, data.get(0));
                notifyItemChanged(updatePosition);
            }
        }

    }

    /**
     * The label comes from the same id used for grouping, so the label matches its group.
     */
    public void bindHeaderViewHolder(UserOrdersHeaderViewHolder holder, int position) {
        holder.setMonth(getHeaderId(position));
    }

    public UserOrdersHeaderViewHolder createHeaderViewHolder(ViewGroup parent) {
        // Inflating without a parent means the layout root's own layout params are not applied.
        return new UserOrdersHeaderViewHolder(View.inflate(parent.getContext(), R.layout.adapter_orders_header, null));
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOrderViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindOrderViewHolder((UserOrdersViewHolder) holder, position);
    }

    public UserOrdersViewHolder createOrderViewHolder(ViewGroup parent, int viewType) {
        return new UserOrdersViewHolder(View.inflate(parent.getContext(), R.layout.adapter_user_orders, null));
    }

    public void bindOrderViewHolder(final UserOrdersViewHolder holder, final int position) {
        final UserOrder order = orders.get(position);
        holder.bindOrder(order);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOrderClickListener != null) {
                    // The position is read at click time, not bind time, so it follows later
                    // inserts or removals. The order is the one captured when the row was bound.
                    onOrderClickListener.onOrderClick(order, holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * 设置点击某一条订单的监听器
     */
    public void setOnOrderClickListener(OnOrderClickListener listener) {
        // Only one listener is kept: a later call replaces it, and with none set, row clicks do
        // nothing.
        this.onOrderClickListener = listener;
    }

    public class UserOrdersHeaderViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.orders_item_tv_month)
        TextView mOrdersItemTvMonth;

        public UserOrdersHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Inserts a dash after the fourth digit, so 201610 shows as "2016-10" and the fallback
         * 197001 as "1970-01".
         */
        public void setMonth(long month) {
            String monthStr = String.valueOf(month);
            StringBuilder sb = new StringBuilder(monthStr);
            monthStr = sb.insert(4, "-").toString();
            mOrdersItemTvMonth.setText(monthStr);
        }
    }

    public class UserOrdersViewHolder extends RecyclerView.ViewHolder {
        //起始点名称
        @Bind(R.id.startStationNameView)
        TextView mStartStationNameView;
        //终点名称
        @Bind(R.id.endStationNameView)
        TextView mEndStationNameView;
        //起始时间
        @Bind(R.id.arrivalTimeView)
        TextView mArrivalTimeView;
        //下单时间
        @Bind(R.id.orderTimeView)
        TextView mOrderTimeView;
        //订单状态
        @Bind(R.id.orderStateView)
        TextView mOrderStateView;
        @Bind(R.id.orderPriceView)  //订单价格
                TextView mOrderPriceView;
        @Bind(R.id.orderRefundState) //退票状态
                TextView mOrderRefundState;
        @Bind(R.id.order_tv_line_mode) //线路类型
                TextView mTvLineMode;
        @Bind(R.id.user_route_tv_line_no) //路线编号
                TextView mTvLineNo;

        public UserOrdersViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindOrder(UserOrder order) {
            mStartStationNameView.setText(order.getStartNameWithOpenCurly());
            mEndStationNameView.setText(order.getEndNameWithCloseCurly());
            //显示时间
            mArrivalTimeView.setText(ResourceUtils.formatTime(order.startTime));
            mOrderTimeView.setText(ResourceUtils.getString(R.string.order_time, order.createDate));
            //显示价格
            mOrderPriceView.setText(ResourceUtils.getString(R.string.price_plus_money, order.getFormatOrderPrice()));
            //显示行程状态
            mOrderStateView.setText(UserOrder.getOrderStatusCn(order.orderStatus));
            //显示退票状态
            if (EmptyUtils.isEmpty(order.hasRefundOrder)) {
                mOrderRefundState.setVisibility(View.INVISIBLE);
            } else {
                mOrderRefundState.setVisibility(View.VISIBLE);
                if ("all".equals(order.hasRefundOrder)) {
                    mOrderRefundState.setText(ResourceUtils.getString(R.string.refund_all));
                } else if ("part".equals(order.hasRefundOrder)) {
                    mOrderRefundState.setText(ResourceUtils.getString(R.string.refund_part));
                } else if ("going".equals(order.hasRefundOrder)) {
                    mOrderRefundState.setText(ResourceUtils.getString(R.string.ticket_refunding));
                }

            }

            String lineTypeStr = order.getLineTypeStr();
            // Unlike the refund label, an empty line type uses GONE, so the badge takes no space.
            // Otherwise the badge gets the type text and a background that OrderUtil picks for the
            // order.
            if (!EmptyUtils.isEmpty(lineTypeStr)) {
                mTvLineMode.setVisibility(View.VISIBLE);
                mTvLineMode.setText(lineTypeStr);
                mTvLineMode.setBackgroundDrawable(OrderUtil.getLineTypeBg(mTvLineMode.getContext(), order));
            } else {
                mTvLineMode.setVisibility(View.GONE);
            }
            mTvLineNo.setText(order.getLineNoStr());
        }

    }
}
