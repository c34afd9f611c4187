/*
 * Supplies the pages of a tab pager. The page count and the titles come from the list passed in,
 * while each page's fragment is chosen by its position.
 */
package net.welnobex.ydbus.module.carpool.module.me.route;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.module.carpool.module.citypool.home.route.CitypoolHistorysFragment;
import net.welnobex.ydbus.module.carpool.module.me.route.fragment.AirportRouteFragment;
import net.welnobex.ydbus.module.carpool.module.me.route.fragment.SmallBusRouteFragment;

public class RouteHomeAdapter extends FragmentPagerAdapter {
	private List<String> mTitles = new ArrayList<>(0);
	public RouteHomeAdapter(FragmentManager fm, List<String> mTitles) {
		super(fm);
		this.mTitles = mTitles;
	}

	@Override
	public int getCount() {
		// A null title list gives no pages.
		return mTitles == null ? 0 : mTitles.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Positions 0, 1 and 2 map to the small-bus, airport and CitypoolHistorysFragment pages.
		// Any other position falls back to a new small-bus fragment, for example position 3 when
		// four titles are passed.
		switch (position) {
			case 0:
				return new SmallBusRouteFragment();
			case 1:
				return new AirportRouteFragment();
			case 2:
				return new CitypoolHistorysFragment();
			default:
				return new SmallBusRouteFragment();
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTitles.get(position);
	}
}
