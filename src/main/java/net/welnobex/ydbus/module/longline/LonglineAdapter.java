/*
 * Supplies one LonglineItemFragment page per city title, each built with the shared location, and
 * uses the same title list for the tab labels.
 */
package net.welnobex.ydbus.module.longline;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.amap.api.maps.model.LatLng;

import java.util.List;

import net.welnobex.ydbus.module.longline.list.LonglineItemFragment;

public class LonglineAdapter extends FragmentPagerAdapter {

	private List<String> mTitles;
	private LatLng latLng;

	public LonglineAdapter(FragmentManager manager,List<String> titles,LatLng latLng) {
		super(manager);
		mTitles = titles;
		this.latLng = latLng;
	}

	@Override
	public int getCount() {
		// A null title list yields zero pages rather than failing.
		return mTitles == null ? 0 : mTitles.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Each page is created for the city at this position, together with the location fixed
		// when the adapter was built.
		String city = mTitles.get(position);
		return LonglineItemFragment.newInstance(latLng,city);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTitles.get(position);
	}

}
