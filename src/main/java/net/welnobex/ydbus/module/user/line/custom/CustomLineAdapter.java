/*
 * Builds pager pages from a title list. Each title chooses the fragment type and also serves as
 * the tab label, and the page count follows the list size.
 */
package net.welnobex.ydbus.module.user.line.custom;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import net.welnobex.ydbus.module.user.line.custom.my.MyCustomLineFragment;
import net.welnobex.ydbus.module.user.line.custom.pre.PreSaleLineFragment;

public class CustomLineAdapter extends FragmentPagerAdapter {
    private List<String> mTitles;

    /**
     * Keeps the caller's list itself, so later changes to it alter the count and titles.
     */
    public CustomLineAdapter(FragmentManager fm,  List<String> mTitles) {
        super(fm);
        this.mTitles = mTitles;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return mTitles == null ? 0 : mTitles.size();
    }

    @Override
    public Fragment getItem(int position) {
        String type = mTitles.get(position);
        // An unmatched title falls back to the presale fragment, while a null title throws,
        // because a switch on a null String throws NullPointerException.
        switch (type) {
            case "预售线路":
                return new PreSaleLineFragment();
            case "我的定制":
                return new MyCustomLineFragment();
            default:
                return new PreSaleLineFragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
