/*
 * Binds fee options from a list into rows, each showing a price with enlarged digits or an "other"
 * label, and reflects each item's selected flag. On every bind, convert writes a fixed fee into
 * the item according to its index, so the list data itself is changed by rendering.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.dialog;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.CarpoolFee;

public class CityCarpoolFeeAdapter extends BaseRecyclerViewAdapter<CarpoolFee> {

    public CityCarpoolFeeAdapter(@NonNull List<CarpoolFee> data) {
        super(R.layout.module_citypool_dialog_list_item_fee, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarpoolFee item) {
        // Index decides the fee: 0→5, 1→10, 2→20, 3→5. Any fee already in the item is overwritten.
        // Other indexes keep their fee. Index 3 gets 5 even though its row shows "其他>".
        if (item.index == 0) {
            item.fee = 5;
        }
        if (item.index == 1) {
            item.fee = 10;
        }
        if (item.index == 2) {
            item.fee = 20;
        }
        if (item.index==3){
            item.fee=5;
        }

        TextView view = helper.getView(R.id.tv_price);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, giving a 16dip base. It is set on each bind
        // because row views are recycled.
        view.setTextSize(1, 16);

        if (item.index == 3) {
            helper.setText(R.id.tv_price, "其他>");
        } else {
            SpannableString spannableString = new SpannableString(item.fee + "元");
            // The span covers the digit count. For example, a fee of 10 gives "10元" with 0..2
            // enlarged to 27dip, and "元" stays at 16dip.
            spannableString.setSpan(new AbsoluteSizeSpan(27, true), 0, String.valueOf(item.fee).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_price, spannableString);
        }
        // Selection comes from the item, so a recycled row does not keep an earlier row's state.
        helper.itemView.setSelected(item.isSelected);
    }
}
