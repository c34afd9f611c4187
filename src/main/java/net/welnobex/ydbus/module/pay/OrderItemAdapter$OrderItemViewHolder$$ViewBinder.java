/*
 * Binds an OrderItemViewHolder: bind looks up the ticketType and ticketDeadline views by id in the
 * row and casts each into the holder's TextView field, and unbind clears both so the holder keeps
 * no reference to them.
 */
package net.welnobex.ydbus.module.pay;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class OrderItemAdapter$OrderItemViewHolder$$ViewBinder<T extends net.welnobex.ydbus.module.pay.OrderItemAdapter.OrderItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ticketType, "field 'ticketType'");
    target.ticketType = finder.castView(view, R.id.ticketType, "field 'ticketType'");
    view = finder.findRequiredView(source, R.id.ticketDeadline, "field 'ticketDeadline'");
    target.ticketDeadline = finder.castView(view, R.id.ticketDeadline, "field 'ticketDeadline'");
  }

  @Override public void unbind(T target) {
    target.ticketType = null;
    target.ticketDeadline = null;
  }
}
