/*
 * Wires the small-bus appointment activity's map, toolbar and appointment view fields to their
 * views, and routes location button clicks to the activity's onClick. Binding happens once in the
 * constructor; unbind clears the fields and the click listener and must be called only once.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.appoint;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.AppointmentView;

public class SmallBusAppointActivity_ViewBinding implements Unbinder {
    private SmallBusAppointActivity target;

    private View btnLocationView;

    @UiThread
    public SmallBusAppointActivity_ViewBinding(SmallBusAppointActivity target) {
        // Without an explicit root, views are looked up under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SmallBusAppointActivity_ViewBinding(final SmallBusAppointActivity target, View source) {
        this.target = target;

        target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mApponitmentview = Utils.findRequiredViewAsType(source, R.id.apponitment_view, "field 'mApponitmentview'", AppointmentView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_location, "method 'onClick'");
        // Keeps the button so that unbind can detach its listener.
        btnLocationView = view;
        // The debouncing listener ignores rapid repeat clicks within the same frame before
        // forwarding the click to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SmallBusAppointActivity target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMapView = null;
        target.mToolbar = null;
        target.mApponitmentview = null;

        btnLocationView.setOnClickListener(null);
        btnLocationView = null;
    }
}
