/*
 * Binds ApplyNewRouteActivity's views and click handlers. `bind` finds each view by id in
 * `source`, casts it into its field and attaches the click callbacks. Both station views call the
 * same `onStartStationNameClick` with the tapped view, and that handler branches on the view's id.
 * The apply button gets a click handler but no field. `unbind` clears the five view fields and
 * leaves the listeners on the views.
 */
package net.welnobex.ydbus.module.customroute;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aigestudio.wheelpicker.widget.curved.WheelHourPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelMinutePicker;

import net.welnobex.ydbus.R;

public class ApplyNewRouteActivity$$ViewBinder<T extends ApplyNewRouteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The start station is both a field and a click source; DebouncingOnClickListener ignores a
    // click that follows another too quickly.
    view = finder.findRequiredView(source, R.id.startStationNameView, "field 'startStationNameView' and method 'onStartStationNameClick'");
    target.startStationNameView = finder.castView(view, R.id.startStationNameView, "field 'startStationNameView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStartStationNameClick(p0);
      }
    });
    // The end station reuses the start handler; the handler tells the two apart by the clicked
    // view's id.
    view = finder.findRequiredView(source, R.id.endStationNameView, "field 'endStationNameView' and method 'onStartStationNameClick'");
    target.endStationNameView = finder.castView(view, R.id.endStationNameView, "field 'endStationNameView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStartStationNameClick(p0);
      }
    });
    target.startRidingTimeView = finder.castView(finder.findRequiredView(source, R.id.startRidingTimeView, "field 'startRidingTimeView'"), R.id.startRidingTimeView, "field 'startRidingTimeView'");
    target.timeMinutePicker = finder.castView(finder.findRequiredView(source, R.id.timeMinutePicker, "field 'timeMinutePicker'"), R.id.timeMinutePicker, "field 'timeMinutePicker'");
    target.timeHourPicker = finder.castView(finder.findRequiredView(source, R.id.timeHourPicker, "field 'timeHourPicker'"), R.id.timeHourPicker, "field 'timeHourPicker'");
    // The apply button only gets a click handler, so it has no field to clear in unbind.
    view = finder.findRequiredView(source, R.id.applyNewRouteButton, "method 'onApplyNewRouteButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onApplyNewRouteButtonClick();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.startStationNameView = null;
    target.endStationNameView = null;
    target.startRidingTimeView = null;
    target.timeMinutePicker = null;
    target.timeHourPicker = null;
  }
}
