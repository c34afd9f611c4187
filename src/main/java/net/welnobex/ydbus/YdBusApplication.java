package net.welnobex.ydbus;

import android.app.Application;

import net.welnobex.model.entity.RouteDesignResult;
import net.welnobex.ydbus.init.AppInitializer;

public class YdBusApplication extends Application {

    private static YdBusApplication instance;
    private RouteDesignResult routeDesignResult;

    public static YdBusApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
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
