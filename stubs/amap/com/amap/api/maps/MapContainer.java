// Stand-in for the view behind AMap's MapView and TextureMapView: a plain placeholder that holds the map, pans it on
// drags and passes taps to it (marker, polyline or map click).
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

abstract class MapContainer extends FrameLayout {
    private final AMap map;
    private float downX, downY, lastX, lastY;
    private boolean moved, panning;

    MapContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(0xFFE6EEF2);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        map.load();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        map.destroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map.mapTouchListener != null) map.mapTouchListener.onTouch(event);
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                moved = panning = false;
                break;
            case MotionEvent.ACTION_MOVE:
                moved |= Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                panning |= moved && map.getUiSettings().gesturesEnabled;
                if (panning) map.pan(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (panning) map.panEnd();
                else if (!moved) map.tap(x, y);
                break;
            case MotionEvent.ACTION_CANCEL:
                if (panning) map.panEnd();
                break;
        }
        return true;
    }
}
