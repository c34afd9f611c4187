/*
 * Binds the ticket activity's list and scroll-button views to its fields by resource id, and wires
 * the button's debounced click to onIvScrollClick. unbind clears both fields so the activity stops
 * holding the views.
 */
package net.welnobex.ydbus.module.riding;

import android.view.View;

import net.welnobex.ydbus.R;

public class UserRouteTicketActivity$$ViewBinder<T extends net.welnobex.ydbus.module.riding.UserRouteTicketActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_ticket_rv, "field 'mUserTicketRv'");
    target.mUserTicketRv = finder.castView(view, R.id.user_ticket_rv, "field 'mUserTicketRv'");
    // The description names both the field and the click method, so the error for a missing view
    // covers both bindings.
    view = finder.findRequiredView(source, R.id.user_ticket_iv_scroll, "field 'mIvScoll' and method 'onIvScrollClick'");
    target.mIvScoll = finder.castView(view, R.id.user_ticket_iv_scroll, "field 'mIvScoll'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onIvScrollClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mUserTicketRv = null;
    target.mIvScoll = null;
  }
}
