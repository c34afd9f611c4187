// Stand-in for the view behind Baidu map's MapView and TextureMapView: a plain placeholder that holds the map, pans it
// on drags and passes taps to it (marker or map click).
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

abstract class MapContainer extends FrameLayout {
    private final BaiduMap map;
    private float downX, downY, lastX, lastY;
    private boolean moved, panning;

    MapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFEEF0E6);
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        map.load();
    }

    /** The placeholder draws no zoom controls. */
    public void showZoomControls(boolean show) {
    }

    /** The placeholder draws no scale. */
    public void showScaleControl(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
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
                if (moved) {
                    map.pan(x - lastX, y - lastY, !panning);
                    panning = true;
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (panning) map.panEnd();
                else if (!moved && event.getActionMasked() == MotionEvent.ACTION_UP) map.tap(x, y);
                break;
        }
        return true;
    }
}
