/*
 * Attaches ShuttleBoardingCodeActivity's ButterKnife-annotated fields and its download click
 * handler to the laid-out views, and reverses this in unbind. The one-argument constructor
 * searches the activity's decor view. Each lookup throws if its id is missing or has the wrong
 * type, so a layout change surfaces at bind time. The download button is also kept in
 * viewBtnDownload so unbind can detach its listener.
 */
package net.welnobex.ydbus.module.shuttle.user.boarding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class ShuttleBoardingCodeActivity_ViewBinding implements Unbinder {
  private ShuttleBoardingCodeActivity target;

  private View viewBtnDownload;

  /**
   * Uses the whole window as the search root, so any id in the content layout or the toolbar is
   * found.
   */
  @UiThread
  public ShuttleBoardingCodeActivity_ViewBinding(ShuttleBoardingCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShuttleBoardingCodeActivity_ViewBinding(final ShuttleBoardingCodeActivity target,
      View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    // The button is looked up once and serves both the field and the click listener. castView
    // throws if it is not a TextView.
    View view = Utils.findRequiredView(source, R.id.btn_download, "field 'btnDownload' and method 'onClick'");
    target.btnDownload = Utils.castView(view, R.id.btn_download, "field 'btnDownload'", TextView.class);
    viewBtnDownload = view;
    // DebouncingOnClickListener drops repeat taps that arrive before the previous one is handled,
    // so a double tap starts the save flow once.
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
    ShuttleBoardingCodeActivity target = this.target;
    // unbind may run only once; a second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.ivQrCode = null;
    target.btnDownload = null;

    // Removing the listener releases its reference to the activity through target.
    viewBtnDownload.setOnClickListener(null);
    viewBtnDownload = null;
  }
}
