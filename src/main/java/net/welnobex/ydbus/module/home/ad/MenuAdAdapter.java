/*
 * Feeds a fragment pager with one MenuAdFragment per IssuedEvent, and counts a null list as zero
 * pages.
 */
package net.welnobex.ydbus.module.home.ad;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import net.welnobex.model.entity.IssuedEvent;

public class MenuAdAdapter extends FragmentPagerAdapter {
    private List<IssuedEvent> mEvents;

    public MenuAdAdapter(FragmentManager fm, List<IssuedEvent> events) {
        super(fm);
        mEvents = events;
    }

    @Override
    public int getCount() {
       return mEvents == null ? 0 : mEvents.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Creates a new fragment for the event at this position; FragmentPagerAdapter calls this
        // only when no fragment exists yet for that position.
        return MenuAdFragment.newInstance(mEvents.get(position));
    }
}
