/*
 * Fills one list row per GroupCouponEvent, showing the first coupon's value and type name, the
 * count summed over all its coupons, and the event's assemble price. PayGroupDialog creates it
 * with the same list that it totals for its own price line.
 */
package net.welnobex.ydbus.module.shuttle.bus.group.dialog;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.GroupCoupon;
import net.welnobex.ydbus.bean.apibean.shuttle.GroupCouponEvent;

public class PayGroupAdapter extends BaseRecyclerViewAdapter<GroupCouponEvent> {

    public PayGroupAdapter(@NonNull List<GroupCouponEvent> data) {
        super(R.layout.list_item_pay_group_dialog, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupCouponEvent item) {
        int couponNum = 0;
        // Counts are summed across every coupon in the event, but only the first coupon supplies
        // the value and name shown; for counts 2 and 3 the row ends in "*5".
        for (GroupCoupon couponListBean : item.couponList) {
            couponNum += couponListBean.couponNum;
        }
        // couponList must hold at least one entry, since get(0) throws IndexOutOfBoundsException
        // on an empty list.
        GroupCoupon groupCoupon = item.couponList.get(0);

        String val;
        // Type 2 shows the value with the "折" suffix, and every other type with "元"; a type-2
        // value of 8 gives "8折" followed by the type name and the count.
        if (groupCoupon.type == 2) {
            val = groupCoupon.getVal() + "折";
        } else {
            val = groupCoupon.getVal() + "元";
        }
        helper.setText(R.id.tv_desc, val + groupCoupon.couponTypeName + "*" + couponNum);
        //设置优惠价
        helper.setText(R.id.tv_price, item.getAssemblePrice() + "元");
    }
}
