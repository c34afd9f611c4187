/*
 * Binds the activity's layout views to its fields and routes taps on the location and refresh
 * buttons to its onClick. The constructor looks up each view by id and type, and keeps both
 * buttons so unbind can clear their listeners. unbind nulls the fields and listeners and can run
 * only once.
 */
package net.welnobex.ydbus.module.transport.elecboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;

import net.welnobex.ydbus.R;

public class ElecLineTrailActivity_ViewBinding implements Unbinder {

    private ElecLineTrailActivity target;

    private View locationView;

    private View refreshView;

    @UiThread
    public ElecLineTrailActivity_ViewBinding(ElecLineTrailActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ElecLineTrailActivity_ViewBinding(final ElecLineTrailActivity target, View source) {
        this.target = target;
        // ButterKnife throws if a view is missing or of the wrong type; the quoted text names the
        // field in that error.
        target.mTvStationStart = Utils.findRequiredViewAsType(source, R.id.elec_line_start_station, "field 'mTvStationStart'", TextView.class);
        target.mTvStationEnd = Utils.findRequiredViewAsType(source, R.id.elec_line_end_station, "field 'mTvStationEnd'", TextView.class);
        target.mTvFare = Utils.findRequiredViewAsType(source, R.id.elec_line_trail_tv_fare, "field 'mTvFare'", TextView.class);
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.elec_line_trail_map, "field 'mMapView'", TextureMapView.class);
        target.elecLineDirecSwitch = Utils.findRequiredViewAsType(source, R.id.elec_line_direc_switch, "field 'elecLineDirecSwitch'", ImageView.class);
        target.toolLine = Utils.findRequiredView(source, R.id.toolbar_line, "field 'toolLine'");
        View view;
        view = Utils.findRequiredView(source, R.id.elec_line_trail_location, "method 'onClick'");
        // Kept so unbind can remove the listener.
        locationView = view;
        // DebouncingOnClickListener drops a rapid second tap before passing the view to onClick,
        // which picks the action by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.elec_line_trail_refresh, "method 'onClick'");
        refreshView = view;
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
        ElecLineTrailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so any later unbind call throws.
        this.target = null;

        target.mTvStationStart = null;
        target.mTvStationEnd = null;
        target.mTvFare = null;
        target.mMapView = null;
        target.elecLineDirecSwitch = null;
        target.toolLine = null;

        locationView.setOnClickListener(null);
        locationView = null;
        refreshView.setOnClickListener(null);
        refreshView = null;
    }
}
