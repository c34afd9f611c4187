/*
 * Shows a location label that appears in stages. setDesc hides the tip, updates the text and plays
 * the Lottie animation. When that animation ends, the listener registered in init pops the tip in
 * and fades the text up. The listener is attached once, so every completed Lottie run triggers the
 * tip animation again.
 */
package net.welnobex.ydbus.module.index.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import net.welnobex.ydbus.R;

public class   LocationView extends RelativeLayout {

    public LottieAnimationView mLottieAnimation;
    public TextView mDescView;
    private View mDescLy;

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
        inflate(context, R.layout.module_smallbus_layout_location_jump, this);
        mDescView = (TextView) findViewById(R.id.tv_desc);
        mDescLy = findViewById(R.id.text_desc_ly);
        mLottieAnimation = (LottieAnimationView) findViewById(R.id.icon_local_center_jp);
        // Chains the tip animation to the end of the Lottie animation rather than starting both
        // together.
        mLottieAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                startAnimatScale();
            }
        });
    }

    /**
     * 执行tips出现动画
     */
    private void startAnimatScale() {
        mDescLy.setVisibility(VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        // Three keyframes over 250 ms: translationY starts at the text view's y plus 25, passes
        // through its y minus 10 and ends at 1, so the tip overshoots while it also scales from 0
        // to 1 in 200 ms.
        ObjectAnimator moveAnim = ObjectAnimator.ofFloat(mDescLy, "translationY", mDescView.getY() + 25, mDescView.getY() - 10, 1);
        moveAnim.setDuration(250);
        ObjectAnimator animScaleX = ObjectAnimator.ofFloat(mDescLy, "scaleX", 0, 1);
        animScaleX.setDuration(200);
        ObjectAnimator animScaleY = ObjectAnimator.ofFloat(mDescLy, "scaleY", 0, 1);
        animScaleY.setDuration(200);
        animatorSet.playTogether(moveAnim, animScaleX, animScaleY);
        animatorSet.start();
        startAnim();
    }

    public void setDesc(String desc) {
        // Hiding the tip here keeps it out of sight until the Lottie animation finishes and the
        // tip animation reveals it again.
        mDescLy.setVisibility(INVISIBLE);
        mDescView.setText(desc);
        mDescView.setTextColor(0xFF222222);
        mLottieAnimation.playAnimation();
    }

    /**
     * 从透明到不透明闪烁式显示地点
     */
    public void startAnim() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mDescView, "alpha", 0.0f, 1.0f);
        animator.setDuration(1000);
        animator.start();
    }

}
