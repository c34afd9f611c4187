package net.welnobex.ydbus.module.search.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import net.welnobex.model.entity.Entry;
import net.welnobex.ydbus.module.browser.WebviewFragment;
import net.welnobex.ydbus.module.search.fragment.CharterBusFragment;
import net.welnobex.ydbus.module.search.fragment.CommuteBusFragment;
import net.welnobex.ydbus.module.search.fragment.ElecContainerFragment;
import net.welnobex.ydbus.module.search.fragment.InterCityFragment;

/**
 * Search home pages: the commute lines first, then one page per entry (real-time bus, intercity,
 * charter, or a web page).
 */
public class SearchPagerAdapter extends FragmentPagerAdapter {
    private final List<Entry> mEntries;

    public SearchPagerAdapter(FragmentManager fm, List<Entry> entries) {
        super(fm);
        mEntries = entries;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new CommuteBusFragment();
        }
        Entry entry = mEntries.get(position - 1);
        if ("sz_bus".equals(entry.entryID)) {
            return new ElecContainerFragment();
        } else if ("intercity".equals(entry.entryID)) {
            return new InterCityFragment();
        } else if ("charter".equals(entry.entryID)) {
            return CharterBusFragment.newInstance();
        }
        return WebviewFragment.newInstance(entry.entryDes);
    }

    @Override
    public int getCount() {
        return mEntries == null ? 1 : mEntries.size() + 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "通勤专线" : mEntries.get(position - 1).entryName;
    }
}
