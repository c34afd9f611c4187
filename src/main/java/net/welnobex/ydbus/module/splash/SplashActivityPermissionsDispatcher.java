/*
 * Runs SplashActivity.preStart only once four runtime permissions are held. If they are already
 * granted it calls preStart at once; otherwise it asks for them. The later grant result is then
 * routed to preStart or to one of two denial screens.
 */
package net.welnobex.ydbus.module.splash;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

 final class SplashActivityPermissionsDispatcher {
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult,
     * so results carrying any other code are ignored.
     */
    private static final int REQUEST_PRESTART = 28;
    private static final String[] PERMISSION_PRESTART = {"android.permission.ACCESS_FINE_LOCATION",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
            "android.permission.CALL_PHONE"};

    private SplashActivityPermissionsDispatcher() {}

     static void preStartWithPermissionCheck(SplashActivity target) {
        if(PermissionUtils.hasSelfPermissions(target,
                PERMISSION_PRESTART)) {
            target.preStart();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_PRESTART, REQUEST_PRESTART);
        }
    }

     static void onRequestPermissionsResult(SplashActivity target, int requestCode, int[] grantResults) {
        switch(requestCode) {
        case REQUEST_PRESTART:
            // preStart runs only when every entry in grantResults reports a grant.
            if(PermissionUtils.verifyPermissions(grantResults)) {
                target.preStart();
            } else if(!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PRESTART)) {
                target.showNeverAskForPermission();
            } else {
                target.showDeniedForPermission();
            }
            break;
        default:
            break;
        }
    }
}
