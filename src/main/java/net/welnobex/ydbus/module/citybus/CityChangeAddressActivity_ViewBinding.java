/*
 * Binds the views of CityChangeAddressActivity to its fields by id and routes its three clickable
 * views to the activity's onClick; unbind undoes both. Construction must come after the layout is
 * set, since each lookup requires its view to exist.
 */
package net.welnobex.ydbus.module.citybus;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.LocationView;

public class CityChangeAddressActivity_ViewBinding implements Unbinder {


    /**
     * Activity being bound; null after unbind, which marks the bindings as cleared.
     */
    private CityChangeAddressActivity target;

    /**
     * Clickable views are kept so that unbind can detach their listeners.
     */
    private View viewSelectAddressOk;
    private View viewSelectAddressTv;
    private View viewLocation;

    @UiThread
    public CityChangeAddressActivity_ViewBinding(CityChangeAddressActivity target) {
        // Uses the window's decor view as the root to search.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CityChangeAddressActivity_ViewBinding(final CityChangeAddressActivity target, View source) {
        this.target = target;
        // Each required lookup throws, naming the field, if the id is absent or the view has the
        // wrong type.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.select_address_map, "field 'mMapView'",
                MapView.class);
        target.mLocationView = Utils.findRequiredViewAsType(source, R.id.location_view, "field 'mLocationView'",
                LocationView.class);
        target.mTvStationName = Utils.findRequiredViewAsType(source, R.id.change_station_name, "field 'mTvStationName'",
                TextView.class);
        target.mTvStationTitle = Utils.findRequiredViewAsType(source, R.id.change_station_title, "field 'mTvStationTitle'",
                TextView.class);
        View view;
        // The confirm view is both a field and a click source, so it is found once and then cast.
        view = Utils.findRequiredView(source, R.id.select_address_ok, "field 'mSelectAddressOk' and method 'onClick'");
        target.mSelectAddressOk = Utils.castView(view, R.id.select_address_ok, "field 'mSelectAddressOk'",
                TextView.class);
        viewSelectAddressOk = view;
        // The debouncing listener drops a click that comes too soon after another, then passes the
        // view to onClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.select_address_tv, "method 'onClick'");
        viewSelectAddressTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_location, "method 'onClick'");
        viewLocation = view;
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
        CityChangeAddressActivity target = this.target;
        // A second unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;
        target.mMapView = null;
        target.mLocationView = null;
        target.mTvStationName = null;
        target.mTvStationTitle = null;
        target.mSelectAddressOk = null;

        // Listeners are removed so that the views no longer reach the activity.
        viewSelectAddressOk.setOnClickListener(null);
        viewSelectAddressOk = null;
        viewSelectAddressTv.setOnClickListener(null);
        viewSelectAddressTv = null;
        viewLocation.setOnClickListener(null);
        viewLocation = null;
    }
}
