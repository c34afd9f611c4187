/*
 * Binds each monthly bill to a row of the bill list. It shows the month as "yyyy/MM" next to the
 * total and the quality, express and shuttle amounts. The amounts are shown as given, with no
 * formatting.
 */
package net.welnobex.ydbus.module.user.wallet.bill;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.welnobex.model.entity.MonthBill;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.utils.ValidateUtils;

public class MonthBillsAdapter extends BaseRecyclerViewAdapter<MonthBill> {

    public MonthBillsAdapter(@NonNull List<MonthBill> data) {
        // Every row uses the adapter_account_bills layout. The list passed in is the adapter's
        // data.
        super(R.layout.adapter_account_bills, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MonthBill item) {
        // Only dates longer than 4 characters are reformatted from "yyyyMM" to "yyyy/MM". A short,
        // empty or unparseable date leaves the month label empty.
        helper.setText(R.id.month_bill_item_month_flag, "");
        if (ValidateUtils.isNotEmptyText(item.date) && item.date.length() > 4) {
            try {
                // A new formatter is created on each bind, and the "yyyyMM" date is parsed and
                // then formatted again.
                DateFormat df = new SimpleDateFormat("yyyyMM");
                Date date = df.parse(item.date);
                df = new SimpleDateFormat("yyyy/MM");
                String dateStr = df.format(date);
                helper.setText(R.id.month_bill_item_month_flag, dateStr);
            } catch (ParseException e) {
                /*nothing*/
            }
        }
        // The amount strings are written into the row as they come from the bill.
        helper.setText(R.id.month_bill_item_money_total, item.totalBill);
        helper.setText(R.id.month_bill_item_quality_bill, item.qualityAmount);
        helper.setText(R.id.month_bill_item_express_bill, item.expressAmount);
        helper.setText(R.id.month_bill_item_shuttle_bill, item.shuttleAmount);

    }

    /**
     * Index 0 is blank, so month numbers 1 to 12 index their names directly.
     */
    protected static final String[] MONTH_CH = {"", "一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"};
}
