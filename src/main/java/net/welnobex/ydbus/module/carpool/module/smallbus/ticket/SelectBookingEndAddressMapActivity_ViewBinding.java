/*
 * Binds the end-address map screen's views to its fields and sends clicks on three controls to its
 * onClick handler, using the window's decor view as the lookup root. Construction sets seven
 * fields. Unbind clears them and the three listeners, and may be called only once.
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

public class SelectBookingEndAddressMapActivity_ViewBinding implements Unbinder {
    /**
     * Cleared on unbind; a null value means this binding is already spent.
     */
    private SelectBookingEndAddressMapActivity target;

    /**
     * Held only so unbind can detach the click listener.
     */
    private View viewSelectAddressOk;

    private View viewSelectReturnImg;

    private View viewIvLocation;

    @UiThread
    public SelectBookingEndAddressMapActivity_ViewBinding(SelectBookingEndAddressMapActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectBookingEndAddressMapActivity_ViewBinding(final SelectBookingEndAddressMapActivity target, View source) {
        this.target = target;

        // Lookups throw at bind time if the id is absent from the layout or the view has another
        // type.
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.select_address_map, "field 'mMapView'", TextureMapView.class);
        target.mLocationView = Utils.findRequiredViewAsType(source, R.id.location_view, "field 'mLocationView'", LocationView.class);
        View view;
        // The confirm button is both a typed field and a click source, so a single lookup feeds
        // both.
        view = Utils.findRequiredView(source, R.id.select_address_ok, "field 'mSelectAddressOk' and method 'onClick'");
        target.mSelectAddressOk = Utils.castView(view, R.id.select_address_ok, "field 'mSelectAddressOk'", TextView.class);
        viewSelectAddressOk = view;
        // Debounced: repeat clicks that come before the main thread resets the listener are
        // ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Kept as a plain View, so no type check applies.
        target.mConfirmTitle = Utils.findRequiredView(source, R.id.tv_confirm_title, "field 'mConfirmTitle'");
        target.mTvArrivalPoiName = Utils.findRequiredViewAsType(source, R.id.tv_arrival_poi_name, "field 'mTvArrivalPoiName'", TextView.class);
        target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_no_available_stations, "field 'mTvTips'", TextView.class);
        target.mTvBookingStationName = Utils.findRequiredViewAsType(source, R.id.tv_booking_station_name, "field 'mTvBookingStationName'", TextView.class);
        // The back and locate controls are click-only and have no field on the screen.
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
        SelectBookingEndAddressMapActivity target = this.target;
        // Calling unbind twice throws instead of repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMapView = null;
        target.mLocationView = null;
        target.mSelectAddressOk = null;
        target.mConfirmTitle = null;
        target.mTvArrivalPoiName = null;
        target.mTvTips = null;
        target.mTvBookingStationName = null;

        // Removing the listeners drops the views' references to the screen.
        viewSelectAddressOk.setOnClickListener(null);
        viewSelectAddressOk = null;
        viewSelectReturnImg.setOnClickListener(null);
        viewSelectReturnImg = null;
        viewIvLocation.setOnClickListener(null);
        viewIvLocation = null;
    }
}
