// Stand-in for AMap's riding route result (the code asks for no riding routes).
package com.amap.api.services.route;

public class RideRouteResult {
}
