// Stand-in for AMap's marker animation: runs for its duration and repeats and tells its listener when it starts and ends.
package com.amap.api.maps.model.animation;

import android.os.Handler;
import android.view.animation.Interpolator;

public abstract class Animation {

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    long duration = 500;
    int repeatCount;
    private int repeatMode;
    private Interpolator interpolator;
    private AnimationListener listener;
    private Handler handler;
    private final Runnable end = () -> {
        if (listener != null) listener.onAnimationEnd();
    };

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    /** Starts the animation on the handler's thread; one with a negative repeat count never ends. */
    public void start(Handler handler) {
        cancel();
        this.handler = handler;
        if (listener != null) listener.onAnimationStart();
        if (repeatCount >= 0) handler.postDelayed(end, duration * (repeatCount + 1));
    }

    void cancel() {
        if (handler != null) handler.removeCallbacks(end);
    }
}
