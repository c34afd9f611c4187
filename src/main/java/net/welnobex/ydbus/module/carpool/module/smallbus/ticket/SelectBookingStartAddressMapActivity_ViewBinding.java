/*
 * Connects the start-address map screen's views to its fields and forwards taps on the confirm,
 * back and locate controls to its onClick handler. Construction fills seven fields from the
 * window's decor view. Unbind, allowed only once, nulls those fields and detaches the three
 * listeners.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.ticket;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.LocationView;

public class SelectBookingStartAddressMapActivity_ViewBinding implements Unbinder {
    /**
     * Cleared first in unbind; its null value is how a repeated unbind is detected.
     */
    private SelectBookingStartAddressMapActivity target;

    /**
     * Stored so its listener can be removed after the screen's field is nulled.
     */
    private View viewSelectAddressOk;

    private View viewSelectReturnImg;

    private View viewIvLocation;

    @UiThread
    public SelectBookingStartAddressMapActivity_ViewBinding(SelectBookingStartAddressMapActivity target) {
        // Defaults the lookup root to the decor view, which covers the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectBookingStartAddressMapActivity_ViewBinding(final SelectBookingStartAddressMapActivity target, View source) {
        this.target = target;

        // Each required lookup throws with the quoted description if the id is missing or the
        // view's class does not match.
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.select_address_map, "field 'mMapView'", TextureMapView.class);
        target.mLocationView = Utils.findRequiredViewAsType(source, R.id.location_view, "field 'mLocationView'", LocationView.class);
        View view;
        // One lookup is reused for the confirm field and its click listener.
        view = Utils.findRequiredView(source, R.id.select_address_ok, "field 'mSelectAddressOk' and method 'onClick'");
        target.mSelectAddressOk = Utils.castView(view, R.id.select_address_ok, "field 'mSelectAddressOk'", TextView.class);
        viewSelectAddressOk = view;
        // The debouncing listener ignores a tap that arrives before the previous tap's reset has
        // run on the main thread, so rapid taps call onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvArrivalPoiName = Utils.findRequiredViewAsType(source, R.id.tv_arrival_poi_name, "field 'mTvArrivalPoiName'", TextView.class);
        // Only a View is needed here, so no cast is checked.
        target.mConfirmTitle = Utils.findRequiredView(source, R.id.tv_confirm_title, "field 'mConfirmTitle'");
        target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_no_available_stations, "field 'mTvTips'", TextView.class);
        target.mTvBookingStationName = Utils.findRequiredViewAsType(source, R.id.tv_booking_station_name, "field 'mTvBookingStationName'", TextView.class);
        // Bound for the click only; the screen keeps no field for it.
        view = Utils.findRequiredView(source, R.id.select_return_img, "method 'onClick'");
        viewSelectReturnImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_location, "method 'onClick'");
        viewIvLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectBookingStartAddressMapActivity target = this.target;
        // Throws on a second unbind rather than clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMapView = null;
        target.mLocationView = null;
        target.mSelectAddressOk = null;
        target.mTvArrivalPoiName = null;
        target.mConfirmTitle = null;
        target.mTvTips = null;
        target.mTvBookingStationName = null;

        // Detaching each listener stops the views from holding on to the screen.
        viewSelectAddressOk.setOnClickListener(null);
        viewSelectAddressOk = null;
        viewSelectReturnImg.setOnClickListener(null);
        viewSelectReturnImg = null;
        viewIvLocation.setOnClickListener(null);
        viewIvLocation = null;
    }
}
