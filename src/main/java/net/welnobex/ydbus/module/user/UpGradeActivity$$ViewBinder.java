/*
 * Binds UpGradeActivity's version label and check button by resource id, routes debounced taps on
 * the button to onCheckVersionClick, and clears both fields in unbind. If either id is missing
 * from source, bind fails.
 */
package net.welnobex.ydbus.module.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.welnobex.ydbus.R;

public class UpGradeActivity$$ViewBinder<T extends UpGradeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.upgrade_current_version, "field 'mCurrentVersion'");
    target.mCurrentVersion = finder.castView(view, R.id.upgrade_current_version, "field 'mCurrentVersion'");
    view = finder.findRequiredView(source, R.id.upgrade_check_version, "field 'mCheckVersion' and method 'onCheckVersionClick'");
    target.mCheckVersion = finder.castView(view, R.id.upgrade_check_version, "field 'mCheckVersion'");
    // Debouncing keeps a quick double tap from reaching onCheckVersionClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckVersionClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mCurrentVersion = null;
    target.mCheckVersion = null;
  }
}
