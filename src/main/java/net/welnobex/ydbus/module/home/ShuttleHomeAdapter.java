/*
 * Pager adapter that turns a list of ShuttleTab into pages, building each page's fragment from the
 * tab's bizType and titling it with the tab's aliasName. The selected and located cities are
 * handed to some fragments only when getItem builds them. So setCity and setCurrentCity must run
 * before those pages are created, and later values do not reach fragments already built. The tab
 * list is the caller's own list, assigned without a copy, so the page count follows whatever that
 * list holds.
 */
package net.welnobex.ydbus.module.home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTab;
import net.welnobex.ydbus.enums.BizTypeEnum;
import net.welnobex.ydbus.module.carpool.module.airport.AirportHomeFragment;
import net.welnobex.ydbus.module.carpool.module.citypool.home.CitypoolFragment;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.SmallBusFragment;
import net.welnobex.ydbus.module.charter.CharterBusFragment;
import net.welnobex.ydbus.module.citybus.CityBusFragment;
import net.welnobex.ydbus.module.common.fragment.UnServiceCityFragment;
import net.welnobex.ydbus.module.common.fragment.WebFragment;
import net.welnobex.ydbus.module.commute.CommuteBusFragment;
import net.welnobex.ydbus.module.holiday.HolidayFragment;
import net.welnobex.ydbus.module.home.common.CommonTabFragment;
import net.welnobex.ydbus.module.hongkong.main.HongKongTripFragment;
import net.welnobex.ydbus.module.index.IndexHomeFragment;
import net.welnobex.ydbus.module.index.IndexNewHomeFragment;
import net.welnobex.ydbus.module.index.MyHomeFragment;
import net.welnobex.ydbus.module.index.tripHomeFragment;
import net.welnobex.ydbus.module.longline.LonglineFragment;
import net.welnobex.ydbus.module.longroute.main.LongRouteFragment;
import net.welnobex.ydbus.module.shantou.ShanTouTravelFragment;
import net.welnobex.ydbus.module.shuttle.bus.main.ShuttleBusFragment;
import net.welnobex.ydbus.module.transport.elecboardnew.container.ElecContainerNewFragment;

public class ShuttleHomeAdapter extends FragmentStatePagerAdapter {
  /**
   * May be null, which getCount treats as no pages; getItem and getPageTitle read it without a
   * null check.
   */
  private List<ShuttleTab> mTabs;
  private OperationCity mSelectedCity;  //切换城市
  private OperationCity mCurrentCity;   //当前城市，定位城市

  public ShuttleHomeAdapter(FragmentManager fm, List<ShuttleTab> titles) {
    super(fm);
    mTabs = titles;
  }

  @Override
  public int getCount() {
    // A null tab list yields zero pages, so getItem and getPageTitle are not asked for any
    // position.
    return mTabs == null ? 0 : mTabs.size();
  }

  @Override
  public Fragment getItem(int i) {
    // The position comes from the pager within getCount, so mTabs is non-null here.
    int bizType = mTabs.get(i).bizType;
    // Codes 21, 22 and 6 all build ElecContainerNewFragment and differ only in the BizTypeEnum
    // type passed in. For example, bizType 22 gives a container for FEEDER_PARK.
    switch (bizType) {
      case 3:
        // Only some cases get the cities; each of them reads the values current at the moment this
        // page is built.
        return SmallBusFragment.newInstance(mSelectedCity, mCurrentCity);
      case 12:
        return new HongKongTripFragment();
      case 5:
        return new CommuteBusFragment();
      case 7:
        return new HolidayFragment();
      case 1:
        return ShuttleBusFragment.newInstance();
      case 23:
        return CityBusFragment.newInstance();
      case 21:
        return ElecContainerNewFragment.newInstance(BizTypeEnum.FEEDER_BUS.getType());
      case 22:
        return ElecContainerNewFragment.newInstance(BizTypeEnum.FEEDER_PARK.getType());
      case 18:
        return new LongRouteFragment();
      case 6:
        return ElecContainerNewFragment.newInstance(BizTypeEnum.TRANSPORT.getType());
      case 8:
        return new LonglineFragment();
      case 400:
        return IndexHomeFragment.newInstance();
      case 402:
        return IndexNewHomeFragment.newInstance(mSelectedCity, mCurrentCity);
      case 9:
        return new CharterBusFragment();
      case 4:
        return AirportHomeFragment.newInstance(mSelectedCity, mCurrentCity);
      case 2:
        return ShanTouTravelFragment.newInstance();
      case 403:
        return tripHomeFragment.newInstance();
      case 404:
        return MyHomeFragment.newInstance();
      case 101:
        // The page content depends on the tab's own jumpUrl rather than on the cities.
        return WebFragment.newInstance(mTabs.get(i).jumpUrl);
      case 11:
        return CitypoolFragment.newInstance(mSelectedCity, mCurrentCity);
      case 100:  //独立的暂未运营模块
        return new UnServiceCityFragment();
      case 888:
        // The tab's subCategories are passed through, so a single tab can hold nested categories.
        return CommonTabFragment.newInstance(mTabs.get(i).subCategories);
      default:
        // Any bizType not listed, such as 0, falls back to the same fragment as code 5.
        return new CommuteBusFragment();
    }
  }


  @Override
  public CharSequence getPageTitle(int position) {
    return mTabs.get(position).aliasName;
  }

  public void setCity(OperationCity city) {
    mSelectedCity = city;
  }

  public void setCurrentCity(OperationCity location) {
    mCurrentCity = location;
  }
}
