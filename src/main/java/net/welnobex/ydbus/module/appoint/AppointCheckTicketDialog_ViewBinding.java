/*
 * Wires the ticket check dialog's fields to the views of its layout by id and clears them again on
 * unbind. The one-argument constructor searches the activity's decor view. Each lookup fails with
 * an exception if the id is absent or the view has another type, so a layout change that drops one
 * of these ids breaks the dialog when it opens. After unbind the fields are null and a second
 * unbind throws.
 */
package net.welnobex.ydbus.module.appoint;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class AppointCheckTicketDialog_ViewBinding implements Unbinder {
  private AppointCheckTicketDialog target;

  @UiThread
  public AppointCheckTicketDialog_ViewBinding(AppointCheckTicketDialog target) {
    // Uses the whole window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppointCheckTicketDialog_ViewBinding(AppointCheckTicketDialog target, View source) {
    this.target = target;

    // The quoted field name only appears in the error message when the view is missing or of the
    // wrong type.
    target.mMainContenView = Utils.findRequiredViewAsType(source, R.id.main_layout_bg, "field 'mMainContenView'", RelativeLayout.class);
    target.mPassengerNumView = Utils.findRequiredViewAsType(source, R.id.tv_passenger_num, "field 'mPassengerNumView'", TextView.class);
    target.mLayoutUnCheck = Utils.findRequiredViewAsType(source, R.id.layout_uncheck, "field 'mLayoutUnCheck'", RelativeLayout.class);
    target.mLayoutCheck = Utils.findRequiredViewAsType(source, R.id.layout_check, "field 'mLayoutCheck'", FrameLayout.class);
    target.mCodeView = Utils.findRequiredViewAsType(source, R.id.tv_verify_code, "field 'mCodeView'", TextView.class);
    target.mClose = Utils.findRequiredView(source, R.id.iv_close, "field 'mClose'");
    target.mClose2 = Utils.findRequiredView(source, R.id.iv_close2, "field 'mClose2'");
    target.mCheckBnt = Utils.findRequiredView(source, R.id.tv_check_bnt, "field 'mCheckBnt'");
    target.mBgView = Utils.findRequiredView(source, R.id.bg_layout, "field 'mBgView'");
    target.tvShowTime = Utils.findRequiredViewAsType(source, R.id.tv_show_time, "field 'tvShowTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppointCheckTicketDialog target = this.target;
    // Clearing target first makes a repeated unbind fail instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainContenView = null;
    target.mPassengerNumView = null;
    target.mLayoutUnCheck = null;
    target.mLayoutCheck = null;
    target.mCodeView = null;
    target.mClose = null;
    target.mClose2 = null;
    target.mCheckBnt = null;
    target.mBgView = null;
    target.tvShowTime = null;
  }
}
