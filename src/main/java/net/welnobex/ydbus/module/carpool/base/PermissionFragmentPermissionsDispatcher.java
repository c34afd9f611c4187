/*
 * Gates five PermissionFragment actions behind Android runtime permissions: location, camera,
 * media select, phone state and storage write. Each ...WithPermissionCheck method runs the action
 * at once if the permissions are already held. Otherwise it either hands a request object to the
 * fragment's rationale method or calls requestPermissions with this class's request code.
 * onRequestPermissionsResult maps that code back and runs the action, the "never ask" handler or
 * the "denied" handler. The fragment must pass its permission results here, or nothing happens
 * after a grant. Media select is the only flow with arguments, so they wait in the static
 * PENDING_SHOWMEDIASELECT until the result arrives.
 */
package net.welnobex.ydbus.module.carpool.base;

import android.Manifest;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class PermissionFragmentPermissionsDispatcher {
    /**
     * Codes 23 to 27 tell the five flows apart in onRequestPermissionsResult, which picks a branch
     * by code alone, so they must stay distinct.
     */
    private static final int REQUEST_REQUESTLOCATION = 23;

    /**
     * Each permission array is used three times per flow: for the held check, for the rationale
     * test and for the re-request. The getters below return the array itself, so callers must not
     * modify it.
     */
    private static final String[] PERMISSION_REQUESTLOCATION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Holds the deferred showMediaSelect call with its Bundle and request code, from the check
     * until the result. Being static, only one can be pending; a second media-select check before
     * the result replaces the first.
     */
    private static GrantableRequest PENDING_SHOWMEDIASELECT;
    private static final int REQUEST_SHOWCAMERA = 24;

    private static final String[] PERMISSION_SHOWCAMERA = new String[]{Manifest.permission.CAMERA};

    private static final int REQUEST_SHOWMEDIASELECT = 25;

    /**
     * Both permissions must be granted for the grant branch; if either is denied, the media-select
     * flow takes a denial path.
     */
    private static final String[] PERMISSION_SHOWMEDIASELECT = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final int REQUEST_SHOWREADPHONE = 26;

    private static final String[] PERMISSION_SHOWREADPHONE = new String[]{Manifest.permission.READ_PHONE_STATE};

    private static final int REQUEST_SHOWWRITESTORAGE = 27;

    private static final String[] PERMISSION_SHOWWRITESTORAGE = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Private constructor, since the class is only a holder of static helpers.
     */
    private PermissionFragmentPermissionsDispatcher() {
    }

    static String[] getPermissionRequestLocation() {
        return PERMISSION_REQUESTLOCATION;
    }

    /**
     * Picks one of three outcomes per code. If all requested permissions were granted, the action
     * runs. If the rationale flag is false after a denial, the user chose not to be asked again,
     * so the "never ask" handler runs. Otherwise it is a plain denial. Example: camera (code 24)
     * denied with "don't ask again" leads to showNeverAskForCamera.
     */
    static <V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> void onRequestPermissionsResult(@NonNull PermissionFragment<V, T> target, int requestCode, @NonNull int[] grantResults) {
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
                    // The grant replays the saved call. If nothing was stored, or it was already
                    // cleared, there is nothing to run.
                    if (PENDING_SHOWMEDIASELECT != null) {
                        PENDING_SHOWMEDIASELECT.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWMEDIASELECT)) {
                    target.showNeverAskForMediaSelect();
                } else {
                    target.showDeniedForMediaSelect();
                }
                // Cleared after every outcome so a later result cannot replay stale extras.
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
                break;
            // Codes this class did not issue are ignored.
            default:
                break;
        }
    }

    /**
     * Runs requestLocation at once when permission is held. Otherwise it shows the rationale if
     * the system suggests one, or else asks directly; in both cases the outcome arrives later
     * through onRequestPermissionsResult with code 23.
     */
    static <V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> void requestLocationWithPermissionCheck(@NonNull PermissionFragment<V, T> target) {
        FragmentActivity activity = target.getActivity();
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_REQUESTLOCATION)) {
            target.requestLocation();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLOCATION)) {
                // The rationale UI receives an object whose proceed() asks for the permission and
                // whose cancel() reports a denial. The fragment decides which one to call.
                target.showRationaleForLocation(new PermissionFragmentRequestLocationPermissionRequest<V, T>(target));
            } else {
                target.requestPermissions(PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION);
            }
        }
    }

    /**
     * Same three-way flow as location, with code 24 and the camera handlers.
     */
    static <V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> void showCameraWithPermissionCheck(@NonNull PermissionFragment<V, T> target) {
        FragmentActivity activity = target.getActivity();
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_SHOWCAMERA)) {
            target.showCamera();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
                target.showRationaleForCamera(new PermissionFragmentShowCameraPermissionRequest<V, T>(target));
            } else {
                target.requestPermissions(PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
            }
        }
    }

    /**
     * The requestCode parameter is the fragment's own code passed on to showMediaSelect. It is
     * unrelated to REQUEST_SHOWMEDIASELECT (25), which only tags the permission request.
     */
    static <V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> void showMediaSelectWithPermissionCheck(@NonNull PermissionFragment<V, T> target, Bundle extra, int requestCode) {
        FragmentActivity activity = target.getActivity();
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_SHOWMEDIASELECT)) {
            target.showMediaSelect(extra, requestCode);
        } else {
            // Stored before branching so both the rationale path and the direct request can later
            // run the action through grant() in onRequestPermissionsResult.
            PENDING_SHOWMEDIASELECT = new PermissionFragmentShowMediaSelectPermissionRequest<V, T>(target, extra, requestCode);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWMEDIASELECT)) {
                // The same object is given to the rationale UI; its proceed() asks with code 25,
                // and the result then grants through the static field.
                target.showRationaleForMediaSelect(PENDING_SHOWMEDIASELECT);
            } else {
                target.requestPermissions(PERMISSION_SHOWMEDIASELECT, REQUEST_SHOWMEDIASELECT);
            }
        }
    }

    /**
     * Same three-way flow, with code 26 and the phone-state handlers.
     */
    static <V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> void showReadPhoneWithPermissionCheck(@NonNull PermissionFragment<V, T> target) {
        FragmentActivity activity = target.getActivity();
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_SHOWREADPHONE)) {
            target.showReadPhone();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWREADPHONE)) {
                target.showRationaleForReadPhone(new PermissionFragmentShowReadPhonePermissionRequest<V, T>(target));
            } else {
                target.requestPermissions(PERMISSION_SHOWREADPHONE, REQUEST_SHOWREADPHONE);
            }
        }
    }

    /**
     * Same three-way flow, with code 27 and the storage handlers.
     */
    static <V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> void showWriteStorageWithPermissionCheck(@NonNull PermissionFragment<V, T> target) {
        FragmentActivity activity = target.getActivity();
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_SHOWWRITESTORAGE)) {
            target.showWriteStorage();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWWRITESTORAGE)) {
                target.showRationaleForWriteStorage(new PermissionFragmentShowWriteStoragePermissionRequest<V, T>(target));
            } else {
                target.requestPermissions(PERMISSION_SHOWWRITESTORAGE, REQUEST_SHOWWRITESTORAGE);
            }
        }
    }

    /**
     * Returns the shared field array, not a copy.
     */
    static String[] getPermissionShowCamera() {
        return PERMISSION_SHOWCAMERA;
    }

    static String[] getPermissionShowMediaSelect() {
        return PERMISSION_SHOWMEDIASELECT;
    }

    static String[] getPermissionShowReadPhone() {
        return PERMISSION_SHOWREADPHONE;
    }

    static String[] getPermissionShowWriteStorage() {
        return PERMISSION_SHOWWRITESTORAGE;
    }

    /**
     * The fragment is held through a WeakReference so that a rationale UI keeping this object does
     * not keep the fragment alive. If the fragment has been collected, proceed and cancel return
     * without effect.
     */
    private static final class PermissionFragmentRequestLocationPermissionRequest<V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> implements PermissionRequest {
        private final WeakReference<PermissionFragment<V, T>> weakTarget;

        private PermissionFragmentRequestLocationPermissionRequest(PermissionFragment<V, T> target) {
            this.weakTarget = new WeakReference<>(target);
        }

        /**
         * Asks again with code 23, so the outcome goes through onRequestPermissionsResult like a
         * direct request.
         */
        @Override
        public void proceed() {
            PermissionFragment<V, T> target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION);
        }

        /**
         * Declining the rationale is reported as an ordinary denial, not as "never ask".
         */
        @Override
        public void cancel() {
            PermissionFragment<V, T> target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForLocation();
        }
    }

    /**
     * Same weakly held request as for location, tied to code 24 and the camera handlers.
     */
    private static final class PermissionFragmentShowCameraPermissionRequest<V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> implements PermissionRequest {
        private final WeakReference<PermissionFragment<V, T>> weakTarget;

        private PermissionFragmentShowCameraPermissionRequest(PermissionFragment<V, T> target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            PermissionFragment<V, T> target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
        }

        @Override
        public void cancel() {
            PermissionFragment<V, T> target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForCamera();
        }
    }

    /**
     * Adds grant() to the usual proceed and cancel, keeping the Bundle and the fragment's request
     * code for the deferred call. grant() is invoked only from onRequestPermissionsResult.
     */
    private static final class PermissionFragmentShowMediaSelectPermissionRequest<V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> implements GrantableRequest {
        private final WeakReference<PermissionFragment<V, T>> weakTarget;

        private final Bundle bundle;

        private final int requestCode;

        private PermissionFragmentShowMediaSelectPermissionRequest(PermissionFragment<V, T> target, Bundle bundle, int requestCode) {
            this.weakTarget = new WeakReference<>(target);
            this.bundle = bundle;
            this.requestCode = requestCode;
        }

        @Override
        public void grant() {
            PermissionFragment<V, T> target = weakTarget.get();
            if (target == null) return;
            target.showMediaSelect(bundle, requestCode);
        }

        @Override
        public void proceed() {
            PermissionFragment<V, T> target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_SHOWMEDIASELECT, REQUEST_SHOWMEDIASELECT);
        }

        @Override
        public void cancel() {
            PermissionFragment<V, T> target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForMediaSelect();
        }
    }

    /**
     * Weakly held request for code 26 and the phone-state handlers.
     */
    private static final class PermissionFragmentShowReadPhonePermissionRequest<V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> implements PermissionRequest {
        private final WeakReference<PermissionFragment<V, T>> weakTarget;

        private PermissionFragmentShowReadPhonePermissionRequest(PermissionFragment<V, T> target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            PermissionFragment<V, T> target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_SHOWREADPHONE, REQUEST_SHOWREADPHONE);
        }

        @Override
        public void cancel() {
            PermissionFragment<V, T> target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForReadPhone();
        }
    }

    /**
     * Weakly held request for code 27 and the storage handlers.
     */
    private static final class PermissionFragmentShowWriteStoragePermissionRequest<V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> implements PermissionRequest {
        private final WeakReference<PermissionFragment<V, T>> weakTarget;

        private PermissionFragmentShowWriteStoragePermissionRequest(PermissionFragment<V, T> target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            PermissionFragment<V, T> target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_SHOWWRITESTORAGE, REQUEST_SHOWWRITESTORAGE);
        }

        @Override
        public void cancel() {
            PermissionFragment<V, T> target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForWriteStorage();
        }
    }
}
