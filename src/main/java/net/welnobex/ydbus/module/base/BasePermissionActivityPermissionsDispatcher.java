/*
 * Routes a BasePermissionActivity's permission-gated actions through the Android
 * runtime-permission flow for location, camera, media selection, phone state and storage. Each
 * *WithPermissionCheck method runs the action at once when every listed permission is held.
 * Otherwise it either hands the activity a rationale callback object or asks the system directly
 * under a fixed request code. The system's answer must be passed to onRequestPermissionsResult,
 * which maps the code back to the feature and calls the action, the never-ask handler or the
 * denied handler. Media selection alone carries arguments, so it alone keeps a pending request in
 * static state between the ask and the answer.
 */
package net.welnobex.ydbus.module.base;

import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class BasePermissionActivityPermissionsDispatcher {
    /**
     * Permission sets and request codes come in pairs, and each code (0 to 4) is distinct so
     * onRequestPermissionsResult can tell which feature the system is answering.
     */
    private static final String[] PERMISSION_REQUESTLOCATION = new String[]{"android.permission.ACCESS_COARSE_LOCATION"};
    private static final int REQUEST_REQUESTLOCATION = 0;
    private static final String[] PERMISSION_SHOWCAMERA = new String[]{"android.permission.CAMERA"};
    private static final int REQUEST_SHOWCAMERA = 1;
    /**
     * Media selection needs both camera and storage, and verifyPermissions later requires every
     * entry to be granted, so refusing either one fails the whole request.
     */
    private static final String[] PERMISSION_SHOWMEDIASELECT = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final int REQUEST_SHOWMEDIASELECT = 2;
    private static final String[] PERMISSION_SHOWREADPHONE = new String[]{"android.permission.READ_PHONE_STATE"};
    private static final int REQUEST_SHOWREADPHONE = 3;
    private static final String[] PERMISSION_SHOWWRITESTORAGE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final int REQUEST_SHOWWRITESTORAGE = 4;
    /**
     * Holds the media-select request, with its bundle and request code, between the permission ask
     * and the system's answer; being static it is shared by every activity, so a second
     * media-select check before the first answer replaces the first.
     */
    private static GrantableRequest PENDING_SHOWMEDIASELECT;

    private BasePermissionActivityPermissionsDispatcher() {
    }

    /**
     * Returns the array itself rather than a copy, so a caller that writes into it changes what
     * later checks ask for; the other getters behave the same way.
     */
    static String[] getRequestLocationPermission() {
        return PERMISSION_REQUESTLOCATION;
    }

    /**
     * Three-way branch: if granted, requestLocation runs now; if the system says a rationale
     * should be shown, the activity gets a callback whose proceed re-asks and whose cancel reports
     * denial; otherwise the system dialog opens under code 0 and the outcome arrives later through
     * onRequestPermissionsResult.
     */
    static void requestLocationWithPermissionCheck(BasePermissionActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTLOCATION)) {
            target.requestLocation();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLOCATION)) {
            target.showRationaleForLocation(new BasePermissionActivityRequestLocationPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION);
        }

    }

    static String[] getShowCameraPermission() {
        return PERMISSION_SHOWCAMERA;
    }

    static void showCameraWithPermissionCheck(BasePermissionActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
            target.showCamera();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
            target.showRationaleForCamera(new BasePermissionActivityShowCameraPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
        }

    }

    static String[] getShowMediaSelectPermission() {
        return PERMISSION_SHOWMEDIASELECT;
    }

    /**
     * The arguments must outlive the user's answer, so the pending request is stored before the
     * branch; both the rationale path and the direct ask depend on it still being set when the
     * result comes back with code 2.
     */
    static void showMediaSelectWithPermissionCheck(BasePermissionActivity target, Bundle bundle, int requestCode) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWMEDIASELECT)) {
            target.showMediaSelect(bundle, requestCode);
        } else {
            PENDING_SHOWMEDIASELECT = new BasePermissionActivityShowMediaSelectPermissionRequest(target, bundle, requestCode);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWMEDIASELECT)) {
                target.showRationaleForMediaSelect(PENDING_SHOWMEDIASELECT);
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWMEDIASELECT, REQUEST_SHOWMEDIASELECT);
            }
        }

    }

    static String[] getShowReadPhonePermission() {
        return PERMISSION_SHOWREADPHONE;
    }

    static void showReadPhoneWithPermissionCheck(BasePermissionActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWREADPHONE)) {
            target.showReadPhone();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWREADPHONE)) {
            target.showRationaleForReadPhone(new BasePermissionActivityShowReadPhonePermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWREADPHONE, REQUEST_SHOWREADPHONE);
        }

    }

    static String[] getShowWriteStoragePermission() {
        return PERMISSION_SHOWWRITESTORAGE;
    }

    static void showWriteStorageWithPermissionCheck(BasePermissionActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWWRITESTORAGE)) {
            target.showWriteStorage();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWWRITESTORAGE)) {
            target.showRationaleForWriteStorage(new BasePermissionActivityShowWriteStoragePermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWWRITESTORAGE, REQUEST_SHOWWRITESTORAGE);
        }

    }

    /**
     * Must be called from the activity's own onRequestPermissionsResult with the code it received.
     * For each known code, all grants run the action, and a denial splits on whether the system
     * still offers a rationale. Unknown codes fall to default and do nothing.
     */
    static void onRequestPermissionsResult(BasePermissionActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTLOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestLocation();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLOCATION)) {
                    target.showNeverAskForLocation();
                } else {
                    target.showDeniedForLocation();
                }
                break;
            case REQUEST_SHOWCAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showCamera();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
                    target.showNeverAskForCamera();
                } else {
                    target.showDeniedForCamera();
                }
                break;
            case REQUEST_SHOWMEDIASELECT:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // The null guard covers a code-2 result arriving with no pending request, for
                    // example after it was already cleared; in that case nothing runs even though
                    // the permissions were granted.
                    if (PENDING_SHOWMEDIASELECT != null) {
                        PENDING_SHOWMEDIASELECT.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWMEDIASELECT)) {
                    target.showNeverAskForMediaSelect();
                } else {
                    target.showDeniedForMediaSelect();
                }

                // Cleared on every code-2 outcome, granted or not, so a later answer cannot replay
                // an old bundle and request code.
                PENDING_SHOWMEDIASELECT = null;
                break;
            case REQUEST_SHOWREADPHONE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showReadPhone();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWREADPHONE)) {
                    target.showNeverAskForReadPhone();
                } else {
                    target.showDeniedForReadPhone();
                }
                break;
            case REQUEST_SHOWWRITESTORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showWriteStorage();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWWRITESTORAGE)) {
                    target.showNeverAskForWriteStorage();
                } else {
                    target.showDeniedForWriteStorage();
                }
            default:
                break;
        }

    }

    /**
     * Rationale callback for location. It holds the activity weakly so a callback kept by a dialog
     * does not keep a destroyed activity alive; every method returns silently once the activity
     * has been collected.
     */
    private static final class BasePermissionActivityRequestLocationPermissionRequest implements PermissionRequest {
        private final WeakReference<BasePermissionActivity> weakTarget;

        private BasePermissionActivityRequestLocationPermissionRequest(BasePermissionActivity target) {
            this.weakTarget = new WeakReference(target);
        }

        public void proceed() {
            BasePermissionActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            // Re-asks under the same code 0 as the direct path, so the answer lands in the same
            // switch case.
            ActivityCompat.requestPermissions(target, BasePermissionActivityPermissionsDispatcher.PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION);
        }

        public void cancel() {
            BasePermissionActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            // Declining the rationale counts as a plain denial, never as never-ask.
            target.showDeniedForLocation();
        }
    }

    /**
     * Same shape as the location callback, but for the camera permission and code 1.
     */
    private static final class BasePermissionActivityShowCameraPermissionRequest implements PermissionRequest {
        private final WeakReference<BasePermissionActivity> weakTarget;

        private BasePermissionActivityShowCameraPermissionRequest(BasePermissionActivity target) {
            this.weakTarget = new WeakReference(target);
        }

        public void proceed() {
            BasePermissionActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, BasePermissionActivityPermissionsDispatcher.PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
        }

        public void cancel() {
            BasePermissionActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.showDeniedForCamera();
        }
    }

    /**
     * Besides proceed and cancel, grant replays the stored bundle and request code;
     * onRequestPermissionsResult calls it through the static pending field once both permissions
     * are granted.
     */
    private static final class BasePermissionActivityShowMediaSelectPermissionRequest implements GrantableRequest {
        private final WeakReference<BasePermissionActivity> weakTarget;
        private final Bundle bundle;
        private final int requestCode;

        private BasePermissionActivityShowMediaSelectPermissionRequest(BasePermissionActivity target, Bundle bundle, int requestCode) {
            this.weakTarget = new WeakReference(target);
            this.bundle = bundle;
            this.requestCode = requestCode;
        }

        public void proceed() {
            BasePermissionActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, BasePermissionActivityPermissionsDispatcher.PERMISSION_SHOWMEDIASELECT, REQUEST_SHOWMEDIASELECT);
        }

        public void cancel() {
            BasePermissionActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.showDeniedForMediaSelect();
        }

        public void grant() {
            BasePermissionActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            // Uses the arguments captured when the check started, not any newer ones.
            target.showMediaSelect(this.bundle, this.requestCode);
        }
    }

    /**
     * Phone-state callback, re-asking under code 3 and reporting denial through the matching
     * handler.
     */
    private static final class BasePermissionActivityShowReadPhonePermissionRequest implements PermissionRequest {
        private final WeakReference<BasePermissionActivity> weakTarget;

        private BasePermissionActivityShowReadPhonePermissionRequest(BasePermissionActivity target) {
            this.weakTarget = new WeakReference(target);
        }

        public void proceed() {
            BasePermissionActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target,  BasePermissionActivityPermissionsDispatcher.PERMISSION_SHOWREADPHONE,  BasePermissionActivityPermissionsDispatcher.REQUEST_SHOWREADPHONE);
        }

        public void cancel() {
            BasePermissionActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.showDeniedForReadPhone();
        }
    }

    /**
     * Write-storage callback, re-asking under code 4 and reporting denial through the matching
     * handler.
     */
    private static final class BasePermissionActivityShowWriteStoragePermissionRequest implements PermissionRequest {
        private final WeakReference<BasePermissionActivity> weakTarget;

        private BasePermissionActivityShowWriteStoragePermissionRequest(BasePermissionActivity target) {
            this.weakTarget = new WeakReference(target);
        }

        public void proceed() {
            BasePermissionActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, BasePermissionActivityPermissionsDispatcher.PERMISSION_SHOWWRITESTORAGE, BasePermissionActivityPermissionsDispatcher.REQUEST_SHOWWRITESTORAGE);
        }

        public void cancel() {
            BasePermissionActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.showDeniedForWriteStorage();
        }
    }
}
