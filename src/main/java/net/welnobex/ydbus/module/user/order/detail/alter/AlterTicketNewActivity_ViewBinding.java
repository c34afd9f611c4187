/*
 * Connects AlterTicketNewActivity's annotated fields to views found by id, and sends
 * confirm-button clicks to onConfirmAlter; unbind undoes both. The Utils lookups throw if a
 * required view is missing or has the wrong type, and the message names the field concerned.
 */
package net.welnobex.ydbus.module.user.order.detail.alter;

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

public class AlterTicketNewActivity_ViewBinding implements Unbinder {
  private AlterTicketNewActivity target;

  private View viewAlterTicketBtnConfirm;

  @UiThread
  public AlterTicketNewActivity_ViewBinding(AlterTicketNewActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlterTicketNewActivity_ViewBinding(final AlterTicketNewActivity target, View source) {
    this.target = target;

    View view;
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The button view is kept in a field so that unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.alter_ticket_btn_confirm, "field 'mAlterTicketBtnConfirm' and method 'onConfirmAlter'");
    target.mAlterTicketBtnConfirm = Utils.castView(view, R.id.alter_ticket_btn_confirm, "field 'mAlterTicketBtnConfirm'", TextView.class);
    viewAlterTicketBtnConfirm = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap sends
    // onConfirmAlter once.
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
    AlterTicketNewActivity target = this.target;
    // Calling unbind a second time throws. Clearing target first is what marks the binding as
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStateView = null;
    target.mToolbar = null;
    target.mAlterTicketBtnConfirm = null;
    target.mRecyclerView = null;

    // Removing the listener drops the anonymous listener's hold on the activity.
    viewAlterTicketBtnConfirm.setOnClickListener(null);
    viewAlterTicketBtnConfirm = null;
  }
}
