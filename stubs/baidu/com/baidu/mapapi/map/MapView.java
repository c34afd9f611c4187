// Stand-in for Baidu map's MapView: a plain placeholder view holding an in-memory map (see MapContainer, BaiduMap).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;

public class MapView extends MapContainer {

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Custom styles change nothing on the stand-in's plain placeholder. */
    public static void setMapCustomEnable(boolean enable) {
    }
}
