package net.welnobex.ydbus.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Turns a card over: the container turns edge-on, the front view is swapped for the back view,
 * and the container turns on to face the user again.
 */
public class Rotate3DAnimationUtil {

    private static final long HALF_TURN_DURATION = 300;

    public interface AnimationEndLisen {
        void onAnimationEndLisenning();
    }

    private AnimationEndLisen mLisen;

    public void setLisen(AnimationEndLisen lisen) {
        mLisen = lisen;
    }

    public void startAnimation(final View container, final View from, final View to) {
        container.setCameraDistance(container.getResources().getDisplayMetrics().density * 8000);
        ObjectAnimator firstHalf = ObjectAnimator.ofFloat(container, "rotationY", 0f, 90f);
        firstHalf.setDuration(HALF_TURN_DURATION);
        firstHalf.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                from.setVisibility(View.GONE);
                to.setVisibility(View.VISIBLE);
                ObjectAnimator secondHalf = ObjectAnimator.ofFloat(container, "rotationY", -90f, 0f);
                secondHalf.setDuration(HALF_TURN_DURATION);
                secondHalf.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (mLisen != null) {
                            mLisen.onAnimationEndLisenning();
                        }
                    }
                });
                secondHalf.start();
            }
        });
        firstHalf.start();
    }
}
