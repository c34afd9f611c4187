/*
 * ButterKnife binding for the fragment: the constructor looks up three views by id and assigns
 * them to the fragment's fields, failing if any is missing or of another type. unbind nulls those
 * fields and drops the fragment reference.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.ad;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class ShuttleAdFragment_ViewBinding implements Unbinder {
  private ShuttleAdFragment target;

  @UiThread
  public ShuttleAdFragment_ViewBinding(ShuttleAdFragment target, View source) {
    this.target = target;

    target.mAdIv = Utils.findRequiredViewAsType(source, R.id.ad_iv, "field 'mAdIv'", ImageView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mAdClose = Utils.findRequiredViewAsType(source, R.id.ad_close, "field 'mAdClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShuttleAdFragment target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdIv = null;
    target.mMainLayout = null;
    target.mAdClose = null;
  }
}
