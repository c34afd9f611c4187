/*
 * Drives a RecyclerView that shows one of three order lists at a time, with sticky month headers.
 * `orderType` picks the list, and item count, view type, header id and row binding all read that
 * list, so `setOrderType` switches the whole screen through one `notifyDataSetChanged`. Commute
 * and line orders share one row holder; charters use their own holder with a coloured status
 * badge. Each bound row stores its entity as a view tag keyed by its layout id and sends clicks to
 * the adapter's `onClick`, which passes them on to the `OnOrderClickListener`.
 */
package net.welnobex.ydbus.module.userorder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.LinkedList;
import java.util.List;

import net.welnobex.ydbus.module.user.order.category.charter.OrderUtil;
import net.welnobex.model.entity.Charter;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.util.DensityUtils;
import net.welnobex.ydbus.util.FormatUtils;
import net.welnobex.ydbus.util.StringUtils;

public class UserOrdersAdapter extends RecyclerView.Adapter implements View.OnClickListener,StickyRecyclerHeadersAdapter {
    // 0: 通勤订单, 1: 线路订单, 2: 包车订单
    private int orderType = 0;
    /**
     * The three lists start empty. The setters replace these references without copying, so the
     * `add*` methods later append into whatever list the caller handed in.
     */
    private List<UserOrder> commuteOrders = new LinkedList<>();
    private List<Charter> charters= new LinkedList<>();
    private List<UserOrder> lineOrders = new LinkedList<>();
    /**
     * Can stay null; `onClick` checks it before each callback.
     */
    private OnOrderClickListener orderClickListener;

    /**
     * The cast relies on header holders coming only from `onCreateHeaderViewHolder`, which always
     * returns a `UserOrdersHeaderViewHolder`.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeaderHolder((UserOrdersHeaderViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderHolder(parent);
    }

    /**
     * Replaces the whole commute list and refreshes the visible rows. `getItemCount` passes the
     * list through `StringUtils.isNotEmpty` before calling `size()`.
     */
    public void setCommuteOrders(List<UserOrder> commuteOrders){
        this.commuteOrders = commuteOrders;
        notifyDataSetChanged();
    }

    public void setCharters(List<Charter> charters){
        this.charters = charters;
        notifyDataSetChanged();
    }

    public void setLineOrders(List<UserOrder> lineOrders){
        this.lineOrders = lineOrders;
        notifyDataSetChanged();
    }

    /**
     * Any value other than 0, 1 or 2 makes `getItemCount` return 0, so nothing is shown.
     */
    public void setOrderType(int type){
        this.orderType = type;
        notifyDataSetChanged();
    }

    /**
     * Replaces all three lists with a single refresh instead of three.
     */
    public void setOrders(List<UserOrder> commuteOrders, List<UserOrder> lineOrders, List<Charter> charters){
        this.commuteOrders = commuteOrders;
        this.lineOrders = lineOrders;
        this.charters = charters;
        notifyDataSetChanged();
    }

    /**
     *
     * @param position 列表列表位置索引
     * @return 该位置所在的header id
     */
    @Override
    public long getHeaderId(int position) {
        // The header id is the year and month of the item's `createDate`, taken from the list that
        // `orderType` selects. The first seven characters are kept and the dashes removed:
        // "YYYY-MM-dd hh:mm" becomes the number YYYYMM. Adjacent rows from the same month get the
        // same id, which is how the sticky-header adapter groups them.
        String month = "";
        switch (orderType){
            case 0:
                month = commuteOrders.get(position).createDate;
                break;
            case 1:
                month = lineOrders.get(position).createDate;
                break;
            case 2:
                month = charters.get(position).createDate;
                break;
        }

        Integer monthInt;
        try {
            monthInt = Integer.valueOf(month.substring(0,7).replace("-",""));
        } catch (Exception e) {
            // Any failure lands here: a `createDate` shorter than seven characters, a null date,
            // non-digit content, or an `orderType` outside 0–2 leaving `month` empty. All such
            // rows share the header 197001.
            monthInt = 197001;
        }
        return monthInt;
    }

    /**
     * 创建header
     */
    public UserOrdersHeaderViewHolder createHeaderHolder(ViewGroup parent) {
        // No parent is passed to `inflate`, so the header root is inflated without layout params
        // from the list.
        View view = View.inflate(parent.getContext(), R.layout.adapter_orders_header,null);
        UserOrdersHeaderViewHolder holder = new UserOrdersHeaderViewHolder(view);
        return holder;
    }

    /**
     * 绑定header数据
     * @param holder header 容器
     * @param position 数据所在的position
     */
    public void bindHeaderHolder(UserOrdersHeaderViewHolder holder, int position) {
        // The header id doubles as the value shown: `bindMonth` turns the same YYYYMM number back
        // into text.
        long date = this.getHeaderId(position);
        holder.bindMonth(date);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // `viewType` is always the current `orderType` (see `getItemViewType`). Types 0 and 1
        // share the order row layout; type 2 uses the charter layout.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType){
            case 0:
            case 1:
                return new UserCommutesViewHolder(inflater.inflate(R.layout.adapter_user_orders, parent, false));
            case 2:
                return new UserCharterHolder(inflater.inflate(R.layout.adapter_user_charter, parent, false));
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The list is picked by `orderType` again rather than by holder class. The `instanceof`
        // checks keep a holder of the other kind from receiving the wrong entity.
        switch (orderType){
            case 0:
                if(holder instanceof UserCommutesViewHolder){
                    ((UserCommutesViewHolder) holder).bindOrder(commuteOrders.get(position));
                }
                break;
            case 1:
                if(holder instanceof UserCommutesViewHolder){
                    ((UserCommutesViewHolder) holder).bindOrder(lineOrders.get(position));
                }
                break;
            case 2:
                if(holder instanceof UserCharterHolder){
                    ((UserCharterHolder) holder).bindCharter(charters.get(position));
                }
                break;
        }

    }

    @Override
    public int getItemCount() {
        // The count follows only the active list, so the same adapter reports different sizes
        // after `setOrderType`.
        switch (orderType){
            case 0:
                return StringUtils.isNotEmpty(commuteOrders) ? commuteOrders.size() : 0;
            case 1:
                return StringUtils.isNotEmpty(lineOrders) ? lineOrders.size() : 0;
            case 2:
                return StringUtils.isNotEmpty(charters) ? charters.size() : 0;
        }

        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same type, and that type changes with `orderType`. After a switch
        // between orders and charters, the RecyclerView therefore builds holders of the other
        // class instead of reusing the old ones.
        return orderType;
    }

    public boolean isEmpty(){
        // For an unknown `orderType` this returns false, even though `getItemCount` returns 0 for
        // the same value.
        switch (orderType){
            case 0:
                return StringUtils.isEmpty(commuteOrders);
            case 1:
                return StringUtils.isEmpty(lineOrders);
            case 2:
                return StringUtils.isEmpty(charters);
        }

        return false;
    }

    public int getOrderType() {
        return orderType;
    }

    /**
     * Unlike `getItemCount`, this reads any of the three lists whatever is currently displayed, so
     * callers can show counts for tabs that are not active.
     */
    public int getCountByType(int type){
        switch (type){
            case 0:
                return StringUtils.isNotEmpty(commuteOrders) ? commuteOrders.size() : 0;
            case 1:
                return StringUtils.isNotEmpty(lineOrders) ? lineOrders.size() : 0;
            case 2:
                return StringUtils.isNotEmpty(charters) ? charters.size() : 0;
        }

        return 0;
    }

    /**
     * An empty or null batch is ignored with no refresh. If the held list is null, nothing is
     * appended, but the refresh still runs.
     */
    public void addCommuteOrders(List<UserOrder> orders){
        if(StringUtils.isNotEmpty(orders)){
            if(commuteOrders != null){
                commuteOrders.addAll(orders);
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Same rules as `addCommuteOrders`, applied to the line-order list.
     */
    public void addLineOrders(List<UserOrder> orders){
        if(StringUtils.isNotEmpty(orders)){
            if(lineOrders != null){
                lineOrders.addAll(orders);
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Same rules again for the charter list. The appended items are visible only while `orderType`
     * is 2.
     */
    public void addCharters(List<Charter> orders){
        if(StringUtils.isNotEmpty(orders)){
            if(charters != null){
                charters.addAll(orders);
            }

            notifyDataSetChanged();
        }
    }

    public void setOrderClickListener(OnOrderClickListener listener){
        this.orderClickListener = listener;
    }

    /**
     * Both tag keys are checked on every click. Order rows set only the `adapter_user_orders` key
     * and charter rows only the `adapter_user_charter` key, so at most one callback fires per
     * click.
     */
    @Override
    public void onClick(View v) {
        Object lineOrderTag = v.getTag(R.layout.adapter_user_orders);
        if(lineOrderTag instanceof UserOrder){
            UserOrder userOrder = (UserOrder) lineOrderTag;
            if(orderClickListener != null){
                orderClickListener.onOrderClick(userOrder);
            }
        }

        Object charterTag = v.getTag(R.layout.adapter_user_charter);
        if(charterTag instanceof Charter){
            Charter charter = (Charter) charterTag;
            if(orderClickListener != null){
                orderClickListener.onCharterClick(charter);
            }
        }
    }

    /**
     * Header rows showing the month that groups the rows below them.
     */
    public class UserOrdersHeaderViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.orders_item_tv_month)
        TextView mOrdersItemTvMonth;
        public UserOrdersHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
        /**
         * Restores the dash that `getHeaderId` removed by inserting it after the fourth digit, so
         * YYYYMM is shown as YYYY-MM.
         */
        public void bindMonth(long date){
            String strDate = String.valueOf(date);
            StringBuilder builder = new StringBuilder(strDate);
            builder.insert(4,"-");
            mOrdersItemTvMonth.setText(builder);
        }
    }

    public class UserCommutesViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.startStationNameView)
        TextView mStartStationNameView;
        @Bind(R.id.endStationNameView)
        TextView mEndStationNameView;
        @Bind(R.id.arrivalTimeView)
        TextView mArrivalTimeView;
        @Bind(R.id.orderTimeView)
        TextView mOrderTimeView;
        @Bind(R.id.orderStateView)
        TextView mOrderStateView;
        @Bind(R.id.orderPriceView)
        TextView mOrderPriceView;
        @Bind(R.id.orderRefundState)
        TextView mOrderRefundState;
        @Bind(R.id.order_tv_line_mode)
        TextView mTvLineMode;
        @Bind(R.id.user_route_tv_line_no)
        TextView mTvLineNo;

        public UserCommutesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        /**
         * The tag and the click listener are set again on every bind because holders are recycled.
         * The tag must always point at the order currently shown in this row.
         */
        public void bindOrder(UserOrder order){
            itemView.setTag(R.layout.adapter_user_orders,order);
            itemView.setOnClickListener(UserOrdersAdapter.this);
            mStartStationNameView.setText(order.getStartNameWithOpenCurly());
            mEndStationNameView.setText(order.getEndNameWithCloseCurly());
            mArrivalTimeView.setText(FormatUtils.formatArrivalTime(order.startTime));
            mOrderTimeView.setText(FormatUtils.getString(R.string.order_time,order.createDate));
            mOrderPriceView.setText(FormatUtils.getString(R.string.price_plus_money, order.getFormatOrderPrice()));
            mOrderStateView.setText(UserOrder.getOrderStatusCn(order.orderStatus));

            // An empty refund marker hides the label with INVISIBLE, which keeps its space in the
            // row. "all", "part" and "going" each map to their own string.
            if(StringUtils.isEmpty(order.hasRefundOrder)){
                mOrderRefundState.setVisibility(View.INVISIBLE);
            } else {
                mOrderRefundState.setVisibility(View.VISIBLE);
                if("all".equals(order.hasRefundOrder)){
                    mOrderRefundState.setText(FormatUtils.getString(R.string.refund_all));
                } else if("part".equals(order.hasRefundOrder)){
                    mOrderRefundState.setText(FormatUtils.getString(R.string.refund_part));
                } else if("going".equals(order.hasRefundOrder)){
                    mOrderRefundState.setText(FormatUtils.getString(R.string.ticket_refunding));
                }
            }
            // With no line type the badge uses GONE and takes no space. Otherwise its background
            // comes from `OrderUtil` based on the same order.
            String lineTypeStr = order.getLineTypeStr();
            if(StringUtils.isEmpty(lineTypeStr)){
                mTvLineMode.setVisibility(View.GONE);
            } else {
                mTvLineMode.setVisibility(View.VISIBLE);
                mTvLineMode.setText(lineTypeStr);
                mTvLineMode.setBackgroundDrawable(OrderUtil.getLineTypeBg(mTvLineMode.getContext(), order));
            }

            mTvLineNo.setText(order.getLineNoStr());
        }
    }

    public class UserCharterHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.adapter_user_charter_tv_place)
        TextView mAdapterUserCharterTvPlace;
        @Bind(R.id.adapter_user_charter_tv_service_time)
        TextView mAdapterUserCharterTvServiceTime;
        @Bind(R.id.adapter_user_charter_tv_start_time)
        TextView mAdapterUserCharterTvStartTime;
        @Bind(R.id.adapter_user_charter_tv_status)
        TextView mAdapterUserCharterTvStatus;
        public UserCharterHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        /**
         * A null charter leaves the row exactly as it was last bound, including its tag.
         */
        public void bindCharter(Charter charter){
            if(charter != null){
                itemView.setTag(R.layout.adapter_user_charter,charter);
                itemView.setOnClickListener(UserOrdersAdapter.this);
                Context context = itemView.getContext();
                mAdapterUserCharterTvPlace.setText(context.getString(R.string.charter_place,charter.startAddress,charter.endAddress));
                // Stays null for charter types other than "trip" and "day". `setText(null)` then
                // shows an empty service-time field.
                String timeTxt = null;
                if("trip".equals(charter.charterType)){//一次性包车
                    timeTxt = context.getString(R.string.charter_once_trip);
                } else if("day".equals(charter.charterType)){//多天包车
                    timeTxt = context.getString(R.string.charter_server_day,charter.serviceDays);
                }
                mAdapterUserCharterTvServiceTime.setText(timeTxt);
                mAdapterUserCharterTvStartTime.setText(FormatUtils.formatCharterStartTime(charter.startTime));

                String status = null;
                // Used for both the text colour and the badge border. Statuses not listed below
                // keep the `divider_gray` colour with no text.
                int statusBg = context.getResources().getColor(R.color.divider_gray);
                switch (charter.status){
                    case "unprepaid":
                        status = context.getString(R.string.charter_status_unprepaid);
                        statusBg = context.getResources().getColor(R.color.new_primary_blue);
                        break;
                    case "unpaid":
                        status = context.getString(R.string.wait_for_pay);
                        statusBg = context.getResources().getColor(R.color.new_red);
                        break;
                    case "complete":
                    case "paid":
                        status = context.getString(R.string.charter_status_finish);
                        statusBg = context.getResources().getColor(R.color.new_text_gray);
                        break;
                    case "check_fail":
                        status = context.getString(R.string.charter_status_check_fail);
                        statusBg = context.getResources().getColor(R.color.new_text_gray);
                        break;
                    case "processing":
                        status = context.getString(R.string.charter_status_processing);
                        statusBg = context.getResources().getColor(R.color.new_green);
                        break;
                    case "checking":
                        status = context.getString(R.string.charter_status_checking);
                        statusBg = context.getResources().getColor(R.color.new_text_orange);
                        break;
                }

                mAdapterUserCharterTvStatus.setText(status);
                mAdapterUserCharterTvStatus.setTextColor(statusBg);
                // The eight radii are x/y pairs for top-left, top-right, bottom-right and
                // bottom-left. With 12dp converted to pixels, only the two left corners are
                // rounded and the right edge stays square.
                int radius = DensityUtils.dpToPx(context,12);
                float[] cornerRadius = new float[]{radius,radius,0,0,0,0,radius,radius};
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadii(cornerRadius);
                drawable.setColor(statusBg);

                // The white inner layer covers the coloured one except where it is inset, so the
                // status colour shows only as a thin outline.
                GradientDrawable inner = new GradientDrawable();
                inner.setCornerRadii(cornerRadius);
                inner.setColor(Color.WHITE);

                Drawable[] drawables = new Drawable[]{drawable, inner};
                LayerDrawable statuesBg = new LayerDrawable(drawables);
                // The insets are in pixels as left, top, right, bottom. The inner layer is pulled
                // in 2px on the left, top and bottom but not the right, which gives a border on
                // three sides that meets the row's right edge.
                statuesBg.setLayerInset(0,0,0,0,0);
                statuesBg.setLayerInset(1,2,2,0,2);
                mAdapterUserCharterTvStatus.setBackgroundDrawable(statuesBg);
            }
        }
    }


    /**
     * Commute and line rows both report through `onOrderClick`; charter rows use `onCharterClick`.
     */
    interface OnOrderClickListener{
        void onCharterClick(Charter charter);
        void onOrderClick(UserOrder order);
    }
}
