/*
 * Supplies the home pager's pages. With isShowDay, page 0 is TravelByDayFragment and page 1 is
 * TravelByCountFragment; without it, the only page is TravelByCountFragment.
 */
package net.welnobex.ydbus.module.shantou;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.welnobex.ydbus.module.shantou.fragment.TravelByCountFragment;
import net.welnobex.ydbus.module.shantou.fragment.TravelByDayFragment;

/**
 * 汕头出行首页
 */
public class ShanTouTravelHomeAdapter extends FragmentPagerAdapter {

    private boolean isShowDay;

    public ShanTouTravelHomeAdapter(FragmentManager fm, boolean isShowDay) {
        super(fm);
        this.isShowDay = isShowDay;
    }

    @Override
    public int getCount() {
        return isShowDay ? 2 : 1;
    }

    @Override
    public Fragment getItem(int position) {
        if (isShowDay) {
            if (position == 0) {
                return new TravelByDayFragment();
            } else if (position == 1) {
                return new TravelByCountFragment();
            }
        }
        // Any other position, and every position when isShowDay is false, falls back to the count
        // page.
        return new TravelByCountFragment();
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged remove and re-add every page instead of keeping
        // pages in place.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return null;
    }


}
