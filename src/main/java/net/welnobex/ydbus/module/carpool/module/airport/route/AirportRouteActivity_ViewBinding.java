/*
 * Binds the route activity's views into its fields and wires the home and current-location views
 * to its onClick. The constructor looks up each view by id under a source view, which is the
 * window's decor view by default. It keeps the two clickable views so that unbind can later detach
 * their listeners. After unbind, every bound field is null, and a second unbind throws.
 */
package net.welnobex.ydbus.module.carpool.module.airport.route;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.module.airport.route.view.AirportRouteView;
import net.welnobex.ydbus.module.carpool.module.airport.route.view.AirportWaitView;

public class AirportRouteActivity_ViewBinding implements Unbinder {
    private AirportRouteActivity target;
    /**
     * Kept only so that unbind can remove the click listener, which otherwise holds a reference to
     * target.
     */
    private View viewHome;
    private View viewCurLocation;

    @UiThread
    public AirportRouteActivity_ViewBinding(AirportRouteActivity target) {
        // The decor view is the search root, so the activity's content must be set before this
        // constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AirportRouteActivity_ViewBinding(final AirportRouteActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
        // The raw view is fetched before the cast because it also receives a listener; the quoted
        // text names the field and method in the error if the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.iv_home, "field 'mHome' and method 'onClick'");
        target.mHome = Utils.castView(view, R.id.iv_home, "field 'mHome'", ImageView.class);
        viewHome = view;
        // The home and current-location views both call the same target.onClick, which must tell
        // them apart by the view it receives; the debouncing listener drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTicketView =  Utils.findRequiredViewAsType(source, R.id.route_view, "field 'mTicketView'", AirportRouteView.class);
        target.mAirportWaitView =  Utils.findRequiredViewAsType(source, R.id.wait_view, "field 'mAirportWaitView'", AirportWaitView.class);
        target.mMapView =  Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
        target.mCancelView =  Utils.findRequiredViewAsType(source, R.id.iv_cancel_call, "field 'mCancelView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_cur_location, "field 'mCurLocationView' and method 'onClick'");
        target.mCurLocationView = Utils.castView(view, R.id.iv_cur_location, "field 'mCurLocationView'", ImageView.class);
        viewCurLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // The target is copied and null-checked so that a repeat unbind fails at once instead of
        // passing silently.
        AirportRouteActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;
        target.mTitleView = null;
        target.mHome = null;
        target.mTicketView = null;
        target.mAirportWaitView = null;
        target.mMapView = null;
        target.mCancelView = null;
        target.mCurLocationView = null;

        // The listeners are removed after the fields are cleared, so the anonymous listeners no
        // longer reference the activity.
        viewHome.setOnClickListener(null);
        viewHome = null;
        viewCurLocation.setOnClickListener(null);
        viewCurLocation = null;
    }
}
