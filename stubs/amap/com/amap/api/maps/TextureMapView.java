// Stand-in for AMap's TextureMapView: a plain placeholder view holding an in-memory map (see MapContainer, AMap).
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends MapContainer {

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }
}
