/*
 * Looks up the toolbar, reason text and back button in a view tree and stores them in a
 * MatchingFailureActivity's fields, then sets those fields back to null on unbind. The search root
 * is either a given view or the activity window's decor view.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.match;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class MatchingFailureActivity_ViewBinding implements Unbinder {
  private MatchingFailureActivity target;

  @UiThread
  public MatchingFailureActivity_ViewBinding(MatchingFailureActivity target) {
    // The window's decor view is the search root, so the layout must already be inflated; any of
    // the three views that is missing makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MatchingFailureActivity_ViewBinding(MatchingFailureActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mReasonView = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mReasonView'", TextView.class);
    target.mBackView = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBackView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchingFailureActivity target = this.target;
    // A second unbind fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mReasonView = null;
    target.mBackView = null;
  }
}
