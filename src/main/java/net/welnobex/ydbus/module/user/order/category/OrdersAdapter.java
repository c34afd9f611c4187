/*
 * Lists a user's bus orders and charter orders in one RecyclerView, choosing each row's layout and
 * binding code by item type (0 or 2). Rows are grouped under sticky headers by creation month.
 * getHeaderId computes the group key from the helper's order list, and onBindHeaderViewHolder
 * shows it as month text. The adapter also supplies divider sizes, giving a 10dp gap between rows.
 */
package net.welnobex.ydbus.module.user.order.category;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseIntArray;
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
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class OrdersAdapter extends BaseRecyclerViewAdapter<MultipleEntity> implements StickyHeaderAdapter<OrdersAdapter.UserOrdersHeaderViewHolder>, DrawableDivider.DrawableProvider {

    public class UserOrdersHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.orders_item_tv_month)
        TextView mOrdersItemTvMonth;

        public UserOrdersHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The id is the yyyyMM number from getHeaderId, so inserting at index 4 turns "yyyyMM"
         * into "yyyy - MM".
         */
        public void bindId(long id) {
            String headId = String.valueOf(id);
            StringBuilder header = new StringBuilder(headId);
            header.insert(4," - ");
            mOrdersItemTvMonth.setText(header);
        }
    }

    private OrderHelper mHelper;

    public OrdersAdapter(OrderHelper helper, @NonNull List<MultipleEntity> data) {
        // The static map of item type to layout is filled when the class loads, so it is ready
        // before this constructor first runs.
        super(map, data);
        mHelper = helper;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleEntity item) {
        // Only types 0 and 2 have layouts in map; any other type gets no binding here.
        switch (item.getItemType()) {
            case 0:
                setUserOrder(helper, (UserOrder) item);
                break;
            case 2:
                setCharterOrder(helper, (Charter) item);
                break;
        }
    }

    private void setUserOrder(BaseViewHolder helper, UserOrder item) {
        // These badge views show or hide with the order's flags, and the placeholder follows the
        // repurchase flag.
        helper.setVisible(R.id.order_line_type, item.isSztOrder);
        helper.setVisible(R.id.order_type, item.isRepurchase);
        helper.setVisible(R.id.placeholder, item.isRepurchase);
        if (item.onStation != null) {
            helper.setText(R.id.start_station, "" + item.onStation.stationName);
        } else {
            helper.setText(R.id.start_station, "");
        }
        RouteStation offStation = item.offStation;
        if (null != offStation) {
            helper.setText(R.id.end_station, offStation.stationName);
        } else {
            helper.setText(R.id.end_station, "");
        }
        helper.setText(R.id.start_time, StringUtils.getHHmmFromDate(item.startTime));
        helper.setText(R.id.order_time, StringUtils.getString(R.string.order_time, item.createDate));
        helper.setText(R.id.order_price, item.getRealPriceStr());
        helper.setText(R.id.order_status, UserOrder.getOrderStatusCn(item.orderStatus) + ":");

        RelativeLayout layoutRefund = (RelativeLayout) helper.getView(R.id.layout_refund);
        // An empty refund marker hides the refund row. Any other value shows it, but only "all",
        // "part" and "going" set its text.
        if (ValidateUtils.isEmptyText(item.hasRefundOrder)) {
            layoutRefund.setVisibility(View.GONE);
        } else {
            layoutRefund.setVisibility(View.VISIBLE);
            if ("all".equals(item.hasRefundOrder)) {
                helper.setText(R.id.orderRefundState, StringUtils.getString(R.string.refund_all));
            } else if ("part".equals(item.hasRefundOrder)) {
                helper.setText(R.id.orderRefundState, StringUtils.getString(R.string.refund_part));
            } else if ("going".equals(item.hasRefundOrder)) {
                helper.setText(R.id.orderRefundState, StringUtils.getString(R.string.ticket_refunding));
            }
        }

        helper.setText(R.id.order_line_no, item.getLineNoStr());
    }

    private void setCharterOrder(BaseViewHolder helper, Charter item) {
        helper.setText(R.id.start_place, item.startAddress);
        helper.setText(R.id.end_place, item.endAddress);
        String time = null;
        // A charter type other than "trip" or "day" leaves time null for the service-time view.
        if ("trip".equals(item.charterType)) {
            time = mContext.getString(R.string.charter_once_trip);
        } else if ("day".equals(item.charterType)) {
            time = mContext.getString(R.string.charter_server_day, item.serviceDays);
        }
        helper.setText(R.id.adapter_user_charter_tv_service_time, time);
        helper.setText(R.id.adapter_user_charter_tv_start_time, StringUtils.getYYYYMMddHHmmfrom(item.startTime));

        // This gray is what remains for a status that no case below matches, and such a status
        // also leaves text null.
        int color = mContext.getResources().getColor(R.color.divider_gray);
        String text = null;
        switch (item.status) {
            case "checking":
                text = mContext.getString(R.string.charter_status_checking);
                color = mContext.getResources().getColor(R.color.new_text_orange);
                break;
            case "processing":
                text = mContext.getString(R.string.charter_status_processing);
                color = mContext.getResources().getColor(R.color.new_green);
                break;
            case "unpaid":
                text = mContext.getString(R.string.wait_for_pay);
                color = mContext.getResources().getColor(R.color.new_red);
                break;
            case "complete":
            case "paid":
                text = mContext.getString(R.string.charter_status_finish);
                color = mContext.getResources().getColor(R.color.new_text_gray);
                break;
            case "check_fail":
                text = mContext.getString(R.string.charter_status_check_fail);
                color = mContext.getResources().getColor(R.color.new_text_gray);
                break;
            case "unprepaid":
                text = mContext.getString(R.string.charter_status_unprepaid);
                color = mContext.getResources().getColor(R.color.new_primary_blue);
                break;
        }
        TextView view = (TextView) helper.getView(R.id.adapter_user_charter_tv_status);
        helper.setText(R.id.adapter_user_charter_tv_status, text);
        helper.setTextColor(R.id.adapter_user_charter_tv_status, color);
        // The badge background has a fully transparent fill (alpha 0), 5dp rounded corners and a
        // 1-pixel stroke in the status color, so it shows as an outlined tag matching the text
        // color.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0x00FFFFFF);
        drawable.setCornerRadius(AndroidUtils.dp2px(mContext, 5.0F));
        drawable.setStroke(1, color);
        view.setBackgroundDrawable(drawable);
    }

    @Override
    public boolean isSkip(int pos) {
        // No position is exempt from dividers.
        return false;
    }

    @Override
    public Drawable dividerDrawable(int pos, RecyclerView parent) {
        // No drawable is given for any position; dividerSize alone sets the gap.
        return null;
    }

    @Override
    public int dividerSize(int pos, RecyclerView parent) {
        // The first row gets no gap above it. Every later row is set 10dp apart.
        if (pos == 0) return 0;
        return AndroidUtils.dp2px(mContext, 10.0F);
    }

    /**
     * 按创建月份(yyyyMM)分组, 返回 pos 所在组的 head id
     */
    @Override
    public long getHeaderId(int pos) {
        // With no adapter data there is no group, and 0 tells onBindHeaderViewHolder to hide the
        // month text.
        if (mData.size() == 0) {
            return 0;
        }
        try {

            // Keys are built from the helper's list, not mData, so the positions asked for are
            // looked up in that list.
            List<MultipleEntity> data = mHelper.getOrders();
            List<String> remain = new ArrayList<>();
            for (int i = 0;i < data.size();i++) {
                MultipleEntity entity = data.get(i);
                String createDate = "";
                if (entity.getItemType() == 0) {
                    createDate = ((UserOrder) entity).createDate;
                }
                if (entity.getItemType() == 2) {
                    createDate = ((Charter) entity).createDate;
                }
                // The first seven characters of createDate, with dashes removed, give a yyyyMM
                // key. A type other than 0 or 2 keeps "", so substring throws and the catch below
                // returns 0.
                remain.add(createDate.substring(0,7).replace("-",""));
            }
            int start = 0;
            int sum = 0;
            // Groups are runs of equal adjacent keys. Start is the first index of the current run,
            // and sum counts the items scanned so far.
            String itemId = remain.get(0);
            for (int i = 0; i < remain.size(); i++) {
                String compare = remain.get(i);
                if (!itemId.equals(compare)) {
                    /**
                     * 当前item位置处于本组, 包含
                     */
                    if (pos >= start && pos < sum) {
                        return Long.parseLong(itemId);
                    }
                    itemId = compare;
                    start = sum;
                }
                sum++;
            }
            /**
             * 最后一组
             */
            if (pos >= start && pos < sum) {
                // After the loop, sum is the list size, so this handles the last run, which no key
                // change closes.
                return Long.parseLong(remain.get(sum - 1));
            }
        } catch (Exception e) {
        }
        // Reached when pos lies outside the list, or when a bad date or parse failure ends up in
        // the catch.
        return 0;
    }

    /**
     * 创建 head
     *
     * @param parent
     */
    @Override
    public UserOrdersHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new UserOrdersHeaderViewHolder(mLayoutInflater.inflate(R.layout.list_header_order, parent, false));
    }

    /**
     * 绑定 head
     *
     * @param viewholder
     * @param pos
     */
    @Override
    public void onBindHeaderViewHolder(UserOrdersHeaderViewHolder viewholder, int pos) {
        long id = getHeaderId(pos);
        // An id of 0 means no month group could be found, so the header text is hidden instead of
        // showing "0".
        if (id == 0) {
            viewholder.mOrdersItemTvMonth.setVisibility(View.GONE);
            return;
        }
        viewholder.mOrdersItemTvMonth.setVisibility(View.VISIBLE);
        viewholder.bindId(id);
    }

    /**
     * Keys are item types and values are layout ids. It is passed to the base adapter so each type
     * inflates its own row layout.
     */
    static SparseIntArray map;

    static {
        // Type 0 is a regular user order and type 2 a charter. These keys must match the cases in
        // convert and getHeaderId.
        map = new SparseIntArray();
        map.put(0, R.layout.list_item_user_order);
        map.put(2, R.layout.list_item_user_charter_order);
    }
}
