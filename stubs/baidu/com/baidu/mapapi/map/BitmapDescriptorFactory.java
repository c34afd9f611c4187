// Stand-in for Baidu map's BitmapDescriptorFactory: resources, bitmaps and views drawn to bitmaps (as AMap's stand-in draws them).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(null, resId);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap, 0);
    }

    public static BitmapDescriptor fromView(View view) {
        return fromBitmap(com.amap.api.maps.model.BitmapDescriptorFactory.fromView(view).getBitmap(view.getContext()));
    }
}
