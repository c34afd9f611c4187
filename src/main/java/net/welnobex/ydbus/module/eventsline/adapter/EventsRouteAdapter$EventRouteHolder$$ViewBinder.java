/*
 * Binds the six text fields of an event route row by resource id when the holder's constructor
 * calls ButterKnife.bind. It fails if any view is missing from the row layout, and it clears all
 * six fields on unbind.
 */
package net.welnobex.ydbus.module.eventsline.adapter;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class EventsRouteAdapter$EventRouteHolder$$ViewBinder<T extends EventsRouteAdapter
        .EventRouteHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.event_item_line_name, "field 'mEventItemLineName'");
        target.mEventItemLineName = finder.castView(view, R.id.event_item_line_name, "field 'mEventItemLineName'");
        view = finder.findRequiredView(source, R.id.event_item_line_mode, "field 'mEventItemLineMode'");
        target.mEventItemLineMode = finder.castView(view, R.id.event_item_line_mode, "field 'mEventItemLineMode'");
        // mEventItemStartTime is taken from the event_item_start_city view, and bindRoute writes
        // the formatted start time into it.
        view = finder.findRequiredView(source, R.id.event_item_start_city, "field 'mEventItemStartTime'");
        target.mEventItemStartTime = finder.castView(view, R.id.event_item_start_city, "field 'mEventItemStartTime'");
        view = finder.findRequiredView(source, R.id.event_item_start_station, "field 'mEventItemStartStation'");
        target.mEventItemStartStation = finder.castView(view, R.id.event_item_start_station, "field 'mEventItemStartStation'");
        view = finder.findRequiredView(source, R.id.event_item_end_station, "field 'mEventItemEndStation'");
        target.mEventItemEndStation = finder.castView(view, R.id.event_item_end_station, "field 'mEventItemEndStation'");
        view = finder.findRequiredView(source, R.id.event_item_price, "field 'mEventItemPrice'");
        target.mEventItemPrice = finder.castView(view, R.id.event_item_price, "field 'mEventItemPrice'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the holder's references to the row's views.
        target.mEventItemLineName = null;
        target.mEventItemLineMode = null;
        target.mEventItemStartTime = null;
        target.mEventItemStartStation = null;
        target.mEventItemEndStation = null;
        target.mEventItemPrice = null;
    }
}
