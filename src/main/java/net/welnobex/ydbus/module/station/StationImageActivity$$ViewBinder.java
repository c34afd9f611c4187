/*
 * Binds the station image screen's pager and indicator container by resource id onto the
 * activity's fields, and unbind sets both back to null.
 */
package net.welnobex.ydbus.module.station;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class StationImageActivity$$ViewBinder<T extends StationImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each view is looked up as required, then cast to the field's type. The quoted field name
    // appears in the error if the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.station_image_viewpager, "field 'mViewpager'");
    target.mViewpager = finder.castView(view, R.id.station_image_viewpager, "field 'mViewpager'");
    view = finder.findRequiredView(source, R.id.station_image_indicator_container, "field 'mIndicatorContainer'");
    target.mIndicatorContainer = finder.castView(view, R.id.station_image_indicator_container, "field 'mIndicatorContainer'");
  }

  @Override
  public void unbind(T target) {
    target.mViewpager = null;
    target.mIndicatorContainer = null;
  }
}
