/*
 * Turns a list of shuttle tabs into ViewPager pages, choosing each page's fragment by the tab's
 * business type and passing it the start and end addresses. Because getItemPosition always reports
 * POSITION_NONE, a data-set change rebuilds every page. Calling setStartAndEndAddress and then
 * refreshing is therefore how new addresses reach the fragments.
 */
package net.welnobex.ydbus.module.index.search;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTab;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.ConfirmTraveFragment;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.common.fragment.UnServiceCityFragment;
import net.welnobex.ydbus.module.index.fragment.longroute.IndexLongRouteFragment;
import net.welnobex.ydbus.module.index.fragment.recommend.IndexRecommendRouteFragment;

public class IndexSearchAdapter extends FragmentStatePagerAdapter {
    /**
     * The caller's list is kept by reference, so changes made to it elsewhere show up on the next
     * refresh.
     */
    private List<ShuttleTab> mTabs;
    private ShuttleAddress start;
    private ShuttleAddress end;

    public IndexSearchAdapter(FragmentManager fm, List<ShuttleTab> titles) {
        super(fm);
        mTabs = titles;
    }

    @Override
    public int getCount() {
        return mTabs == null ? 0 : mTabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        ShuttleTab shuttleTab = mTabs.get(position);
        int bizType = shuttleTab.bizType;

        LogUtils.d("IndexSearchAdapter", "bizType = " + bizType);

        // Types 1 and 18 both open the long-route fragment, and 6 and 401 both open the
        // recommended-route fragment; each pair differs only in the boolean flag. Any unlisted
        // type, for example 2, falls back to the unserviced-city page.
        switch (bizType) {
            case 1:
                return IndexLongRouteFragment.newInstance(start, end, false);
            case 3:
                return ConfirmTraveFragment.newInstance(start, end);
            case 6:
                return IndexRecommendRouteFragment.newInstance(start, end, false);
            case 18:
                return IndexLongRouteFragment.newInstance(start, end, true);
            case 401:
                return IndexRecommendRouteFragment.newInstance(start, end, true);
            default:
                return new UnServiceCityFragment();
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // 返回POSITION_NONE，使切换后的Fragment总是重新创建
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).aliasName;
    }

    public void setStartAndEndAddress(ShuttleAddress start, ShuttleAddress end){
        this.start = start;
        this.end = end;
    }
}
