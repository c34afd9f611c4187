/*
 * Connects CannotUnRegisterActivity to its layout. The constructor looks up the toolbar, the
 * description text and the close button by id, and stores them in the activity's fields. Button
 * clicks go to the activity's onClick through a debouncing listener. unbind reverses this and
 * works only once, since a second call finds target already null and throws.
 */
package net.welnobex.ydbus.module.user.unregister;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class CannotUnRegisterActivity_ViewBinding implements Unbinder {
  private CannotUnRegisterActivity target;

  private View bntView;

  @UiThread
  public CannotUnRegisterActivity_ViewBinding(CannotUnRegisterActivity target) {
    // Searches from the window's decor view, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CannotUnRegisterActivity_ViewBinding(final CannotUnRegisterActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mDescTv = Utils.findRequiredViewAsType(source, R.id.cannot_unregister_desc, "field 'mDescTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cannot_unregister_bnt, "method 'onClick'");
    // Kept so unbind can detach the click listener later.
    bntView = view;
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
    CannotUnRegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mDescTv = null;

    bntView.setOnClickListener(null);
    bntView = null;
  }
}
