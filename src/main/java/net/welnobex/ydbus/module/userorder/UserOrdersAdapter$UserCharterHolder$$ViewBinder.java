/*
 * Looks up the four text views of a charter row by resource id and stores them in the holder's
 * fields, so `bind` must run before the holder's `bindCharter` writes to them, and `unbind` sets
 * them back to null.
 */
package net.welnobex.ydbus.module.userorder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class UserOrdersAdapter$UserCharterHolder$$ViewBinder<T extends UserOrdersAdapter.UserCharterHolder>
		implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// Each view goes through two steps. `findRequiredView` fetches it from `source`, and
		// `castView` checks its type before it is assigned. The quoted field name passed with each
		// id goes into the finder's error message when that id is absent from the inflated layout.
		View view;
		view = finder.findRequiredView(source, R.id.adapter_user_charter_tv_place, "field 'mAdapterUserCharterTvPlace'");
		view = finder.castView(view, R.id.adapter_user_charter_tv_place, "field 'mAdapterUserCharterTvPlace'");
		target.mAdapterUserCharterTvPlace = (TextView) view;
		view = finder.findRequiredView(source, R.id.adapter_user_charter_tv_service_time, "field 'mAdapterUserCharterTvServiceTime'");
		view = finder.castView(view, R.id.adapter_user_charter_tv_service_time, "field 'mAdapterUserCharterTvServiceTime'");
		target.mAdapterUserCharterTvServiceTime = (TextView) view;
		view = finder.findRequiredView(source, R.id.adapter_user_charter_tv_start_time, "field 'mAdapterUserCharterTvStartTime'");
		view = finder.castView(view, R.id.adapter_user_charter_tv_start_time, "field 'mAdapterUserCharterTvStartTime'");
		target.mAdapterUserCharterTvStartTime = (TextView) view;
		view = finder.findRequiredView(source, R.id.adapter_user_charter_tv_status, "field 'mAdapterUserCharterTvStatus'");
		view = finder.castView(view, R.id.adapter_user_charter_tv_status, "field 'mAdapterUserCharterTvStatus'");
		target.mAdapterUserCharterTvStatus = (TextView) view;
	}

	@Override
	public void unbind(T target) {
		// Clearing the fields stops the holder from keeping the row's views after it is unbound.
		// Any later use of the fields before another `bind` would see null.
		target.mAdapterUserCharterTvPlace = null;
		target.mAdapterUserCharterTvServiceTime = null;
		target.mAdapterUserCharterTvStartTime = null;
		target.mAdapterUserCharterTvStatus = null;
	}
}
