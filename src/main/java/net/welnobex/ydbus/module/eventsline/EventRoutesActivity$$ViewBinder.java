/*
 * Binds the two view fields of EventRoutesActivity by resource id when ButterKnife binds the
 * activity. It fails if either view is missing from the layout, and it clears both fields again on
 * unbind.
 */
package net.welnobex.ydbus.module.eventsline;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class EventRoutesActivity$$ViewBinder<T extends EventRoutesActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.events_route_rv, "field 'mEventsRouteRv'");
        // castView gives the found view the field's declared type; the quoted field text only
        // labels the field in the library's error messages.
        target.mEventsRouteRv = finder.castView(view, R.id.events_route_rv, "field 'mEventsRouteRv'");
        view = finder.findRequiredView(source, R.id.event_routes_tv_date, "field 'mTvEventDate'");
        target.mTvEventDate = finder.castView(view, R.id.event_routes_tv_date, "field 'mTvEventDate'");
    }

    @Override
    public void unbind(T target) {
        target.mEventsRouteRv = null;
        target.mTvEventDate = null;
    }
}
