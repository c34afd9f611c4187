/*
 * Binds coupon records to list rows in one of two layouts, chosen by each item's item type: type 3
 * gets the unusable-coupon layout and bind path, anything else the usable-coupon one. convert
 * routes each row to setCoupon or setUselesCoupon, and both share setCouponType to fill the
 * amount, its unit and the type label. The usable path also sets the title badge background and a
 * validity line that turns into a remaining-time string near expiry. Row button clicks are
 * forwarded, with the row's coupon, to the one listener registered through setViewLisent, which is
 * read at click time. The divider callbacks return nothing, so no separators are drawn.
 */
package net.welnobex.ydbus.module.shuttle.user.coupon;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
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

public class ShuttleCouponAdapter extends BaseRecyclerViewAdapter<ShuttleCoupon> implements DrawableDivider.DrawableProvider {

    /**
     * Item-type-to-layout table handed to the base adapter; it is built once in the static block
     * and shared by every instance, so type 1 rows use the usable-coupon layout and type 3 rows
     * the unusable one.
     */
    static SparseIntArray map;
    /**
     * May stay null; every click handler checks it before forwarding, so clicks made before
     * setViewLisent are ignored.
     */
    private ItemCouponLisen listener;

    static {
        map = new SparseIntArray();
        map.put(1, R.layout.module_shuttle_list_item_user_coupon);
        map.put(3, R.layout.adapter_couppon_useless);
    }

    public ShuttleCouponAdapter(@NonNull List<ShuttleCoupon> data) {
        super(map, data);
    }

    /**
     * Formats a remaining duration in whole seconds as three colon-separated, zero-padded fields:
     * whole hours, then minutes, then seconds. Example: 3725 gives 1 hour, (3725 - 3600) / 60 = 2
     * minutes and 3725 - 3600 - 120 = 5 seconds, so "01:02:05". Hour values of 10 or more print
     * unpadded, so 90000 gives "25:00:00".
     */
    private String getTime(long surplusTime) {
        //剩余时间
        long dayCount = surplusTime / 60 / 60;
        String timeStr;
        if (dayCount == 0) {
            timeStr = "00:";
        } else if (dayCount > 0 && dayCount < 10) {
            timeStr = "0" + dayCount + ":";
        } else {
            timeStr = dayCount + ":";
        }
        long hourCount = (surplusTime - dayCount * 60 * 60) / 60;
        if (hourCount == 0) {
            timeStr += "00:";
        } else if (hourCount > 0 && hourCount < 10) {
            timeStr += "0" + hourCount + ":";
        } else {
            timeStr += hourCount + ":";
        }
        long minutCount = (surplusTime - dayCount * 60 * 60 - hourCount * 60);
        if (minutCount == 0) {
            timeStr += "00";
        } else if (minutCount > 0 && minutCount < 10) {
            timeStr += "0" + minutCount;
        } else {
            timeStr += minutCount;
        }

        return timeStr;
    }

    /*设置可用优惠券*/
    private void setCoupon(BaseViewHolder holder, final ShuttleCoupon item) {
        // The top header view is shown only when the item is flagged as first.
        holder.setVisible(R.id.item_top, item.isFirst);
        TextView descr = (TextView) holder.getView(R.id.item_coupon_Descr);
        descr.getPaint().setFakeBoldText(true);
        /*优惠时间*/
        TextView timeText = (TextView) holder.getView(R.id.tv_valid_time);
        setTimeData(timeText, item);
        /*描述*/
        descr.setText(item.name);
        /*类型*/
        setCouponType(item, holder);
        /*券的类型 */
        setCouponTitleType(item.productType, item.productTypeDesc, (TextView) holder.getView(R.id.tv_title));
        // The rule link and the use button call the same listener; the receiver tells them apart
        // by the clicked view's id.
        holder.setOnClickListener(R.id.item_coupon_use_rule, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.itemOnclick(v, item);
            }
        });
        /*去使用优惠券*/
        holder.setOnClickListener(R.id.item_coupon_gotouse, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.itemOnclick(v, item);
            }
        });
    }

    /**
     * Always sets the badge text from the description, then picks a background drawable for the
     * listed product type codes; any other code sets no background here.
     */
    private void setCouponTitleType(int type, String typeDesc, TextView tvTitle) {
        tvTitle.setText(typeDesc);
        switch (type) {
            case 1:
                tvTitle.setBackgroundResource(R.drawable.icon_coupon_all);
                break;
            case 3:
                tvTitle.setBackgroundResource(R.drawable.icon_coupon_yellow);
                break;
            case 5:
                tvTitle.setBackgroundResource(R.drawable.icon_coupon_blue);
                break;
            case 14:
                tvTitle.setBackgroundResource(R.drawable.icon_poupon_orrige);
                break;
            case 16:
                tvTitle.setBackgroundResource(R.drawable.icon_coupon_blue_dark);
                break;
            case 17:
                tvTitle.setBackgroundResource(R.drawable.icon_poupon_affairs);
                break;
            case 18:
                tvTitle.setBackgroundResource(R.drawable.icon_coupon_purple);
                break;
        }
    }

    /*设置优惠券类型*/
    private void setCouponType(final ShuttleCoupon item, BaseViewHolder holder) {
        TextView couponUnit = ((TextView) holder.getView(R.id.item_coupon_money_unit));
        TextView priceUnit = ((TextView) holder.getView(R.id.item_coupon_money_unit2));
        // Both unit labels are hidden first because rows are recycled; each case then reveals the
        // one unit its value needs, and a coupon type outside 1 to 4 leaves both hidden.
        couponUnit.setVisibility(View.GONE);
        priceUnit.setVisibility(View.GONE);
        holder.setText(R.id.tv_coupon_type, item.couponTypeDesc);
        switch (item.couponType) {
            case 1://代金券
                couponUnit.setVisibility(View.VISIBLE);
                setPriceText((TextView) holder.getView(R.id.item_coupon_price), item.discountPrice);
                break;
            case 2://折扣
                // Discount coupons show the second unit label and the discount value instead of a
                // money amount.
                priceUnit.setVisibility(View.VISIBLE);
                setPriceText((TextView) holder.getView(R.id.item_coupon_price), item.discount);
                break;
            case 3://体验卡

                couponUnit.setVisibility(View.VISIBLE);
                setPriceText((TextView) holder.getView(R.id.item_coupon_price), item.experience);
                break;
            case 4://随机代金券
                couponUnit.setVisibility(View.VISIBLE);
                setPriceText((TextView) holder.getView(R.id.item_coupon_price), item.randomPrice);
                break;
        }
    }

    /**
     * Shrinks the text for values above 99 so wider numbers fit: 120 prints as "120.0" at 20dip,
     * while 5 prints as "5.0" at 30dip; the pattern always keeps one decimal place.
     */
    private void setPriceText(TextView view, double money) {
        if (money > 99) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        } else {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
        }
        view.setText(new DecimalFormat("0.0").format(money));
    }

    /**
     * Picks the validity text by comparing the current clock with the coupon's start and end times
     * in epoch milliseconds: before the start it shows the start date; with more than one and less
     * than two days left, a tomorrow notice; under one day, a remaining-time string; otherwise the
     * end date. The grey colour is reset first because the near-expiry branches turn it orange on
     * reused rows.
     */
    private void setTimeData(TextView timeText, ShuttleCoupon item) {
        long time = System.currentTimeMillis();
        timeText.setTextColor(0xFF666666);
        if (time < item.startTime) {
            timeText.setText(TimeUtil.getStringTime(item.startTime, "yyyy/MM/dd") + "生效");
        } else {
            long timeDiff = item.endTime - time;
            if (timeDiff > 24 * 60 * 60 * 1000
                    && timeDiff < 2 * 24 * 60 * 60 * 1000) {
                timeText.setTextColor(0xFFFF8D3F);
                timeText.setText("明天到期");
            } else if (timeDiff < 24 * 60 * 60 * 1000) {
                timeText.setTextColor(0xFFFF8D3F);
                // Below one second left, including after expiry when the difference is negative, a
                // zeroed time is shown instead of calling getTime; with 5400000 ms left the text
                // is built from getTime(5400) = "01:30:00".
                if (timeDiff >= 1000) {
                    timeText.setText("仅剩" + getTime(timeDiff / 1000));
                } else {
                    timeText.setText("00:00:00");
                }
            } else {
                timeText.setText(TimeUtil.getStringTime(item.endTime, "yyyy/MM/dd") + "到期");
            }
        }
    }

    //不可用优惠券
    private void setUselesCoupon(BaseViewHolder holder, final ShuttleCoupon item) {
        /*设置优惠券类型*/
        setCouponType(item, holder);
        // Unusable coupons always show the end date, with no countdown and no colour change.
        TextView timeText = (TextView) holder.getView(R.id.tv_valid_time);
        timeText.setText(TimeUtil.getStringTime(item.endTime, "yyyy/MM/dd") + "到期");
        /*优惠券标题*/
        holder.setText(R.id.tv_title, item.productTypeDesc);
        TextView descText = (TextView) holder.getView(R.id.item_coupon_Descr);
        descText.getPaint().setFakeBoldText(true);
        descText.setText(item.name);
        holder.setOnClickListener(R.id.item_coupon_use_rule, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.itemOnclick(v, item);
            }
        });
        // Status 0 shows the used stamp and 2 the expired stamp; other values set no image.
        ImageView stateIv = (ImageView) holder.getView(R.id.item_coupon_status);
        /*券的状态*/
        switch (item.status) {
            case 0:
                stateIv.setImageResource(R.drawable.ic_coupon_has_used);
                break;
            case 2:
                stateIv.setImageResource(R.drawable.icon_time_over);
                break;
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, ShuttleCoupon item) {
        // Routing keys on the same item type as the layout table, so type 3 rows are bound by
        // setUselesCoupon and every other type by setCoupon.
        if (item.getItemType() == 3)//不可用
            setUselesCoupon(holder, item);
        else
            setCoupon(holder, item);
    }

    @Override
    public Drawable dividerDrawable(int position, RecyclerView parent) {
        return null;
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        return 0;
    }

    public void setViewLisent(ItemCouponLisen listener) {
        this.listener = listener;
    }

    /**
     * Click callback for a row's buttons, receiving the clicked view and the coupon bound to that
     * row.
     */
    public interface ItemCouponLisen {
        void itemOnclick(View v, ShuttleCoupon id);
    }
}
