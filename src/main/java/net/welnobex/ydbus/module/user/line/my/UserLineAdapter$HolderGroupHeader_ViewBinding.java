/*
 * Binds the group header holder's title text and label layout to views found by id in the given
 * source. A missing view makes the lookup fail. unbind nulls both fields, and a second unbind
 * throws IllegalStateException.
 */
package net.welnobex.ydbus.module.user.line.my;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class UserLineAdapter$HolderGroupHeader_ViewBinding implements Unbinder {
  private UserLineAdapter.HolderGroupHeader target;

  @UiThread
  public UserLineAdapter$HolderGroupHeader_ViewBinding(UserLineAdapter.HolderGroupHeader target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.tv_riding_line_title_label, "field 'title'", TextView.class);
    target.lableLayout = Utils.findRequiredView(source, R.id.lable_layout, "field 'lableLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UserLineAdapter.HolderGroupHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail the null check above.
    this.target = null;

    target.title = null;
    target.lableLayout = null;
  }
}
