/*
 * Connects a PassengerNoticeActivity's recycler view field and back-button click handler to views
 * found under a root view, and undoes that on unbind. The one-argument constructor uses the
 * activity window's decor view as the root. The two-argument constructor fills mRecyclerView and
 * sends debounced clicks on the back button to target.onClick. unbind clears the field, detaches
 * the listener, and may run only once.
 */
package net.welnobex.ydbus.module.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class PassengerNoticeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private PassengerNoticeActivity target;

  /**
   * Kept only so unbind can detach the click listener it set.
   */
  private View backFinishBtn;

  @UiThread
  public PassengerNoticeActivity_ViewBinding(PassengerNoticeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PassengerNoticeActivity_ViewBinding(final PassengerNoticeActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.notice_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_finish_btn, "method 'onClick'");
    backFinishBtn = view;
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
    PassengerNoticeActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    // Detaching the listener drops the anonymous listener, which captures the activity.
    backFinishBtn.setOnClickListener(null);
    backFinishBtn = null;
  }
}
