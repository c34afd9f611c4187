package net.welnobex.ydbus.module.carpool.base;

/**
 * The carpool screens' name for net.welnobex.ydbus.base.AppBrowseActivity.
 */
public class AppBrowseActivity extends net.welnobex.ydbus.base.AppBrowseActivity {
}
