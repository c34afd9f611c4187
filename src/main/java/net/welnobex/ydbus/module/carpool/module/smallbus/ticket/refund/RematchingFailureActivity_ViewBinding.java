/*
 * Binds the activity's annotated view fields by id and clears them again. The one-argument
 * constructor binds against the window's decor view. The two-argument one looks up each id in
 * source with a type check, and fails if a view is missing or of another class. unbind nulls every
 * bound field and rejects a second call.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.ticket.refund;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.base.StateViewLayout;

public class RematchingFailureActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views; unbind sets it to null, which marks the binding as spent.
   */
  private RematchingFailureActivity target;

  @UiThread
  public RematchingFailureActivity_ViewBinding(RematchingFailureActivity target) {
    // Binds against the decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RematchingFailureActivity_ViewBinding(RematchingFailureActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType looks the id up and casts it to the class. The quoted field name appears in the
    // error if it fails.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
    target.mRefundView = Utils.findRequiredViewAsType(source, R.id.btn_refund_ticket, "field 'mRefundView'", TextView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", ImageView.class);
    target.mDesc1 = Utils.findRequiredViewAsType(source, R.id.desc1, "field 'mDesc1'", TextView.class);
    target.mDesc2 = Utils.findRequiredViewAsType(source, R.id.desc2, "field 'mDesc2'", TextView.class);
    target.mDesc3 = Utils.findRequiredViewAsType(source, R.id.desc3, "field 'mDesc3'", TextView.class);
    target.mDesc4 = Utils.findRequiredViewAsType(source, R.id.desc4, "field 'mDesc4'", TextView.class);
    target.mLayoutContact = Utils.findRequiredViewAsType(source, R.id.layout_contact, "field 'mLayoutContact'", LinearLayout.class);
    target.linearContent = Utils.findRequiredViewAsType(source, R.id.linlayout_content, "field 'linearContent'", LinearLayout.class);
    target.relayout_tips = Utils.findRequiredViewAsType(source, R.id.relayout_tips, "field 'relayout_tips'", RelativeLayout.class);
    // mTitleView is absent here because initData creates it instead of binding it by id.
    target.tv_call = Utils.findRequiredViewAsType(source, R.id.tv_call, "field 'tv_call'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RematchingFailureActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any code that touches these fields would read null.
    target.mToolbar = null;
    target.mStateView = null;
    target.mRefundView = null;
    target.mEmptyView = null;
    target.mDesc1 = null;
    target.mDesc2 = null;
    target.mDesc3 = null;
    target.mDesc4 = null;
    target.mLayoutContact = null;
    target.linearContent = null;
    target.relayout_tips = null;
    target.tv_call = null;
  }
}
