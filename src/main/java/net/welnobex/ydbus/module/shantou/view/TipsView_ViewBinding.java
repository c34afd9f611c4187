/*
 * Binds the single tvTips field of a TipsView by id and clears it again on unbind().
 */
package net.welnobex.ydbus.module.shantou.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class TipsView_ViewBinding implements Unbinder {
  private TipsView target;

  @UiThread
  public TipsView_ViewBinding(TipsView target) {
    // Searches within the TipsView itself, so the view must already hold its inflated layout.
    this(target, target);
  }

  @UiThread
  public TipsView_ViewBinding(TipsView target, View source) {
    this.target = target;

    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TipsView target = this.target;
    // A second unbind() throws, since the first one nulls the target before clearing the field.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvTips = null;
  }
}
