// Stand-in for AMap's walking path.
package com.amap.api.services.route;

public class WalkPath extends Path {
    WalkPath(long duration) {
        super(duration);
    }
}
