/*
 * Bottom-sheet payment dialog for an airport line order. It shows the boarding and alighting
 * stations, unit price, coupon state, a passenger count selector, the total, and a confirm button
 * whose label also carries a timer. The constructor builds the dialog from a header and a content
 * layout and finds its views. It wires the close button, coupon row and confirm button to one
 * shared click listener, and relays the count selector to a count listener. Both listeners are
 * read at event time, so they can be set after construction. Prices are taken from an
 * AirportLineOrder at construction and again on each update call. The dialog is built
 * non-cancelable, so the caller decides when dismiss() runs.
 */
package net.welnobex.ydbus.module.carpool.module.airport.line.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.mdroid.lib.core.dialog.BottomDialog;
import com.orhanobut.dialogplus.DialogPlus;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.bean.airportbean.AirportLine;
import net.welnobex.ydbus.module.carpool.bean.airportbean.AirportLineOrder;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.view.SelectCountView;
import net.welnobex.ydbus.module.carpool.utils.NumberUtils;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;

public class AirportLinePayDialog {
    /**
     * Built once in the constructor. Every view field below is looked up inside it.
     */
    private DialogPlus mDialogPlus;

    private TextView mOnStationView; // 上车点站点
    private TextView mOffStationView; // 下车点站点

    private TextView mTicketPriceView; // 票务单价
    private TextView mCouponView; // 优惠券
    private SelectCountView mSelectCountView;
    private TextView mTotalPriceView; // 合计金额
    private TextView mBtnConfirmPay;


    // 监听
    private View.OnClickListener mListener;
    /**
     * Receives count changes relayed from mSelectCountView. It may stay null, in which case
     * changes are ignored.
     */
    private SelectCountView.OnCountChangeListener mOnCountChangeListener;

    public AirportLinePayDialog(Context context, AirportLineOrder order) {
        mDialogPlus = new BottomDialog.Builder(context)
                .setHeader(R.layout.moudle_airport_dialog_line_pay_header)
                .setContentView(R.layout.module_airport_dialog_line_pay_content)
                .setCancelable(false)
                .build()
                .getDialog();
        // Close, coupon and confirm clicks all reach the same mListener, so the caller must tell
        // them apart by the clicked view's id.
        mDialogPlus.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onClick(view);
                }
            }
        });
        mOnStationView = (TextView) mDialogPlus.findViewById(R.id.tv_airport_line_on_station);
        mOffStationView = (TextView) mDialogPlus.findViewById(R.id.tv_airport_line_off_station);

        mTicketPriceView = (TextView) mDialogPlus.findViewById(R.id.tv_airport_line_price);

        mCouponView = (TextView) mDialogPlus.findViewById(R.id.tv_airport_line_coupon);
        mCouponView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onClick(view);
                }
            }
        });

        mTotalPriceView = (TextView) mDialogPlus.findViewById(R.id.tv_airport_line_total_price);

        mSelectCountView = (SelectCountView) mDialogPlus.findViewById(R.id.airport_line_select_count_view);
        mSelectCountView.setOnCountChangeListener(new SelectCountView.OnCountChangeListener() {
            @Override
            public void onCountChange(int count, int buttonType) {
                if (mOnCountChangeListener != null) {
                    mOnCountChangeListener.onCountChange(count, buttonType);
                }
            }
        });


        mBtnConfirmPay = (TextView) mDialogPlus.findViewById(R.id.btn_airport_line_confirm);
        mBtnConfirmPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onClick(view);
                }
            }
        });
        // The button starts enabled, and setBtnConfirmPay toggles it later.
        mBtnConfirmPay.setEnabled(true);

        // Only the unit price and total are filled from the order here. The coupon and station
        // texts keep their layout values until their setters run.
        setTicketPriceView(order.unitPrice);
        setTotalPriceView(order.realPrice);
    }

    private void setTicketPriceView(double ticketPrice) {
        String priceStr = NumberUtils.formatDouble(ticketPrice);
        mTicketPriceView.setText(priceStr + "元");
    }

    /**
     * Builds a minutes-and-seconds label and skips any part that is zero. A value of zero or below
     * shows a fixed zero-seconds text. The result is wrapped into the confirm button's label.
     */
    public void countDown(int second) {
        int min = TimeUtil.getMinutes(second);
        int s = TimeUtil.getSeconds(second);
        StringBuilder builder = new StringBuilder();
        if (second > 0) {
            if (min > 0) {
                builder.append(min);
                builder.append("分");
            }
            if (s > 0) {
                builder.append(s);
                builder.append("秒");
            }
        } else {
            builder.append("0秒");
        }
        mBtnConfirmPay.setText("确定支付（" + builder.toString() + "）");
    }

    public void dismiss() {
        mDialogPlus.dismiss();
    }

    public boolean isShow() {
        return mDialogPlus.isShowing();
    }

    public void setBtnConfirmPay(boolean enable) {
        mBtnConfirmPay.setEnabled(enable);
    }

    /**
     * Shows an applied coupon amount as a negative figure in red. The int overload resets the
     * color to gray, so whichever setter runs last decides the look.
     */
    public void setCouponView(double couponPrice) {
        mCouponView.setTextColor(App.Instance().getResources().getColor(R.color.red_FF5C32));
        String couponStr = NumberUtils.formatDouble(couponPrice);
        mCouponView.setText("- " + couponStr + "元");
    }

    // 写死优惠券颜色
    public void setCouponView(int num) {
        mCouponView.setTextColor(App.Instance().getResources().getColor(R.color.text_gray));
        // Zero or a negative count shows a fixed no-coupon text. Otherwise the colored span covers
        // the digits plus the next character. For example, num 12 gives "12张可用" with characters 0
        // to 3 colored.
        if (num <= 0) {
            mCouponView.setText("无可用优惠券");
        } else {
            String couponStr = num + "张可用";
            SpannableString spannableString = new SpannableString(couponStr);
            spannableString.setSpan(new ForegroundColorSpan(0xFFFF5C32), 0, String.valueOf(num).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mCouponView.setText(spannableString);
        }
    }

    public void setListener(View.OnClickListener listener) {
        mListener = listener;
    }

    public void setOnCountChangeListener(SelectCountView.OnCountChangeListener listener) {
        mOnCountChangeListener = listener;
    }

    /**
     * The label prefix is 5 characters long, so both spans start at 5 and cover exactly the
     * formatted price. If the price formats as 36.5, characters 5 to 9 are colored and sized 32dp,
     * and the unit after the space stays plain.
     */
    public void setTotalPriceView(double totalPrice) {
        String priceStr = NumberUtils.formatDouble(totalPrice);

        String text = "合计金额：" + priceStr + " 元";
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(0xFFFF5C32), 5, String.valueOf(priceStr).length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(32, true), 5, priceStr.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTotalPriceView.setText(spannableString);
    }

    public void show() {
        mDialogPlus.show();
    }

    /**
     * Refreshes the unit price and total from a changed order. The coupon, count and station views
     * are left as they are.
     */
    public void update(AirportLineOrder order) {
        setTicketPriceView(order.unitPrice);
        setTotalPriceView(order.realPrice);
    }

    /**
     * Both stations must be non-null, since their names are read directly.
     */
    public void updateStation(AirportLine.Station onStation, AirportLine.Station offStation) {
        mOnStationView.setText(onStation.name);
        mOffStationView.setText(offStation.name);
    }
}
