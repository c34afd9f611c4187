/*
 * Binds LonglineFragment's views and click handlers from an inflated layout and releases them
 * again in unbind. The constructor looks up each required view by id, fills the fragment's fields,
 * and routes clicks on the four clickable views to the fragment's onClick through debouncing
 * listeners. The clickable views are kept here so unbind can detach those listeners.
 */
package net.welnobex.ydbus.module.longline;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;

public class LonglineFragment_ViewBinding implements Unbinder {
	/**
	 * Cleared in unbind; a null target marks the binding as already released.
	 */
	private LonglineFragment target;

	private View viewStartLocation;

	private View viewEndLocation;

	private View viewSearchSwitch;

	private View viewRouteSearch;

	/**
	 * Each lookup fails with the given description when a view is missing or has the wrong type,
	 * so a layout that drops one of these ids fails here.
	 */
	@UiThread
	public LonglineFragment_ViewBinding(final LonglineFragment target, View source) {
		this.target = target;

		View view;
		target.mStateViewLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateViewLayout'", StateViewLayout.class);
		// start_location is both a field and a click target, so the view is found once, cast for
		// the field, and kept for unbind.
		view = Utils.findRequiredView(source, R.id.start_location, "field 'mStartLocationView' and method 'onClick'");
		target.mStartLocationView = Utils.castView(view, R.id.start_location, "field 'mStartLocationView'", TextView.class);
		viewStartLocation = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.end_location, "field 'mEndLocationView' and method 'onClick'");
		target.mEndLocationView = Utils.castView(view, R.id.end_location, "field 'mEndLocationView'", TextView.class);
		viewEndLocation = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.longLineTab = Utils.findRequiredViewAsType(source, R.id.long_line_tab, "field 'longLineTab'", TabLayout.class);
		target.longLineViewpager = Utils.findRequiredViewAsType(source, R.id.long_line_viewpager, "field 'longLineViewpager'", ViewPager.class);
		view = Utils.findRequiredView(source, R.id.search_switch, "method 'onClick'");
		viewSearchSwitch = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.route_search, "method 'onClick'");
		viewRouteSearch = view;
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
		LonglineFragment target = this.target;
		// A second unbind throws rather than passing silently.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Fields and listeners are nulled so the fragment and the views stop referencing each
		// other.
		target.mStateViewLayout = null;
		target.mStartLocationView = null;
		target.mEndLocationView = null;
		target.longLineTab = null;
		target.longLineViewpager = null;

		viewStartLocation.setOnClickListener(null);
		viewStartLocation = null;
		viewEndLocation.setOnClickListener(null);
		viewEndLocation = null;
		viewSearchSwitch.setOnClickListener(null);
		viewSearchSwitch = null;
		viewRouteSearch.setOnClickListener(null);
		viewRouteSearch = null;
	}
}
