package net.welnobex.ydbus.module.dapeng.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.welnobex.ydbus.module.browser.WebviewFragment;
import net.welnobex.ydbus.module.dapeng.fragment.DapengLineFragment;

/**
 * Two pages: the Dapeng web page, then its lines.
 */
public class DaPengPagerAdapter extends FragmentPagerAdapter {
    private final String url;
    private final String lineLabel;

    public DaPengPagerAdapter(FragmentManager fm, String url, String lineLabel) {
        super(fm);
        this.url = url;
        this.lineLabel = lineLabel;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? WebviewFragment.newInstance(url) : DapengLineFragment.newInstance(lineLabel);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "大鹏" : "线路";
    }
}
