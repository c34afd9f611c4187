/*
 * Connects the line-detail activity's fields to views in its inflated layout and routes three
 * buttons to its click handler. The constructor looks up each view by id, stores it in a field of
 * the activity, and attaches a debouncing listener to each of the three buttons. `unbind` reverses
 * this: it nulls the activity's view fields and removes the listeners. The binding keeps the
 * target and the three clickable views between those two calls, so `unbind` can be called only
 * once per binding.
 */
package net.welnobex.ydbus.module.transport.elecboardnew.line;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;

import net.welnobex.ydbus.R;

/**
 * Implements ButterKnife's `Unbinder` so the activity can hold the returned object and release its
 * views when it is torn down.
 */
public class ElecLineNewActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by `unbind`; null here is what makes a second `unbind`
     * throw.
     */
    private ElecLineNewActivity target;

    /**
     * The three clickable views are kept here only so `unbind` can detach their listeners; the
     * activity itself never receives them as fields.
     */
    private View elecLineBackView;
    private View elecLineOnMapView;
    private View elecLineLocalView;

    @UiThread
    public ElecLineNewActivity_ViewBinding(ElecLineNewActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set, or every required lookup below fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ElecLineNewActivity_ViewBinding(final ElecLineNewActivity target, View source) {
        // Each lookup below throws `IllegalStateException` if the id is missing from `source` or
        // the view is not of the requested class. The quoted string names the field in that error
        // message.
        this.target = target;

        target.mTvStation = Utils.findRequiredViewAsType(source, R.id.elec_line_tv_station, "field 'mTvStation'", TextView.class);
        target.mTvStartStation = Utils.findRequiredViewAsType(source, R.id.elec_line_start_station, "field 'mTvStartStation'", TextView.class);
        target.mTvEndStation = Utils.findRequiredViewAsType(source, R.id.elec_line_end_station, "field 'mTvEndStation'", TextView.class);
        target.mTvFare = Utils.findRequiredViewAsType(source, R.id.elec_line_tv_fare, "field 'mTvFare'", TextView.class);
        target.mElecButtonContainer = Utils.findRequiredViewAsType(source, R.id.elec_button_container, "field 'mElecButtonContainer'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.elec_line_station_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mRealTimeBusContainer = Utils.findRequiredViewAsType(source, R.id.elec_line_real_time_bus_container, "field 'mRealTimeBusContainer'", LinearLayout.class);
        target.elecLineTvArrivedAlarm = Utils.findRequiredViewAsType(source, R.id.elec_line_tv_arrived_alarm, "field 'elecLineTvArrivedAlarm'", TextView.class);
        target.elecLineTvLeaveAlram = Utils.findRequiredViewAsType(source, R.id.elec_line_tv_leave_alram, "field 'elecLineTvLeaveAlram'", TextView.class);
        target.elecLineTvCollect = Utils.findRequiredViewAsType(source, R.id.elec_line_tv_collect, "field 'elecLineTvCollect'", TextView.class);
        target.elecLineTvSameLine = Utils.findRequiredViewAsType(source, R.id.elec_line_tv_same_line, "field 'elecLineTvSameLine'", TextView.class);
        target.elecLineTvMoreBus = Utils.findRequiredViewAsType(source, R.id.elec_line_tv_more_bus, "field 'elecLineTvMoreBus'", TextView.class);
        target.elecLineIvDirectionChange = Utils.findRequiredViewAsType(source, R.id.elec_line_iv_direction_change, "field 'elecLineIvDirectionChange'", ImageView.class);
        // Bound as a plain `View` with no type check, so any view class in the layout is accepted
        // for this id.
        target.elecLineRefresh = Utils.findRequiredView(source, R.id.elec_line_refresh, "field 'elecLineRefresh'");
        target.tvMap = Utils.findRequiredViewAsType(source, R.id.elec_near_map, "field 'tvMap'", TextureMapView.class);
        target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.design_bus_paths_bottom_sheet_nestrd, "field 'mNestedScrollView'", NestedScrollView.class);
        target.mStationSelectLeft = Utils.findRequiredViewAsType(source, R.id.tv_station_left_selected, "field 'mStationSelectLeft'", TextView.class);
        target.mStationSelectRight = Utils.findRequiredViewAsType(source, R.id.tv_station_right_selected, "field 'mStationSelectRight'", TextView.class);
        // Like `elecLineRefresh`, this lookup and the four after it bind untyped `View`
        // references.
        target.mScolly = Utils.findRequiredView(source, R.id.elec_scall_ly, "field 'mScolly'");

        target.mAlarmLy = Utils.findRequiredView(source, R.id.elec_alarm_ly, "field 'mAlarmLy'");
        target.mCloseAlarm = Utils.findRequiredViewAsType(source, R.id.alarm_time_close, "field 'mCloseAlarm'", TextView.class);
        target.mAlarmName = Utils.findRequiredViewAsType(source, R.id.alarm_station_name, "field 'mAlarmName'", TextView.class);
        target.mShowBntLy = Utils.findRequiredView(source, R.id.elec_line_show_bnt, "field 'mShowBntLy'");
        target.mShowPointLy = Utils.findRequiredView(source, R.id.elec_line_point_ly, "field 'mShowPointLy'");

        // All three buttons call the same `target.onClick(View)`, so the activity must tell them
        // apart by the clicked view, for example by its id.
        elecLineBackView = Utils.findRequiredView(source, R.id.elec_line_back, "method 'onClick'");
        // `DebouncingOnClickListener` drops a click that arrives while a previous click is still
        // being handled, so a rapid double tap reaches `onClick` only once.
        elecLineBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        elecLineOnMapView = Utils.findRequiredView(source, R.id.elec_line__onmap, "method 'onClick'");
        elecLineOnMapView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        elecLineLocalView = Utils.findRequiredView(source, R.id.elec_line_local, "method 'onClick'");
        elecLineLocalView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ElecLineNewActivity target = this.target;
        // Guards against unbinding twice: the first call clears `this.target`, so a repeat call
        // fails here instead of touching stale views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields so that a second call fails at the check above.
        this.target = null;

        target.mTvStation = null;
        target.mTvStartStation = null;
        target.mTvEndStation = null;
        target.mTvFare = null;
        target.mElecButtonContainer = null;
        target.mRecyclerView = null;
        target.mRealTimeBusContainer = null;
        target.elecLineTvArrivedAlarm = null;
        target.elecLineTvLeaveAlram = null;
        target.elecLineTvCollect = null;
        target.elecLineTvSameLine = null;
        target.elecLineTvMoreBus = null;
        target.elecLineIvDirectionChange = null;
        target.elecLineRefresh = null;
        target.tvMap = null;
        target.mNestedScrollView = null;
        target.mStationSelectLeft = null;
        target.mStationSelectRight = null;
        target.mScolly = null;
        target.mAlarmLy = null;
        target.mCloseAlarm = null;
        target.mAlarmName = null;
        target.mShowBntLy = null;
        target.mShowPointLy = null;

        // Removing the listeners drops the anonymous classes' references to the activity, so a
        // view that outlives the activity no longer reaches it through this binding.
        elecLineBackView.setOnClickListener(null);
        elecLineBackView = null;
        elecLineOnMapView.setOnClickListener(null);
        elecLineOnMapView = null;
        elecLineLocalView.setOnClickListener(null);
        elecLineLocalView = null;
    }
}
