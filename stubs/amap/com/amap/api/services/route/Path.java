// Stand-in for AMap's route path: its time in seconds.
package com.amap.api.services.route;

public class Path {
    private final long duration;

    Path(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}
