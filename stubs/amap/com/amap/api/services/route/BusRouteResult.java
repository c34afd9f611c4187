// Stand-in for AMap's bus route result (the code asks for no bus routes).
package com.amap.api.services.route;

public class BusRouteResult {
}
