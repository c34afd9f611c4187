/*
 * Connects the station name and icon views of a HorizontalRouteStationAdapter holder to its row
 * layout, and nulls them on unbind. Binding fails with an error naming the field when either id is
 * missing from the layout.
 */
package net.welnobex.ydbus.module.customroute.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class HorizontalRouteStationAdapter$RouteStationViewHolder$$ViewBinder<T extends HorizontalRouteStationAdapter.RouteStationViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.stationNameView, "field 'stationNameView'");
        target.stationNameView = finder.castView(view, R.id.stationNameView, "field 'stationNameView'");
        view = finder.findRequiredView(source, R.id.stationIcon, "field 'stationIcon'");
        // The icon field is a plain View, so the found view is stored without a cast.
        target.stationIcon = view;
    }

    @Override
    public void unbind(T target) {
        target.stationNameView = null;
        target.stationIcon = null;
    }
}
