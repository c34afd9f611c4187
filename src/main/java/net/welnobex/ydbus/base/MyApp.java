package net.welnobex.ydbus.base;

import androidx.multidex.MultiDexApplication;

public class MyApp extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // App startup runs after the base class's onCreate.
        App mApp = new App();
        mApp.onCreate(this);
    }
}
