/*
 * Supplies the favorites pager's pages. The page count follows the title list passed in, but each
 * page is a new fragment chosen only by its index, so the title order must match positions 0, 1
 * and 2.
 */
package net.welnobex.ydbus.module.transport.elecboard.favorite;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.module.transport.elecboard.favorite.category.FavoriteFragment;
import net.welnobex.ydbus.module.transport.elecboard.favorite.category.HomeFragment;
import net.welnobex.ydbus.module.transport.elecboard.favorite.category.OfficeFragment;

public class TransportAdapter extends FragmentPagerAdapter {

    private List<String> mTitles = new ArrayList<>(0);

    public TransportAdapter(@NonNull FragmentManager fm, List<String> titles) {
        super(fm);
        mTitles = titles;
    }

    @Override
    public int getCount() {
        // A null title list yields zero pages instead of an exception.
        return mTitles != null ? mTitles.size() : 0;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // 0 is the general favorites page, 1 the office page and 2 the home page; any other index
        // also gets a general favorites page.
        switch (position) {
            case 0:
                return new FavoriteFragment();
            case 1:
                return new OfficeFragment();
            case 2:
                return new HomeFragment();
            default:
                return new FavoriteFragment();
        }
    }
}
