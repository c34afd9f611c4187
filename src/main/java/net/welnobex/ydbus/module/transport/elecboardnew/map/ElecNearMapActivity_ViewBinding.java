/*
 * Binds the activity's views from its layout into the activity's fields and routes clicks on two
 * views to the activity's onClick, then undoes all of this on unbind. The one-argument constructor
 * searches the window's decor view, so it must run after the activity has set its content view.
 * Both click listeners are debouncing, so a rapid second tap is dropped. The clicked views are
 * kept in fields so unbind can detach their listeners.
 */
package net.welnobex.ydbus.module.transport.elecboardnew.map;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class ElecNearMapActivity_ViewBinding implements Unbinder {
    private ElecNearMapActivity target;
    /**
     * Held only so unbind can clear the back button's click listener.
     */
    private View source2131624227;
    /**
     * Held only so unbind can clear the bottom layout's click listener.
     */
    private View source2131624232;

    public ElecNearMapActivity_ViewBinding(ElecNearMapActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ElecNearMapActivity_ViewBinding(final ElecNearMapActivity target, View source) {
        this.target = target;

        View view;
        target.elecNearIvMyLocation = Utils.findRequiredViewAsType(source, R.id.elec_near_iv_my_location, "field 'elecNearIvMyLocation'", ImageView.class);
        target.elecNearbyMapStationTitle = Utils.findRequiredViewAsType(source, R.id.elec_nearby_map_station_title, "field 'elecNearbyMapStationTitle'", TextView.class);
        target.elecNearbyMapStationDistance = Utils.findRequiredViewAsType(source, R.id.elec_nearby_map_station_distance, "field 'elecNearbyMapStationDistance'", TextView.class);
        target.elecNearbyMapStationLine = Utils.findRequiredViewAsType(source, R.id.elec_nearby_map_station_line, "field 'elecNearbyMapStationLine'", TextView.class);
        // The back view is looked up once as a plain View and then cast to ImageView for the
        // field, so the same object both fills the field and gets the listener.
        view = Utils.findRequiredView(source, R.id.elec_near_map_back, "field 'elecNearMapBack' and method 'onClick'");
        target.elecNearMapBack = Utils.castView(view, R.id.elec_near_map_back, "field 'elecNearMapBack'", ImageView.class);
        source2131624227 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The bottom layout gets no field on the activity; only its click is bound.
        view = Utils.findRequiredView(source, R.id.elec_near_map_bottom_layout, "method 'onClick'");
        source2131624232 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ElecNearMapActivity target = this.target;
        // The first unbind nulls target, so a second call throws here instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.elecNearIvMyLocation = null;
        target.elecNearbyMapStationTitle = null;
        target.elecNearbyMapStationDistance = null;
        target.elecNearbyMapStationLine = null;
        target.elecNearMapBack = null;

        source2131624227.setOnClickListener(null);
        source2131624227 = null;
        source2131624232.setOnClickListener(null);
        source2131624232 = null;
    }
}
