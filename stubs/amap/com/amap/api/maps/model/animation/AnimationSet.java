// Stand-in for AMap's marker animation set: its animations run together.
package com.amap.api.maps.model.animation;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class AnimationSet extends Animation {
    private final List<Animation> animations = new ArrayList<>();

    public AnimationSet(boolean shareInterpolator) {
    }

    public void addAnimation(Animation animation) {
        animations.add(animation);
    }

    public void cleanAnimation() {
        for (Animation animation : animations) animation.cancel();
        cancel();
        animations.clear();
    }

    @Override
    public void start(Handler handler) {
        for (Animation animation : animations) animation.start(handler);
        super.start(handler);
    }
}
