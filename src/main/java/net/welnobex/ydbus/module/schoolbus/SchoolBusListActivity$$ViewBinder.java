/*
 * Looks up the search field, the two lists and the back label in the activity's layout by id,
 * casts each to its field's type and stores it on the activity. It also makes the back label call
 * onSearchBackPress; unbind later nulls the same four fields.
 */
package net.welnobex.ydbus.module.schoolbus;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.welnobex.ydbus.R;

public class SchoolBusListActivity$$ViewBinder<T extends SchoolBusListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and castView fails when the view's class does
    // not match the field; the quoted description is used only in that error message.
    view = finder.findRequiredView(source, R.id.school_bus_et_search, "field 'mSchoolBusEtSearch'");
    target.mSchoolBusEtSearch = finder.castView(view, R.id.school_bus_et_search, "field 'mSchoolBusEtSearch'");
    view = finder.findRequiredView(source, R.id.school_bus_rv_line, "field 'mSchoolBusRvLine'");
    target.mSchoolBusRvLine = finder.castView(view, R.id.school_bus_rv_line, "field 'mSchoolBusRvLine'");
    view = finder.findRequiredView(source, R.id.school_bus_rv_school, "field 'mSchoolBusRvSchool'");
    target.mSchoolBusRvSchool = finder.castView(view, R.id.school_bus_rv_school, "field 'mSchoolBusRvSchool'");
    view = finder.findRequiredView(source, R.id.school_bus_tv_back, "field 'mTvSearchBack' and method 'onSearchBackPress'");
    target.mTvSearchBack = finder.castView(view, R.id.school_bus_tv_back, "field 'mTvSearchBack'");
    // The debouncing listener filters rapid repeat taps, so one burst of taps gives a single
    // onSearchBackPress call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchBackPress();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mSchoolBusEtSearch = null;
    target.mSchoolBusRvLine = null;
    target.mSchoolBusRvSchool = null;
    target.mTvSearchBack = null;
  }
}
