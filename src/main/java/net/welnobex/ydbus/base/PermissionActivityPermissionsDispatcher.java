/*
 * Routes each PermissionActivity permission group through one of three paths and back again. A
 * ...WithPermissionCheck method runs the guarded method at once when access is already granted.
 * Otherwise it hands a request object to the rationale handler when the system advises explaining,
 * or asks the system directly, and both asking paths use the group's request code. When the answer
 * arrives, onRequestPermissionsResult maps that code back to the same group and calls its guarded,
 * denial or never-ask-again handler. The request objects hold the activity only weakly, so a
 * pending rationale does not keep a finished activity in memory.
 */
package net.welnobex.ydbus.base;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

// Generated code. Do not modify!
final class PermissionActivityPermissionsDispatcher {
  /**
   * Request codes 10 to 13 identify the four groups. Each must differ from the others and from any
   * code a subclass uses, because the result switch matches on the code alone.
   */
  private static final int REQUEST_REQUESTLOCATION = 10;

  private static final String[] PERMISSION_REQUESTLOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION"};

  private static final int REQUEST_SHOWCAMERA = 11;

  /**
   * The camera group also asks for external storage, so a grant needs both.
   */
  private static final String[] PERMISSION_SHOWCAMERA = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_SHOWREADPHONE = 12;

  private static final String[] PERMISSION_SHOWREADPHONE = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE"};

  private static final int REQUEST_SHOWWRITESTORAGE = 13;

  private static final String[] PERMISSION_SHOWWRITESTORAGE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

  private PermissionActivityPermissionsDispatcher() {
  }

  /**
   * For a known code, all-granted runs the guarded method. Otherwise, a false result from shouldShowRequestPermissionRationale picks
   * the never-ask-again handler and a true one picks the plain denial handler.
   */
  static <V extends AppBaseView, T extends AppBaseActivityPresenter<V>> void  onRequestPermissionsResult(PermissionActivity<V, T> target, int requestCode,
      int[] grantResults) {
    // Codes outside 10 to 13 reach the default branch and are ignored here.
    switch (requestCode) {
      case REQUEST_REQUESTLOCATION: {
        // verifyPermissions succeeds only when every entry in grantResults is granted.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.requestLocation();
        } else {
          // Example: the user denied location and ticked don't ask again, so the rationale check
          // now returns false and the settings dialog opens. A plain first denial returns true and
          // goes to the empty denial handler.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLOCATION)) {
            target.showNeverAskForLocation();
          } else {
            target.showDeniedForLocation();
          }
        }
        break;
      }
      // Same decision as the location case, for code 11 and the camera array.
      case REQUEST_SHOWCAMERA: {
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
      }
      // Same decision for code 12, covering phone state and calling together.
      case REQUEST_SHOWREADPHONE: {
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
      }
      // Same decision for code 13, storage alone.
      case REQUEST_SHOWWRITESTORAGE: {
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
      }
      default: {
        break;
      }
    }
  }

  static <V extends AppBaseView, T extends AppBaseActivityPresenter<V>> void  requestLocationWithPermissionCheck(PermissionActivity<V, T> target) {
    // When hasSelfPermissions() holds, the guarded method runs immediately with no prompt. Otherwise shouldShowRequestPermissionRationale() chooses
    // between passing a request object to the rationale handler and asking the system directly.
    // Both paths use the same request code, so the answer returns through
    // onRequestPermissionsResult.
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTLOCATION)) {
      target.requestLocation();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLOCATION)) {
        target.showRationaleForLocation(new PermissionActivityRequestLocationPermissionRequest<V, T>(target));
      } else {
        ActivityCompat.requestPermissions(
            target,
            PERMISSION_REQUESTLOCATION,
            REQUEST_REQUESTLOCATION);
      }
    }
  }

  /**
   * Same three-way choice as the location check, using the camera array and code 11.
   */
  static <V extends AppBaseView, T extends AppBaseActivityPresenter<V>> void  showCameraWithPermissionCheck(PermissionActivity<V, T> target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
      target.showCamera();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
        target.showRationaleForCamera(new PermissionActivityShowCameraPermissionRequest<V, T>(target));
      } else {
        ActivityCompat.requestPermissions(
            target,
            PERMISSION_SHOWCAMERA,
            REQUEST_SHOWCAMERA);
      }
    }
  }

  /**
   * Same three-way choice for phone state and calling, using code 12.
   */
  static <V extends AppBaseView, T extends AppBaseActivityPresenter<V>> void  showReadPhoneWithPermissionCheck(PermissionActivity<V, T> target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWREADPHONE)) {
      target.showReadPhone();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWREADPHONE)) {
        target.showRationaleForReadPhone(new PermissionActivityShowReadPhonePermissionRequest<V, T>(target));
      } else {
        ActivityCompat.requestPermissions(
            target,
            PERMISSION_SHOWREADPHONE,
            REQUEST_SHOWREADPHONE);
      }
    }
  }

  /**
   * Same three-way choice for storage alone, using code 13.
   */
  static <V extends AppBaseView, T extends AppBaseActivityPresenter<V>> void  showWriteStorageWithPermissionCheck(PermissionActivity<V, T> target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWWRITESTORAGE)) {
      target.showWriteStorage();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWWRITESTORAGE)) {
        target.showRationaleForWriteStorage(new PermissionActivityShowWriteStoragePermissionRequest<V, T>(target));
      } else {
        ActivityCompat.requestPermissions(
            target,
            PERMISSION_SHOWWRITESTORAGE,
            REQUEST_SHOWWRITESTORAGE);
      }
    }
  }

  /**
   * Handed to the rationale handler to continue or abandon a location request. proceed asks the
   * system again with code 10, so the answer still reaches onRequestPermissionsResult, and cancel
   * goes to the denial handler.
   */
  private static final class PermissionActivityRequestLocationPermissionRequest<V extends AppBaseView, T extends AppBaseActivityPresenter<V>> implements PermissionRequest {
    private final WeakReference<PermissionActivity<V, T>> weakTarget;

    private PermissionActivityRequestLocationPermissionRequest(PermissionActivity<V, T> target) {
      // A weak reference lets the activity be collected if it finishes while the rationale is
      // pending.
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      PermissionActivity<V, T> target = weakTarget.get();
      // If the activity is gone there is no screen to prompt on, so the call does nothing.
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION);
    }

    @Override
    public void cancel() {
      PermissionActivity<V, T> target = weakTarget.get();
      if (target == null) return;
      // Cancelling counts as a plain denial, never as never-ask-again.
      target.showDeniedForLocation();
    }
  }

  /**
   * Camera counterpart of the location request object: it asks again with code 11 or reports a
   * camera denial.
   */
  private static final class PermissionActivityShowCameraPermissionRequest<V extends AppBaseView, T extends AppBaseActivityPresenter<V>> implements PermissionRequest {
    private final WeakReference<PermissionActivity<V, T>> weakTarget;

    private PermissionActivityShowCameraPermissionRequest(PermissionActivity<V, T> target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      PermissionActivity<V, T> target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
    }

    @Override
    public void cancel() {
      PermissionActivity<V, T> target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForCamera();
    }
  }

  /**
   * Phone counterpart: it asks again with code 12 or reports a phone denial.
   */
  private static final class PermissionActivityShowReadPhonePermissionRequest<V extends AppBaseView, T extends AppBaseActivityPresenter<V>> implements PermissionRequest {
    private final WeakReference<PermissionActivity<V, T>> weakTarget;

    private PermissionActivityShowReadPhonePermissionRequest(PermissionActivity<V, T> target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      PermissionActivity<V, T> target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWREADPHONE, REQUEST_SHOWREADPHONE);
    }

    @Override
    public void cancel() {
      PermissionActivity<V, T> target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForReadPhone();
    }
  }

  /**
   * Storage counterpart: it asks again with code 13 or reports a storage denial.
   */
  private static final class PermissionActivityShowWriteStoragePermissionRequest<V extends AppBaseView, T extends AppBaseActivityPresenter<V>> implements PermissionRequest {
    private final WeakReference<PermissionActivity<V, T>> weakTarget;

    private PermissionActivityShowWriteStoragePermissionRequest(PermissionActivity<V, T> target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      PermissionActivity<V, T> target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWWRITESTORAGE, REQUEST_SHOWWRITESTORAGE);
    }

    @Override
    public void cancel() {
      PermissionActivity<V, T> target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForWriteStorage();
    }
  }
}
