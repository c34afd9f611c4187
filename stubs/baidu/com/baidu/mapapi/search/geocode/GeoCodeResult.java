// Stand-in for Baidu search's geocode result (the code asks for no geocoding).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
