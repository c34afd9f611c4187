/*
 * Supplies the one page of DispatchTabActivity's pager, picking a fragment class from the business
 * type given to the constructor. getItem switches on bizType, passing the app's operation city and
 * current city to some fragments and the label or name to others. Any type without a case falls
 * back to UnServiceCityFragment. Because getItemPosition always answers POSITION_NONE, a data-set
 * change makes the pager rebuild the page through getItem again.
 */
package net.welnobex.ydbus.module.common.dispatch;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.enums.BizTypeEnum;
import net.welnobex.ydbus.module.appoint.AppointBusFragment;
import net.welnobex.ydbus.module.carpool.module.airport.AirportHomeFragment;
import net.welnobex.ydbus.module.carpool.module.citypool.home.CitypoolFragment;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.SmallBusFragment;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.charter.CharterBusFragment;
import net.welnobex.ydbus.module.citybus.CityBusFragment;
import net.welnobex.ydbus.module.common.fragment.UnServiceCityFragment;
import net.welnobex.ydbus.module.commute.CommuteBusFragment;
import net.welnobex.ydbus.module.holiday.HolidayFragment;
import net.welnobex.ydbus.module.hongkong.main.HongKongTripFragment;
import net.welnobex.ydbus.module.index.IndexHomeFragment;
import net.welnobex.ydbus.module.index.IndexNewHomeFragment;
import net.welnobex.ydbus.module.longline.LonglineFragment;
import net.welnobex.ydbus.module.longroute.main.LongRouteFragment;
import net.welnobex.ydbus.module.shantou.ShanTouTravelFragment;
import net.welnobex.ydbus.module.shuttle.bus.main.ShuttleBusFragment;
import net.welnobex.ydbus.module.transport.elecboardnew.container.ElecContainerNewFragment;

public class DispatchTabAdapter extends FragmentStatePagerAdapter {

    /**
     * Fixed at construction; getItem reads it each time a page is built.
     */
    private int bizType;
    private String bizName;
    private String label;

    /**
     * Sets only bizType, so bizName and label stay null, and cases 12 and 23 would receive null.
     */
    public DispatchTabAdapter(@NonNull FragmentManager fm, int bizType) {
        super(fm);
        this.bizType = bizType;

    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE tells the pager that no existing page object is still valid, so pages are
        // destroyed and recreated on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // There is a single page, so getItem is asked only for position 0 and ignores its position
        // argument.
        return 1;
    }


    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Both cities are read on every call, so a recreated page gets the values current at that
        // moment; only cases 3, 4, 402 and 11 use them.
        OperationCity operationCity = App.getInstance().getOperationCity();
        OperationCity currentCity = App.getInstance().getCurrentCity();
        LogUtils.d("DispatchTabAdapter", "bizType = " + bizType);
        switch (bizType) {
            case 1://班次线路
                return ShuttleBusFragment.newInstance();

            case 2:
                return ShanTouTravelFragment.newInstance();

            case 3:
                return SmallBusFragment.newInstance(operationCity, currentCity);

            case 4://机场
                return AirportHomeFragment.newInstance(operationCity, currentCity);

            case 5:
                return new CommuteBusFragment();

            case 6:
                // Types 6, 21 and 22 share ElecContainerNewFragment and differ only in the
                // BizTypeEnum type passed in.
                return   ElecContainerNewFragment.newInstance(BizTypeEnum.TRANSPORT.getType());

            case 7://节假日定制
                return new HolidayFragment();

            case 8:
                return new LonglineFragment();

            case 9:
                return new CharterBusFragment();

            case 21:
                return ElecContainerNewFragment.newInstance(BizTypeEnum.FEEDER_BUS.getType());
            case 22:
                return ElecContainerNewFragment.newInstance(BizTypeEnum.FEEDER_PARK.getType());

            case 402:
                return IndexNewHomeFragment.newInstance(operationCity, currentCity);

            case 12:
                return HongKongTripFragment.newInstance(label);

            case 19:
                return AppointBusFragment.newInstance();

            case 11:
                return CitypoolFragment.newInstance(operationCity, currentCity);

            case 400:
                return IndexHomeFragment.newInstance();

            case 23:
                return CityBusFragment.newInstance(bizName);

            case 18:
                return new LongRouteFragment();

            // Example: bizType 10 has no case and yields UnServiceCityFragment; given the
            // activity's array check, this branch is reached only for listed types that lack a
            // case here.
            default:
                return new UnServiceCityFragment();
        }
    }

    /**
     * The four-argument form used by DispatchTabActivity; it keeps bizName for case 23 and label
     * for case 12.
     */
    public DispatchTabAdapter(@NonNull FragmentManager fm, int bizType, String biz_name, String label) {
        super(fm);
        this.bizType = bizType;
        bizName = biz_name;
        this.label = label;
    }
}
