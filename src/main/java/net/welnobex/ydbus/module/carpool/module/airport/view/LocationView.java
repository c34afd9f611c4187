/*
 * Map marker view: it inflates a locate icon with a description bubble above it. Its setters
 * switch the bubble between a red out-of-area warning, out-of-hours text with the hours in red, a
 * drop-off hint, or text chosen by the caller; other methods swap the icon and fade the bubble in.
 * The isOn and isOff flags are only stored here, and setOffDesc is the one method that reads
 * isOff, so setOff must be called before it. Each setter sets the background, padding and text
 * itself, but not every setter sets the text color.
 */
package net.welnobex.ydbus.module.carpool.module.airport.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.bean.airportbean.ServiceArea;
import net.welnobex.ydbus.module.carpool.module.airport.AirportHomeFragment;

public class LocationView extends RelativeLayout {
    private AirportHomeFragment mHomeActivity;
    public TextView mDescView;
    private ImageView  ivLocate;
    private boolean isSelectDescShow = true;
    private boolean isOn = true;
    private boolean isOff = false;

    public LocationView(Context context) {
        this(context, null);
    }

    public LocationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.module_airport_layout_locate, this);
        mDescView = (TextView) findViewById(R.id.tv_desc);
        ivLocate = (ImageView) findViewById(R.id.iv_locate);
    }

    public boolean isOff() {
        return isOff;
    }

    public boolean isOn() {
        return isOn;
    }

    public void setDefaultImage() {
        ivLocate.setImageResource(R.drawable.ic_flag_location);
    }

    public void setNotInOperationRange() {
        mDescView.setVisibility(VISIBLE);
        mDescView.setBackgroundResource(R.drawable.bg_locate_desc_small);
        mDescView.setPadding((int) getResources().getDimension(R.dimen.margin_15), (int) getResources().getDimension(R.dimen.margin_12), (int) getResources().getDimension(R.dimen.margin_15), 0);
        mDescView.setText("拖到上车区域内，才可叫车哦");
        mDescView.setTextColor(App.Instance().getResources().getColor(R.color.red_FF502E));
    }

    /**
     * operation must be non-null. Its start and end times are joined as "start-end" inside
     * full-width brackets on a second line.
     */
    public void setNotInOperationTime(ServiceArea operation) {
        mDescView.setBackgroundResource(R.drawable.bg_locate_desc);

        String prefix = "当前不在服务时间\n（";
        String serviceTime = operation.serviceStartTime + "-" + operation.serviceEndTime + "）";
        String text = prefix + serviceTime;

        SpannableString str = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.red_FF502E));
        // Index 9 is the full-width opening bracket: the prefix is eight characters, then a
        // newline, then the bracket. With times 07:00 and 22:00 the text has 22 characters, and
        // the span [9, 22) colors "（07:00-22:00）". The first line keeps whatever text color an
        // earlier setter left.
        str.setSpan(span, 9, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mDescView.setPadding((int) getResources().getDimension(R.dimen.margin_20), (int) getResources().getDimension(R.dimen.margin_8), (int) getResources().getDimension(R.dimen.margin_20), 0);
        mDescView.setText(str);
        mDescView.setVisibility(VISIBLE);
    }

    public void setOff(boolean off) {
        isOff = off;
    }

    public void setOffDesc() {
        if (isOff) {
            mDescView.setVisibility(View.VISIBLE);
            mDescView.setBackgroundResource(R.drawable.bg_locate_desc_small);
            mDescView.setPadding((int) getResources().getDimension(R.dimen.margin_15), (int) getResources().getDimension(R.dimen.margin_12), (int) getResources().getDimension(R.dimen.margin_15), 0);
            mDescView.setText("请拖动地图选择下车站点");
            // This explicit dark color undoes the red left by setNotInOperationRange.
            mDescView.setTextColor(0xFF222222);

        } else {
            // INVISIBLE rather than GONE keeps the bubble's space, so the layout around the icon
            // does not shift.
            mDescView.setVisibility(INVISIBLE);
        }
    }

    public void setOn(boolean on) {
        isOn = on;
    }

    public void setOnDesc(String desc) {
        mDescView.setVisibility(VISIBLE);
        mDescView.setBackgroundResource(R.drawable.bg_locate_desc_small);
        mDescView.setPadding((int) getResources().getDimension(R.dimen.margin_15), (int) getResources().getDimension(R.dimen.margin_12), (int) getResources().getDimension(R.dimen.margin_15), 0);
        mDescView.setText(desc);

        mDescView.setTextColor(0xFF222222);
    }

    public void setOnLocationImage() {
        ivLocate.setImageResource(R.drawable.ic_flag_start_location);
    }


    /**
     * 淡入显示描述文字
     */
    public void startAnim() {
        // Only alpha is animated, so the bubble must already be VISIBLE, for example through one
        // of the setters, for the fade to be seen.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mDescView, "alpha", 0, 1);
        animator.setDuration(1000);
        animator.start();
    }

    /**
     * Only stores the fragment; it overloads the private init(Context) that the constructors use.
     */
    public void init(AirportHomeFragment activity) {
        mHomeActivity = activity;
    }

}
