/*
 * Copies the activity's three layout views into its fields, casting each to the field's type, and
 * wires a debounced click on the city-selector row to onSelectCityClick; unbind clears the same
 * three fields.
 */
package net.welnobex.ydbus.module.intercity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.welnobex.ydbus.R;

public class InterCityRouteActivity$$ViewBinder<T extends InterCityRouteActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		// findRequiredView fails when the id is absent from the layout, so bind has to run after
		// the activity's setContentView.
		target.mInterCitySelectedCity = finder.castView(finder.findRequiredView(source,
				R.id.inter_city_selected_city, "field 'mInterCitySelectedCity'"), R.id.inter_city_selected_city, "field 'mInterCitySelectedCity'");
		View viewSelectCity = finder.findRequiredView(source, R.id.inter_city_select_city_ll,
				"field 'mInterCitySelectCityLl' and method 'onSelectCityClick'");
		target.mInterCitySelectCityLl = finder.castView(viewSelectCity, R.id.inter_city_select_city_ll, "field 'mInterCitySelectCityLl'");
		// The debouncing listener drops repeat clicks arriving in quick succession, so a fast
		// double tap does not open two city popups.
		viewSelectCity.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onSelectCityClick();

			}
		});
		target.mInterCityRouteRv = finder.castView(finder.findRequiredView(source, R.id.inter_city_route_rv,
				"field 'mInterCityRouteRv'"), R.id.inter_city_route_rv, "field 'mInterCityRouteRv'");
	}

	/**
	 * Only the three view fields are cleared; the click listener set on the selector row stays
	 * attached to that view.
	 */
	@Override
	public void unbind(T target) {
		target.mInterCitySelectedCity = null;
		target.mInterCitySelectCityLl = null;
		target.mInterCityRouteRv = null;
	}
}
