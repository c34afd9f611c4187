/*
 * Binds the five TextView fields of a charter-plan row holder to the views with matching ids in
 * that row, and releases them by setting the fields back to null. Each id must exist below the
 * source view and the view must cast to TextView. Otherwise binding stops with an error that names
 * the field.
 */
package net.welnobex.ydbus.module.riding.adapter;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class RidingRoutesAdapter$RidingCharterHolder$$ViewBinder<T extends RidingRoutesAdapter.RidingCharterHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.riding_charter_line_tv_start_station, "field 'tvStartPlace'");
    target.tvStartPlace = finder.castView(view, R.id.riding_charter_line_tv_start_station, "field 'tvStartPlace'");
    view = finder.findRequiredView(source, R.id.riding_charter_line_tv_end_station, "field 'tvEndPlace'");
    target.tvEndPlace = finder.castView(view, R.id.riding_charter_line_tv_end_station, "field 'tvEndPlace'");
    view = finder.findRequiredView(source, R.id.riding_charter_tv_type, "field 'tvCharterType'");
    target.tvCharterType = finder.castView(view, R.id.riding_charter_tv_type, "field 'tvCharterType'");
    view = finder.findRequiredView(source, R.id.riding_charter_line_tv_start_time, "field 'tvStartTime'");
    target.tvStartTime = finder.castView(view, R.id.riding_charter_line_tv_start_time, "field 'tvStartTime'");
    view = finder.findRequiredView(source, R.id.riding_charter_line_tv_state, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.riding_charter_line_tv_state, "field 'tvStatus'");
  }

  /**
   * Clears exactly the five fields that bind assigns, so the holder keeps no references to the
   * row's views.
   */
  @Override public void unbind(T target) {
    target.tvStartPlace = null;
    target.tvEndPlace = null;
    target.tvCharterType = null;
    target.tvStartTime = null;
    target.tvStatus = null;
  }
}
