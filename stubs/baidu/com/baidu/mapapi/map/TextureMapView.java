// Stand-in for Baidu map's TextureMapView: a plain placeholder view holding an in-memory map (see MapContainer, BaiduMap).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends MapContainer {

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
