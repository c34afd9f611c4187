/*
 * Binds cancellation fee rules to list rows, each showing the rule's time interval and either a
 * percentage of the fare or a free label. It also serves as a divider provider, but supplies no
 * drawable and a zero size.
 */
package net.welnobex.ydbus.dialog;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.BuyTipInfoBean;
import net.welnobex.ydbus.utils.StringUtils;

public class CarpoolCancelChargeAdapter extends BaseRecyclerViewAdapter<BuyTipInfoBean.CancelFeeRule> implements DrawableDivider.DrawableProvider {
    private final Drawable mDivider;

    public CarpoolCancelChargeAdapter( @NonNull List<BuyTipInfoBean.CancelFeeRule> data) {
        super(R.layout.dialog_carpool_cancel_charge_item,data);
        // The field is final and only assigned here, so the divider stays null for the adapter's
        // lifetime.
        mDivider = null;
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return mDivider;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // A size of zero for every position leaves no gap between rows.
        return 0;
    }

    @Override
    protected void convert(BaseViewHolder holder, BuyTipInfoBean.CancelFeeRule item) {
        ((TextView) holder.getView(R.id.title)).setText(item.timeInterval);
        TextView valueTV = (TextView) holder.getView(R.id.value);
        // Only a strictly positive rate shows a percentage, and 0 or a negative rate shows 免费. A
        // positive rate goes through StringUtils.removeTrailingZeros before it is wrapped as 票价…%.
        if (item.feeRate > 0){
            valueTV.setText("票价" + StringUtils.removeTrailingZeros(item.feeRate) + "%");
        }else {
            valueTV.setText("免费");
        }
    }
}
