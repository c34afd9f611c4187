/*
 * Lets the user choose start and end addresses and shows one tab per business type returned for
 * them, with pages supplied by IndexSearchAdapter. initData reads the addresses and current
 * location from the intent, then calls refresh to fill mCondition, set the labels and post the
 * condition on EventBus. It then asks the presenter for tabs, and the presenter answers through
 * showShuttleTabsSuccess or showShuttleTabsError. Choosing an address goes through SearchActivity
 * and returns in onActivityResult, and the swap button exchanges the two addresses; each path ends
 * in refresh. Swiping is allowed or locked per tab by its bizType, and the selected tab gets a
 * custom view plus a looping Lottie animation.
 */
package net.welnobex.ydbus.module.index.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;
import com.mdroid.lib.core.base.Status;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.LocationInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTab;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.enums.BizTypeEnum;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.shuttle.bus.RequestCode;
import net.welnobex.ydbus.module.shuttle.bus.search.SearchActivity;
import net.welnobex.ydbus.utils.ValidateUtils;
import net.welnobex.ydbus.widget.NonSwipableViewPager;

import org.greenrobot.eventbus.EventBus;

public class IndexLineSearchActivity extends AppBaseActivity<IndexLineSearchContract.IIndexLineSearchView, IndexLineSearchContract.IIndexLineSearchPresenter> implements IndexLineSearchContract.IIndexLineSearchView {

    @BindView(R.id.tv_start_location)
    TextView tvStartLocation;
    @BindView(R.id.tv_end_location)
    TextView tvEndLocation;
    @BindView(R.id.home_tab)
    TabLayout mHomeTab;
    @BindView(R.id.home_viewpager)
    NonSwipableViewPager mHomeViewpager;
    @BindView(R.id.state_layout)
    StateViewLayout mStateViewLayout;
    @BindView(R.id.layout_tab)
    View layoutTab;
    /**
     * Tabs from the last successful query, read by position in onPageSelected and switchTable, so
     * they must line up with the adapter's pages.
     */
    private List<ShuttleTab> mShuttleTabs = new ArrayList<>();
    /**
     * Sent with the tab query and with each update event. refresh overwrites its two addresses
     * every time it runs.
     */
    private IndexLineSearchCondition mCondition = new IndexLineSearchCondition();
    private ShuttleAddress mStartStationInfo;
    private ShuttleAddress mEndStationInfo;
    /**
     * Passed to SearchActivity when an address is chosen, and copied onto mCondition in initData.
     */
    private LocationInfo mCurLocationInfo;

    private void initView() {
        // Ties the tabs to the pager so each adapter page gets a tab.
        mHomeTab.setupWithViewPager(mHomeViewpager);
        mHomeViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                //默认不可滑动
                mHomeViewpager.setCanScroll(false);
                // Scrolling is turned off before this check, so the pager stays locked while no
                // tabs are loaded.
                if (ValidateUtils.isEmptyList(mShuttleTabs)) return;
                ShuttleTab shuttleTab = mShuttleTabs.get(position);
                // Swiping is locked while a SMALL_BUS, AIRPORT_CARPOOL, CITY_CARPOOL or INDEX tab
                // is selected, and allowed on any other tab. showShuttleTabsSuccess applies the
                // same rule to the first tab.
                if (shuttleTab.bizType == BizTypeEnum.SMALL_BUS.getType()
                        || shuttleTab.bizType == BizTypeEnum.AIRPORT_CARPOOL.getType()
                        || shuttleTab.bizType == BizTypeEnum.CITY_CARPOOL.getType()
                        ||shuttleTab.bizType ==BizTypeEnum.INDEX.getType()) {
                    mHomeViewpager.setCanScroll(false);
                } else {
                    mHomeViewpager.setCanScroll(true);
                }
            }
        });
    }

    /**
     * These extra keys must match the ones initData reads back with getSerializableExtra, so the
     * values must be Serializable. Either address may be null.
     */
    public static void launch(Context context, ShuttleAddress startLocationInfo, ShuttleAddress endLocationInfo, LocationInfo mLocationInfo) {
        context.startActivity(new Intent(context, IndexLineSearchActivity.class)
                .putExtra("start_station", startLocationInfo)
                .putExtra("end_station", endLocationInfo)
                .putExtra("location_info", mLocationInfo)

        );
    }

    @Override
    protected int getContentView() {
        return R.layout.module_index_line_search_activity_ui;
    }

    @Override
    protected IndexLineSearchContract.IIndexLineSearchPresenter initPresenter() {
        return new IndexLineSearchPresenter(mLifecycleProvider, getHandler());
    }

    /**
     * Copies the current addresses into mCondition, updates the labels and posts the condition as
     * event 1100. A null address clears its label, and the event is still posted either way.
     */
    private void refresh() {
        ShuttleAddress startLocation = mStartStationInfo;
        ShuttleAddress endLocation = mEndStationInfo;
        mCondition.startLocation = startLocation;
        mCondition.endLocation = endLocation;
        try {
            // Wrapped so that any failure while setting the labels cannot stop the event below
            // from being posted.
            tvStartLocation.setText(startLocation == null ? null : startLocation.name);
            tvEndLocation.setText(endLocation == null ? null : endLocation.name);
        } catch (Exception e) {
        }
        EventBus.getDefault().post(new EventType(EventType.TYPE_INDEX_LINE_SEARCH_UPDATE, mCondition));
    }

    @OnClick({R.id.iv_back, R.id.tv_start_location, R.id.tv_end_location, R.id.route_exchange})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_start_location:
                // The request code tells onActivityResult which of the two addresses the chosen
                // result replaces.
                SearchActivity.launch(this, mCurLocationInfo, RequestCode.Type_SEARCH_INDEX_START);
                break;
            case R.id.tv_end_location:
                SearchActivity.launch(this, mCurLocationInfo, RequestCode.TYPE_SEARCH_INDEX_END);
                break;
            case R.id.route_exchange:
                // Swapping when one side is null moves the null across, so the other label is
                // cleared.
                ShuttleAddress temp = mEndStationInfo;
                mEndStationInfo = mStartStationInfo;
                mStartStationInfo = temp;
                refresh();
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The dialog stays up until the tab query reports success or failure.
        showProcessDialog(true);
        mStartStationInfo = (ShuttleAddress) getIntent().getSerializableExtra("start_station");
        mEndStationInfo = (ShuttleAddress) getIntent().getSerializableExtra("end_station");
        mCurLocationInfo = (LocationInfo) getIntent().getSerializableExtra("location_info");
        mCondition.currentLocationInfo = mCurLocationInfo;
        // The pager listener is attached before any tabs arrive. refresh then posts the initial
        // condition before the tab query runs.
        initView();
        refresh();
        mPresenter.queryTabs(mCondition);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For RESULT_OK, the chosen address is read from the "data" extra of the returned intent.
        if (resultCode == RESULT_OK) {
            if (requestCode == RequestCode.Type_SEARCH_INDEX_START) {
                mStartStationInfo = (ShuttleAddress) data.getSerializableExtra("data");
                refresh();
            }
            if (requestCode == RequestCode.TYPE_SEARCH_INDEX_END) {
                mEndStationInfo = (ShuttleAddress) data.getSerializableExtra("data");
                refresh();
            }
            // Request code 1000 closes this screen with a centred fade.
            if (requestCode == 1000) {
                finish();
                overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
            }
        }
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    public void showShuttleTabsSuccess(List<ShuttleTab> tabs) {
        dismissProcessDialog();
        // A null or empty list leaves the tab area and the pager as they were.
        if (ValidateUtils.isEmptyList(tabs)) return;
        layoutTab.setVisibility(View.VISIBLE);
        mShuttleTabs.clear();
        for (ShuttleTab shuttleTab : tabs) {
            mShuttleTabs.add(shuttleTab);
        }
        // Up to three tabs share the width in MODE_FIXED; four or more scroll sideways.
        if (mShuttleTabs.size() <= 3) {
            mHomeTab.setTabMode(TabLayout.MODE_FIXED);
        } else {
            mHomeTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        IndexSearchAdapter indexSearchAdapter = new IndexSearchAdapter(getSupportFragmentManager(), mShuttleTabs);
        // The adapter receives the addresses that refresh already stored in mCondition.
        indexSearchAdapter.setStartAndEndAddress(mCondition.startLocation, mCondition.endLocation);
        // The first tab's bizType sets the initial swipe state, because onPageSelected fires only
        // when the page changes.
        if (mShuttleTabs.size() > 0) {
            ShuttleTab shuttleTab = mShuttleTabs.get(0);
            if (shuttleTab.bizType == BizTypeEnum.SMALL_BUS.getType()
                    || shuttleTab.bizType == BizTypeEnum.CITY_CARPOOL.getType()
                    || shuttleTab.bizType == BizTypeEnum.AIRPORT_CARPOOL.getType()
                    ||shuttleTab.bizType ==BizTypeEnum.INDEX.getType()) {
                mHomeViewpager.setCanScroll(false);
            } else {
                mHomeViewpager.setCanScroll(true);
            }
        }
        mHomeViewpager.setAdapter(indexSearchAdapter);
        // The offscreen limit equals the tab count, so every page stays alive instead of being
        // rebuilt on swipe.
        mHomeViewpager.setOffscreenPageLimit(mShuttleTabs.size());
        // The listener below fires only on later selections, so the tab shown now is styled
        // directly here.
        switchTable(mHomeTab.getTabAt(mHomeViewpager.getCurrentItem()));
        mHomeTab.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtils.e("onTabSelected=" + tab.getPosition());
                switchTable(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Clearing the custom view returns the old tab to its default look. switchTable
                // inflates a new one if the tab is selected again.
                tab.setCustomView(null);
            }
        });
    }


    //切换tab的图标加载
    private void switchTable(TabLayout.Tab tab) {
        // layout_search_tab_item is inflated only when the tab has no custom view yet.
        if (tab.getCustomView() == null) {
            tab.setCustomView(R.layout.layout_search_tab_item);
        }
        TextView txtTab = tab.getCustomView().findViewById(R.id.tab_text);
        LottieAnimationView animationView = (LottieAnimationView) findViewById(R.id.animation_view);
        ShuttleTab shuttleTab = mShuttleTabs.get(tab.getPosition());

        // Default animation asset. bizType 1, 3, 6 and 18 each pick their own file, and every
        // other value keeps this one.
        String assetName = "mass_recommond.json";
        switch (shuttleTab.bizType) {
            case 1:
                assetName = "yd_buses.json";
                break;
            case 3:
                assetName = "you_jia_small_bus.json";
                break;
            case 6:
                assetName = "search_public_bus.json";
                break;
            case 18:
                assetName = "long_bus.json";
                break;
        }
        // The chosen asset plays in an endless loop.
        animationView.setAnimation(assetName);
        animationView.loop(true);
        animationView.playAnimation();

        txtTab.setText(shuttleTab.aliasName);
        // The selected label is 13dp, white and fake-bold.
        txtTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        txtTab.setTextColor(getResources().getColor(R.color.white));
        txtTab.getPaint().setFakeBoldText(true);
        txtTab.invalidate();

    }

    @Override
    public void showShuttleTabsError() {
        dismissProcessDialog();
        // Tapping the error view retries: it shows the dialog again and sends the same condition,
        // which ends in one of these two callbacks once more.
        mStateViewLayout.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProcessDialog(true);
                mPresenter.queryTabs(mCondition);
            }
        });
    }

    @Override
    public void showError(String message) {

    }


}
