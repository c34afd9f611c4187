// Stand-in for AMap's UI settings: kept; the stand-in map pans on drags only while gestures are on.
package com.amap.api.maps;

public class UiSettings {
    boolean gesturesEnabled = true;
    private boolean zoomControlsEnabled = true, compassEnabled, rotateGesturesEnabled = true, tiltGesturesEnabled = true, gestureScaleByMapCenter;
    private int logoLeftMargin, logoBottomMargin;

    public void setAllGesturesEnabled(boolean enabled) {
        gesturesEnabled = enabled;
        rotateGesturesEnabled = enabled;
        tiltGesturesEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }

    public void setGestureScaleByMapCenter(boolean enabled) {
        gestureScaleByMapCenter = enabled;
    }

    public void setLogoLeftMargin(int margin) {
        logoLeftMargin = margin;
    }

    public void setLogoBottomMargin(int margin) {
        logoBottomMargin = margin;
    }
}
