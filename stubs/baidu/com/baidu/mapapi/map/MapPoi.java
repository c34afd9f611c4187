// Stand-in for Baidu map's base-map POI (the stand-in map draws none, so none is ever clicked).
package com.baidu.mapapi.map;

public class MapPoi {
}
