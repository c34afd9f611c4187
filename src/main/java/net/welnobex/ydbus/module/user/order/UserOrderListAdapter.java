/*
 * Binds UserOrder rows into order cards and groups them under sticky month headers. convert fills
 * only items of type 0, and setUserOrder maps the line type, stations, departure time with seating
 * mode, price, status and refund labels onto the row's views. getHeaderId turns each entry's
 * createDate into a yyyyMM number, reading the activity's list through OrderHelper.
 * onBindHeaderViewHolder then shows that number as a month title, or hides the title when the id
 * is 0. The DrawableProvider methods put a 10dp gap above every row except the first.
 */
package net.welnobex.ydbus.module.user.order;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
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
import com.mdroid.lib.recyclerview.MultipleEntity;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.Charter;
import net.welnobex.model.entity.RouteStation;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.user.order.category.OrderHelper;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class UserOrderListAdapter extends BaseRecyclerViewAdapter<MultipleEntity> implements StickyHeaderAdapter<UserOrderListAdapter.UserOrdersHeaderViewHolder>, DrawableDivider.DrawableProvider {

    public static final String LINETYPE_SHUTTLE = "shuttle";
    public static final String LINETYPE_INTERCITY = "intercity";
    public static final String LINETYPE_EVENTS = "events";
    public static final String LINETYPE_COMMUTE = "commute";
    public static final String LINETYPE_SCHOOL = "school";
    /**
     * Source of the full order list for header grouping; it is the activity itself.
     */
    private OrderHelper mHelper;

    public UserOrderListAdapter(OrderHelper helper, @NonNull List<MultipleEntity> data) {
        super(R.layout.list_item_user_order_new, data);
        mHelper = helper;
    }


    @Override
    protected void convert(BaseViewHolder helper, MultipleEntity item) {
        // Items of any other type are left unbound.
        if (item.getItemType() == 0) {
            setUserOrder(helper, (UserOrder) item);
        }
    }

    private void setUserOrder(final BaseViewHolder holder, final UserOrder userOrder) {
        String value;
        // Any lineType outside the five constants falls back to the same label as commute.
        switch (userOrder.lineType){
            case LINETYPE_COMMUTE:
                value = "定制巴士";
                break;
            case LINETYPE_SCHOOL:
                value = "校园巴士";
                break;
            case LINETYPE_INTERCITY:
                value = "城际班车";
                break;
            case LINETYPE_SHUTTLE:
                value = "地铁接驳";
                break;
            case LINETYPE_EVENTS:
                value = "活动专线";
                break;
            default:
                value = "定制巴士";
        }
        holder.setText(R.id.user_order_type,value);
        holder.setVisible(R.id.order_line_type,userOrder.isSztOrder);
        holder.setVisible(R.id.flag_face_pay,userOrder.facePayOrder);

        holder.setVisible(R.id.order_type,userOrder.isRepurchase);
        holder.setVisible(R.id.placeholder,userOrder.isRepurchase);

        holder.setText(R.id.start_station, userOrder.onStation!=null ? userOrder.onStation.stationName + "" : "");
        holder.setText(R.id.end_station, userOrder.offStation!=null ? userOrder.offStation.stationName : "");

        StringBuilder time = new StringBuilder();
        time.append("班次");
        time.append(StringUtils.getHHmmFromDate(userOrder.startTime)).append("");
        // An empty lineMode adds nothing. "quality" adds one seating label, and any other
        // non-empty mode adds the other.
        if (!TextUtils.isEmpty(userOrder.lineMode)){
            if ("quality".equals(userOrder.lineMode)){
                time.append(" • 一人一座");
            }else{
                time.append(" • 不限座位");
            }
        }
        holder.setText(R.id.start_time, time);

        holder.setText(R.id.order_time, StringUtils.getString(R.string.order_time, userOrder.createDate));
        holder.setText(R.id.order_price, " ¥" + userOrder.getRealPriceStr());

        holder.setText(R.id.order_status, UserOrder.getOrderStatusCn(userOrder.orderStatus)+":");

        RelativeLayout ll_refund = (RelativeLayout) holder.getView(R.id.layout_refund);
        // When ValidateUtils.isEmptyText(hasRefundOrder) is true, the label comes from
        // orderStatus. Otherwise it comes from the refund state.
        if (ValidateUtils.isEmptyText(userOrder.hasRefundOrder)){
            ll_refund.setVisibility(View.VISIBLE);
            int dot_color = mContext.getResources().getColor(R.color.divider_gray);
            String text;
            switch (userOrder.orderStatus){
                case "unpaid":
                    text = mContext.getString(R.string.wait_for_pay);
                    dot_color = mContext.getResources().getColor(R.color.new_red);
                    break;
                case "unprepaid":
                    text = mContext.getString(R.string.charter_status_unprepaid);
                    dot_color = mContext.getResources().getColor(R.color.new_primary_blue);
                    break;
                case "processing":
                    text = mContext.getString(R.string.charter_status_processing);
                    dot_color = mContext.getResources().getColor(R.color.new_green);
                    break;
                case "checking":
                    text = mContext.getString(R.string.charter_status_checking);
                    dot_color = mContext.getResources().getColor(R.color.new_text_orange);
                    break;
                case "check_fail":
                    text = mContext.getString(R.string.charter_status_check_fail);
                    dot_color = mContext.getResources().getColor(R.color.new_text_gray);
                    break;
                case "paid":
                case "complete":
                    text = mContext.getString(R.string.charter_status_finish);
                    dot_color = mContext.getResources().getColor(R.color.new_text_gray);
                    break;
                case "cancel":
                    text = "已取消";
                    break;
                // An unknown status sets a null text.
                default:
                    text = null;
                    break;
            }
            holder.setText(R.id.orderRefundState, text);
        }else{
            ll_refund.setVisibility(View.VISIBLE);
            // Only "all", "part" and "going" set a refund label; any other value sets no text
            // here.
            if ("all".equals(userOrder.hasRefundOrder)) {
                holder.setText(R.id.orderRefundState,StringUtils.getString(R.string.refund_all));
            } else if ("part".equals(userOrder.hasRefundOrder)) {
                holder.setText(R.id.orderRefundState,StringUtils.getString(R.string.refund_part));
            } else if ("going".equals(userOrder.hasRefundOrder)) {
                holder.setText(R.id.orderRefundState,StringUtils.getString(R.string.ticket_refunding));
            }
        }
        holder.setText(R.id.order_line_no, userOrder.getLineNoStr());
        holder.setText(R.id.ticket_num, "共"+userOrder.ticketNum+"张车票");
    }


    @Override
    public boolean isSkip(int position) {
        return false;
    }

    /**
     * Rebuilds every entry's month key from its createDate on each call: the first seven
     * characters, yyyy-MM, with dashes removed become yyyyMM. It then walks runs of equal keys to
     * find the run holding pos. For example, with three rows in one month and two in the next, pos
     * 3 fails the first run's range [0,3), then start moves to 3, and the final check [3,5)
     * returns the second month. Lists are assumed to be sorted so that each month forms one run.
     */
    @Override
    public long getHeaderId(int pos) {
        if (mData.size() == 0) {
            return 0;
        } else {
            try {
                List<MultipleEntity> userOrderList = mHelper.getOrders();
                List<String> dateHeaders = new ArrayList<>();
                for (int k = 0; k < userOrderList.size(); k++) {
                    MultipleEntity po = userOrderList.get(k);
                    // Types 0 and 2 carry a createDate. Any other type gets an empty string, whose
                    // substring throws, so every position then returns 0.
                    String createDate = po.getItemType() == 0 ? ((UserOrder) po).createDate : "";
                    if (po.getItemType() == 2) createDate = ((Charter) po).createDate;
                    dateHeaders.add(createDate.substring(0,7).replace("-", ""));
                }
                // start index and size of the month group being scanned
                int start = 0;
                int count = 0;
                int i = 0;
                // 当前获取到的月份字符
                String current_month = dateHeaders.get(0);
                for (; i < dateHeaders.size(); i++) {
                    String month = dateHeaders.get(i);
                    if (current_month.equals(month)) {
                        count += 1;
                    } else {
                        if (pos >= start && pos < start + count) {
                            return Long.parseLong(current_month);
                        }
                        start += count;
                        current_month = month;
                        count = 1;
                    }
                }
                // The last run is never closed inside the loop, so it is checked here against
                // start and the loop's end index.
                if (pos >= start && pos < i) {
                    return Long.parseLong(dateHeaders.get(i - 1));
                }
            } catch (Exception e) {
                return 0;
            }
            return 0;
        }
    }


    @Override
    public UserOrdersHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        final View view = mLayoutInflater.inflate(R.layout.list_header_order, parent, false);
        return new UserOrdersHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(UserOrdersHeaderViewHolder viewholder, int position) {
        final long headerId = getHeaderId(position);
        // Id 0 comes from an empty list or a failed parse; the title is hidden instead of showing
        // a bogus month.
        if (headerId == 0){
            viewholder.mOrdersItemTvMonth.setVisibility(View.GONE);
        }else {
            viewholder.mOrdersItemTvMonth.setVisibility(View.VISIBLE);
            viewholder.bindId(headerId);
        }
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }

    /**
     * Position 0 gets no gap, so the first card sits directly under its header.
     */
    @Override
    public int dividerSize(int position, RecyclerView parent) {
        if (position == 0){
            return 0;
        }
        return AndroidUtils.dp2px(mContext,10.0F);
    }

    public class UserOrdersHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.orders_item_tv_month)
        TextView mOrdersItemTvMonth;

        public UserOrdersHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        /**
         * Inserts a separator after the four year digits, so yyyyMM displays as "yyyy - MM". This
         * expects the six-digit ids from getHeaderId.
         */
        public void bindId(long id) {
            String month = String.valueOf(id);
            StringBuilder sb = new StringBuilder(month);
            sb.insert(4," - ");
            mOrdersItemTvMonth.setText(sb);
        }
    }
}
