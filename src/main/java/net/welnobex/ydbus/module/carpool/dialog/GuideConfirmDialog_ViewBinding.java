/*
 * Connects the guide_i_notice view in GuideConfirmDialog's window to its onClick method, and
 * undoes that link on unbind. The one-argument constructor binds against the activity's decor
 * view.
 */
package net.welnobex.ydbus.module.carpool.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class GuideConfirmDialog_ViewBinding implements Unbinder {
  private GuideConfirmDialog target;

  private View noticeView;

  @UiThread
  public GuideConfirmDialog_ViewBinding(GuideConfirmDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideConfirmDialog_ViewBinding(final GuideConfirmDialog target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent, naming the onClick method in its message;
    // DebouncingOnClickListener drops clicks that follow each other too quickly.
    noticeView = Utils.findRequiredView(source, R.id.guide_i_notice, "method 'onClick'");
    noticeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target marks the bindings as gone, so a second unbind throws instead of running
    // twice.
    if (this.target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
      this.noticeView.setOnClickListener(null);
      this.noticeView = null;
    }
  }
}
