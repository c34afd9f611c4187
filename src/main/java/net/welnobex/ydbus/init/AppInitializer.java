package net.welnobex.ydbus.init;

import android.app.Application;

import net.welnobex.model.ModelUtils;

/**
 * Start-up work of the older screens: their ActiveAndroid models.
 */
public class AppInitializer {

    public static void init(Application application) {
        ModelUtils.init(application);
    }
}
