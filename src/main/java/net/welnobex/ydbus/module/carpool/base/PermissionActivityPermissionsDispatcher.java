/*
 * Gates four activity actions (location, media selection, phone-state reading and storage writing)
 * behind Android runtime permissions, using the permissions.dispatcher helpers. Each
 * *WithPermissionCheck method takes one of three paths: it runs the action at once if every
 * permission is held, hands the activity a request object so it can show a rationale, or asks the
 * system with a request code for that action. onRequestPermissionsResult later maps that code back
 * to the action, or to a denied or never-ask callback. Media selection also carries a Bundle and a
 * caller code, so its request is parked in a static field between the ask and the result.
 */
package net.welnobex.ydbus.module.carpool.base;

import android.Manifest;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Routes the outcome of each permission request back to the activity.
 */
final class PermissionActivityPermissionsDispatcher {
    /**
     * Each action has its own request code, and both the ask and the result read the same
     * constant. The four codes must stay different from each other or onRequestPermissionsResult
     * would route one action's result to another.
     */
    private static final int REQUEST_REQUESTLOCATION = 14;
    /**
     * Holds the only open media-select request, with its bundle, caller code and weak activity
     * reference. Only one is kept, so a second media-select ask before the first result replaces
     * it.
     */
    private static GrantableRequest PENDING_SHOWMEDIASELECT;
    /**
     * Both permissions are asked for together, and verifyPermissions must pass for the whole
     * result before the media selector opens.
     */
    private static final String[] PERMISSION_SHOWMEDIASELECT = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int REQUEST_SHOWMEDIASELECT = 15;
    private static final String[] PERMISSION_SHOWREADPHONE = new String[]{Manifest.permission.READ_PHONE_STATE};
    private static final int REQUEST_SHOWREADPHONE = 16;
    private static final String[] PERMISSION_SHOWWRITESTORAGE = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int REQUEST_SHOWWRITESTORAGE = 17;
    private static final String[] PERMISSION_REQUESTLOCATION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * All members are static, so the class is never instantiated.
     */
    private PermissionActivityPermissionsDispatcher() {
    }

    /**
     * Dispatches on the same request codes used when asking. Codes from other requests in the
     * activity fall to default and are ignored, and the permission strings themselves are not
     * passed in.
     */
    static <V extends AppBaseView, T extends AppBaseActivityPresenter<V>> void onRequestPermissionsResult(PermissionActivity<V, T> activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTLOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.requestLocation();
                } else {
                    // After a denial, if the system no longer wants a rationale shown, the user
                    // has blocked further prompts, so the never-ask callback runs. Otherwise the
                    // plain denied callback runs.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSION_REQUESTLOCATION)) {
                        activity.showNeverAskForLocation();
                    } else {
                        activity.showDeniedForLocation();
                    }
                }
                break;
            case REQUEST_SHOWMEDIASELECT:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // A grant only reaches the activity through the stored request. If none is
                    // stored, a successful result here does nothing.
                    if (PENDING_SHOWMEDIASELECT != null) {
                        PENDING_SHOWMEDIASELECT.grant();
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSION_SHOWMEDIASELECT)) {
                        activity.showNeverAskForMediaSelect();
                    } else {
                        activity.showDeniedForMediaSelect();
                    }
                }
                // Cleared after a grant and after a denial alike, so a later result cannot reopen
                // the selector with an old bundle.
                PENDING_SHOWMEDIASELECT = null;
                break;
            case REQUEST_SHOWREADPHONE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.showReadPhone();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSION_SHOWREADPHONE)) {
                        activity.showNeverAskForReadPhone();
                    } else {
                        activity.showDeniedForReadPhone();
                    }
                }
                break;
            case REQUEST_SHOWWRITESTORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.showWriteStorage();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSION_SHOWWRITESTORAGE)) {
                        activity.showNeverAskForWriteStorage();
                    } else {
                        activity.showDeniedForWriteStorage();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs requestLocation directly when the permission is held. Otherwise it either hands a
     * request object to the rationale UI or asks the system, and the answer arrives in
     * onRequestPermissionsResult under REQUEST_REQUESTLOCATION.
     */
    static <V extends AppBaseView, T extends AppBaseActivityPresenter<V>> void requestLocationWithPermissionCheck(PermissionActivity<V, T> activity) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_REQUESTLOCATION)) {
            activity.requestLocation();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSION_REQUESTLOCATION)) {
            // The activity shows its rationale and then calls proceed to ask the system, or cancel
            // to report a denial.
            activity.showRationaleForLocation(new PermissionActivityRequestLocationPermissionRequest<>(activity));
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION);
        }
    }

    /**
     * bundle and requestCode are passed unchanged to showMediaSelect. requestCode belongs to the
     * caller and is separate from REQUEST_SHOWMEDIASELECT, which is used only for the permission
     * prompt.
     */
    static <V extends AppBaseView, T extends AppBaseActivityPresenter<V>> void showMediaSelectWithPermissionCheck(PermissionActivity<V, T> activity, final Bundle bundle, int requestCode) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_SHOWMEDIASELECT)) {
            activity.showMediaSelect(bundle, requestCode);
        } else {
            // Stored before both the rationale path and the direct request, so
            // onRequestPermissionsResult can grant it whichever path led to the system prompt.
            PENDING_SHOWMEDIASELECT = new PermissionActivityShowMediaSelectPermissionRequest<>(activity, bundle, requestCode);
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSION_SHOWMEDIASELECT)) {
                activity.showRationaleForMediaSelect(PENDING_SHOWMEDIASELECT);
            } else {
                ActivityCompat.requestPermissions(activity, PERMISSION_SHOWMEDIASELECT, REQUEST_SHOWMEDIASELECT);
            }
        }
    }

    static <V extends AppBaseView, T extends AppBaseActivityPresenter<V>> void showReadPhoneWithPermissionCheck(PermissionActivity<V, T> activity) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_SHOWREADPHONE)) {
            activity.showReadPhone();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSION_SHOWREADPHONE)) {
            activity.showRationaleForReadPhone(new PermissionActivityShowReadPhonePermissionRequest<>(activity));
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSION_SHOWREADPHONE, REQUEST_SHOWREADPHONE);
        }
    }

    static <V extends AppBaseView, T extends AppBaseActivityPresenter<V>> void showWriteStorageWithPermissionCheck(PermissionActivity<V, T> activity) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_SHOWWRITESTORAGE)) {
            activity.showWriteStorage();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSION_SHOWWRITESTORAGE)) {
            activity.showRationaleForWriteStorage(new PermissionActivityShowWriteStoragePermissionRequest<>(activity));
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSION_SHOWWRITESTORAGE, REQUEST_SHOWWRITESTORAGE);
        }
    }

    /**
     * Holds the activity weakly so a rationale kept somewhere does not keep the activity alive.
     * Once the activity is collected, proceed and cancel do nothing.
     */
    private static final class PermissionActivityRequestLocationPermissionRequest<V extends AppBaseView, T extends AppBaseActivityPresenter<V>> implements permissions.dispatcher.PermissionRequest {
        private final WeakReference<PermissionActivity<V, T>> weakTarget;

        private PermissionActivityRequestLocationPermissionRequest(PermissionActivity<V, T> target) {
            this.weakTarget = new WeakReference<>(target);
        }

        public void proceed() {
            PermissionActivity<V, T> target = this.weakTarget.get();
            if (target != null) {
                // Asks again with the location request code so the answer lands in the location
                // case of onRequestPermissionsResult.
                ActivityCompat.requestPermissions(target, PermissionActivityPermissionsDispatcher.getLocationPermissions(), REQUEST_REQUESTLOCATION);
            }

        }

        /**
         * Declining the rationale counts as an ordinary denial, never as never-ask.
         */
        public void cancel() {
            PermissionActivity<V, T> target = this.weakTarget.get();
            if (target != null) {
                target.showDeniedForLocation();
            }

        }
    }

    /**
     * Unlike the other request classes, it also implements grant, so the result handler can open
     * the selector with the original bundle and code once permission arrives.
     */
    private static final class PermissionActivityShowMediaSelectPermissionRequest<V extends AppBaseView, T extends AppBaseActivityPresenter<V>> implements GrantableRequest {
        private final WeakReference<PermissionActivity<V, T>> weakTarget;
        private final Bundle bundle;
        private final int requestCode;

        private PermissionActivityShowMediaSelectPermissionRequest(PermissionActivity<V, T> target, Bundle bundle, int requestCode) {
            this.weakTarget = new WeakReference<>(target);
            this.bundle = bundle;
            this.requestCode = requestCode;
        }

        public void proceed() {
            PermissionActivity<V, T> target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, PermissionActivityPermissionsDispatcher.getMediaSelectPermissions(), REQUEST_SHOWMEDIASELECT);
            }

        }

        /**
         * Reports a denial without clearing PENDING_SHOWMEDIASELECT. Only
         * onRequestPermissionsResult clears it.
         */
        public void cancel() {
            PermissionActivity<V, T> target = this.weakTarget.get();
            if (target != null) {
                target.showDeniedForMediaSelect();
            }

        }

        /**
         * Called from onRequestPermissionsResult after a successful REQUEST_SHOWMEDIASELECT
         * result, not from the rationale UI.
         */
        public void grant() {
            PermissionActivity<V, T> target = this.weakTarget.get();
            if (target != null) {
                target.showMediaSelect(this.bundle, this.requestCode);
            }

        }
    }

    /**
     * Rationale request for storage writing. proceed re-asks under REQUEST_SHOWWRITESTORAGE, and
     * cancel reports a denial, both only while the activity is still reachable.
     */
    private static final class PermissionActivityShowWriteStoragePermissionRequest<V extends AppBaseView, T extends AppBaseActivityPresenter<V>> implements permissions.dispatcher.PermissionRequest {
        private final WeakReference<PermissionActivity<V, T>> weakTarget;

        private PermissionActivityShowWriteStoragePermissionRequest(PermissionActivity<V, T> target) {
            this.weakTarget = new WeakReference<>(target);
        }

        public void proceed() {
            PermissionActivity<V, T> target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, PermissionActivityPermissionsDispatcher.getWriteStoragePermissions(), REQUEST_SHOWWRITESTORAGE);
            }

        }

        public void cancel() {
            PermissionActivity<V, T> target = this.weakTarget.get();
            if (target != null) {
                target.showDeniedForWriteStorage();
            }

        }
    }

    /**
     * Rationale request for phone-state reading. It follows the same weak-reference pattern, with
     * proceed routing its answer to REQUEST_SHOWREADPHONE.
     */
    private static final class PermissionActivityShowReadPhonePermissionRequest<V extends AppBaseView, T extends AppBaseActivityPresenter<V>> implements permissions.dispatcher.PermissionRequest {
        private final WeakReference<PermissionActivity<V, T>> weakTarget;

        private PermissionActivityShowReadPhonePermissionRequest(PermissionActivity<V, T> target) {
            this.weakTarget = new WeakReference<>(target);
        }

        public void proceed() {
            PermissionActivity<V, T> target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, PermissionActivityPermissionsDispatcher.getReadPhonePermissions(), REQUEST_SHOWREADPHONE);
            }

        }

        public void cancel() {
            PermissionActivity<V, T> target = this.weakTarget.get();
            if (target != null) {
                target.showDeniedForReadPhone();
            }

        }
    }

    /**
     * Returns the same array the checks use, not a copy, so the rationale requests ask for exactly
     * what was checked.
     */
    static String[] getLocationPermissions() {
        return PERMISSION_REQUESTLOCATION;
    }

    static String[] getMediaSelectPermissions() {
        return PERMISSION_SHOWMEDIASELECT;
    }

    static String[] getReadPhonePermissions() {
        return PERMISSION_SHOWREADPHONE;
    }

    static String[] getWriteStoragePermissions() {
        return PERMISSION_SHOWWRITESTORAGE;
    }
}
