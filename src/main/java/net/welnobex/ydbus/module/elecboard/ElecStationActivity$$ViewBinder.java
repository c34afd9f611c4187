/*
 * Attaches three views from an ElecStationActivity layout to the activity's fields, and later
 * detaches them. bind finds each view by resource id through the ButterKnife Finder, casts it to
 * the field's type and stores it. unbind sets the same three fields back to null, so the activity
 * no longer holds the views.
 */
package net.welnobex.ydbus.module.elecboard;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class ElecStationActivity$$ViewBinder<T extends ElecStationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView treats a missing id as an error, and the trailing string names the field in
    // that error. Each find is followed by a cast into the matching field.
    view = finder.findRequiredView(source, R.id.elec_bus_station_like_station, "field 'mTvLikeStation'");
    target.mTvLikeStation = finder.castView(view, R.id.elec_bus_station_like_station, "field 'mTvLikeStation'");
    view = finder.findRequiredView(source, R.id.elec_bus_station_tv_input_end, "field 'mTvInputEnd'");
    target.mTvInputEnd = finder.castView(view, R.id.elec_bus_station_tv_input_end, "field 'mTvInputEnd'");
    view = finder.findRequiredView(source, R.id.elec_bus_station_rv, "field 'mRvRelevanteLine'");
    target.mRvRelevanteLine = finder.castView(view, R.id.elec_bus_station_rv, "field 'mRvRelevanteLine'");
  }

  @Override
  public void unbind(T target) {
    target.mTvLikeStation = null;
    target.mTvInputEnd = null;
    target.mRvRelevanteLine = null;
  }
}
