/*
 * Assigns ElecHomeFragment's list, state view, swipe refresh layout and ride hint text from the
 * layout by id, casting each to its field type, and unbind nulls all four; a missing id makes bind
 * fail, naming the field in the message.
 */
package net.welnobex.ydbus.module.search.fragment;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class ElecHomeFragment$$ViewBinder<T extends net.welnobex.ydbus.module.search.fragment.ElecHomeFragment> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.elec_home_rv, "field 'mElecHomeRv'");
		target.mElecHomeRv = finder.castView(view, R.id.elec_home_rv, "field 'mElecHomeRv'");
		view = finder.findRequiredView(source, R.id.elec_home_state_view, "field 'mElecHomeStateView'");
		target.mElecHomeStateView = finder.castView(view, R.id.elec_home_state_view, "field 'mElecHomeStateView'");
		view = finder.findRequiredView(source, R.id.main_search_elec_refresh, "field 'mRefreshLayout'");
		target.mRefreshLayout = finder.castView(view, R.id.main_search_elec_refresh, "field 'mRefreshLayout'");
		view = finder.findRequiredView(source, R.id.elec_home_ride_hint, "field 'mTvRideHint'");
		target.mTvRideHint = finder.castView(view, R.id.elec_home_ride_hint, "field 'mTvRideHint'");
	}

	/**
	 * Reached from onDestroyView through ButterKnife.unbind; the fields stay null until the next
	 * bind.
	 */
	@Override public void unbind(T target) {
		target.mElecHomeRv = null;
		target.mElecHomeStateView = null;
		target.mRefreshLayout = null;
		target.mTvRideHint = null;
	}
}
