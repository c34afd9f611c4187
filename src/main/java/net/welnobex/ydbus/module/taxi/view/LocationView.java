/*
 * A map-marker style layout that shows one of two modes: a single description line, or a red
 * wait-time text with a fixed tip line beside it. setDescSimple and setWaitSimple each set the
 * visibility of all three text views, so whichever was called last decides the mode. startAnim
 * fades the description view in over one second.
 */
package net.welnobex.ydbus.module.taxi.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.taxi.TaxiRouteActivity;

public class LocationView extends RelativeLayout {

    public TextView mDescView;
    private TaxiRouteActivity mHomeActivity;
    public TextView tv_red_time;
    public TextView tv_show_tips;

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
        // Passing this as root attaches the layout's children directly under this view, which is
        // why the findViewById calls below can find them.
        inflate(context, R.layout.module_layout_locate, this);
        mDescView = (TextView) findViewById(R.id.tv_desc_simple);
        tv_red_time = (TextView) findViewById(R.id.tv_red_time);
        tv_show_tips = (TextView) findViewById(R.id.tv_show_tips);
    }

    public void setDescSimple(String desc) {
        mDescView.setVisibility(View.VISIBLE);
        tv_show_tips.setVisibility(GONE);
        tv_red_time.setVisibility(GONE);
        mDescView.setText(desc);
    }

    /**
     * The wait value is shown with a fixed unit suffix appended, so "5" is displayed as "5"
     * followed by that suffix. The red colour is reapplied on every call.
     */
    public void setWaitSimple(String desc) {
        mDescView.setVisibility(View.GONE);
        tv_show_tips.setVisibility(View.VISIBLE);
        tv_red_time.setVisibility(View.VISIBLE);
        tv_red_time.setText(desc + "分钟");
        tv_red_time.setTextColor(getResources().getColor(R.color.text_red));
        tv_show_tips.setText("在这里上车");
    }

    public void startAnim() {
        // Animates alpha from 0 to 1 even while mDescView is GONE, so the fade is only seen in
        // description mode.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(mDescView, "alpha", 0, 1);
        animator.setDuration(1000);
        animator.start();
    }

    /**
     * This public overload is separate from the private init(Context) run by the constructors; it
     * only stores the activity reference.
     */
    public void init(TaxiRouteActivity homeActivity) {
        this.mHomeActivity = homeActivity;
    }
}
