// Stand-in for Baidu map's UI settings, kept.
package com.baidu.mapapi.map;

public class UiSettings {
    private boolean rotate = true, overlooking = true, compass = true;

    public void setRotateGesturesEnabled(boolean enabled) {
        rotate = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlooking = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }
}
