package net.welnobex.ydbus.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Small view animations: folding a view open or shut, scaling and sliding it.
 */
public class AnimationUtil {

    private static final long DURATION = 300;

    public interface AnimationLisent {
        void onAnimationEnd();
    }

    /**
     * Makes the view visible and grows its height from 0 to height.
     */
    public static void show(View view, int height) {
        view.setVisibility(View.VISIBLE);
        animateSize(view, 0, height, false, false);
    }

    /**
     * Shrinks the view's height from height to 0, then hides it.
     */
    public static void disappear(View view, int height) {
        animateSize(view, height, 0, false, true);
    }

    public static void showByWidth(View view, int width) {
        view.setVisibility(View.VISIBLE);
        animateSize(view, 0, width, true, false);
    }

    public static void disappearByWidth(View view, int width) {
        animateSize(view, width, 0, true, true);
    }

    public static void animateToHeight(View view, int from, int to) {
        animateSize(view, from, to, false, false);
    }

    private static void animateSize(final View view, int from, int to, final boolean width, final boolean hideAtEnd) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params == null) {
                    return;
                }
                if (width) {
                    params.width = (int) animation.getAnimatedValue();
                } else {
                    params.height = (int) animation.getAnimatedValue();
                }
                view.setLayoutParams(params);
            }
        });
        if (hideAtEnd) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.GONE);
                }
            });
        }
        animator.start();
    }

    public static void setScale(View view, float from, float to) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", from, to),
                ObjectAnimator.ofFloat(view, "scaleY", from, to));
        set.setDuration(DURATION);
        set.start();
    }

    public static void setScaleY(View view, float from, float to) {
        ObjectAnimator.ofFloat(view, "scaleY", from, to).setDuration(DURATION).start();
    }

    /**
     * Slides the view down by distance pixels.
     */
    public static void translationDown(View view, int distance, long duration, AnimationLisent listener) {
        translate(view, 0, distance, duration, listener);
    }

    /**
     * Slides the view back up by distance pixels, to where translationDown started.
     */
    public static void translationUp(View view, int distance, long duration, AnimationLisent listener) {
        translate(view, distance, 0, duration, listener);
    }

    private static void translate(View view, float from, float to, long duration, final AnimationLisent listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", from, to);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }
}
