/*
 * Subclass of the AMap MapView that adds nothing; its three constructors only forward to the
 * matching MapView constructors, so it can be built in code or inflated from layout.
 */
package net.welnobex.ydbus.module.shuttle.map;

import android.content.Context;
import android.util.AttributeSet;

import com.amap.api.maps.MapView;

public class UdianMapView extends MapView{
    public UdianMapView(Context context) {
        super(context);
    }

    public UdianMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UdianMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
