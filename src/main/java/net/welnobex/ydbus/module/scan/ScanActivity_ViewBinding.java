/*
 * Binds ScanActivity's annotated fields to views found by id under the given root. Clicks on the
 * flashlight button, the result banner and the toolbar finish button are routed to
 * ScanActivity.onClick. unbind reverses this by clearing the fields and detaching the listeners.
 */
package net.welnobex.ydbus.module.scan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import net.welnobex.ydbus.R;

public class ScanActivity_ViewBinding implements Unbinder {
  private ScanActivity target;

  /**
   * These three fields keep the click targets so that unbind can detach their listeners.
   * view7f090514 is the flashlight button, view7f090b3e the result banner and view7f090cf3 the
   * finish button.
   */
  private View view7f090514;

  private View view7f090cf3;

  private View view7f090b3e;

  @UiThread
  public ScanActivity_ViewBinding(ScanActivity target) {
    // Without an explicit root, views are looked up from the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanActivity_ViewBinding(final ScanActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type, so the
    // layout must contain all of these views.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitleView'", TextView.class);
    target.mZXingView = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'mZXingView'", ZXingView.class);
    view = Utils.findRequiredView(source, R.id.flashlight_button, "field 'mFlashView' and method 'onClick'");
    target.mFlashView = Utils.castView(view, R.id.flashlight_button, "field 'mFlashView'", TextView.class);
    view7f090514 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mDescView = Utils.findRequiredViewAsType(source, R.id.scan_desc, "field 'mDescView'", TextView.class);
    target.mSucessDescView = Utils.findRequiredViewAsType(source, R.id.scan_sucessful_desc, "field 'mSucessDescView'", TextView.class);
    target.mSucessPointView = Utils.findRequiredView(source, R.id.scan_sucessful_point, "field 'mSucessPointView'");
    view = Utils.findRequiredView(source, R.id.scan_sucessful_ly, "field 'mScanSucessfulLy' and method 'onClick'");
    target.mScanSucessfulLy = view;
    view7f090b3e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mScanAnnimaView = Utils.findRequiredViewAsType(source, R.id.scan_annima_img, "field 'mScanAnnimaView'", ImageView.class);
    // The finish button has no field; only its view is kept, for removing the listener.
    view = Utils.findRequiredView(source, R.id.toolbar_finish_btn, "method 'onClick'");
    view7f090cf3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanActivity target = this.target;
    // A second call to unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mZXingView = null;
    target.mFlashView = null;
    target.mDescView = null;
    target.mSucessDescView = null;
    target.mSucessPointView = null;
    target.mScanSucessfulLy = null;
    target.mScanAnnimaView = null;

    view7f090514.setOnClickListener(null);
    view7f090514 = null;
    view7f090b3e.setOnClickListener(null);
    view7f090b3e = null;
    view7f090cf3.setOnClickListener(null);
    view7f090cf3 = null;
  }
}
