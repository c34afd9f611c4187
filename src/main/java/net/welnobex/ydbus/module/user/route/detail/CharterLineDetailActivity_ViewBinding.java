/*
 * Sets the activity's annotated view fields from views found by id, and clears them again on
 * unbind. Each lookup is required and checked against the field's type, so a missing id or a wrong
 * view class throws at bind time instead of leaving a null field.
 */
package net.welnobex.ydbus.module.user.route.detail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

import net.welnobex.ydbus.R;

public class CharterLineDetailActivity_ViewBinding implements Unbinder {
    private CharterLineDetailActivity target;

    @UiThread
    public CharterLineDetailActivity_ViewBinding(CharterLineDetailActivity target) {
        // With no source view given, the lookup searches the window's decor view, so
        // setContentView must have run before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CharterLineDetailActivity_ViewBinding(CharterLineDetailActivity target, View source) {
        this.target = target;

        target.mLineTvStartStation = Utils.findRequiredViewAsType(source, R.id.riding_charter_line_tv_start_station, "field 'mLineTvStartStation'", TextView.class);
        target.mLineTvEndStation = Utils.findRequiredViewAsType(source, R.id.riding_charter_line_tv_end_station, "field 'mLineTvEndStation'", TextView.class);
        target.mDetailTvBusNos = Utils.findRequiredViewAsType(source, R.id.riding_charter_detail_tv_bus_nos, "field 'mDetailTvBusNos'", TextView.class);
        target.mDetailTvStartTime = Utils.findRequiredViewAsType(source, R.id.riding_charter_detail_tv_start_time, "field 'mDetailTvStartTime'", TextView.class);
        target.mDetailTvCharterType = Utils.findRequiredViewAsType(source, R.id.riding_charter_detail_tv_charter_type, "field 'mDetailTvCharterType'", TextView.class);
        target.mDetailMap = Utils.findRequiredViewAsType(source, R.id.riding_charter_detail_map, "field 'mDetailMap'", MapView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CharterLineDetailActivity target = this.target;
        // A second unbind throws, because the first call nulls target; the view fields are then
        // nulled so the activity no longer holds its views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLineTvStartStation = null;
        target.mLineTvEndStation = null;
        target.mDetailTvBusNos = null;
        target.mDetailTvStartTime = null;
        target.mDetailTvCharterType = null;
        target.mDetailMap = null;
    }
}
