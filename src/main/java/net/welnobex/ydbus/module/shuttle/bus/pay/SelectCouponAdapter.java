/*
 * Binds each ShuttleCoupon to a row of the coupon picker: an optional section header, the name, a
 * type label, the formatted value with its unit, a validity or countdown line, and a check icon
 * styled by whether the coupon can be used. convert drives each row. It calls setTimeData, which
 * uses getTime for countdowns, and setPriceText. Usability and header placement are read from
 * canused, which the activity sets on every coupon before handing over the list. Clicks on the
 * use-rule view go to the listener given through setViewLisent.
 */
package net.welnobex.ydbus.module.shuttle.bus.pay;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCoupon;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;
import net.welnobex.ydbus.module.shuttle.user.coupon.ShuttleCouponAdapter;

public class SelectCouponAdapter extends BaseRecyclerViewAdapter<ShuttleCoupon> implements DrawableDivider.DrawableProvider {
    /**
     * Receives use-rule clicks from every bound row; until setViewLisent is called it is null and
     * those clicks are dropped.
     */
    private ShuttleCouponAdapter.ItemCouponLisen listener;

    public SelectCouponAdapter(@NonNull List<ShuttleCoupon> data) {
        super(R.layout.item_list_shuttle_select_coupons, data);
    }

    /**
     * Reports zero size for every position to the DrawableDivider that the activity builds with
     * this adapter as its provider.
     */
    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return 0;
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }

    public void setViewLisent(ShuttleCouponAdapter.ItemCouponLisen l) {
        this.listener = l;
    }


    /**
     * Runs for a row each time it is bound, including every full refresh, so the time text from
     * setTimeData is recomputed against the current clock on each rebind.
     */
    @Override
    protected void convert(BaseViewHolder holder, final ShuttleCoupon item) {
        TextView title = (TextView) holder.getView(R.id.tv_title);
        TextView descr = (TextView) holder.getView(R.id.item_coupon_Descr);
        TextView couponTypeUnit = (TextView) holder.getView(R.id.item_coupon_money_unit);
        TextView couponTypeUnit2 = (TextView) holder.getView(R.id.item_coupon_money_unit2);
        TextView money = (TextView) holder.getView(R.id.item_coupon_price);
        ImageView check = (ImageView) holder.getView(R.id.item_coupon_select);
        TextView vali = (TextView) holder.getView(R.id.tv_valid_time);
        setTimeData(vali, item);

        // canused 1 and 2 mark the first coupon of the usable and the unusable group, so only
        // those two rows show the section header.
        if (item.canused == 1 || item.canused == 2) {
            title.setVisibility(View.VISIBLE);
            title.setText(item.canused == 1 ? "可用优惠券" : "不可用优惠券");
        } else {
            title.setVisibility(View.GONE);
        }

        descr.getPaint().setFakeBoldText(true);
        // Both unit views are hidden first because rows are reused. The switch then shows
        // couponTypeUnit for types 1, 3 and 4, or couponTypeUnit2 for the discount type 2; any
        // other type leaves both hidden.
        couponTypeUnit.setVisibility(View.GONE);
        couponTypeUnit2.setVisibility(View.GONE);
        descr.setText(item.name);

        /**
         * 设置优惠券类型，价格；
         */
        switch (item.couponType) {
            case 1:////现金券
                couponTypeUnit.setVisibility(View.VISIBLE);
                setPriceText(money, item.discountPrice);
                holder.setText(R.id.tv_coupon_type, "现金券");
                break;
            case 2://折扣券
                couponTypeUnit2.setVisibility(View.VISIBLE);
                setPriceText(money, item.discount);
                holder.setText(R.id.tv_coupon_type, "折扣券");
                break;
            case 3://体验券
                couponTypeUnit.setVisibility(View.VISIBLE);
                setPriceText(money, item.experience);
                holder.setText(R.id.tv_coupon_type, "体验券");
                break;
            case 4: //随机优惠券
                couponTypeUnit.setVisibility(View.VISIBLE);
                setPriceText(money, item.randomPrice);
                holder.setText(R.id.tv_coupon_type, "随机金额券");
                break;
        }

        // Usable rows are canused 1 or 4: the check is enabled, mirrors isSelected and the text
        // takes the highlight colour. Every other value disables the check and greys the text.
        if (item.canused == 1 || item.canused == 4) {//可用优惠券
            check.setEnabled(true);
            check.setSelected(item.isSelected);
            check.setImageResource(R.drawable.check_selector_up);

            descr.setTextColor(mContext.getResources().getColor(R.color.gray_222222));
            couponTypeUnit.setTextColor(mContext.getResources().getColor(R.color.new_red));
            couponTypeUnit2.setTextColor(mContext.getResources().getColor(R.color.new_red));
            money.setTextColor(mContext.getResources().getColor(R.color.new_red));

        } else {//不可用优惠券
            check.setEnabled(false);
            check.setImageResource(R.drawable.icon_coupon_unenable);

            descr.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
            couponTypeUnit.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
            couponTypeUnit2.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
            money.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
        }

        /**
         * 查看使用规则；
         */
        holder.setOnClickListener(R.id.item_coupon_use_rule, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // item is the coupon captured when this row was last bound, so the listener gets
                // the row's current coupon.
                if (listener != null)
                    listener.itemOnclick(view, item);
            }
        });

    }

    /**
     * 设置优惠券生效时间；
     *
     * @param item 优惠券实体；
     */
    private void setTimeData(TextView vali, ShuttleCoupon item) {
        long nowTime = System.currentTimeMillis();
        vali.setTextColor(0xff666666);
        // Before startTime the line shows the start date; from then on it reflects the time left
        // until endTime.
        if (nowTime < item.startTime) {
            vali.setText(TimeUtil.getStringTime(item.startTime, "yyyy/MM/dd") + "生效");
        } else {
            long chioeTime = item.endTime - nowTime;
            // 86400000 ms is one day. Only remaining time strictly between one and two days gives
            // the tomorrow text; exactly one day, exactly two days and anything longer fall to the
            // end-date branch.
            if (chioeTime > 86400000 && chioeTime < 86400000 * 2) {//剩余时长是否大于一天 小于两天；
                vali.setTextColor(0xffff8d3f);
                vali.setText("明天到期");
            } else if (chioeTime < 86400000) {//剩余不足一天；
                vali.setTextColor(0xffff8d3f);
                // Less than a day left, including an endTime already passed where the difference
                // is negative, gives an hh:mm:ss countdown: 3725000 ms becomes 3725 s and
                // 01:02:05. Under one second it shows all zeros.
                if (chioeTime >= 1000) {
                    vali.setText("仅剩" + getTime((chioeTime / 1000)));
                } else {
                    vali.setText("00:00:00");
                }
            } else {
                vali.setText(TimeUtil.getStringTime(item.endTime, "yyyy/MM/dd") + "到期");
            }
        }

        // Runs last so that unusable coupons (canused 2 or 3) always end up with grey text,
        // overriding any colour set above.
        if (item.canused == 2 || item.canused == 3) {
            vali.setTextColor(0xff999999);
        }
    }

    /**
     * 计算时分秒
     *
     * @param sec 秒
     * @return hh:mm:ss
     */
    private String getTime(long sec) {
        // Splits seconds into hours, minutes and seconds and pads each below 10 to two digits;
        // hours of 10 or more print in full. For 3725: hour 1, min (3725-3600)/60 = 2, second 5,
        // giving 01:02:05.
        String res = "";
        long hour = sec / 60 / 60;
        if (hour == 0) {
            res += "00:";
        } else if (hour > 0 && hour < 10) {
            res += ("0" + hour + ":");
        } else {
            res += (hour + ":");
        }

        long min = (sec - hour * 60 * 60) / 60;
        if (min == 0) {
            res += "00:";
        } else if (min > 0 && min < 10) {
            res += ("0" + min + ":");
        } else {
            res += (min + ":");
        }

        long second = (sec - hour * 60 * 60 - min * 60);
        if (second == 0) {
            res += "00";
        } else if (second > 0 && second < 10) {
            res += ("0" + second);
        } else {
            res += second;
        }

        return res;//00:00:00
    }

    /**
     * Values over 99 get 20dip text and the rest 30dip. The 0.0 pattern always prints one decimal,
     * so 5 becomes 5.0 and 150 becomes 150.0.
     */
    private void setPriceText(TextView textView, double price) {
        if (price > 99) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
        }
        DecimalFormat df = new DecimalFormat("0.0");
        textView.setText(df.format(price));
    }

    public interface ItemCouponLisen {
        void itemOnclick(View view, ShuttleCoupon item);
    }
}
