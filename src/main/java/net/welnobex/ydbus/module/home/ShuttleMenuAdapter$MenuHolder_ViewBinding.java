/*
 * Fills a ShuttleMenuAdapter.MenuHolder's five view fields from the row's root view and clears
 * them again on unbind. The constructor looks up each field by its view id and requires that view
 * to be of the stated widget type. unbind nulls every field and can be called only once, because a
 * second call finds the stored target already cleared and throws.
 */
package net.welnobex.ydbus.module.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class ShuttleMenuAdapter$MenuHolder_ViewBinding implements Unbinder {
  private ShuttleMenuAdapter.MenuHolder target;

  @UiThread
  public ShuttleMenuAdapter$MenuHolder_ViewBinding(ShuttleMenuAdapter.MenuHolder target,
      View source) {
    // Kept so unbind can reach the same holder and so a repeat call can be detected.
    this.target = target;

    target.mMenuIcon = Utils.findRequiredViewAsType(source, R.id.menu_icon, "field 'mMenuIcon'", ImageView.class);
    target.mMenuText = Utils.findRequiredViewAsType(source, R.id.menu_text, "field 'mMenuText'", TextView.class);
    target.mDot = Utils.findRequiredViewAsType(source, R.id.icon_dot, "field 'mDot'", ImageView.class);
    target.mMenuTips = Utils.findRequiredViewAsType(source, R.id.menu_tips, "field 'mMenuTips'", TextView.class);
    // The holder constructor reads mDot right after binding, so mDot must be filled before that
    // constructor continues.
    target.mTipsIcon = Utils.findRequiredViewAsType(source, R.id.icon_tips, "field 'mTipsIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShuttleMenuAdapter.MenuHolder target = this.target;
    // A second unbind throws rather than clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMenuIcon = null;
    target.mMenuText = null;
    target.mDot = null;
    target.mMenuTips = null;
    target.mTipsIcon = null;
  }
}
