/*
 * Looks up the eight views of one route row by id and stores each, cast to the field's type, in
 * the view holder; unbind sets all eight fields back to null.
 */
package net.welnobex.ydbus.module.intercity.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class InterCityRouteAdapter$InterCityRouteHolder$$ViewBinder<T extends InterCityRouteAdapter.InterCityRouteHolder> implements ButterKnife.ViewBinder<T> {

	/**
	 * Each lookup fails with an error naming the field if the id is missing from the row layout,
	 * so the row layout must contain all eight ids.
	 */
	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		target.mInterCityItemLineName = finder.castView(finder.findRequiredView(source,
				R.id.inter_city_item_line_name, "field 'mInterCityItemLineName'"), R.id.inter_city_item_line_name, "field 'mInterCityItemLineName'");
		target.mInterCityItemLineMode = finder.castView(finder.findRequiredView(source,
				R.id.inter_city_item_line_mode, "field 'mInterCityItemLineMode'"), R.id.inter_city_item_line_mode, "field 'mInterCityItemLineMode'");
		target.mInterCityItemStartCity = finder.castView(finder.findRequiredView(source,
				R.id.inter_city_item_start_city, "field 'mInterCityItemStartCity'"), R.id.inter_city_item_start_city, "field 'mInterCityItemStartCity'");
		target.mInterCityItemEndCity = finder.castView(finder.findRequiredView(source,
				R.id.inter_city_item_end_city, "field 'mInterCityItemEndCity'"), R.id.inter_city_item_end_city, "field 'mInterCityItemEndCity'");
		target.mInterCityItemStartStation = finder.castView(finder.findRequiredView(source,
				R.id.inter_city_item_start_station, "field 'mInterCityItemStartStation'"), R.id.inter_city_item_start_station, "field 'mInterCityItemStartStation'");
		target.mInterCityItemStationsContainer = finder.castView(finder.findRequiredView(source,
				R.id.inter_city_item_stations_container, "field 'mInterCityItemStationsContainer'"), R.id.inter_city_item_stations_container, "field 'mInterCityItemStationsContainer'");
		target.mInterCityItemEndStation = finder.castView(finder.findRequiredView(source,
				R.id.inter_city_item_end_station, "field 'mInterCityItemEndStation'"), R.id.inter_city_item_end_station, "field 'mInterCityItemEndStation'");
		target.mInterCityItemBuyTicket = finder.castView(finder.findRequiredView(source,
				R.id.inter_city_item_buy_ticket, "field 'mInterCityItemBuyTicket'"), R.id.inter_city_item_buy_ticket, "field 'mInterCityItemBuyTicket'");
	}

	/**
	 * Clears the same eight fields that bind assigned; the views themselves are left untouched.
	 */
	@Override
	public void unbind(T target) {
		target.mInterCityItemLineName = null;
		target.mInterCityItemLineMode = null;
		target.mInterCityItemStartCity = null;
		target.mInterCityItemEndCity = null;
		target.mInterCityItemStartStation = null;
		target.mInterCityItemStationsContainer = null;
		target.mInterCityItemEndStation = null;
		target.mInterCityItemBuyTicket = null;
	}
}
