/*
 * Connects MoreFunctionActivity's toolbar and grid fields to views in its layout through Butter
 * Knife. The one-argument constructor searches the window's decor view. findRequiredViewAsType
 * fails at bind time when a view is missing or has the wrong type. unbind nulls both fields and
 * drops the target.
 */
package net.welnobex.ydbus.module.index.more;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class MoreFunctionActivity_ViewBinding implements Unbinder {
  private MoreFunctionActivity target;

  @UiThread
  public MoreFunctionActivity_ViewBinding(MoreFunctionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreFunctionActivity_ViewBinding(MoreFunctionActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mFuncitonalZoneRecyclerView = Utils.findRequiredViewAsType(source, R.id.funcitonal_zone_recyclerView, "field 'mFuncitonalZoneRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreFunctionActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mFuncitonalZoneRecyclerView = null;
  }
}
