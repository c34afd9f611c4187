/*
 * Binds each coupon event to a gift-package row showing the struck-through original price, the
 * group price, a selection marker, and a label built from the event's first coupon and its total
 * coupon count.
 */
package net.welnobex.ydbus.module.shuttle.bus.group;

import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.GroupCoupon;
import net.welnobex.ydbus.bean.apibean.shuttle.GroupCouponEvent;

public class GiftAdapter extends BaseRecyclerViewAdapter<GroupCouponEvent> {

    public GiftAdapter(@NonNull List<GroupCouponEvent> data) {
        super(R.layout.module_shuttle_list_item_group_gift_ui, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupCouponEvent item) {
        TextView tvTotalPrice = helper.getView(R.id.tv_total_price);
        // The strike-through marks the original price as replaced by the group price.
        tvTotalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Sums couponNum over every coupon in the event, so coupons of 2 and 3 make the label end
        // in *5.
        int couponNum = 0;
        for (GroupCoupon groupCoupon : item.couponList) {
            couponNum += groupCoupon.couponNum;
        }

        String val;
        // The event must hold at least one coupon, because only the first one supplies the value,
        // its unit and the type name.
        GroupCoupon groupCoupon = item.couponList.get(0);
        // Type 2 adds 折 after the value, and any other type adds 元.
        if (groupCoupon.type == 2) {
            val = groupCoupon.getVal() + "折";
        } else {
            val = groupCoupon.getVal() + "元";
        }

        // Rows are numbered from the layout position plus one, so the first row reads 礼包1：.
        helper.setText(R.id.tv_gift_desc, "礼包" + (helper.getLayoutPosition() + 1) + "：" +
                val + groupCoupon.couponTypeName + "*" + couponNum);
        helper.setText(R.id.tv_discount_price, "¥" + item.getAssemblePrice());
        helper.setText(R.id.tv_total_price,"¥"+ item.getOriginPrice());
        // The marker follows item.isSelected, so a change to it shows only after the row is bound
        // again.
        helper.<ImageView>getView(R.id.btn_select).setSelected(item.isSelected);
    }
}
