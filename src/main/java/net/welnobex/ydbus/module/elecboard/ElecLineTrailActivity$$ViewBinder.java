/*
 * Wires the line-trail screen's four view fields to their layout views and clears them again. bind
 * finds each required view by id in source, casts it to the field's type and assigns it on target;
 * unbind sets the same four fields back to null.
 */
package net.welnobex.ydbus.module.elecboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;

import net.welnobex.ydbus.R;

public class ElecLineTrailActivity$$ViewBinder<T extends ElecLineTrailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps: a required lookup, then a cast under the same id. The quoted
    // field name only labels the error if the view is missing or of the wrong type.
    view = finder.findRequiredView(source, R.id.elec_line_trail_tv_station, "field 'mTvStation'");
    target.mTvStation = finder.castView(view, R.id.elec_line_trail_tv_station, "field 'mTvStation'");
    view = finder.findRequiredView(source, R.id.elec_line_trail_tv_fare, "field 'mTvFare'");
    target.mTvFare = finder.castView(view, R.id.elec_line_trail_tv_fare, "field 'mTvFare'");
    view = finder.findRequiredView(source, R.id.elec_line_trail_iv_favorite_type, "field 'mIvFavoriteType'");
    target.mIvFavoriteType = finder.castView(view, R.id.elec_line_trail_iv_favorite_type, "field 'mIvFavoriteType'");
    view = finder.findRequiredView(source, R.id.elec_line_trail_map, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.elec_line_trail_map, "field 'mMapView'");
  }

  @Override
  public void unbind(T target) {
    target.mTvStation = null;
    target.mTvFare = null;
    target.mIvFavoriteType = null;
    target.mMapView = null;
  }
}
