/*
 * Binds the station name and arrival time TextViews of a VerticalRouteStationViewHolder to views
 * under source. Binding fails with the quoted field name when either id is absent, and unbind
 * nulls both fields again.
 */
package net.welnobex.ydbus.module.customroute.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class VerticalRouteStationAdapter$VerticalRouteStationViewHolder$$ViewBinder<T extends VerticalRouteStationAdapter.VerticalRouteStationViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.stationNameView, "field 'stationNameView'");
        target.stationNameView = finder.castView(view, R.id.stationNameView, "field 'stationNameView'");
        view = finder.findRequiredView(source, R.id.arrivalStationTimeView, "field 'arrivalStationTimeView'");
        target.arrivalStationTimeView = finder.castView(view, R.id.arrivalStationTimeView, "field 'arrivalStationTimeView'");
    }

    @Override
    public void unbind(T target) {
        // Drops both view references so the holder no longer keeps the row's views.
        target.stationNameView = null;
        target.arrivalStationTimeView = null;
    }
}
