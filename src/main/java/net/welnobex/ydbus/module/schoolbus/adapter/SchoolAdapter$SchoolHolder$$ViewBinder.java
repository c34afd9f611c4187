/*
 * Finds the name TextView in a school row by id and stores it on the holder; unbind clears it
 * again.
 */
package net.welnobex.ydbus.module.schoolbus.adapter;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class SchoolAdapter$SchoolHolder$$ViewBinder<T extends SchoolAdapter.SchoolHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adapter_school_tv_name, "field 'mTvSchoolName'");
    target.mTvSchoolName = finder.castView(view, R.id.adapter_school_tv_name, "field 'mTvSchoolName'");
  }

  @Override public void unbind(T target) {
    target.mTvSchoolName = null;
  }
}
