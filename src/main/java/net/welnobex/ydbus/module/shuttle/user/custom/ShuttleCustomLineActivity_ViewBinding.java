/*
 * Binds a ShuttleCustomLineActivity to its layout. The two-argument constructor finds each
 * required view under a root view and fills the activity's fields, among them a map, a recycler
 * list, two radio groups, a scroll view and a ShuttleLocationView. It also hands clicks on eleven
 * views to the activity's single onClick. Seven of those clickable views are also stored in
 * activity fields, and the other four only get a listener. unbind must run once, after
 * construction: it nulls every field it filled, then removes each listener and drops the stored
 * view.
 */
package net.welnobex.ydbus.module.shuttle.user.custom;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

import net.welnobex.ydbus.R;

public class ShuttleCustomLineActivity_ViewBinding implements Unbinder {
    /**
     * This is non-null from construction until unbind, and unbind reads null here as the sign that
     * the bindings were already cleared.
     */
    private ShuttleCustomLineActivity target;

    /**
     * There is one reference for each view with a click listener, kept only so unbind can detach
     * it. These are separate from the activity's fields because four of the clicked views have no
     * field.
     */
    private View view7f090f47;
    private View view7f090deb;
    private View view7f09021f;
    private View view7f09021d;
    private View view7f090231;
    private View view7f090bbf;
    private View view7f09057a;
    private View view7f090701;
    private View view7f090c72;
    private View view7f090ae2;
    private View view7f0901ed;

    /**
     * Searches the activity's window decor view, so this only works once the content view holding
     * all of these ids is in place.
     */
    @UiThread
    public ShuttleCustomLineActivity_ViewBinding(ShuttleCustomLineActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The lookups run in this order, and the first missing id or wrong type throws. Fields
     * assigned before it stay set, and the ones after it are never reached.
     */
    @UiThread
    public ShuttleCustomLineActivity_ViewBinding(final ShuttleCustomLineActivity target, View source) {
        this.target = target;

        View view;
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
        // A view that is both a field and a click target is found once. castView then checks that
        // it is a TextView before storing it, and the same untyped reference receives the
        // listener.
        view = Utils.findRequiredView(source, R.id.tv_start_location, "field 'mStartView' and method 'onClick'");
        target.mStartView = Utils.castView(view, R.id.tv_start_location, "field 'mStartView'", TextView.class);
        view7f090f47 = view;
        // DebouncingOnClickListener ignores clicks repeated in quick succession and passes the
        // clicked view on, so onClick can branch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The normal and error line views are bound as plain View with no type check, so any view
        // type under these ids is accepted.
        target.mStartViewLineNormal = Utils.findRequiredView(source, R.id.tv_start_location_line_normal, "field 'mStartViewLineNormal'");
        target.mStartViewLineError = Utils.findRequiredView(source, R.id.tv_start_location_line_error, "field 'mStartViewLineError'");
        view = Utils.findRequiredView(source, R.id.tv_end_location, "field 'mEndView' and method 'onClick'");
        target.mEndView = Utils.castView(view, R.id.tv_end_location, "field 'mEndView'", TextView.class);
        view7f090deb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mEndViewLineNormal = Utils.findRequiredView(source, R.id.tv_end_location_line_normal, "field 'mEndViewLineNormal'");
        target.mEndViewLineError = Utils.findRequiredView(source, R.id.tv_end_location_line_error, "field 'mEndViewLineError'");
        view = Utils.findRequiredView(source, R.id.btn_schedule_time, "field 'mScheduleTimeView' and method 'onClick'");
        target.mScheduleTimeView = Utils.castView(view, R.id.btn_schedule_time, "field 'mScheduleTimeView'", TextView.class);
        view7f09021f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_schedule_range, "field 'mScheduleRangeView' and method 'onClick'");
        target.mScheduleRangeView = Utils.castView(view, R.id.btn_schedule_range, "field 'mScheduleRangeView'", TextView.class);
        view7f09021d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mScheduleRangeLineView = Utils.findRequiredView(source, R.id.btn_schedule_range_line, "field 'mScheduleRangeLineView'");
        view = Utils.findRequiredView(source, R.id.btn_sponsor_line, "field 'mSponsorLineView' and method 'onClick'");
        target.mSponsorLineView = Utils.castView(view, R.id.btn_sponsor_line, "field 'mSponsorLineView'", TextView.class);
        view7f090231 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // mShowMoreView and mHideMoreView are kept as untyped View, so no cast is needed before
        // storing them.
        view = Utils.findRequiredView(source, R.id.show_more_view, "field 'mShowMoreView' and method 'onClick'");
        target.mShowMoreView = view;
        view7f090bbf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The radio groups only get fields here and no listener, so any selection handling is left
        // to the activity.
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.schedule_radio_group, "field 'mRadioGroup'", RadioGroup.class);
        target.mScenarioGroup = Utils.findRequiredViewAsType(source, R.id.scenario_radio_group, "field 'mScenarioGroup'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.hide_more_view, "field 'mHideMoreView' and method 'onClick'");
        target.mHideMoreView = view;
        view7f09057a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mNestedScrollView'", NestedScrollView.class);
        target.mLocationView = Utils.findRequiredViewAsType(source, R.id.location_view, "field 'mLocationView'", ShuttleLocationView.class);
        // From here on the views only receive click listeners and have no activity field, so
        // unbind can reach them solely through the stored references.
        view = Utils.findRequiredView(source, R.id.return_img, "method 'onClick'");
        view7f090ae2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_cur_location, "method 'onClick'");
        view7f090701 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_desc_ly, "method 'onClick'");
        view7f090c72 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_custom_protocol, "method 'onClick'");
        view7f0901ed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * This must be called at most once for each binding, and CallSuper asks any overriding unbind
     * to call this one.
     */
    @Override
    @CallSuper
    public void unbind() {
        ShuttleCustomLineActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the fields, so that a repeated call hits the check above instead of
        // clearing again.
        this.target = null;

        // Clears every activity field that the constructor set, so the activity holds no bound
        // views after unbinding.
        target.mMapView = null;
        target.mStartView = null;
        target.mStartViewLineNormal = null;
        target.mStartViewLineError = null;
        target.mEndView = null;
        target.mEndViewLineNormal = null;
        target.mEndViewLineError = null;
        target.mScheduleTimeView = null;
        target.mScheduleRangeView = null;
        target.mScheduleRangeLineView = null;
        target.mSponsorLineView = null;
        target.mRecyclerView = null;
        target.mShowMoreView = null;
        target.mRadioGroup = null;
        target.mScenarioGroup = null;
        target.mHideMoreView = null;
        target.mNestedScrollView = null;
        target.mLocationView = null;

        // Each listener is detached before its reference is dropped, because the listener's
        // anonymous class holds the activity. The order of these pairs does not matter.
        view7f090f47.setOnClickListener(null);
        view7f090f47 = null;
        view7f090deb.setOnClickListener(null);
        view7f090deb = null;
        view7f09021f.setOnClickListener(null);
        view7f09021f = null;
        view7f09021d.setOnClickListener(null);
        view7f09021d = null;
        view7f090231.setOnClickListener(null);
        view7f090231 = null;
        view7f090bbf.setOnClickListener(null);
        view7f090bbf = null;
        view7f09057a.setOnClickListener(null);
        view7f09057a = null;
        view7f090ae2.setOnClickListener(null);
        view7f090ae2 = null;
        view7f090701.setOnClickListener(null);
        view7f090701 = null;
        view7f090c72.setOnClickListener(null);
        view7f090c72 = null;
        view7f0901ed.setOnClickListener(null);
        view7f0901ed = null;
    }
}
