/*
 * Fills the activity's four view fields from a root view and routes clicks on the confirm button
 * to onConfirmAlter. unbind reverses both, so the activity no longer points at the views.
 */
package net.welnobex.ydbus.module.longline.alter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;

public class LonglineAlterTicketActivity_ViewBinding implements Unbinder {
  private LonglineAlterTicketActivity target;

  /**
   * The confirm button is kept so unbind can remove its click listener.
   */
  private View view7f09011c;

  @UiThread
  public LonglineAlterTicketActivity_ViewBinding(LonglineAlterTicketActivity target) {
    // Without an explicit root, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LonglineAlterTicketActivity_ViewBinding(final LonglineAlterTicketActivity target,
      View source) {
    this.target = target;

    View view;
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Required lookups fail with an exception when the layout lacks the id, instead of leaving the
    // field null.
    view = Utils.findRequiredView(source, R.id.alter_ticket_btn_confirm, "field 'mAlterTicketBtnConfirm' and method 'onConfirmAlter'");
    target.mAlterTicketBtnConfirm = Utils.castView(view, R.id.alter_ticket_btn_confirm, "field 'mAlterTicketBtnConfirm'", TextView.class);
    view7f09011c = view;
    // DebouncingOnClickListener merges clicks that arrive before the next frame, so a fast double
    // tap calls onConfirmAlter once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmAlter();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.alter_ticket_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LonglineAlterTicketActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStateView = null;
    target.mToolbar = null;
    target.mAlterTicketBtnConfirm = null;
    target.mRecyclerView = null;

    view7f09011c.setOnClickListener(null);
    view7f09011c = null;
  }
}
