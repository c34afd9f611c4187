/*
 * Wires the address map screen's views into its fields and sends clicks on four controls to the
 * screen's single onClick handler. The constructor looks up each view by id under a root view,
 * casts it where a typed field is needed, and installs debounced click listeners. Unbind then
 * nulls every bound field and detaches those listeners. Unbind may run only once per binding, and
 * the screen's fields hold views only between construction and unbind.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.ticket;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.LocationView;

public class SelectBookingAddressMapActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null doubles as the marker that the bindings are cleared.
     */
    private SelectBookingAddressMapActivity target;

    /**
     * Click-bound views are kept here so unbind can remove their listeners after the screen's
     * fields are already cleared.
     */
    private View viewSelectAddressOk;

    private View viewSelectAddressTv;

    private View viewSelectReturnImg;

    private View viewIvLocation;

    @UiThread
    public SelectBookingAddressMapActivity_ViewBinding(SelectBookingAddressMapActivity target) {
        // Uses the window's decor view as the lookup root, so every id must be somewhere in the
        // screen's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectBookingAddressMapActivity_ViewBinding(final SelectBookingAddressMapActivity target, View source) {
        this.target = target;

        // A missing id or a view of another type throws at bind time, with the quoted field
        // description in the message.
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.select_address_map, "field 'mMapView'", TextureMapView.class);
        target.mLocationView = Utils.findRequiredViewAsType(source, R.id.location_view, "field 'mLocationView'", LocationView.class);
        // Bound as a plain View, so no cast is checked.
        target.mEmptyLy = Utils.findRequiredView(source, R.id.empty_search_ly, "field 'mEmptyLy'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.select_station_list, "field 'mRecyclerView'", RecyclerView.class);
        View view;
        // One lookup serves both the field cast and the click listener, hence the combined
        // description.
        view = Utils.findRequiredView(source, R.id.select_address_ok, "field 'mSelectAddressOk' and method 'onClick'");
        target.mSelectAddressOk = Utils.castView(view, R.id.select_address_ok, "field 'mSelectAddressOk'", TextView.class);
        viewSelectAddressOk = view;
        // Debouncing ignores further clicks until the main thread has run its reset after the
        // previous click, so a rapid double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.select_address_tv, "field 'mSearchLbleView' and method 'onClick'");
        target.mSearchLbleView = Utils.castView(view, R.id.select_address_tv, "field 'mSearchLbleView'", TextView.class);
        viewSelectAddressTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mSelectView = Utils.findRequiredViewAsType(source, R.id.map_select_local, "field 'mSelectView'", ImageView.class);
        target.mListViewLy = Utils.findRequiredViewAsType(source, R.id.select_list_ly, "field 'mListViewLy'", RelativeLayout.class);
        // This control has no field; it is bound only for its click.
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
        SelectBookingAddressMapActivity target = this.target;
        // A second unbind fails fast here instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMapView = null;
        target.mLocationView = null;
        target.mEmptyLy = null;
        target.mRecyclerView = null;
        target.mSelectAddressOk = null;
        target.mSearchLbleView = null;
        target.mSelectView = null;
        target.mListViewLy = null;

        // Listeners are removed so the retained views no longer reference the screen.
        viewSelectAddressOk.setOnClickListener(null);
        viewSelectAddressOk = null;
        viewSelectAddressTv.setOnClickListener(null);
        viewSelectAddressTv = null;
        viewSelectReturnImg.setOnClickListener(null);
        viewSelectReturnImg = null;
        viewIvLocation.setOnClickListener(null);
        viewIvLocation = null;
    }
}
