/*
 * Hosts a row of home tabs over a pager whose pages come from ShuttleHomeAdapter. The adapter is
 * built from the ShuttleTab list in the arguments, together with the app's operation city and
 * current city. The selected tab gets a custom view with the tab's aliasName, an indicator and
 * bold blue text, and deselecting a tab drops that view. At start the first tab marked appSelected
 * == 1 becomes current and, for a logged-in user, is reported through the presenter. Swiping is
 * set off for four business types and on for the rest, and this is checked again on each page
 * change.
 */
package net.welnobex.ydbus.module.home.common;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;

import java.util.ArrayList;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseFragment;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTab;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.enums.BizTypeEnum;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.home.ShuttleHomeAdapter;
import net.welnobex.ydbus.network.shuttle.body.SelectTableBody;
import net.welnobex.ydbus.utils.ValidateUtils;
import net.welnobex.ydbus.widget.NonSwipableViewPager;

/**
 * 功能: 首页Tab公共组件
 */
public class CommonTabFragment extends AppBaseFragment<CommonTabContract.ICommonTabView, CommonTabContract.ICommonTabPresenter> {
    @BindView(R.id.common_tab)
    TabLayout tabLayout;
    @BindView(R.id.common_viewpager)
    NonSwipableViewPager viewPager;
    /**
     * Holds a copy of the argument list; tab positions index into it, so it must stay aligned with
     * the adapter's pages.
     */
    private ArrayList<ShuttleTab> mShuttleTabs = new ArrayList<>();
    /**
     * Supplies the city id and user id sent with each tab report.
     */
    private CommonFragmentCondition mCondition = new CommonFragmentCondition();

    public static Fragment newInstance(ArrayList<ShuttleTab> shuttleTabBeanList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", shuttleTabBeanList);
        Fragment commonFragment = new CommonTabFragment();
        commonFragment.setArguments(bundle);
        return commonFragment;
    }


    private void switchTable(TabLayout.Tab tab) {
        // The custom view is inflated only when missing, because onTabUnselected clears it and the
        // next selection needs a fresh one.
        if (tab.getCustomView() == null) {
            tab.setCustomView(R.layout.layout_tab_item);
        }
        TextView tabText = tab.getCustomView().findViewById(R.id.tab_text);
        // The label comes from the ShuttleTab at the tab's position.
        tabText.setText(mShuttleTabs.get(tab.getPosition()).aliasName);
        View indicator = tab.getCustomView().findViewById(R.id.indicator);
        indicator.setVisibility(View.VISIBLE);
        tabText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        tabText.setTextColor(getResources().getColor(R.color.FF1B6FFF));
        tabText.getPaint().setFakeBoldText(true);
        tabText.invalidate();
    }

    private void uploadTab(ShuttleTab shuttleTab) {
        if (shuttleTab != null && UserKeeper.getInstance().isLogin()) {
            // The body combines the condition's city and user ids with the tab's bizType; the
            // presenter sends it and ignores the reply.
            SelectTableBody body = new SelectTableBody();
            body.cityId = mCondition.getCityId();
            body.uid = mCondition.getUserId();
            body.bizType = shuttleTab.bizType;
            mPresenter.uploadTab(body);
        }
    }

    @Override
    protected void doNotify(EventBusEvent event) {
        super.doNotify(event);
        if (event.getType() == EventType.TYPE_SWITCH_TAB) {
            int[] extra = (int[]) event.getExtra();
            // The extra must be an int pair whose second entry is a pager position; -1 leaves the
            // page as it is, and the first entry is not read here. Changing the page fires
            // onPageSelected, which applies the swipe rule again.
            if (extra != null && extra.length == 2) {
                int subPosition = extra[1];
                if (subPosition == -1) {
                    return;
                } else {
                    viewPager.setCurrentItem(subPosition);
                }
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_common_tab_layout;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    @Override
    protected void initView(View view) {
        // An empty or missing list leaves mShuttleTabs empty, so the pager gets no pages and the
        // selection block below is skipped.
        ArrayList<ShuttleTab> shuttleTabBeans = (ArrayList<ShuttleTab>) getArguments().getSerializable("data");
        if (ValidateUtils.isNotEmptyList(shuttleTabBeans)) {
            mShuttleTabs.clear();
            mShuttleTabs.addAll(shuttleTabBeans);
        }
        // The tabs are linked before the adapter is set; TabLayout then builds its tabs from
        // whichever adapter the pager receives.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switchTable(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Dropping the custom view returns the tab to TabLayout's default look and undoes
                // the styling from switchTable.
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        OperationCity operationCity = App.getInstance().getOperationCity();
        OperationCity currentCity = App.getInstance().getCurrentCity();
        ShuttleHomeAdapter shuttleHomeAdapter = new ShuttleHomeAdapter(getChildFragmentManager(), mShuttleTabs);
        shuttleHomeAdapter.setCity(operationCity);
        shuttleHomeAdapter.setCurrentCity(currentCity);
        viewPager.setAdapter(shuttleHomeAdapter);

        if (ValidateUtils.isNotEmptyList(mShuttleTabs)) {
            // An offscreen limit equal to the tab count keeps every page alive once it is created.
            viewPager.setOffscreenPageLimit(mShuttleTabs.size());
            // Styles the tab shown before the loop, which is position 0 on a fresh pager. Example:
            // with tabs A and B where B.appSelected == 1, A is styled first; setCurrentItem(1)
            // then moves the styling to B through the tab listener, and B is reported.
            switchTable(tabLayout.getTabAt(viewPager.getCurrentItem()));
            for (int i = 0; i < mShuttleTabs.size(); i++) {
                if (mShuttleTabs.get(i).appSelected == 1) {
                    viewPager.setCurrentItem(i);
                    uploadTab(mShuttleTabs.get(i));
                    break;
                }
            }
            // This swipe rule follows the tab that is current after the loop, because the page
            // listener below is added only afterwards.
            if (mShuttleTabs.size() > 0) {
                // Reads the tab the pager ended on: B in the example above, or position 0 when no
                // tab has appSelected == 1.
                ShuttleTab shuttleTab = mShuttleTabs.get(viewPager.getCurrentItem());
                if (shuttleTab.bizType == BizTypeEnum.SMALL_BUS.getType()
                        || shuttleTab.bizType == BizTypeEnum.CITY_CARPOOL.getType()
                        || shuttleTab.bizType == BizTypeEnum.AIRPORT_CARPOOL.getType()
                        || shuttleTab.bizType == BizTypeEnum.INDEX.getType()) {
                    viewPager.setCanScroll(false);
                } else {
                    viewPager.setCanScroll(true);
                }
            }
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Scrolling is first set off and turned back on only for a business type outside
                // the four listed; with an empty tab list it stays off.
                viewPager.setCanScroll(false);
                if (ValidateUtils.isNotEmptyList(mShuttleTabs)) {
                    ShuttleTab shuttleTab = mShuttleTabs.get(position);
                    if (shuttleTab.bizType == BizTypeEnum.SMALL_BUS.getType()
                            || shuttleTab.bizType == BizTypeEnum.AIRPORT_CARPOOL.getType()
                            || shuttleTab.bizType == BizTypeEnum.CITY_CARPOOL.getType()
                            || shuttleTab.bizType == BizTypeEnum.INDEX.getType()) {
                        viewPager.setCanScroll(false);
                    } else {
                        viewPager.setCanScroll(true);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected String getPageTitle() {
        return "首页Tab公共组件";
    }

    @Override
    protected CommonTabContract.ICommonTabPresenter initPresenter() {
        // Creates the presenter that uploadTab calls through mPresenter, tied to this fragment's
        // lifecycle provider and handler.
        return new CommonTabPresenter(mLifecycleProvider, getHandler());
    }
}
