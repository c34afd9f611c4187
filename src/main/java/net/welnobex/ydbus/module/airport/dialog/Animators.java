/*
 * Builds endlessly looping animators that set the progress of every ProgressBar in the given array
 * together. The primary animator counts from 0 to 100. The combined one is that same animator with
 * a second update listener for secondary progress, so both listeners run on each frame. Callers
 * must start the returned animator themselves.
 */
package net.welnobex.ydbus.module.airport.dialog;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

class Animators {

    private Animators() {
    }

    public static ValueAnimator makeDeterminateCircularPrimaryAndSecondaryProgressAnimator(
            final ProgressBar[] progressBars) {
        ValueAnimator animator = makeDeterminateCircularPrimaryProgressAnimator(progressBars);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (Integer) animation.getAnimatedValue();
                // Secondary progress runs a quarter ahead of primary: at 40 it is 50, at 80 it is
                // 100, and at the cycle end it is 125.
                int secondaryProgress = Math.round(animatedValue * 1.25f);
                for (ProgressBar progressBar : progressBars) {
                    progressBar.setSecondaryProgress(secondaryProgress);
                }
            }
        });
        return animator;
    }

    public static ValueAnimator makeDeterminateCircularPrimaryProgressAnimator(
            final ProgressBar[] progressBars) {
        // A linear count from 0 to 100 over 2000 ms advances one unit every 20 ms. RESTART with
        // INFINITE repeat jumps back to 0 after each cycle.
        ValueAnimator animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(2000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (Integer) animation.getAnimatedValue();
                for (ProgressBar progressBar : progressBars) {
                    progressBar.setProgress(animatedValue);
                }
            }
        });
        return animator;
    }
}
