/*
 * Connects UserAccountActivity to its layout. bind looks up each view id in source through the
 * Finder, casts it to the field's type and stores it in the activity. For the two address rows and
 * the save button it also adds a click listener that calls the matching activity method, and the
 * listener drops rapid repeat clicks. bind must run before the activity reads these fields, and
 * unbind sets them back to null.
 */
package net.welnobex.ydbus.module.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.welnobex.ydbus.R;

public class UserAccountActivity$$ViewBinder<T extends UserAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description string if the id is missing from the layout, so
    // a renamed id is caught at bind time instead of surfacing as a later null field.
    view = finder.findRequiredView(source, R.id.homeAddress, "field 'homeAddress' and method 'onHomeAddressClick'");
    target.homeAddress = finder.castView(view, R.id.homeAddress, "field 'homeAddress'");
    // The listener captures target, so the click reaches the activity even though the view is only
    // held in the local variable.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHomeAddressClick();
      }
    });
    view = finder.findRequiredView(source, R.id.companyAddress, "field 'companyAddress' and method 'onCompanyAddressClick'");
    target.companyAddress = finder.castView(view, R.id.companyAddress, "field 'companyAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCompanyAddressClick();
      }
    });
    view = finder.findRequiredView(source, R.id.workStartTime, "field 'workStartTimeView'");
    target.workStartTimeView = finder.castView(view, R.id.workStartTime, "field 'workStartTimeView'");
    view = finder.findRequiredView(source, R.id.startTimeHourPicker, "field 'startTimeHourPicker'");
    target.startTimeHourPicker = finder.castView(view, R.id.startTimeHourPicker, "field 'startTimeHourPicker'");
    view = finder.findRequiredView(source, R.id.startTimeMinutePicker, "field 'startTimeMinutePicker'");
    target.startTimeMinutePicker = finder.castView(view, R.id.startTimeMinutePicker, "field 'startTimeMinutePicker'");
    view = finder.findRequiredView(source, R.id.workEndTime, "field 'workEndTimeView'");
    target.workEndTimeView = finder.castView(view, R.id.workEndTime, "field 'workEndTimeView'");
    view = finder.findRequiredView(source, R.id.endTimeMinutePicker, "field 'endTimeMinutePicker'");
    target.endTimeMinutePicker = finder.castView(view, R.id.endTimeMinutePicker, "field 'endTimeMinutePicker'");
    view = finder.findRequiredView(source, R.id.endTimeHourPicker, "field 'endTimeHourPicker'");
    target.endTimeHourPicker = finder.castView(view, R.id.endTimeHourPicker, "field 'endTimeHourPicker'");
    // The save button is looked up only to attach its click handler; it has no field, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.saveChange, "method 'onSaveChangeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveChangeClick();
      }
    });
  }

  /**
   * Only the eight view fields are set to null; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.homeAddress = null;
    target.companyAddress = null;
    target.workStartTimeView = null;
    target.startTimeHourPicker = null;
    target.startTimeMinutePicker = null;
    target.workEndTimeView = null;
    target.endTimeMinutePicker = null;
    target.endTimeHourPicker = null;
  }
}
