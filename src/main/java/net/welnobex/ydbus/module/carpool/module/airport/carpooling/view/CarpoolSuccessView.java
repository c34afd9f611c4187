/*
 * Shows a matched carpool that is waiting for payment: the passenger count, the unit price, a
 * coupon line, a styled total, and pay and give-up buttons. The constructors inflate the layout
 * and wire the clicks. The clicks act through the activity, presenter and condition passed to the
 * public init(activity, presenter, condition), so that call must come first. setPriceView stores
 * the unit price, which both the coupon discount cap and the coupon picker launch read. The
 * setTicket variants update the shown price and total but not that stored value.
 */
package net.welnobex.ydbus.module.carpool.module.airport.carpooling.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.DecimalFormat;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.bean.apibean.Match;
import net.welnobex.ydbus.module.carpool.module.airport.carpooling.CarpoolingActivity;
import net.welnobex.ydbus.module.carpool.module.airport.carpooling.CarpoolingCondition;
import net.welnobex.ydbus.module.carpool.module.airport.carpooling.CarpoolingContract;
import net.welnobex.ydbus.enums.BizTypeEnum;
import net.welnobex.ydbus.module.carpool.module.me.coupon.UserSelectCouponActivity;
import net.welnobex.ydbus.module.carpool.utils.NumberUtils;

import static android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

public class CarpoolSuccessView extends FrameLayout {
    public TextView mTitleView;//拼车标题
    public TextView mCountView;//人数
    private TextView mPriceView;//单价
    private TextView mCouponView;//优惠券
    private TextView mTotalPriceView;//合计

    public TextView mBtnPay;//确认支付
    public TextView mBtnGiveUp;//放弃拼车

    private Context mContext;
    private CarpoolingActivity mActivity;
    private CarpoolingContract.ICarpoolingPresenter mPresenter;
    private CarpoolingCondition mCondition;
    /**
     * Unit price kept by setPriceView. It stays 0.0 until then, so the coupon cap and the Match
     * sent to the coupon picker would use zero.
     */
    private double price;

    public CarpoolSuccessView(@NonNull Context context) {
        this(context, null);
    }

    public CarpoolSuccessView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarpoolSuccessView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.moudle_airport_view_carpooling_success, this);

        mTitleView = (TextView) this.findViewById(R.id.tv_carpool_title);
        mCountView = (TextView) this.findViewById(R.id.tv_carpool_client);
        mPriceView = (TextView) this.findViewById(R.id.tv_carpool_price);
        mCouponView = (TextView) this.findViewById(R.id.tv_carpool_coupon);

        mTotalPriceView = (TextView) this.findViewById(R.id.tv_carpool_total_price);
        mBtnPay = (TextView) this.findViewById(R.id.btn_pay_carpool);
        mBtnGiveUp = (TextView) this.findViewById(R.id.btn_giveup_carpool);

        // The pay, give-up and coupon handlers all dereference mActivity, mPresenter or
        // mCondition, which stay null until init(activity, presenter, condition) runs.
        mBtnPay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.doPay();
            }
        });

        mBtnGiveUp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.showProcessDialog();
                mPresenter.cancel(mCondition);
            }
        });
        mCouponView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the request for the coupon picker from the current condition, so the
                // picker gets the passenger count, the order id, the coupon already chosen and the
                // stored unit price.
                Match match = new Match();
                match.bizType = BizTypeEnum.AIRPORT_CARPOOL.getType();
                match.passengerNum = mCondition.passengerNum;
                match.requestId = mCondition.orderId;
                match.userCouponId = mCondition.userCouponId;
                match.ticketPrice = price;
                UserSelectCouponActivity.launch(mActivity, match);
            }
        });
    }

    public void init(CarpoolingActivity activity, CarpoolingContract.ICarpoolingPresenter presenter, CarpoolingCondition condition) {
        mActivity = activity;
        mPresenter = presenter;
        mCondition = condition;
    }

    public void countDown(int leftSecond) {
        mBtnPay.setText("确认支付(" + leftSecond + "s)");
    }

    public void setBtnConfirmPay(boolean flag){
        mBtnPay.setEnabled(flag);
    }

    public void setCountView(int passengerNum) {
        mCountView.setText(passengerNum + "人乘坐");
    }

    /**
     * The int overload shows how many coupons are available, and an int argument always resolves
     * here rather than to the double overload. Example: 12 gives "12张可用", and the span 0..3
     * colours the digits plus the next character.
     */
    public void setCouponView(int num) {
        mCouponView.setTextColor(getResources().getColor(R.color.text_gray));
        if (num <= 0) {
            mCouponView.setText("无可用优惠券");
        } else {
            SpannableString spannableString = new SpannableString(num + "张可用");
            spannableString.setSpan(new ForegroundColorSpan(App.Instance().getResources().getColor(
                    R.color.main_color_normal)), 0, String.valueOf(num).length() + 1, SPAN_EXCLUSIVE_EXCLUSIVE);
            mCouponView.setText(spannableString);
        }
    }

    /**
     * Shows the discount, capped at the stored unit price: with price 30 and couponPrice 50 it
     * shows "- 30元".
     */
    public void setCouponView(double couponPrice) {
        mCouponView.setTextColor(getResources().getColor(R.color.main_color_normal));

        if (price >= couponPrice) {
            mCouponView.setText("- " + format.format(couponPrice) + "元");
        } else {
            mCouponView.setText("- " + format.format(price) + "元");
        }
    }

    public void setPriceView(double price) {
        this.price = price;
        mPriceView.setText("¥ " + NumberUtils.formatDouble(price));
    }

    /**
     * Shows the ticket price and a total of passengerNum × ticketPrice. Neither this method nor
     * setTicketNotArrival updates the stored price field.
     */
    public void setTicket(Match match) {
        mPriceView.setText(match.ticketPrice + "元");
        setTotalPriceView(match.passengerNum * match.ticketPrice);
    }

    public void setTicketNotArrival(Match match) {
        mPriceView.setText(match.ticketPrice + "元");
        setTotalPriceView(match.passengerNum * match.ticketPrice);
    }

    /**
     * Only mode 1 replaces the title; any other mode leaves the view's current text.
     */
    public void setTitleView(int carpoolMode) {
        if (carpoolMode == 1) {
            mTitleView.setText("车辆匹配成功");
        }
    }

    /**
     * The label prefix "合计金额：" is five characters long, so both spans start at index 5 and end
     * after the formatted number. Example: 2 × 25.5 = 51.0 formats as "51", so indexes 5..7 get
     * the red colour and the 32dip size.
     */
    public void setTotalPriceView(double price) {
        String priceStr = format.format(price);
        String text = "合计金额：" + priceStr + " 元";
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(App.Instance().getResources().getColor(R.color
                .red_FF5C32)), 5, String.valueOf(priceStr).length() + 5, SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(32, true), 5, priceStr.length() + 5,
                SPAN_EXCLUSIVE_EXCLUSIVE);
        mTotalPriceView.setText(spannableString);
    }

    /**
     * Shared by the coupon and total methods. "#.##" prints at most two decimals and drops
     * trailing zeros, so 10.0 prints "10" and 12.5 prints "12.5".
     */
    final DecimalFormat format = new DecimalFormat("#.##");
}
