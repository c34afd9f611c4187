/*
 * Application subclass that creates an App helper as soon as the base context is attached, then
 * forwards onCreate to it after the superclass has run.
 */
package net.welnobex.ydbus.base;

import android.content.Context;

import net.welnobex.ydbus.YdBusApplication;

public class MyApp extends YdBusApplication {
    private App mApp;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        mApp = new App();
        mApp.onBaseContextAttached(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApp.onCreate(this);
    }
}
