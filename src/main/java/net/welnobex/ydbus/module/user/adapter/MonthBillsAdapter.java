/*
 * Shows a paged list of monthly bills, followed by a load-more row while more pages exist. items
 * holds ListItem entries whose type picks the row: 0 is a bill wrapped in BillItem and 1 is the
 * load-more entry. getItemViewType returns that type, so creating and binding holders branch on
 * the same values. updateBills either replaces the whole list or appends a page after dropping the
 * trailing entry. Every row shares this adapter as its click listener and stores its position in
 * the view tag, and onClick turns that position back into a bill or a load-more request.
 */
package net.welnobex.ydbus.module.user.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.welnobex.model.entity.MonthBill;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.base.ListItem;
import net.welnobex.ydbus.util.StringUtils;

public class MonthBillsAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private static final String TAG = MonthBillsAdapter.class.getSimpleName();

    /**
     * Index 0 holds an empty string, so a month number from 1 to 12 indexes its name directly.
     */
    public static final String[] CHINESE_MONTH_NAMES = new String[]{"", "一月", "二月", "三月", "四月", "五月", "六月", "七月",
        "八月", "九月", "十月", "十一月", "十二月"};

    /**
     * 账单列表
     */
    private LinkedList<ListItem> items = new LinkedList<>();
    private OnBillClickListener listener;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // load more
        if (viewType == 1) {
            // Type 1 matches LoadMoreItem and type 0 matches BillItem, the only two kinds that
            // updateBills puts into items.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_account_bill_load_more, parent, false);
            return new LoadMoreViewHolder(v);
        } else if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_account_bills, parent, false);
            return new MonthBillViewHolder(v);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItem item = items.get(position);

        // 账单？
        if (item.type == 0) {
            MonthBillViewHolder billHolder = (MonthBillViewHolder) holder;
            BillItem bi = (BillItem) item;
            billHolder.bindBill(bi.bill);
            // Every bind tags the row with its current position, and notifyDataSetChanged rebinds
            // every row, so the tag follows the list after each update.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);
        }

        // 加载更多？
        else if (item.type == 1) {
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    public void setOnBillClickListener(OnBillClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * type 0 replaces everything and type 1 appends a page; other values change nothing. Example:
     * type 0 with three bills and hasMore gives [b1, b2, b3, more], and then type 1 with two bills
     * and hasMore false gives [b1, b2, b3, b4, b5].
     */
    public void updateBills(List<MonthBill> bills, int type, boolean hasMore) {
        if (type == 0) {

            items.clear();

            // This local list shadows the field, which is why the field is reached through
            // this.items.
            List<BillItem> items = new ArrayList<>();
            for (MonthBill bill : bills) {
                BillItem item = new BillItem(0, bill);
                items.add(item);
            }

            this.items.addAll(items);
            if (hasMore) {
                this.items.add(new LoadMoreItem(1));
            }

            notifyDataSetChanged();
        } else if (type == 1) {
            // Drops the trailing entry on the assumption that it is the load-more row the previous
            // call added, so the new bills join the list directly after the old ones.
            this.items.removeLast();

            List<BillItem> items = new ArrayList<>();
            for (MonthBill bill : bills) {
                BillItem item = new BillItem(0, bill);
                items.add(item);
            }

            this.items.addAll(items);
            if (hasMore) {
                this.items.add(new LoadMoreItem(1));
            }

            notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the position stored during onBindViewHolder.
        int position = (Integer) v.getTag();
        int type = getItemViewType(position);

        if (listener != null) {
            // Any type other than 0 is treated as the load-more row.
            if (type == 0) {
                BillItem item = (BillItem) items.get(position);
                listener.onBillClick(item.bill);
            } else {
                listener.onLoadMore();
            }
        }
    }

    public interface OnBillClickListener {

        void onBillClick(MonthBill bill);

        void onLoadMore();
    }

    public class MonthBillViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.month_bill_item_month_flag)
        TextView mMonthFlag;
        @Bind(R.id.month_bill_item_money_total)
        TextView mMoneyTotal;
        @Bind(R.id.month_bill_item_quality_bill)
        TextView mQualityBill;
        @Bind(R.id.month_bill_item_express_bill)
        TextView mExpressBill;
        @Bind(R.id.month_bill_item_shuttle_bill)
        TextView mShuttleBill;

        public MonthBillViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindBill(MonthBill bill) {
            // date is expected as yyyyMM. For example, "201703" is shown as "2017/03". A string of
            // four characters or fewer, or a failed parse, leaves the month text empty.
            mMonthFlag.setText("");
            if (StringUtils.isNotEmpty(bill.date) && bill.date.length() > 4) {
                try {
                    Date date = new SimpleDateFormat("yyyyMM").parse(bill.date);
                    String date2 = new SimpleDateFormat("yyyy/MM").format(date);
                    mMonthFlag.setText(date2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // The amounts are shown exactly as the bill's strings, with no formatting.
            mMoneyTotal.setText(bill.totalBill);
            mQualityBill.setText(bill.qualityAmount);
            mExpressBill.setText(bill.expressAmount);
            mShuttleBill.setText(bill.shuttleAmount);
        }

    }

    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Pairs a bill with its row type; updateBills always creates it with type 0.
     */
    public class BillItem extends ListItem {

        public MonthBill bill;

        public BillItem(int type, MonthBill bill) {
            super(type);
            this.bill = bill;
        }

    }

    /**
     * Carries no data; only its type, 1, tells the adapter to show the load-more row.
     */
    public class LoadMoreItem extends ListItem {

        public LoadMoreItem(int type) {
            super(type);
        }
    }

}
