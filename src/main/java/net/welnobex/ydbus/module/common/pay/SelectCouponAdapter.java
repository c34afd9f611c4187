/*
 * Binds a user's coupons into a RecyclerView list for selection and supplies the list's divider
 * spacing. Each row shows its selection mark, price, validity period and condition text.
 * couponType then picks the title, unit text, flag visibility, background and accent color, and
 * only types 0, 1 and 2 are styled.
 */
package net.welnobex.ydbus.module.common.pay;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.util.List;

import net.welnobex.model.table.UserCoupon;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.utils.StringUtils;

public class SelectCouponAdapter extends BaseRecyclerViewAdapter<UserCoupon> implements DrawableDivider.DrawableProvider {
    /**
     * Each row inflates item_list_select_coupons, and the given list becomes the adapter's backing
     * data.
     */
    public SelectCouponAdapter(@NonNull List<UserCoupon> data) {
        super(R.layout.item_list_select_coupons, data);
    }

    /**
     * No drawable is given for any position, so spacing comes only from dividerSize.
     */
    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        // Position 0 gets 55dp and every other position 10dp; dp2px scales by screen density, so
        // 10dp becomes 30px on a 3.0-density screen.
        if (position == 0) {
            return AndroidUtils.dp2px(mContext, 55);
        }
        return AndroidUtils.dp2px(mContext, 10);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserCoupon item) {
        RelativeLayout layout = (RelativeLayout) holder.getView(R.id.main_layout);
        TextView title = (TextView) holder.getView(R.id.title);
        TextView validTime = (TextView) holder.getView(R.id.valid_time);
        TextView yuan = (TextView) holder.getView(R.id.yuan);
        TextView price = (TextView) holder.getView(R.id.price);
        TextView condition = (TextView) holder.getView(R.id.condition);
        TextView flag = (TextView) holder.getView(R.id.flag);
        ImageView selected = (ImageView) holder.getView(R.id.select);

        // The mark follows the item's own isSelected flag, so changing a selection means updating
        // the item and rebinding the row.
        selected.setSelected(item.isSelected);

        holder.setText(R.id.price, item.getCouponPrice());
        // The validity text fills the coupons_valid_time template with the formatted creation time
        // and expiry time.
        holder.setText(R.id.valid_time, StringUtils.getString(
                R.string.coupons_valid_time,
                StringUtils.formatStanderdToCouponTime(item.createTime),
                StringUtils.formatStanderdToCouponTime(item.expiredTime)));

        condition.setText(item.regexMsg);

        // Type 0 is a reduction coupon and type 2 a fixed-price coupon, both with a yuan unit;
        // type 1 is a discount coupon with a discount-rate unit. Only type 2 shows the flag view.
        if (item.couponType == 0) {
            title.setText("定制巴士满减券");
            flag.setVisibility(View.GONE);
            yuan.setText("元");
        }
        if (item.couponType == 1) {
            title.setText("定制巴士折扣券");
            flag.setVisibility(View.GONE);
            yuan.setText("折");
        }
        if (item.couponType == 2) {
            title.setText("定制巴士定价券");
            flag.setVisibility(View.VISIBLE);
            yuan.setText("元");
        }

        // 减
        if (item.couponType == 0) {
            // Each type also has its own background and one accent color for the title, validity,
            // unit and price, so a new type needs both chains of checks kept in step.
            layout.setBackgroundResource(R.drawable.bg_coupons_cash_sub);
            title.setTextColor(mContext.getResources().getColor(R.color.new_red));
            validTime.setTextColor(mContext.getResources().getColor(R.color.new_red));
            yuan.setTextColor(mContext.getResources().getColor(R.color.new_red));
            price.setTextColor(mContext.getResources().getColor(R.color.new_red));
        }

        // 折
        if (item.couponType == 1) {
            layout.setBackgroundResource(R.drawable.bg_coupons_cash_discount);
            title.setTextColor(mContext.getResources().getColor(R.color.orange_f2a127));
            validTime.setTextColor(mContext.getResources().getColor(R.color.orange_f2a127));
            yuan.setTextColor(mContext.getResources().getColor(R.color.orange_f2a127));
            price.setTextColor(mContext.getResources().getColor(R.color.orange_f2a127));
        }

        // 固
        if (item.couponType == 2) {
            layout.setBackgroundResource(R.drawable.bg_coupons_cash_fixed);
            title.setTextColor(mContext.getResources().getColor(R.color.main_color_normal));
            validTime.setTextColor(mContext.getResources().getColor(R.color.main_color_normal));
            yuan.setTextColor(mContext.getResources().getColor(R.color.main_color_normal));
            price.setTextColor(mContext.getResources().getColor(R.color.main_color_normal));
            // The flag is colored only here because only type 2 makes it visible.
            flag.setTextColor(mContext.getResources().getColor(R.color.main_color_normal));
        }

        // Only the condition color is reset for every row. For a couponType outside 0 to 2, none
        // of the branches above run, so a recycled row keeps the title, unit, flag and colors of
        // the item it last showed.
        condition.setTextColor(mContext.getResources().getColor(R.color.new_text_gray));
    }
}
