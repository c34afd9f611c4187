/*
 * Shows the prompt text and bubble used while the user drags the map to choose a pick-up or
 * drop-off point, together with a Lottie animation. Text setters fill mDescView and, when the
 * Lottie view is visible, start the Lottie animation. The listener attached in init reacts to that
 * animation's end by scaling the bubble layout in and fading the text in. The isOn and isOff
 * flags, set from outside, decide whether the pick-up and drop-off prompts are shown or hidden.
 * The operation-check setters write red warnings from a CheckOperation into the same text view,
 * replacing any prompt.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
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

public class HomeLocationView extends RelativeLayout {

    public TextView mDescView;
    /**
     * Gate for setOnDesc: when false, the pick-up prompt is hidden instead of shown. It starts
     * true while isOff starts false, so only the pick-up prompt shows until a caller changes them.
     */
    private boolean isOn = true;
    private boolean isOff = false;

    private LottieAnimationView mLottieAnimation;//按钮动画
    private View mDescLy;

    public HomeLocationView(Context context) {
        this(context, null);

    }

    public HomeLocationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    private void init(Context context) {
        View.inflate(context, R.layout.home_local_view, this);
        mDescView = (TextView) findViewById(R.id.tv_desc);
        mLottieAnimation = (LottieAnimationView) findViewById(R.id.icon_local_center_jp);
        mDescLy = findViewById(R.id.text_desc_ly);
        // Each time the Lottie animation finishes, the bubble entrance runs again; this is how
        // setters that call playAnimation end up animating the bubble.
        mLottieAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                HomeLocationView.replayScaleAnimation(HomeLocationView.this);
            }
        });

    }

    static void replayScaleAnimation(HomeLocationView view) {
        view.startAnimatScale();
    }

    /**
     * Makes the bubble layout visible, then runs one set. translationY passes through the
     * keyframes text Y+25, text Y−10 and finally 1 over 250 ms, while both scales grow from 0 to 1
     * over 200 ms; startAnim fades the text separately over 1000 ms. With the text at y=40 the
     * layout moves 65 → 30 → 1.
     */
    private void startAnimatScale() {
        mDescLy.setVisibility(VISIBLE);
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
     * Hides the bubble layout before setting the styled text. Within this method the layout only
     * comes back through the end callback, so that happens only when the Lottie view is visible.
     */
    public void setOnSpannableDesc(SpannableString spannableString) {
        mDescLy.setVisibility(INVISIBLE);
        mDescView.setText(spannableString);
        if (mLottieAnimation.getVisibility() == VISIBLE) {
            mLottieAnimation.playAnimation();
        }
    }

    public void setOnDesc() {
        setOnDesc("在这里上车");
    }

    public void setOnDesc(String text) {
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
     * The parameter, not the isOn field, picks pick-up or drop-off wording, so text shows even
     * when the flags would hide it. Only the pick-up case replays the Lottie animation.
     */
    public void setSelectedDesc(boolean isOn) {
        mDescView.setVisibility(VISIBLE);
        mDescView.setTextColor(0xff222222);
        mDescLy.setVisibility(INVISIBLE);
        if (isOn) {
            mDescView.setText("在这里上车");
            if (mLottieAnimation.getVisibility() == VISIBLE) {
                mLottieAnimation.playAnimation();
            }
        } else {
            mDescView.setText("在这里下车");
        }
    }

    public void jupAnimator() {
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
        // The span starts at index 9: 当前不在服务时间 is 8 characters and the newline is index 8. So only
        // the bracketed range, such as （07:00-19:00）, turns red, and the prefix keeps the view's
        // current color.
        spannableString.setSpan(colorSpan, 9, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDescView.setText(spannableString);
        mDescView.setVisibility(VISIBLE);
    }

    public void setNotInOperationRange(CheckOperation checkOperation) {
        mDescView.setVisibility(VISIBLE);
        mDescView.setText("当前位置暂未开通服务");
        mDescView.setTextColor(App.Instance().getResources().getColor(R.color.red_FF502E));
    }

    public void setDescView(CheckOperation checkOperation, int timeType, int rangeType) {

        // Codes of 100 for both arguments leave the view untouched. Otherwise timeType 101 writes
        // an out-of-hours notice and rangeType 102 writes the no-service notice. If both hold, the
        // range notice runs second and replaces the hours text.
        if (timeType == 100 && rangeType == 100) {
            return;
        }
        if (timeType == 101) {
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
        if (rangeType == 102) {
            mDescView.setVisibility(VISIBLE);
            mDescView.setText("当前位置暂未开通服务");
            mDescView.setTextColor(App.Instance().getResources().getColor(R.color.red_FF502E));
        }
    }

    public void setInOperation(CheckOperation checkOperation) {
        // Only a status of 0 changes the view, showing the server notice in red; any other status
        // leaves the current text as it is.
        if (checkOperation.operateStatus == 0) {
            mDescView.setVisibility(VISIBLE);
            mDescView.setText(checkOperation.noOperateNotice);
            mDescView.setTextColor(App.Instance().getResources().getColor(R.color.red_FF5C32));
        }
    }

    public void setCallBus(boolean isCallBus) {

    }

}
