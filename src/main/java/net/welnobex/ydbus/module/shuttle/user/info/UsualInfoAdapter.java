/*
 * Turns a list of page titles into fragments for a ViewPager, choosing each position's fragment
 * type from the text of its title. The same list supplies the page count and the page titles.
 */
package net.welnobex.ydbus.module.shuttle.user.info;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.module.carpool.module.me.route.fragment.SmallBusRouteFragment;
import net.welnobex.ydbus.module.shuttle.user.info.fragment.adress.UsualAddressFragment;
import net.welnobex.ydbus.module.shuttle.user.info.fragment.passenger.UsualPassengerFragment;

public class UsualInfoAdapter extends FragmentPagerAdapter {
    private List<String> mTitles = new ArrayList<>(0);
    private boolean isFace;

    public UsualInfoAdapter(FragmentManager fm, List<String> titles, boolean isFace) {
        super(fm);
        mTitles = titles;
        this.isFace = isFace;
    }

    @Override
    public int getCount() {
        // A null title list gives zero pages.
        return mTitles == null ? 0 : mTitles.size();
    }

    @Override
    public Fragment getItem(int position) {
        String entity = mTitles.get(position);
        // Checked in order: a title containing "乘车人" wins even if it also contains "常用地址".
        // Anything matching neither gets a SmallBusRouteFragment.
        if (entity.contains("乘车人")) {
            UsualPassengerFragment fragment = new UsualPassengerFragment();
            Bundle bundle = new Bundle();
            // The passenger page receives the face flag under the key "data".
            bundle.putBoolean("data", isFace);
            fragment.setArguments(bundle);
            return fragment;
        } else if (entity.contains("常用地址")) {
            return new UsualAddressFragment();
        } else {
            return new SmallBusRouteFragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
