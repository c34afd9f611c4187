/*
 * Binds the layout's contact-service view so a click calls
 * CharterOrderActivity.onContactServiceClick, wrapped in ButterKnife's debouncing listener; bind
 * runs from ButterKnife.bind in the activity, and unbind does nothing, so the listener stays on
 * the view.
 */
package net.welnobex.ydbus.module.chartered;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.welnobex.ydbus.R;

public class CharterOrderActivity$$ViewBinder<T extends CharterOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.charter_order_tv_contact_service, "method 'onContactServiceClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onContactServiceClick();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
