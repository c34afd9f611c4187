/*
 * Looks up the views of an ElecLineActivity by resource id under one root view, stores each in the
 * activity's matching field, and clears those fields again in unbind. The one-argument constructor
 * uses the window's decor view as that root. A binding can be unbound only once; a second call
 * throws IllegalStateException.
 */
package net.welnobex.ydbus.module.transport.elecboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class ElecLineActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity so unbind knows whose fields to clear; unbind sets it to null,
     * which marks the binding as spent.
     */
    private ElecLineActivity target;

    @UiThread
    public ElecLineActivity_ViewBinding(ElecLineActivity target) {
        // The decor view is the top of the window's hierarchy, so every id inflated by
        // setContentView is reachable; the content view must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ElecLineActivity_ViewBinding(ElecLineActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.mTvStation = Utils.findRequiredViewAsType(source, R.id.elec_line_tv_station, "field 'mTvStation'", TextView.class);
        target.mTvFare = Utils.findRequiredViewAsType(source, R.id.elec_line_tv_fare, "field 'mTvFare'", TextView.class);
        target.mIvFavoriteType = Utils.findRequiredViewAsType(source, R.id.elec_line_iv_favorite_type, "field 'mIvFavoriteType'", ImageView.class);
        target.mTvSwitch = Utils.findRequiredViewAsType(source, R.id.elec_line_tv_switch, "field 'mTvSwitch'", TextView.class);
        target.mTvMap = Utils.findRequiredViewAsType(source, R.id.elec_line_tv_map, "field 'mTvMap'", TextView.class);
        target.mTvRide = Utils.findRequiredViewAsType(source, R.id.elec_line_tv_ride, "field 'mTvRide'", TextView.class);
        target.mTvRefresh = Utils.findRequiredViewAsType(source, R.id.elec_line_tv_refresh, "field 'mTvRefresh'", TextView.class);
        target.mElecButtonContainer = Utils.findRequiredViewAsType(source, R.id.elec_button_container, "field 'mElecButtonContainer'", LinearLayout.class);
        target.mStationList = Utils.findRequiredViewAsType(source, R.id.elec_line_station_list, "field 'mStationList'", RecyclerView.class);
        target.mRealTimeBusContainer = Utils.findRequiredViewAsType(source, R.id.elec_line_real_time_bus_container, "field 'mRealTimeBusContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ElecLineActivity target = this.target;
        // Reading and nulling target before touching the fields makes a repeated unbind fail at
        // once instead of clearing the fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field means the activity no longer refers to these views after
        // unbinding.
        target.mTvStation = null;
        target.mTvFare = null;
        target.mIvFavoriteType = null;
        target.mTvSwitch = null;
        target.mTvMap = null;
        target.mTvRide = null;
        target.mTvRefresh = null;
        target.mElecButtonContainer = null;
        target.mStationList = null;
        target.mRealTimeBusContainer = null;
    }
}
