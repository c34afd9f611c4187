/*
 * Assigns the fragment's map view, location icon, tab layout and two frame containers from the
 * given root view, and nulls them again on unbind. The source view passed in is the root searched
 * for each id. Every lookup is required, so a missing id or a view of the wrong type fails at bind
 * time rather than on first use.
 */
package net.welnobex.ydbus.module.transport.map;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.widget.DeselectTabLayout;

public class ElecNearMapFragment_ViewBinding implements Unbinder {
    private ElecNearMapFragment target;

    public ElecNearMapFragment_ViewBinding(ElecNearMapFragment target, View source) {
        this.target = target;

        target.mMap = Utils.findRequiredViewAsType(source, R.id.elec_near_map, "field 'mMap'", MapView.class);
        target.mElecNearIvMyLocation = Utils.findRequiredViewAsType(source, R.id.elec_near_iv_my_location, "field 'mElecNearIvMyLocation'", ImageView.class);
        target.mElecNearTab = Utils.findRequiredViewAsType(source, R.id.elec_near_tab, "field 'mElecNearTab'", DeselectTabLayout.class);
        target.mElecNearFlNearByStation = Utils.findRequiredViewAsType(source, R.id.elec_near_fl_near_by_station, "field 'mElecNearFlNearByStation'", FrameLayout.class);
        target.mElecNearFlContainer = Utils.findRequiredViewAsType(source, R.id.elec_near_fl_container, "field 'mElecNearFlContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        ElecNearMapFragment target = this.target;
        // Unbind works once: the first call clears target, so any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMap = null;
        target.mElecNearIvMyLocation = null;
        target.mElecNearTab = null;
        target.mElecNearFlNearByStation = null;
        target.mElecNearFlContainer = null;
    }
}
