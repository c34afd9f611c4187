/*
 * Shows a text label above an animated Lottie location pin. Most setters hide the label layout,
 * put new text into mDescView and, when the pin is visible, replay its animation. The end listener
 * added in init then pops the label back in with startAnimatScale and fades the text with
 * startAnim. The label therefore reappears only after the pin animation finishes, and stays hidden
 * if the pin is not visible. The isOn and isOff flags are set from outside and decide whether
 * setOnDesc and setOffDesc change the label.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.module.citypool.home.CitypoolFragment;

public class LocationView extends RelativeLayout {

    /**
     * Defaults to true, so setOnDesc writes its text until setOn(false) is called.
     */
    private boolean isOn = true;
    private boolean isOff = false;
    private boolean isSelectDescShow = true;
    public TextView mDescView;
    private View mDescLy;
    private LottieAnimationView mLottieAnimation;
    private CitypoolFragment mHomeActivity;

    /**
     * Runs from every constructor; all three ids must exist in the inflated layout, or the
     * listener registration below fails.
     */
    private void init(Context context) {
        inflate(context, R.layout.module_citypool_layout_locate, this);
        mDescView = findViewById(R.id.tv_desc);
        mDescLy = findViewById(R.id.text_desc_ly);
        mLottieAnimation = findViewById(R.id.icon_local_center_jp);
        // Every finished pin animation triggers the label pop-in. Apart from setOffDesc and
        // setSelectedDesc, this is the only path that makes the layout visible again after the
        // setters hide it.
        mLottieAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                startAnimatScale();
            }
        });

    }

    /**
     * Makes the label layout visible. Over 250 ms its translationY moves through three keyframes:
     * 25 px below the text view's y, then 10 px above it, then 1. Meanwhile it scales from 0 to
     * full size in 200 ms, and the text fade runs alongside.
     */
    private void startAnimatScale() {
        mDescLy.setVisibility(VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mDescLy, "translationY", mDescView.getY() + 25, mDescView.getY() - 10, 1);
        objectAnimator.setDuration(250);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mDescLy, "scaleX", 0, 1);
        objectAnimator1.setDuration(200);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mDescLy, "scaleY", 0, 1);
        objectAnimator2.setDuration(200);
        animatorSet.playTogether(objectAnimator, objectAnimator1, objectAnimator2);
        animatorSet.start();
        startAnim();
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

    public void init(CitypoolFragment activity) {
        mHomeActivity = activity;
    }

    public boolean isOff() {
        return isOff;
    }

    public boolean isOn() {
        return isOn;
    }

    public void setCallBus(boolean isCallBus) {
    }

    /**
     * Picks the label from two status codes. 100/100 gives the pickup prompt in dark text and
     * returns. Otherwise 101 for the time code and 102 for the range code are checked separately,
     * so both can apply; the range message is set last and wins. Any other combination leaves the
     * label unchanged. checkOperation is read only for 101.
     */
    public void setDescView(CheckOperation checkOperation, int serviceTypeFlag, int serviceRangeFlag) {

        // 100 / 100: inside both service time and service range
        if (serviceTypeFlag == 100 && serviceRangeFlag == 100) {
            mDescView.setText("在这里上车");
            mDescView.setTextColor(0xFF222222);
            mDescLy.setVisibility(View.INVISIBLE);
            if (mLottieAnimation.getVisibility() == View.VISIBLE) {
                mLottieAnimation.playAnimation();
            }
            return;
        }

        // 101: outside service time
        if (serviceTypeFlag == 101) {
            String serviceTimeNote = "当前不在服务时间\n（" + checkOperation.startOperationTime +
                    "-" + checkOperation.endOperationTime + "）";
            SpannableString ss = new SpannableString(serviceTimeNote);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.red_FF502E));
            // Index 9 skips the eight-character prefix and the newline, so only the bracketed
            // start-end range turns red; the prefix keeps the view's current text color.
            ss.setSpan(colorSpan, 9, serviceTimeNote.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mDescView.setText(ss);
            mDescLy.setVisibility(View.INVISIBLE);
            if (mLottieAnimation.getVisibility() == View.VISIBLE) {
                mLottieAnimation.playAnimation();
            }
        }

        // 102: outside service range
        if (serviceRangeFlag == 102) {
            mDescLy.setVisibility(View.VISIBLE);
            mDescView.setBackgroundResource(R.drawable.bg_locate_desc_small);
            mDescView.setText("当前位置暂未开通服务");
            mDescView.setTextColor(App.Instance().getResources().getColor(R.color.red_FF502E));
            mDescLy.setVisibility(View.INVISIBLE);
            if (mLottieAnimation.getVisibility() == View.VISIBLE) {
                mLottieAnimation.playAnimation();
            }
        }
    }

    /**
     * Same message and color as the 102 branch of setDescView, without its background change;
     * checkOperation is not read.
     */
    public void setNotInOperationRange(CheckOperation checkOperation) {

        mDescLy.setVisibility(View.INVISIBLE);
        mDescView.setText("当前位置暂未开通服务");
        mDescView.setTextColor(App.Instance().getResources().getColor(R.color.red_FF502E));

        if (mLottieAnimation.getVisibility() == View.VISIBLE) {
            mLottieAnimation.playAnimation();
        }
    }


    /**
     * Same as the 101 branch of setDescView; checkOperation must be non-null, since both times
     * come from it.
     */
    public void setNotInOperationTime(CheckOperation checkOperation) {

        String serviceTimeNote = "当前不在服务时间\n（" + checkOperation.startOperationTime +
                "-" + checkOperation.endOperationTime + "）";
        SpannableString ss = new SpannableString(serviceTimeNote);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.red_FF502E));
        ss.setSpan(colorSpan, 9, serviceTimeNote.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDescView.setText(ss);
        mDescLy.setVisibility(View.INVISIBLE);
        if (mLottieAnimation.getVisibility() == View.VISIBLE) {
            mLottieAnimation.playAnimation();
        }
    }


    public void setOff(boolean off) {
        isOff = off;
    }

    /**
     * Shows the drop-off hint at once, with no animation, only while isOff is true. Otherwise it
     * just hides the layout and keeps the old text.
     */
    public void setOffDesc() {
        if (isOff) {
            mDescLy.setVisibility(VISIBLE);
            mDescView.setText("请拖动地图选择下车站点");
        } else {
            mDescLy.setVisibility(INVISIBLE);
        }
    }

    public void setOn(boolean on) {
        isOn = on;
    }


    public void setOnDesc() {
        setOnDesc("在这里上车");
    }


    /**
     * The layout is hidden even when isOn is false. In that case the text and pin animation are
     * left alone, so no end listener brings the label back.
     */
    public void setOnDesc(String desc) {
        mDescLy.setVisibility(INVISIBLE);
        if (isOn) {
            mDescView.setText(desc);
            if (mLottieAnimation.getVisibility() == View.VISIBLE) {
                mLottieAnimation.playAnimation();
            }
        }
    }

    /**
     * The parameter shadows the isOn field, which is not consulted. The layout is shown
     * immediately with the pickup or drop-off prompt.
     */
    public void setSelectedDesc(boolean isOn) {
        mDescLy.setVisibility(VISIBLE);
        if (isOn) {
            mDescView.setText("在这里上车");
        } else {
            mDescView.setText("在这里下车");
        }
    }

    /**
     * Fades the text view from transparent to opaque over one second, separately from the layout's
     * scale animation.
     */
    public void startAnim() {
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mDescView, "alpha", 0, 1);
        animator2.setDuration(1000);
        animator2.start();
    }
}
