/*
 * Drives the text area shown while the user drags the map to choose pick-up and drop-off stops,
 * switching between a prompt bubble, a service-hours panel, a not-in-operation tip and a
 * not-in-period tip. The locationStatus field is the shared state: setLocationStatus and
 * setLocationStatusNotInPeriod set it and pick which panel is visible. The Lottie end callback
 * reads it to decide whether the prompt bubble and text reappear. Prompt setters set text and
 * start the Lottie animation when that view is visible, and its end scales the bubble in and fades
 * the text. isOn and isOff gate the pick-up and drop-off prompts, and isOn also picks start- or
 * end-side wording in setDescView.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;

public class LocationView extends RelativeLayout {

    public TextView mDescView;
    private boolean isOn = true;
    private boolean isOff = false;

    private LottieAnimationView mLottieAnimation;//按钮动画
    private View mDescLy,mDesc2Ly;
    private TextView mDesc2Tv;
    public TextView mServeTimeView;
    private View mNotInOperationLayout;
    private View mNotInPeriodLayout;

    private TextView mNotInPeriodTop;
    private TextView mNotInOperationTop;
    private TextView mNotInOperationBottom;
    /**
     * Starts as NORMAL, so the prompt bubble shows. Any other value makes the animation-end
     * callback hide the bubble and text.
     */
    private LocationStatus locationStatus = LocationStatus.NORMAL;

    /**
     * Hides the service-hours panel first on every call. NORMAL shows only the prompt layout.
     * Every other status shows the not-in-operation tip and hides the prompt and not-in-period
     * layouts. Null checks cover the tip and prompt layouts.
     */
    public void setLocationStatus(LocationStatus locationStatus) {
        this.locationStatus = locationStatus;
        mDesc2Ly.setVisibility(GONE);
        if(locationStatus == LocationStatus.NORMAL){
            if(mNotInOperationLayout !=null){
                mNotInOperationLayout.setVisibility(GONE);
            }
            if(mNotInPeriodLayout !=null){
                mNotInPeriodLayout.setVisibility(GONE);
            }
            if(mDescLy !=null){
                mDescLy.setVisibility(VISIBLE);
            }
        }else{
            if(mNotInOperationLayout !=null){
                mNotInOperationLayout.setVisibility(VISIBLE);
            }
            if(mNotInPeriodLayout !=null){
                mNotInPeriodLayout.setVisibility(GONE);
            }
            if(mDescLy !=null){
                mDescLy.setVisibility(GONE);
            }

            if(mNotInOperationTop!=null && mNotInOperationBottom!=null){
                // Only the six area-related statuses set wording. STATION_NOT_IN_PERIOD or
                // OUT_OF_SERVICE_TIME passed here show the tip with whatever text it held before.
                switch (locationStatus) {
                    case NO_STATION_NEARBY:
                        mNotInOperationTop.setText("附近无可预约站点");
                        mNotInOperationBottom.setText("请拖动查看可预约站点");
                        break;

                    case NO_STATION_IN_OPERATION_AREA:
                        mNotInOperationTop.setText("运营区无可预约站点");
                        mNotInOperationBottom.setText("请切换运营区或提交反馈");
                        break;
                    case START_OUT_OF_OPERATION_AREA:
                        mNotInOperationTop.setText("不在运营区");
                        mNotInOperationBottom.setText("请拖到运营区内上车点");
                        break;
                    case END_OUT_OF_OPERATION_AREA:
                        mNotInOperationTop.setText("不在运营区");
                        mNotInOperationBottom.setText("请拖到运营区内下车点");
                        break;
                    case START_NOT_IN_SAME_AREA:
                        mNotInOperationTop.setText("起终点不在同一运营区");
                        mNotInOperationBottom.setText("请拖到同一运营区内选取上车点");
                        break;
                    case END_NOT_IN_SAME_AREA:
                        mNotInOperationTop.setText("起终点不在同一运营区");
                        mNotInOperationBottom.setText("请拖到同一运营区内选取下车点");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * These values are read by setLocationStatus, which sets tip text for the area cases, and by
     * startAnimatScale, which shows the prompt only for NORMAL.
     */
    public enum LocationStatus {
        /**
         * 正常
         */
        NORMAL,
        /**
         * 起点无直达黑站
         */
        NO_STATION_NEARBY,
        /**
         * 运营区无黑站
         */
        NO_STATION_IN_OPERATION_AREA,
        /**
         * 起点不在运营区
         */
        START_OUT_OF_OPERATION_AREA,
        /**
         * 终点不在运营区
         */
        END_OUT_OF_OPERATION_AREA,
        /**
         * 起终点不在同一运营区（选上车点）
         */
        START_NOT_IN_SAME_AREA,
        /**
         * 起终点不在同一运营区（选下车点）
         */
        END_NOT_IN_SAME_AREA,

        /**
         * 起点不在有效时段内
         */
        STATION_NOT_IN_PERIOD,

        OUT_OF_SERVICE_TIME

    }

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
        View.inflate(context, R.layout.module_smallbus_layout_locate, this);
        mDescView = (TextView) findViewById(R.id.tv_desc);
        mServeTimeView= (TextView) findViewById(R.id.tv_serve_time);
        mLottieAnimation = (LottieAnimationView) findViewById(R.id.icon_local_center_jp);
        mDescLy = findViewById(R.id.text_desc_ly);
        mDesc2Ly = findViewById(R.id.text_desc2_ly);
        mDesc2Tv = (TextView) findViewById(R.id.text_desc2_tv);
        mNotInOperationLayout = findViewById(R.id.layout_not_in_operation_tip);
        mNotInPeriodLayout = findViewById(R.id.layout_not_in_period_tip);
        mNotInPeriodTop = (TextView) findViewById(R.id.tv_not_in_period_top);
        mNotInOperationTop = (TextView) findViewById(R.id.tv_not_in_operation_top);
        mNotInOperationBottom = (TextView) findViewById(R.id.tv_not_in_operation_bottom);
        // Both tips start hidden, so a freshly inflated view shows only the prompt, matching the
        // NORMAL default.
        mNotInOperationLayout.setVisibility(GONE);
        mNotInPeriodLayout.setVisibility(GONE);
        // Every end of the Lottie animation re-runs the bubble entrance. So each playAnimation
        // call in the setters leads to the bubble scaling in and the text fading in once the
        // animation finishes.
        mLottieAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                LocationView.replayScaleAnimation(LocationView.this);
            }
        });
    }

    static void replayScaleAnimation(LocationView view) {
        view.startAnimatScale();
    }

    private void startAnimatScale() {
        // Visibility follows locationStatus, but the animators run either way. The translationY
        // keyframes are text Y+25, text Y−10 and then 1 over 250 ms, both scales go from 0 to 1 in
        // 200 ms, and startAnim fades the text over 1000 ms. With the text at y=40 the layout
        // moves 65 → 30 → 1.
        if(locationStatus == LocationStatus.NORMAL){
            mDescLy.setVisibility(VISIBLE);
            mDescView.setVisibility(VISIBLE);
        }else{
            mDescLy.setVisibility(GONE);
            mDescView.setVisibility(GONE);
        }

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator translationY = ObjectAnimator.ofFloat(mDescLy, "translationY", mDescView.getY() + 25, mDescView.getY() - 10, 1);
        translationY.setDuration(250);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mDescLy, "scaleX", 0, 1);
        scaleX.setDuration(200);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mDescLy, "scaleY", 0, 1);
        scaleY.setDuration(200);
        set.playTogether(translationY, scaleX, scaleY);
        set.start();
        startAnim();
    }

    public boolean isOff() {
        return isOff;
    }

    public void setOff(boolean off) {
        isOff = off;
    }

    public boolean isOn() {
        return isOn;
    }

    public void setOn(boolean on) {
        isOn = on;
    }

    /**
     * Swaps the prompt for the service-hours panel, with a heading and the caller's time string.
     * locationStatus is left as is, so under NORMAL a later animation end makes the prompt layout
     * visible again.
     */
    public void setServeTime(String time){
        mDescLy.setVisibility(GONE);
        mDesc2Ly.setVisibility(VISIBLE);
        mDesc2Tv.setText("仅以下时段提供专车服务");
        mServeTimeView.setText(time);


    }

    /**
     * Same panel swap as setServeTime, with the carpool heading.
     */
    public void setCarpoolServeTime(String time){
        mDescLy.setVisibility(GONE);
        mDesc2Ly.setVisibility(VISIBLE);
        mDesc2Tv.setText("仅以下时段提供拼车服务");
        mServeTimeView.setText(time);


    }

    /**
     * Hides both the hours panel and the bubble layout before setting the styled text. The layout
     * comes back only when a played Lottie animation ends, and only if locationStatus is NORMAL.
     */
    public void setOnSpannableDesc(SpannableString spannableString) {
        mDesc2Ly.setVisibility(GONE);
        mDescLy.setVisibility(GONE);
        mDescView.setText(spannableString);
        if (mLottieAnimation.getVisibility() == VISIBLE) {
            mLottieAnimation.playAnimation();
        }

    }

    public void setOnDesc() {
        setOnDesc("在这里上车");
    }

    /**
     * Unlike the one-argument form, a false isOn hides the text with GONE, so it stops taking
     * layout space. The caller also picks the color.
     */
    public void setOnDesc(String text, int color) {
        mDesc2Ly.setVisibility(GONE);
        if (isOn) {
            mDescView.setVisibility(VISIBLE);
            mDescView.setText(text);
            mDescView.setTextColor(color);

            if (mLottieAnimation.getVisibility() == VISIBLE) {
                mLottieAnimation.playAnimation();
            }
        } else {
            mDescView.setVisibility(GONE);
        }
    }
    public void setOnDesc(String text) {
        mDesc2Ly.setVisibility(GONE);
        if (isOn) {
            mDescView.setVisibility(VISIBLE);
            mDescView.setText(text);
            mDescView.setTextColor(0xff222222);
            if (mLottieAnimation.getVisibility() == VISIBLE) {
                mLottieAnimation.playAnimation();
            }
        } else {
            mDescView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Leaves the hours panel untouched, unlike the pick-up setters, and never plays the Lottie
     * animation.
     */
    public void setOffDesc() {
        if (isOff) {
            mDescView.setVisibility(VISIBLE);
            mDescView.setText("请拖动地图选择下车站点");
            mDescView.setTextColor(0xff222222);
        } else {
            mDescView.setVisibility(INVISIBLE);
        }
    }

    /**
     * The parameter, not the isOn field, picks pick-up or drop-off wording, and the text is shown
     * regardless of the flags. It also hides the not-in-period tip but leaves locationStatus and
     * the not-in-operation tip unchanged.
     */
    public void setSelectedDesc(boolean isOn) {
        mDesc2Ly.setVisibility(GONE);
        mDescView.setVisibility(VISIBLE);
        mDescView.setTextColor(0xff222222);
        mDescLy.setVisibility(GONE);
        if (isOn) {
            mDescView.setText("在这里上车");
            if (mLottieAnimation.getVisibility() == VISIBLE) {
                mLottieAnimation.playAnimation();
            }
        } else {
            mDescView.setText("在这里下车");
        }
        if(mNotInPeriodLayout !=null){
            mNotInPeriodLayout.setVisibility(GONE);
        }
    }


    public void startAnim() {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mDescView, "alpha", 0, 1);
        alpha.setDuration(1000);
        alpha.start();
    }


    public void setNotInOperationTime(CheckOperation checkOperation) {
        mDescView.setBackgroundResource(R.drawable.bg_locate_desc);
        String startTime = checkOperation.startOperationTime;
        String endTime = checkOperation.endOperationTime;
        String result = "当前不在服务时间\n（" + startTime + "-" + endTime + "）";
        SpannableString spannableString = new SpannableString(result);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.red_FF502E));
        // Index 9 is the opening bracket: 当前不在服务时间 is 8 characters and the newline sits at index
        // 8. So only the bracketed range, such as （07:00-19:00）, turns red.
        spannableString.setSpan(colorSpan, 9, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDescView.setText(spannableString);
        mDescView.setVisibility(VISIBLE);
    }

    public void setDescView(CheckOperation checkOperation, int timeType, int rangeType) {

        // Both codes equal to 100 mean no change. rangeType 102 takes priority over timeType 101:
        // the range case becomes a location status, with isOn choosing start or end wording. The
        // hours text is written only when the range code is not 102.
        if (timeType == 100 && rangeType == 100) {
            return;
        }
        if(rangeType == 102){
            if (isOn){
                setLocationStatus(LocationStatus.START_OUT_OF_OPERATION_AREA);
            }else{
                setLocationStatus(LocationStatus.END_OUT_OF_OPERATION_AREA);
            }
        }
        else if (timeType == 101) {
            StringBuilder desc = new StringBuilder();
            if (checkOperation.isSupportAppointment()) {
                desc.append("当前不在运营时间，可预约");
            } else {
                desc.append("当前不在运营时间");
            }
            desc.append("\n");
            desc.append("（运营时间");
            // A non-empty list is joined with full-width commas: [07:00-09:00, 17:00-19:00] gives
            // （运营时间07:00-09:00，17:00-19:00）. Otherwise the single start and end times are joined
            // by a dash.
            if (ValidateUtils.isNotEmptyList(checkOperation.operationTimeList)) {
                for (int i = 0; i < checkOperation.operationTimeList.size(); i++) {
                    desc.append(checkOperation.operationTimeList.get(i));
                    if (i != checkOperation.operationTimeList.size() - 1) {
                        desc.append("，");
                    }
                }
            } else {
                desc.append(checkOperation.startOperationTime);
                desc.append("－");
                desc.append(checkOperation.endOperationTime);
            }

            desc.append("）");
            mDescView.setText(desc.toString());
            mDescView.setVisibility(VISIBLE);
            mDescView.setTextColor(App.Instance().getResources().getColor(R.color.red_FF502E));
        }

    }

    public void setInOperation(CheckOperation checkOperation) {
        // A null CheckOperation or any status other than 0 leaves the view unchanged. An empty
        // server notice falls back to a fixed message.
        if (checkOperation!=null && checkOperation.operateStatus == 0) {
            mDescView.setVisibility(VISIBLE);
            mDescView.setText(TextUtils.isEmpty(checkOperation.noOperateNotice)?"当前位置暂停营运营":checkOperation.noOperateNotice);
            mDescView.setTextColor(App.Instance().getResources().getColor(R.color.red_FF5C32));
        }
    }


    /**
     * This is the separate path for STATION_NOT_IN_PERIOD. It hides the hours panel, the prompt
     * layout, the text and the not-in-operation tip, then shows the period tip with the given
     * start time. It sets the field directly without going through setLocationStatus. Since the
     * status is not NORMAL, later animation ends keep the prompt hidden.
     */
    public void setLocationStatusNotInPeriod(String startTime) {
        mDesc2Ly.setVisibility(GONE);
        if(mNotInOperationLayout != null){
            mNotInOperationLayout.setVisibility(GONE);
        }
        if(mDescLy !=null){
            mDescLy.setVisibility(GONE);
        }
        if(mDescView !=null){
            mDescView.setVisibility(GONE);
        }
        if(mNotInPeriodLayout !=null){
            mNotInPeriodLayout.setVisibility(VISIBLE);
            mNotInPeriodTop.setText(startTime);
        }
        locationStatus = LocationStatus.STATION_NOT_IN_PERIOD;
    }
}
