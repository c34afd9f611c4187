/*
 * Builds one pager page per HomeTab and labels each tab with the tab's aliasName. A small-bus tab
 * gets a SmallBusFragment made from the two cities, and an airport-carpool tab gets an
 * AirportHomeFragment. Call setCity and setCurrentCity before pages are created, because getItem
 * reads the cities only when it builds a fragment. getItemPosition returns POSITION_NONE, so
 * notifyDataSetChanged makes the pager rebuild its pages.
 */
package net.welnobex.ydbus.module.carpool.module.main.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.bean.apibean.HomeTab;
import net.welnobex.ydbus.module.carpool.module.airport.AirportHomeFragment;
import net.welnobex.ydbus.enums.BizTypeEnum;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.SmallBusFragment;

@Deprecated
public class HomeAdapter extends FragmentStatePagerAdapter {

    private List<HomeTab> mTitles;
    private OperationCity mCity;
    private OperationCity mCurrentCity;

    public HomeAdapter(FragmentManager fm, List<HomeTab> mTitles) {
        super(fm);
        this.mTitles = mTitles;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTitles == null ? 0 : mTitles.size();
    }

    /**
     * 每个页面要展示的内容
     */
    @Override
    public Fragment getItem(int position) {
        HomeTab homeTab = mTitles.get(position);
        // Any bizType that matches neither enum value falls through to the small-bus page on the
        // last line, so the small-bus page is the default.
        if (homeTab.bizType == BizTypeEnum.SMALL_BUS.getType())
            return SmallBusFragment.newInstance(mCity, mCurrentCity);
        else if (homeTab.bizType == BizTypeEnum.AIRPORT_CARPOOL.getType())
            return new AirportHomeFragment();
        return SmallBusFragment.newInstance(mCity, mCurrentCity);
    }




    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE tells the pager that every page is stale after a data change, so fragments
        // are recreated with the current titles and cities instead of being kept.
        return POSITION_NONE;
    }

    /**
     * 每个tab上的标题
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position).aliasName;
    }

    public void setCity(OperationCity mCity) {
        this.mCity = mCity;
    }

    public void setCurrentCity(OperationCity mCurrentCity){
        this.mCurrentCity = mCurrentCity;
    }
}
