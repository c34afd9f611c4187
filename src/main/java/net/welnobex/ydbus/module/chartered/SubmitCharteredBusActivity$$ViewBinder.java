/*
 * Attaches a debouncing click listener to the "my charter" view that calls the target's
 * onMyCharterClick. No field is stored, so unbind has nothing to clear.
 */
package net.welnobex.ydbus.module.chartered;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.welnobex.ydbus.R;

public class SubmitCharteredBusActivity$$ViewBinder<T extends SubmitCharteredBusActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_charter_bus_fl_my, "method 'onMyCharterClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyCharterClick();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
