/*
 * Fills the toolbar, view pager and tab indicator fields of a SmallBusUserRouteActivity from its
 * layout, and unbind clears them again. unbind throws IllegalStateException if it is called a
 * second time.
 */
package net.welnobex.ydbus.module.carpool.module.me.route;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.indicator.MagicIndicator;

import net.welnobex.ydbus.R;

public class SmallBusUserRouteActivity_ViewBinding implements Unbinder {
	private SmallBusUserRouteActivity target;

	@UiThread
	public SmallBusUserRouteActivity_ViewBinding(SmallBusUserRouteActivity target) {
		// Uses the window's decor view as the search root, so the layout must be in place before
		// this runs.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public SmallBusUserRouteActivity_ViewBinding(SmallBusUserRouteActivity target, View source) {
		this.target = target;

		// Each required lookup throws when the id is missing or the view has a different type, so
		// a layout change shows up at bind time.
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
		target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
		target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", MagicIndicator.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		SmallBusUserRouteActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mToolbar = null;
		target.mViewPager = null;
		target.mIndicator = null;
	}
}
