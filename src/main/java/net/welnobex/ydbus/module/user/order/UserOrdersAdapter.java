package net.welnobex.ydbus.module.user.order;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import net.welnobex.ydbus.module.user.order.category.CommuteOrderFragment;
import net.welnobex.ydbus.module.user.order.category.InterCityOrderFragment;
import net.welnobex.ydbus.module.user.order.category.OrderType;
import net.welnobex.ydbus.module.user.order.category.charter.CharterOrderFragment;

/**
 * 订单分类页: 通勤班车、城际线路、包车
 */
public class UserOrdersAdapter extends FragmentPagerAdapter {
    private List<String> mTitles;

    public UserOrdersAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case OrderType.TYPE_INTERCITY:
                return new InterCityOrderFragment();
            case OrderType.TYPE_CHARTER:
                return new CharterOrderFragment();
            default:
                return new CommuteOrderFragment();
        }
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
