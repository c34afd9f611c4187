/*
 * Routes runtime permission requests for a BasePermissionFragment through the
 * PermissionsDispatcher helpers in PermissionUtils. Each WithPermissionCheck method runs the
 * fragment's action at once if the activity already holds the permissions. Otherwise it either
 * gives the fragment a request object so it can show a rationale, or asks the system directly
 * using a fixed request code. Results come back through onRequestPermissionsResult, which maps the
 * code to the fragment's granted, never-ask or denied callback. Media selection keeps its Bundle
 * and request code in a static pending GrantableRequest until the result arrives, so the request
 * must be issued before its result is handled.
 */
package net.welnobex.ydbus.module.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 处理权限
 */
final class BasePermissionFragmentPermissionsDispatcher {
    /**
     * Request codes 5 to 9 are distinct so onRequestPermissionsResult can tell which action a
     * result belongs to. Each code is sent both by the check methods and by the request objects'
     * proceed(), so any change must be made in every place that uses it.
     */
    private static final int REQUEST_REQUESTLOCATION = 5;

    private static final String[] PERMISSION_REQUESTLOCATION = new String[] {"android.permission.ACCESS_COARSE_LOCATION"};

    private static final int REQUEST_SHOWCAMERA = 6;

    private static final String[] PERMISSION_SHOWCAMERA = new String[] {"android.permission.CAMERA"};

    private static final int REQUEST_SHOWMEDIASELECT = 7;

    /**
     * Both permissions are requested together, and the action runs only when every grant result in
     * the reply is granted.
     */
    private static final String[] PERMISSION_SHOWMEDIASELECT = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Shared static state: it holds the extras and request code of the latest media-select request
     * while the system dialog is open. It is replaced by each new request and reset to null after
     * any result for code 7.
     */
    private static GrantableRequest PENDING_SHOWMEDIASELECT;

    private static final int REQUEST_SHOWREADPHONE = 8;

    private static final String[] PERMISSION_SHOWREADPHONE = new String[] {"android.permission.READ_PHONE_STATE"};

    private static final int REQUEST_SHOWWRITESTORAGE = 9;

    private static final String[] PERMISSION_SHOWWRITESTORAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Private constructor, because the class is used only through its static methods.
     */
    private BasePermissionFragmentPermissionsDispatcher() {
    }

    /**
     * 获取地理位置请求权限组
     *
     * @return new String[] {"android.permission.ACCESS_COARSE_LOCATION"}
     */
    static String[] getRequestLocationPermissions() {
        // Returns the shared static array itself rather than a copy, so a caller that writes into
        // it changes every later check and request.
        return PERMISSION_REQUESTLOCATION;
    }

    /**
     * 获取相机权限组
     *
     * @return new String[] {"android.permission.CAMERA"}
     */
    static String[] getShowCameraPermissions() {
        return PERMISSION_SHOWCAMERA;
    }

    /**
     * @return new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}
     */
    static String[] getShowMediaSelectPermissions() {
        return PERMISSION_SHOWMEDIASELECT;
    }

    /**
     * @return new String[] {"android.permission.READ_PHONE_STATE"}
     */
    static String[] getShowReadPhonePermissions() {
        return PERMISSION_SHOWREADPHONE;
    }

    /**
     * 权限申请结果回调
     *
     * @param requestCode  请求码
     * @param grantResults 结果
     */
    static void onRequestPermissionsResult(BasePermissionFragment target, int requestCode,
            int[] grantResults) {
        // Dispatches on the code originally passed to requestPermissions. Each case runs the
        // action on success, and on denial chooses between the never-ask and denied callbacks.
        switch (requestCode) {
            case REQUEST_REQUESTLOCATION:
                // verifyPermissions succeeds only when all entries in grantResults report granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestLocation();
                } else {
                    // A denial after which the rationale should no longer be shown goes to the
                    // never-ask callback. A denial that still allows a rationale goes to the plain
                    // denied callback.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLOCATION)) {
                        target.showNeverAskForLocation();
                    } else {
                        target.showDeniedForLocation();
                    }
                }
                break;
            case REQUEST_SHOWCAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showCamera();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
                        target.showNeverAskForCamera();
                    } else {
                        target.showDeniedForCamera();
                    }
                }
                break;
            case REQUEST_SHOWMEDIASELECT:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // The stored request carries the saved extras and request code, and grant()
                    // passes them to showMediaSelect. If nothing is stored, a granted result does
                    // nothing.
                    if (PENDING_SHOWMEDIASELECT != null) {
                        PENDING_SHOWMEDIASELECT.grant();
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWMEDIASELECT)) {
                        target.showNeverAskForMediaSelect();
                    } else {
                        target.showDeniedForMediaSelect();
                    }
                }
                // Cleared whatever the outcome, so a later result for code 7 cannot replay an
                // earlier request's extras.
                PENDING_SHOWMEDIASELECT = null;
                break;
            case REQUEST_SHOWREADPHONE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showReadPhone();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWREADPHONE)) {
                        target.showNeverAskForReadPhone();
                    } else {
                        target.showDeniedForReadPhone();
                    }
                }
                break;
            case REQUEST_SHOWWRITESTORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showWriteStorage();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWWRITESTORAGE)) {
                        target.showNeverAskForWriteStorage();
                    } else {
                        target.showDeniedForWriteStorage();
                    }
                }
                break;
            // Codes that do not belong to this dispatcher are ignored.
            default:
                break;
        }
    }

    /**
     * 申请地理位置权限
     */
    static void requestLocationWithPermissionCheck(BasePermissionFragment target) {
        // The permission check uses the fragment's host activity, while rationale checks and
        // requests go through the fragment itself.
        FragmentActivity activity = target.getActivity();
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_REQUESTLOCATION)) {
            target.requestLocation();
        } else {
            // When a rationale is due, the fragment receives a request object and later calls
            // proceed() to ask the system or cancel() to report a denial. Otherwise the system is
            // asked right away.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLOCATION)) {
                target.showRationaleForLocation(new BasePermissionFragmentRequestLocationPermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION);
            }
        }
    }

    /**
     * 申请相机权限
     */
    static void showCameraWithPermissionCheck(BasePermissionFragment target) {
        FragmentActivity activity = target.getActivity();
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_SHOWCAMERA)) {
            target.showCamera();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
                target.showRationaleForCamera(new BasePermissionFragmentShowCameraPermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
            }
        }
    }

    /**
     * Unlike the other checks, this one has no rationale branch. It carries the caller's extras
     * and requestCode so they can be handed to showMediaSelect once permission is granted.
     */
    static void showMediaSelectWithPermissionCheck(BasePermissionFragment target, Bundle extras,
            int requestCode) {
        FragmentActivity activity = target.getActivity();
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_SHOWMEDIASELECT)) {
            target.showMediaSelect(extras, requestCode);
        } else {
            // Stored before requestPermissions so the pending request is in place when
            // onRequestPermissionsResult handles code 7.
            PENDING_SHOWMEDIASELECT = new BasePermissionFragmentShowMediaSelectPermissionRequest(target, extras, requestCode);
            target.requestPermissions(PERMISSION_SHOWMEDIASELECT, REQUEST_SHOWMEDIASELECT);
        }
    }

    /**
     * Same flow as the camera check: run showReadPhone, offer a rationale request, or ask directly
     * with code 8.
     */
    static void showReadPhoneWithPermissionCheck(BasePermissionFragment target) {
        FragmentActivity activity = target.getActivity();
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_SHOWREADPHONE)) {
            target.showReadPhone();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWREADPHONE)) {
                target.showRationaleForReadPhone(new BasePermissionFragmentShowReadPhonePermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_SHOWREADPHONE, REQUEST_SHOWREADPHONE);
            }
        }
    }

    /**
     * Has only two outcomes: run showWriteStorage if the permission is held, otherwise ask
     * directly with code 9.
     */
    static void showWriteStorageWithPermissionCheck(BasePermissionFragment target) {
        FragmentActivity activity = target.getActivity();
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_SHOWWRITESTORAGE)) {
            target.showWriteStorage();
        } else {
            target.requestPermissions(PERMISSION_SHOWWRITESTORAGE, REQUEST_SHOWWRITESTORAGE);
        }
    }

    /**
     * Holds the fragment through a WeakReference so that a rationale dialog holding this object
     * does not keep the fragment from being collected. proceed() and cancel() do nothing once the
     * fragment is gone.
     */
    private static final class BasePermissionFragmentRequestLocationPermissionRequest implements PermissionRequest {
        private final WeakReference<BasePermissionFragment> weakTarget;

        private BasePermissionFragmentRequestLocationPermissionRequest(BasePermissionFragment target) {
            this.weakTarget = new WeakReference<BasePermissionFragment>(target);
        }

        @Override
        public void proceed() {
            BasePermissionFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            // Sends the same code as the direct path, so the reply is handled by the location case
            // of onRequestPermissionsResult.
            target.requestPermissions(getRequestLocationPermissions(), REQUEST_REQUESTLOCATION);
        }

        @Override
        public void cancel() {
            BasePermissionFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            // Declining the rationale reports a plain denial, never the never-ask callback.
            target.showDeniedForLocation();
        }
    }

    /**
     * Camera counterpart of the location request: proceed() asks with code 6 and cancel() reports
     * showDeniedForCamera.
     */
    private static final class BasePermissionFragmentShowCameraPermissionRequest implements PermissionRequest {
        private final WeakReference<BasePermissionFragment> weakTarget;

        private BasePermissionFragmentShowCameraPermissionRequest(BasePermissionFragment target) {
            this.weakTarget = new WeakReference<BasePermissionFragment>(target);
        }

        @Override
        public void proceed() {
            BasePermissionFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.requestPermissions(getShowCameraPermissions(), REQUEST_SHOWCAMERA);
        }

        @Override
        public void cancel() {
            BasePermissionFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.showDeniedForCamera();
        }
    }

    /**
     * A GrantableRequest that adds grant(), called from onRequestPermissionsResult on success, on
     * top of proceed() and cancel().
     */
    private static final class BasePermissionFragmentShowMediaSelectPermissionRequest implements GrantableRequest {
        private final WeakReference<BasePermissionFragment> weakTarget;

        /**
         * Extras and request code are held strongly until the pending request is cleared, so that
         * grant() can pass them on unchanged.
         */
        private final Bundle extras;

        private final int requestCode;

        private BasePermissionFragmentShowMediaSelectPermissionRequest(BasePermissionFragment target,
                Bundle extras, int requestCode) {
            this.weakTarget = new WeakReference<BasePermissionFragment>(target);
            this.extras = extras;
            this.requestCode = requestCode;
        }

        @Override
        public void proceed() {
            BasePermissionFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.requestPermissions(getShowMediaSelectPermissions(), REQUEST_SHOWMEDIASELECT);
        }

        @Override
        public void cancel() {
            BasePermissionFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.showDeniedForMediaSelect();
        }

        @Override
        public void grant() {
            BasePermissionFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            // Completes the deferred call with the same arguments that were given to
            // showMediaSelectWithPermissionCheck.
            target.showMediaSelect(extras, requestCode);
        }
    }

    /**
     * Read-phone counterpart: proceed() asks with code 8 and cancel() reports
     * showDeniedForReadPhone.
     */
    private static final class BasePermissionFragmentShowReadPhonePermissionRequest implements PermissionRequest {
        private final WeakReference<BasePermissionFragment> weakTarget;

        private BasePermissionFragmentShowReadPhonePermissionRequest(BasePermissionFragment target) {
            this.weakTarget = new WeakReference<BasePermissionFragment>(target);
        }

        @Override
        public void proceed() {
            BasePermissionFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.requestPermissions(getShowReadPhonePermissions(), REQUEST_SHOWREADPHONE);
        }

        @Override
        public void cancel() {
            BasePermissionFragment target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.showDeniedForReadPhone();
        }
    }
}
