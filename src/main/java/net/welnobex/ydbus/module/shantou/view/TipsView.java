/*
 * Shows a one-line trip tip built from a RentTripRoute, made of a mileage part and a duration
 * part. Each part shows the amount remaining, or the amount exceeded when the route sets a warning
 * flag and reports an overrun. The constructors chain into init, which inflates the layout and
 * binds tvTips. setTicket then rebuilds the HTML text and renders it through Html.fromHtml.
 */
package net.welnobex.ydbus.module.shantou.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shantou.RentTripDetail;
import net.welnobex.ydbus.bean.apibean.shantou.RentTripRoute;
import net.welnobex.ydbus.utils.NumberUtils;

public class TipsView extends FrameLayout {
    @BindView(R.id.tv_tips)
    TextView tvTips;

    public TipsView(@NonNull Context context) {
        this(context, null);
    }

    public TipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        // Inflation must come before ButterKnife.bind, because binding looks up tv_tips inside the
        // layout just added to this view.
        inflate(context, R.layout.module_rent_layout_tips, this);
        ButterKnife.bind(this);


    }

    /**
     * rentTripDetail must not be null; a null route returns early and leaves the previous text in
     * place.
     */
    public void setTicket(RentTripDetail rentTripDetail) {

        RentTripRoute rentTripRoute = rentTripDetail.rentTripRoute;
        if(rentTripRoute == null){
            return;
        }

        // Durations are in minutes and are split into hours and leftover minutes: 135 gives hour 2
        // and minute 15, and 45 gives hour 0 and minute 45.
        int hour_left = rentTripRoute.leftDuration / 60;
        int minute_left = rentTripRoute.leftDuration % 60;

        int hour_extra = rentTripRoute.extraDuration / 60;
        int minute_extra = rentTripRoute.extraDuration % 60;

        String leftMileage = NumberUtils.formatDouble(rentTripRoute.leftMileage);
        String extraMileage = NumberUtils.formatDouble(rentTripRoute.extraMileage);

        //剩余里程
        String strMileage = "";
        // The exceeded mileage is shown only when mileageWarning is set and extraMileage is
        // positive; every other case falls back to the remaining mileage.
        if (rentTripRoute.mileageWarning) {
            if (rentTripRoute.extraMileage > 0) {
                //超出里程
                strMileage = "超出<font color='#FF5C32'>" + extraMileage + "</font>公里";
            } else {
                strMileage = "剩余<font color='#FF5C32'>" + leftMileage + "</font>公里";
            }
        } else {
            strMileage = "剩余<font color='#FF5C32'>" + leftMileage + "</font>公里";
        }
        //剩余时间
        String strDuration = "";
        if (rentTripRoute.durationWarning) {
            // In each branch the hour part is dropped when it is zero, so an extraDuration of 45
            // shows only 45 minutes.
            if (rentTripRoute.extraDuration > 0) {
                //超出时间
                if (hour_extra > 0) {
                    strDuration = "/超出<font color='#FF5C32'>" + hour_extra + "</font>小时<font color='#FF5C32'>" + minute_extra + "</font>分钟";
                } else {
                    strDuration = "/超出<font color='#FF5C32'>" + minute_extra + "</font>分钟";
                }

            } else {
                if (hour_left > 0) {
                    strDuration = "/剩余<font color='#FF5C32'>" + hour_left + "</font>小时<font color='#FF5C32'>" + minute_left + "</font>分钟";
                } else {
                    strDuration = "/剩余<font color='#FF5C32'>" + minute_left + "</font>分钟";
                }

            }
        } else {
            if (hour_left > 0) {
                strDuration = "/剩余<font color='#FF5C32'>" + hour_left + "</font>小时<font color='#FF5C32'>" + minute_left + "</font>分钟";
            } else {
                strDuration = "/剩余<font color='#FF5C32'>" + minute_left + "</font>分钟";
            }
        }
        // The duration part starts with a slash, so the text reads as mileage/duration; the font
        // tags colour only the numbers.
        tvTips.setText(Html.fromHtml( strMileage + strDuration));
    }
}
