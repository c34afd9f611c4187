// Stand-in for AMap's camera update: how a map's camera moves, worked out against the map it is applied to.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

import java.util.function.Function;

public final class CameraUpdate {
    final Function<AMap, CameraPosition> target;

    CameraUpdate(Function<AMap, CameraPosition> target) {
        this.target = target;
    }
}
