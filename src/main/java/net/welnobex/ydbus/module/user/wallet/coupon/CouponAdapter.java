/*
 * Shows a user's coupons in a RecyclerView and gives the divider decoration its row spacing. The
 * layout for each row comes from its item type through the static map. Separator rows (type 3) are
 * left as inflated. Coupon rows first get their price, validity text, condition, and a title, unit
 * and flag chosen by couponType. They then get a background and text colors chosen by both state
 * and couponType.
 */
package net.welnobex.ydbus.module.user.wallet.coupon;

import android.graphics.drawable.Drawable;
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

import java.util.List;

import net.welnobex.model.table.UserCoupon;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.utils.StringUtils;

public class CouponAdapter extends BaseRecyclerViewAdapter<UserCoupon> implements DrawableDivider.DrawableProvider {
	// item type -> layout: 1 is a coupon, 3 is the separator
	static SparseIntArray map;

	static {
		// Filled once in the static initializer, before any constructor can hand the map to the
		// base adapter.
		map = new SparseIntArray();
		map.put(1, R.layout.adapter_user_coupons);
		map.put(3, R.layout.adapter_couppon_separate);
	}

	/**
	 * The activity passes its own coupon list here, and that list becomes the adapter's initial
	 * data.
	 */
	public CouponAdapter(@NonNull List<UserCoupon> data) {
		super(map, data);
	}


	@Override
	public Drawable dividerDrawable(int position, RecyclerView parent) {
		return null;
	}

	/**
	 * Both branches give the same 10 dp gap, converted to pixels for the screen density, so every
	 * divider is the same height, for example about 30 px at 3x density.
	 */
	@Override
	public int dividerSize(int position, RecyclerView parent) {

		if (position == 0) {
			return AndroidUtils.dp2px(mContext, 10.0F);
		} else {
			return AndroidUtils.dp2px(mContext, 10.0F);
		}
	}

	@Override
	protected void convert(BaseViewHolder holder, UserCoupon item) {
		// Separator rows are created empty by the presenter and carry no coupon data, so binding
		// stops before any coupon view lookups.
		if (item.getItemType() == 3) {
			return;
		}

		RelativeLayout mainLayout = holder.getView(R.id.main_layout);
		TextView title = holder.getView(R.id.title);
		TextView validTime = holder.getView(R.id.valid_time);
		TextView yuan = holder.getView(R.id.yuan);
		TextView price = holder.getView(R.id.price);
		TextView condition = holder.getView(R.id.condition);
		TextView flag = holder.getView(R.id.flag);

		holder.setText(R.id.price, item.getCouponPrice());

		// Formats createTime and expiredTime with the coupon time formatter and fills them into
		// the coupons_valid_time string resource as its two arguments.
		holder.setText(R.id.valid_time, StringUtils.getString(R.string.coupons_valid_time, StringUtils.formatStanderdToCouponTime(item.createTime), StringUtils.formatStanderdToCouponTime(item.expiredTime)));
		condition.setText(item.regexMsg);
		// Types 0, 1 and 2 each set a title, a unit suffix and whether the flag shows; only type 2
		// shows it. Any other couponType leaves these views as the recycled holder last had them.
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

		// Matches the exact strings "unused", "used" and "overdue". Any other state keeps the
		// recycled holder's background and colors, and a null state throws NullPointerException in
		// the String switch.
		switch (item.state) {
			// Unused coupons get each type's full color: new_red for type 0, orange for type 1,
			// and main_color_normal for type 2, which also colors the flag.
			case "unused":
				if (item.couponType == 0) {
					mainLayout.setBackgroundResource(R.drawable.bg_coupons_cash_sub);
					title.setTextColor(mContext.getResources().getColor(R.color.new_red));
					validTime.setTextColor(mContext.getResources().getColor(R.color.new_red));
					yuan.setTextColor(mContext.getResources().getColor(R.color.new_red));
					price.setTextColor(mContext.getResources().getColor(R.color.new_red));
				}
				if (item.couponType == 1) {
					mainLayout.setBackgroundResource(R.drawable.bg_coupons_cash_discount);
					title.setTextColor(mContext.getResources().getColor(R.color.orange_f2a127));
					validTime.setTextColor(mContext.getResources().getColor(R.color.orange_f2a127));
					yuan.setTextColor(mContext.getResources().getColor(R.color.orange_f2a127));
					price.setTextColor(mContext.getResources().getColor(R.color.orange_f2a127));
				}
				if (item.couponType == 2) {
					mainLayout.setBackgroundResource(R.drawable.bg_coupons_cash_fixed);
					title.setTextColor(mContext.getResources().getColor(R.color.main_color_normal));
					validTime.setTextColor(mContext.getResources().getColor(R.color.main_color_normal));
					yuan.setTextColor(mContext.getResources().getColor(R.color.main_color_normal));
					price.setTextColor(mContext.getResources().getColor(R.color.main_color_normal));
					flag.setTextColor(mContext.getResources().getColor(R.color.main_color_normal));
				}
				// The condition line uses the same gray for every unused type.
				condition.setTextColor(mContext.getResources().getColor(R.color.new_text_gray));
				break;
			// Types 0 and 2 share one used background. All text then turns the same secondary gray
			// whatever the type.
			case "used":
				if (item.couponType == 0) {
					mainLayout.setBackgroundResource(R.drawable.bg_coupons_cash_sub_fixed_used);
				}
				if (item.couponType == 1) {
					mainLayout.setBackgroundResource(R.drawable.bg_coupons_cash_discount_used);
				}
				if (item.couponType == 2) {
					mainLayout.setBackgroundResource(R.drawable.bg_coupons_cash_sub_fixed_used);
				}
				title.setTextColor(mContext.getResources().getColor(R.color.new_text_gray_secondary));
				validTime.setTextColor(mContext.getResources().getColor(R.color.new_text_gray_secondary));
				yuan.setTextColor(mContext.getResources().getColor(R.color.new_text_gray_secondary));
				price.setTextColor(mContext.getResources().getColor(R.color.new_text_gray_secondary));
				condition.setTextColor(mContext.getResources().getColor(R.color.new_text_gray_secondary));
				break;
			// Overdue coupons get a grayed variant of each type's unused color and background.
			case "overdue":
				if (item.couponType == 0) {
					mainLayout.setBackgroundResource(R.drawable.bg_coupons_cash_sub_unvalid);
					title.setTextColor(mContext.getResources().getColor(R.color.new_red_gray));
					validTime.setTextColor(mContext.getResources().getColor(R.color.new_red_gray));
					yuan.setTextColor(mContext.getResources().getColor(R.color.new_red_gray));
					price.setTextColor(mContext.getResources().getColor(R.color.new_red_gray));
				}
				if (item.couponType == 1) {
					mainLayout.setBackgroundResource(R.drawable.bg_coupons_cash_discount_unvalid);
					title.setTextColor(mContext.getResources().getColor(R.color.orange_f2a127_gray));
					validTime.setTextColor(mContext.getResources().getColor(R.color.orange_f2a127_gray));
					yuan.setTextColor(mContext.getResources().getColor(R.color.orange_f2a127_gray));
					price.setTextColor(mContext.getResources().getColor(R.color.orange_f2a127_gray));
				}
				if (item.couponType == 2) {
					mainLayout.setBackgroundResource(R.drawable.bg_coupons_cash_fixed_unvalid);
					title.setTextColor(mContext.getResources().getColor(R.color.main_color_normal_gray));
					validTime.setTextColor(mContext.getResources().getColor(R.color.main_color_normal_gray));
					yuan.setTextColor(mContext.getResources().getColor(R.color.main_color_normal_gray));
					price.setTextColor(mContext.getResources().getColor(R.color.main_color_normal_gray));
					flag.setTextColor(mContext.getResources().getColor(R.color.main_color_normal_gray));
				}
				// Uses a literal ARGB color rather than a color resource.
				condition.setTextColor(0xffc3c3c3);
				break;
		}
	}
}
