/*
 * Looks up the ad image and its close button in a given root view and stores them on an
 * AdFragment, then clears both references on unbind. Binding must happen before those fields are
 * used, and unbind may run only once.
 */
package net.welnobex.ydbus.module.home;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class AdFragment_ViewBinding implements Unbinder {
  private AdFragment target;

  @UiThread
  public AdFragment_ViewBinding(AdFragment target, View source) {
    this.target = target;

    target.mAdIv = Utils.findRequiredViewAsType(source, R.id.ad_iv, "field 'mAdIv'", ImageView.class);
    target.mAdClose = Utils.findRequiredViewAsType(source, R.id.ad_close, "field 'mAdClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdIv = null;
    target.mAdClose = null;
  }
}
