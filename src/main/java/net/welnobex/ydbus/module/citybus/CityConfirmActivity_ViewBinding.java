/*
 * Binds the toolbar, map view and confirm view of CityConfirmActivity to its fields by id from a
 * root view, and clears them on unbind; it wires no click listeners.
 */
package net.welnobex.ydbus.module.citybus;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.citybus.view.CityConfirmTravelView;

public class CityConfirmActivity_ViewBinding implements Unbinder {

    private CityConfirmActivity target;

    @UiThread
    public CityConfirmActivity_ViewBinding(CityConfirmActivity target) {
        // Searches the window's decor view when no root is given.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CityConfirmActivity_ViewBinding(CityConfirmActivity target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing or the view is not of the stated type.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'",
                Toolbar.class);
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
        target.mConfirmView = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirmView'", CityConfirmTravelView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CityConfirmActivity target = this.target;
        if (target == null) {
            // A second unbind throws, since target is nulled on the first call.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;
        target.mMapView = null;
        target.mConfirmView = null;
    }
}
