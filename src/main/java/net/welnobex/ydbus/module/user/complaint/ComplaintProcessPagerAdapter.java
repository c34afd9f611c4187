/*
 * Supplies the complaint tabs to a ViewPager, one page per title string, each backed by a new
 * ComplaintProcessFragment built from its position. A null title list yields zero pages.
 */
package net.welnobex.ydbus.module.user.complaint;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class ComplaintProcessPagerAdapter extends FragmentStatePagerAdapter {
    private List<String> mTabs;

    public ComplaintProcessPagerAdapter(@NonNull FragmentManager fm, List<String> tabs) {
        super(fm);
        this.mTabs = tabs;
    }

    @Override
    public int getCount() {
        return mTabs == null ? 0 : mTabs.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return ComplaintProcessFragment.newInstance(position);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes the pager drop and recreate every fragment on
        // notifyDataSetChanged instead of keeping existing ones.
        return POSITION_NONE;
    }
}
