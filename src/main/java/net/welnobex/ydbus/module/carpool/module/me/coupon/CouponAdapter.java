/*
 * Renders a coupon list where each UserCoupon's item type picks a layout. Types 2 and 3 are
 * section headers that show only a caption. Type 1 is a full coupon card. A card's text comes from
 * the coupon's fields. The coupon kind sets the number and its unit, the status sets the colour
 * scheme and background, and isAvalibale == 1 overrides both and disables the row. The adapter
 * also acts as its own divider provider, giving a fixed 10dp gap with no drawable.
 */
package net.welnobex.ydbus.module.carpool.module.me.coupon;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.bean.apibean.UserCoupon;

public class CouponAdapter extends BaseRecyclerViewAdapter<UserCoupon> implements DrawableDivider.DrawableProvider {

    /**
     * Static and shared by every instance: maps item type to layout, and the base adapter uses it
     * to inflate rows.
     */
    static SparseIntArray map = new SparseIntArray();
    /**
     * "#.##" keeps at most two decimals and drops trailing zeros. For example, 10.0 becomes "10",
     * 8.5 becomes "8.5" and 3.456 becomes "3.46".
     */
    private final DecimalFormat format = new DecimalFormat("#.##");

    // item type -> layout
    static {
        map.put(1, R.layout.module_carpool_list_item_user_coupon);
        // Types 3 and 2 share the separator layout and differ only in the caption that convert
        // sets.
        map.put(3, R.layout.moudle_carpool_list_item_couppon_separate);
        map.put(2, R.layout.moudle_carpool_list_item_couppon_separate);
    }

    public CouponAdapter(@NonNull List<UserCoupon> data) {
        super(map, data);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        // A null drawable means the divider is only blank spacing of the size returned by
        // dividerSize.
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // Both branches return 10dp, so the first row gets the same gap as every other row.
        if (position == 0)
            return AndroidUtils.dp2px(mContext, 10);
        else
            return AndroidUtils.dp2px(mContext, 10);
    }


    @Override
    protected void convert(BaseViewHolder holder, UserCoupon item) {
        // Header rows fill only tv_desc and return early, so none of the card views below is
        // looked up on a separator layout.
        if (item.getItemType() == 3) {
            holder.setText(R.id.tv_desc, "已失效优惠券");
        } else if (item.getItemType() == 2) {
            holder.setText(R.id.tv_desc, "不符合使用条件");
        } else {
            RelativeLayout rl = (RelativeLayout) holder.getView(R.id.main_layout);
            TextView mTitle = holder.getView(R.id.title);
            TextView mValidTime = holder.getView(R.id.valid_time);
            TextView mYuan = holder.getView(R.id.yuan);
            TextView mPrice = holder.getView(R.id.price);
            TextView mCondition = holder.getView(R.id.condition);
            TextView mDesc = holder.getView(R.id.desc);
            TextView mLocation = holder.getView(R.id.tv_coupon_location);

            // useCity is concatenated directly, so a null field shows as the text "null" after the
            // label.
            mLocation.setText("可用地区：" + item.useCity);

            mTitle.setText(item.name);
            // The validity range is built as start followed by "-" and end, with the two fields
            // shown as they arrive.
            mValidTime.setText("有效期：" + item.indateTimeStart + "-" + item.indateTimeEnd);
            mCondition.setText(item.useConditionDisplay);
            // Rows are recycled, so the description visibility is set in both branches; otherwise
            // an empty coupon could show a previous row's text.
            if (TextUtils.isEmpty(item.description)) {
                holder.setVisible(R.id.desc, false);
            } else {
                holder.setText(R.id.desc, item.description);
                holder.setVisible(R.id.desc, true);
            }


            // The three kind checks are separate ifs. A matching kind sets the unit to 元 (yuan)
            // for fixed and random amounts, or 折 (discount rate) for discount coupons, with the
            // number formatted by "#.##".
            if (item.type == CouponTypeEnum.FIXED_COUPON.getType()) {
                mYuan.setText("元");
                mPrice.setText(format.format(item.fixedPrice));
            }
            if (item.type == CouponTypeEnum.RANDOM_COUPON.getType()) {
                mYuan.setText("元");
                mPrice.setText(format.format(item.randomPrice));
            }
            if (item.type == CouponTypeEnum.DISCOUNT_COUPON.getType()) {
                mYuan.setText("折");
                mPrice.setText(format.format(item.discount));
            }

            // An unused coupon gets the normal background, red title, price and condition, and
            // gray dates and location.
            if (item.status == CouponStatusEnum.UNUSED.getType()) {
                rl.setBackgroundResource(R.drawable.bg_coupon_normal);
                mTitle.setTextColor(mContext.getResources().getColor(R.color.red_FF5C32));
                mYuan.setTextColor(mContext.getResources().getColor(R.color.red_FF5C32));
                mPrice.setTextColor(mContext.getResources().getColor(R.color.red_FF5C32));
                mCondition.setTextColor(mContext.getResources().getColor(R.color.red_FF5C32));
                mValidTime.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                mLocation.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                mDesc.setTextColor(mContext.getResources().getColor(R.color.red_FF5C32));

            }
            // A used coupon is drawn fully in light gray on the used background.
            if (item.status == CouponStatusEnum.USED.getType()) {
                rl.setBackgroundResource(R.drawable.bg_coupon_normal_used);
                mTitle.setTextColor(mContext.getResources().getColor(R.color.gray_c3c3c3));
                mYuan.setTextColor(mContext.getResources().getColor(R.color.gray_c3c3c3));
                mPrice.setTextColor(mContext.getResources().getColor(R.color.gray_c3c3c3));
                mCondition.setTextColor(mContext.getResources().getColor(R.color.gray_c3c3c3));
                mValidTime.setTextColor(mContext.getResources().getColor(R.color.gray_c3c3c3));
                mLocation.setTextColor(mContext.getResources().getColor(R.color.gray_c3c3c3));
                mDesc.setTextColor(mContext.getResources().getColor(R.color.gray_c3c3c3));
            }


            // An invalid coupon uses the same gray text as a used one but a different background.
            if (item.status == CouponStatusEnum.INVALID.getType()) {
                rl.setBackgroundResource(R.drawable.bg_coupon_normal_validate);
                mTitle.setTextColor(mContext.getResources().getColor(R.color.gray_c3c3c3));
                mYuan.setTextColor(mContext.getResources().getColor(R.color.gray_c3c3c3));
                mPrice.setTextColor(mContext.getResources().getColor(R.color.gray_c3c3c3));
                mCondition.setTextColor(mContext.getResources().getColor(R.color.gray_c3c3c3));
                mValidTime.setTextColor(mContext.getResources().getColor(R.color.gray_c3c3c3));
                mLocation.setTextColor(mContext.getResources().getColor(R.color.gray_c3c3c3));
                mDesc.setTextColor(mContext.getResources().getColor(R.color.gray_c3c3c3));
            }


            // This check runs after the status blocks, so a coupon with isAvalibale == 1 ends with
            // this background and pale red colours whatever its status, and its row is disabled.
            if (item.isAvalibale == 1) {
                rl.setBackgroundResource(R.drawable.bg_coupon_normal_uncondition);
                mTitle.setTextColor(mContext.getResources().getColor(R.color.red_FFAA9D));
                mYuan.setTextColor(mContext.getResources().getColor(R.color.red_FFAA9D));
                mPrice.setTextColor(mContext.getResources().getColor(R.color.red_FFAA9D));
                mCondition.setTextColor(mContext.getResources().getColor(R.color.red_FFAA9D));
                mValidTime.setTextColor(mContext.getResources().getColor(R.color.gray_c3c3c3));
                mLocation.setTextColor(mContext.getResources().getColor(R.color.gray_c3c3c3));
                mDesc.setTextColor(mContext.getResources().getColor(R.color.red_FFAA9D));
                holder.itemView.setEnabled(false);
            }else {
                // Recycled rows must be re-enabled explicitly, or a row that once showed a
                // disabled coupon would stay disabled.
                holder.itemView.setEnabled(true);
            }
        }
    }
}
