/*
 * Map-centre marker made of a Lottie animation, a description text and the container around that
 * text. setOnDesc shows the text and, when the Lottie view is visible, plays it. When playback
 * ends, the listener runs a pop of the container (move plus scale) and a fade-in of the text. The
 * calls therefore run in a fixed order: setOnDesc, playback, end of playback, pop and fade.
 */
package net.welnobex.ydbus.module.shuttle.user.custom;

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

public class ShuttleLocationView extends RelativeLayout {
    public TextView mDescView;
    private View mDescLy;
    private LottieAnimationView mLottieAnimation;

    public ShuttleLocationView(Context context) {
        this(context, null);
    }

    public ShuttleLocationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShuttleLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.shuttle_locate, this);
        mDescView = findViewById(R.id.tv_desc);
        mLottieAnimation = findViewById(R.id.icon_local_center_jp);
        mDescLy = findViewById(R.id.text_desc_ly);
        // Registered once at inflation, so every completed playback repeats the pop and fade.
        mLottieAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                onLottieAnimationEnd(ShuttleLocationView.this);

            }
        });
    }

    private void startAnimatScale() {
        mDescLy.setVisibility(VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();

        // Keyframes come from the text's current y: with getY() at 40, translationY goes 65, 30,
        // then 1 over 250 ms. Scaling from 0 to 1 takes 200 ms.
        ObjectAnimator moveAnim = ObjectAnimator.ofFloat(mDescLy, "translationY", mDescView.getY() + 25, mDescView.getY() - 10, 1);
        moveAnim.setDuration(250);

        ObjectAnimator scaleAnimX = ObjectAnimator.ofFloat(mDescLy, "scaleX", 0f, 1);
        scaleAnimX.setDuration(200);

        ObjectAnimator scaleAnimy = ObjectAnimator.ofFloat(mDescLy, "scaleY", 0f, 1);
        scaleAnimy.setDuration(200);

        animatorSet.playTogether(moveAnim, scaleAnimX, scaleAnimy);
        animatorSet.start();

        // The one-second fade starts together with the pop and ends well after it.
        startAnim();
    }


    static void onLottieAnimationEnd(ShuttleLocationView view) {
        view.startAnimatScale();

    }

    public void setOnDesc() {
        setOnDesc("在这里上车");
    }

    public void startAnim() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mDescView, "alpha", 0f, 1f);
        animator.setDuration(1000);
        animator.start();
    }

    public void setOnDesc(String description) {
        mDescView.setVisibility(VISIBLE);
        mDescView.setText(description);
        mDescView.setTextColor(0xFF222222);
        // When the Lottie view is hidden, nothing plays and the end listener never fires, so the
        // container neither appears nor pops and the text shows without fading.
        if (mLottieAnimation.getVisibility() == VISIBLE) {
            mLottieAnimation.playAnimation();
        }


    }
}
