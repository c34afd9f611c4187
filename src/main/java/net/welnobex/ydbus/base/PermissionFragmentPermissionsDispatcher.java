/*
 * Routes five permission-guarded actions of a PermissionFragment through the PermissionsDispatcher
 * flow. A *WithPermissionCheck method runs its action at once if the activity already holds every
 * listed permission. Otherwise it either hands a request object to the fragment's rationale method
 * or asks the system directly, tagging the dialog with a fixed code. When the fragment passes the
 * system result to onRequestPermissionsResult, that code selects the action again, and the outcome
 * chooses between running it, a never-ask callback and a denied callback. Only the media-select
 * action keeps state between the request and the result.
 */
package net.welnobex.ydbus.base;

import android.os.Bundle;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class PermissionFragmentPermissionsDispatcher {
  /**
   * Codes 18 to 22 tag each permission dialog so onRequestPermissionsResult can tell which
   * action's result has arrived; duplicate values would not compile as switch labels.
   */
  private static final int REQUEST_REQUESTLOCATION = 18;

  private static final int REQUEST_SHOWCAMERA = 19;

  private static final int REQUEST_SHOWMEDIASELECT = 20;

  private static final int REQUEST_SHOWREADPHONE = 21;

  private static final int REQUEST_SHOWWRITESTORAGE = 22;

  private static final String[] PERMISSION_REQUESTLOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION"};

  private static final String[] PERMISSION_SHOWCAMERA = new String[] {"android.permission.CAMERA"};

  /**
   * Media select needs both permissions; the action runs only when every entry is held or granted.
   */
  private static final String[] PERMISSION_SHOWMEDIASELECT = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Read phone likewise needs both entries granted before showReadPhone runs.
   */
  private static final String[] PERMISSION_SHOWREADPHONE = new String[] {"android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE"};

  private static final String[] PERMISSION_SHOWWRITESTORAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Holds the media-select request between asking and the result, because its bundle and request
   * code must reach showMediaSelect later. It is static, so only one can be pending per process: a
   * second call before the result replaces the first, and the result handler clears it in every
   * branch.
   */
  private static GrantableRequest PENDING_SHOWMEDIASELECT;

  private PermissionFragmentPermissionsDispatcher() {
  }

  /**
   * These getters give the request classes' proceed methods the same permission arrays, so a
   * re-ask after a rationale uses the same permissions and code.
   */
  static String[] getRequestLocationPermissions() {
    return PERMISSION_REQUESTLOCATION;
  }

  static String[] getShowCameraPermissions() {
    return PERMISSION_SHOWCAMERA;
  }

  static String[] getShowMediaSelectPermissions() {
    return PERMISSION_SHOWMEDIASELECT;
  }

  static String[] getShowReadPhonePermissions() {
    return PERMISSION_SHOWREADPHONE;
  }

  static String[] getShowWriteStoragePermissions() {
    return PERMISSION_SHOWWRITESTORAGE;
  }

  /**
   * The fragment calls this with the system's answer. Granted runs the action. Denied while
   * Android still offers a rationale counts as a plain denial. Denied with no rationale means the
   * user chose not to be asked again, so the never-ask callback fires. Codes outside 18 to 22 fall
   * to default and are ignored.
   */
  static <V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> void onRequestPermissionsResult(PermissionFragment<V, T> target, int requestCode, int[] grantResults) {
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
        // The action runs through the stored request so it gets the bundle and code captured when
        // asking; with nothing pending, a grant does nothing.
        if (PENDING_SHOWMEDIASELECT != null) {
            PENDING_SHOWMEDIASELECT.grant();
        }
      } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWMEDIASELECT)) {
        target.showNeverAskForMediaSelect();
      } else {
        target.showDeniedForMediaSelect();
      }
      // Cleared after every outcome so a later result cannot replay an old request.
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
      default:
      break;
    }
  }

  /**
   * If already granted, the action runs now. If a rationale is due, the fragment shows its
   * explanation and later calls proceed or cancel on the request. Otherwise the system is asked,
   * and its answer returns through onRequestPermissionsResult with code 18.
   */
  static <V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> void requestLocationWithPermissionCheck(PermissionFragment<V, T> target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_REQUESTLOCATION)) {
      target.requestLocation();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLOCATION)) {
      target.showRationaleForLocation(new PermissionFragmentRequestLocationPermissionRequest<V, T>(target));
    } else {
      target.requestPermissions(PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION);
    }
  }

  static <V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> void showCameraWithPermissionCheck(PermissionFragment<V, T> target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCAMERA)) {
      target.showCamera();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
      target.showRationaleForCamera(new PermissionFragmentShowCameraPermissionRequest<V, T>(target));
    } else {
      target.requestPermissions(PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
    }
  }

  /**
   * The caller's requestCode is carried to showMediaSelect untouched, while the permission dialog
   * always uses code 20. For example, a call with requestCode 5 and no camera grant stores
   * (bundle, 5) and asks with code 20; on grant it runs showMediaSelect(bundle, 5).
   */
  static <V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> void showMediaSelectWithPermissionCheck(PermissionFragment<V, T> target,
      Bundle bundle, int requestCode) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWMEDIASELECT)) {
      target.showMediaSelect(bundle, requestCode);
    } else {
      // Stored before either branch, so that both the rationale's proceed path and the direct
      // request find it when the result arrives.
      PENDING_SHOWMEDIASELECT = new PermissionFragmentShowMediaSelectPermissionRequest<V, T>(target, bundle,
          requestCode);
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWMEDIASELECT)) {
        target.showRationaleForMediaSelect(PENDING_SHOWMEDIASELECT);
      } else {
        target.requestPermissions(PERMISSION_SHOWMEDIASELECT, REQUEST_SHOWMEDIASELECT);
      }
    }
  }

  static <V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> void showReadPhoneWithPermissionCheck(PermissionFragment<V, T> target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWREADPHONE)) {
      target.showReadPhone();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWREADPHONE)) {
      target.showRationaleForReadPhone(new PermissionFragmentShowReadPhonePermissionRequest<V, T>(target));
    } else {
      target.requestPermissions(PERMISSION_SHOWREADPHONE, REQUEST_SHOWREADPHONE);
    }
  }

  static <V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> void showWriteStorageWithPermissionCheck(PermissionFragment<V, T> target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWWRITESTORAGE)) {
      target.showWriteStorage();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWWRITESTORAGE)) {
      target.showRationaleForWriteStorage(new PermissionFragmentShowWriteStoragePermissionRequest<V, T>(target));
    } else {
      target.requestPermissions(PERMISSION_SHOWWRITESTORAGE, REQUEST_SHOWWRITESTORAGE);
    }
  }

  /**
   * Passed to the rationale UI: proceed re-asks with the location code, and cancel reports a
   * denial. The fragment is held weakly so a pending rationale does not keep it alive; if it has
   * been collected, both methods do nothing.
   */
  private static final class PermissionFragmentRequestLocationPermissionRequest<V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> implements PermissionRequest {
    private final WeakReference<PermissionFragment<V, T>> weakTarget;

    private PermissionFragmentRequestLocationPermissionRequest(PermissionFragment<V, T> target) {
      this.weakTarget = new WeakReference<PermissionFragment<V, T>>(target);
    }

    @Override
    public void proceed() {
      PermissionFragment<V, T> target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PermissionFragmentPermissionsDispatcher.getRequestLocationPermissions(), REQUEST_REQUESTLOCATION);
    }

    @Override
    public void cancel() {
      PermissionFragment<V, T> target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForLocation();
    }
  }

  /**
   * Same pattern as the location request, using the camera code and callbacks.
   */
  private static final class PermissionFragmentShowCameraPermissionRequest<V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> implements PermissionRequest {
    private final WeakReference<PermissionFragment<V, T>> weakTarget;

    private PermissionFragmentShowCameraPermissionRequest(PermissionFragment<V, T> target) {
      this.weakTarget = new WeakReference<PermissionFragment<V, T>>(target);
    }

    @Override
    public void proceed() {
      PermissionFragment<V, T> target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PermissionFragmentPermissionsDispatcher.getShowCameraPermissions(), REQUEST_SHOWCAMERA);
    }

    @Override
    public void cancel() {
      PermissionFragment<V, T> target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForCamera();
    }
  }

  /**
   * Adds grant, which runs showMediaSelect with the bundle and code captured at request time;
   * onRequestPermissionsResult reaches it through the pending field.
   */
  private static final class PermissionFragmentShowMediaSelectPermissionRequest<V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> implements GrantableRequest {
    private final WeakReference<PermissionFragment<V, T>> weakTarget;

    private final Bundle bundle;

    private final int requestCode;

    private PermissionFragmentShowMediaSelectPermissionRequest(PermissionFragment<V, T> target, Bundle bundle,
        int requestCode) {
      this.weakTarget = new WeakReference<PermissionFragment<V, T>>(target);
      this.bundle = bundle;
      this.requestCode = requestCode;
    }

    @Override
    public void proceed() {
      PermissionFragment<V, T> target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PermissionFragmentPermissionsDispatcher.getShowMediaSelectPermissions(), REQUEST_SHOWMEDIASELECT);
    }

    @Override
    public void cancel() {
      PermissionFragment<V, T> target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForMediaSelect();
    }

    @Override
    public void grant() {
      PermissionFragment<V, T> target = weakTarget.get();
      if (target == null) return;
      target.showMediaSelect(bundle, requestCode);
    }
  }

  /**
   * Same weak-target pattern, using the read-phone code and callbacks.
   */
  private static final class PermissionFragmentShowReadPhonePermissionRequest<V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> implements PermissionRequest {
    private final WeakReference<PermissionFragment<V, T>> weakTarget;

    private PermissionFragmentShowReadPhonePermissionRequest(PermissionFragment<V, T> target) {
      this.weakTarget = new WeakReference<PermissionFragment<V, T>>(target);
    }

    @Override
    public void proceed() {
      PermissionFragment<V, T> target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PermissionFragmentPermissionsDispatcher.getShowReadPhonePermissions(), REQUEST_SHOWREADPHONE);
    }

    @Override
    public void cancel() {
      PermissionFragment<V, T> target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForReadPhone();
    }
  }

  /**
   * Same weak-target pattern, using the write-storage code and callbacks.
   */
  private static final class PermissionFragmentShowWriteStoragePermissionRequest<V extends AppBaseView, T extends AppBaseFragmentPresenter<V>> implements PermissionRequest {
    private final WeakReference<PermissionFragment<V, T>> weakTarget;

    private PermissionFragmentShowWriteStoragePermissionRequest(PermissionFragment<V, T> target) {
      this.weakTarget = new WeakReference<PermissionFragment<V, T>>(target);
    }

    @Override
    public void proceed() {
      PermissionFragment<V, T> target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PermissionFragmentPermissionsDispatcher.getShowWriteStoragePermissions(), REQUEST_SHOWWRITESTORAGE);
    }

    @Override
    public void cancel() {
      PermissionFragment<V, T> target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForWriteStorage();
    }
  }
}
