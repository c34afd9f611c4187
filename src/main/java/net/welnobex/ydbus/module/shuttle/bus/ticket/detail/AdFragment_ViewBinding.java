/*
 * Binds the six views of the ticket-check dialog by id onto the fragment's fields, searching the
 * inflated view passed in rather than a window. unbind clears these fields again.
 * findRequiredViewAsType fails at bind time if any id is missing or has another view type, so the
 * layout must contain all six.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.detail;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class AdFragment_ViewBinding implements Unbinder {
  private AdFragment target;

  @UiThread
  public AdFragment_ViewBinding(AdFragment target, View source) {
    this.target = target;

    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mLayoutUnCheck = Utils.findRequiredViewAsType(source, R.id.layout_uncheck, "field 'mLayoutUnCheck'", FrameLayout.class);
    target.mUnCheckDescView = Utils.findRequiredViewAsType(source, R.id.tv_uncheckable_desc, "field 'mUnCheckDescView'", TextView.class);
    target.mLayoutCheck = Utils.findRequiredViewAsType(source, R.id.layout_check, "field 'mLayoutCheck'", FrameLayout.class);
    target.mCodeView = Utils.findRequiredViewAsType(source, R.id.tv_verify_code, "field 'mCodeView'", TextView.class);
    target.mCheckImage = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'mCheckImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the fragment's view fields are null, so nothing may use them after
    // onDestroyView has unbound.
    target.mMainLayout = null;
    target.mLayoutUnCheck = null;
    target.mUnCheckDescView = null;
    target.mLayoutCheck = null;
    target.mCodeView = null;
    target.mCheckImage = null;
  }
}
