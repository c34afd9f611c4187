// Stand-in for Baidu map's status update: how a map's status changes, worked out against the map it is applied to.
package com.baidu.mapapi.map;

import java.util.function.Function;

public final class MapStatusUpdate {
    final Function<BaiduMap, MapStatus> target;

    MapStatusUpdate(Function<BaiduMap, MapStatus> target) {
        this.target = target;
    }
}
