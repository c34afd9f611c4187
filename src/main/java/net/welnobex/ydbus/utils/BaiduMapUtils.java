package net.welnobex.ydbus.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.mapapi.map.MapView;

public class BaiduMapUtils {

    /**
     * Hides the map's zoom buttons, scale bar and logo, which the screens draw their own controls
     * over.
     */
    public static void hideBaiduToolView(MapView mapView) {
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        hideLogo(mapView);
    }

    protected static void hideLogo(ViewGroup mapView) {
        for (int i = 0; i < mapView.getChildCount(); i++) {
            View child = mapView.getChildAt(i);
            if (child instanceof ImageView) {
                child.setVisibility(View.INVISIBLE);
            }
        }
    }
}
