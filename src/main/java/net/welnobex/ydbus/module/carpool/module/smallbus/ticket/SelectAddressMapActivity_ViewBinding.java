/*
 * Binds SelectAddressMapActivity's map view, location view, empty-result layout, station list,
 * bottom bar and other view fields to the inflated layout, and routes four clickable views to its
 * onClick. The confirm text, the search label, the return image and the location icon each get a
 * debouncing listener, and each is kept in a private field. unbind nulls the activity's fields,
 * detaches those four listeners and throws IllegalStateException if called a second time.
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

public class SelectAddressMapActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between binding and unbind; its null value is what marks the bindings as cleared.
     */
    private SelectAddressMapActivity target;

    private View viewSelectAddressOk;
    private View viewIvLocation;
    private View viewSelectReturnImg;
    private View viewSelectAddressTv;

    @UiThread
    public SelectAddressMapActivity_ViewBinding(SelectAddressMapActivity target) {
        // Searches from the window's decor view, so any id in the activity's content view is
        // reachable.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectAddressMapActivity_ViewBinding(final SelectAddressMapActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of another class makes the lookup throw, naming the field in its
        // message.
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.select_address_map, "field 'mMapView'", TextureMapView.class);
        target.mLocationView = Utils.findRequiredViewAsType(source, R.id.location_view, "field 'mLocationView'", LocationView.class);
        // mEmptyLy is bound as a plain View, so no cast is needed.
        target.mEmptyLy = Utils.findRequiredView(source, R.id.empty_search_ly, "field 'mEmptyLy'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.select_station_list, "field 'mRecyclerView'", RecyclerView.class);
        // The confirm view is both a field and a click target, so it is found once, cast for the
        // field and kept for unbind.
        view = Utils.findRequiredView(source, R.id.select_address_ok, "field 'mSelectAddressOk' and method 'onClick'");
        target.mSelectAddressOk = Utils.castView(view, R.id.select_address_ok, "field 'mSelectAddressOk'", TextView.class);
        viewSelectAddressOk = view;
        // Filters rapid repeated clicks before calling the activity's onClick, which tells the
        // four clickable views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.select_address_tv, "field 'mSearchLbleView' and method 'onClick'");
        target.mSearchLbleView = Utils.castView(view, R.id.select_address_tv, "field 'mSearchLbleView'", TextView.class);
        viewSelectAddressTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mSelectView = Utils.findRequiredViewAsType(source, R.id.map_select_local, "field 'mSelectView'", ImageView.class);
        target.mListViewLy = Utils.findRequiredViewAsType(source, R.id.select_list_ly, "field 'mListViewLy'", RelativeLayout.class);
        target.mBottomView = Utils.findRequiredView(source, R.id.layout_bottom, "field 'mBottomView'");
        // The return image and the location icon have no fields in the activity; only their clicks
        // are bound.
        view = Utils.findRequiredView(source, R.id.select_return_img, "method 'onClick'");
        viewSelectReturnImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_location, "method 'onClick'");
        viewIvLocation = view;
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
        SelectAddressMapActivity target = this.target;
        // A second unbind fails here because target was already cleared by the first.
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
        target.mBottomView = null;

        // The listeners capture the activity, so detaching them keeps these views from holding it
        // after unbind.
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
