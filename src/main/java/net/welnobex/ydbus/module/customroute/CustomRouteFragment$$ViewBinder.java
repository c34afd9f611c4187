/*
 * Wires the custom-route fragment's layout to its fields and click handlers. bind looks up each
 * required view by id through the Finder, casts it into the target's field, and attaches debounced
 * click listeners that call back into the fragment. unbind nulls the same four fields so the
 * fragment keeps no views after teardown.
 */
package net.welnobex.ydbus.module.customroute;

import android.view.View;

import net.welnobex.ydbus.R;

public class CustomRouteFragment$$ViewBinder<T extends net.welnobex.ydbus.module.customroute.CustomRouteFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field or method that needs this id, so a layout without
        // the id fails with a message naming it.
        view = finder.findRequiredView(source, R.id.suggestRouteRecyclerView, "field 'suggestRouteRecyclerView'");
        target.suggestRouteRecyclerView = finder.castView(view, R.id.suggestRouteRecyclerView, "field 'suggestRouteRecyclerView'");
        view = finder.findRequiredView(source, R.id.custom_tv_start_station, "field 'startStationNameView' and method 'onStartStattionClikc'");
        target.startStationNameView = finder.castView(view, R.id.custom_tv_start_station, "field 'startStationNameView'");
        // The same view just stored in the field also gets the listener, so tapping the start
        // label calls the fragment's start-station handler.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v
            ) {
                target.onStartStattionClikc();
            }
        });
        view = finder.findRequiredView(source, R.id.custom_tv_end_station, "field 'endStationNameView' and method 'onEndStationClick'");
        target.endStationNameView = finder.castView(view, R.id.custom_tv_end_station, "field 'endStationNameView'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v
            ) {
                target.onEndStationClick();
            }
        });
        view = finder.findRequiredView(source, R.id.quick_entry_container, "field 'mLLQuickEntry'");
        target.mLLQuickEntry = finder.castView(view, R.id.quick_entry_container, "field 'mLLQuickEntry'");
        // The swap icon gets only a listener and has no field, which is why unbind has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.custom_iv_replace, "method 'onAddressToggle'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v
            ) {
                target.onAddressToggle();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // After this the fields are null, so code that can run after the view is gone, such as the
        // fragment's location callback, must check for null first.
        target.suggestRouteRecyclerView = null;
        target.startStationNameView = null;
        target.endStationNameView = null;
        target.mLLQuickEntry = null;
    }
}
