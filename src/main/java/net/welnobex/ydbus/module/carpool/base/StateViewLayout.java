package net.welnobex.ydbus.module.carpool.base;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The carpool layouts' name for net.welnobex.ydbus.base.StateViewLayout.
 */
public class StateViewLayout extends net.welnobex.ydbus.base.StateViewLayout {

    public StateViewLayout(Context context) {
        super(context);
    }

    public StateViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
