/*
 * Application class that exposes itself through a static getter, runs app-wide setup when created
 * and holds one route design result in memory that any code can set and read.
 */
package net.welnobex.ydbus;

import androidx.multidex.MultiDexApplication;

import net.welnobex.model.entity.RouteDesignResult;
import net.welnobex.ydbus.init.AppInitializer;

public class YdBusApplication extends MultiDexApplication {

    private static YdBusApplication instance;
    private RouteDesignResult routeDesignResult;

    public static YdBusApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Assigned first so getInstance already returns this object during the rest of startup,
        // including AppInitializer.init.
        instance = this;
        super.onCreate();
        AppInitializer.init(this);
    }

    public void setRouteDesignResult(RouteDesignResult routeDesignResult) {
        this.routeDesignResult = routeDesignResult;
    }

    public RouteDesignResult getRouteDesignResult() {
        return routeDesignResult;
    }
}
