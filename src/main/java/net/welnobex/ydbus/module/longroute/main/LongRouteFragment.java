/*
 * Shows long-distance shuttle lines for the user's area, grouped into city tabs, and lets the user
 * pick a start and end point for a route search. Loading is a chain: a location fix fills
 * mCondition's coordinates, the presenter resolves a position, that triggers the city list, and
 * building the tabs triggers the line query. Every presenter call shares the single mutable
 * mCondition, so cityId, pageNo, lat, lng and orderId set here are what each later request sends.
 * Start and end addresses come back from SearchActivity through onActivityResult. The presenter's
 * init result drives an unpaid-order dialog and the banner pager.
 */
package net.welnobex.ydbus.module.longroute.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.viewpager.AutoScrollViewPager;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.LocationInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppLocationFragment;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleBannerInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleInit;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.longroute.adapter.LongRouteAdapter;
import net.welnobex.ydbus.module.longroute.condition.LongRouteCondition;
import net.welnobex.ydbus.module.shuttle.bus.RequestCode;
import net.welnobex.ydbus.module.shuttle.bus.line.ShuttleLineDetailActivity2;
import net.welnobex.ydbus.module.shuttle.bus.main.QuickReturnOnScrollChangeListener;
import net.welnobex.ydbus.module.shuttle.bus.main.ShuttleBusBannerAdapter;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayActivity;
import net.welnobex.ydbus.module.shuttle.bus.search.SearchActivity;
import net.welnobex.ydbus.module.shuttle.bus.search.result.RouteSearchActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.ShuttleTicketActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketActivity;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * View half of LongRouteContract: the presenter reports results through the show* callbacks, and
 * the adapter calls requestMoreData through OnLoadingMoreListener when the list needs its next
 * page.
 */
public class LongRouteFragment extends AppLocationFragment<LongRouteContract.ILongRouteView, LongRouteContract.ILongRoutePresenter>
        implements LongRouteContract.ILongRouteView, BaseRecyclerViewAdapter.OnLoadingMoreListener {

    @BindView(R.id.start_location)
    TextView mStartView;
    @BindView(R.id.end_location)
    TextView mEndView;
    @BindView(R.id.layout_bottom)
    LinearLayout mLayoutBottom;
    @BindView(R.id.layout_banner)
    View bannerLayout;
    @BindView(R.id.banner_pager)
    AutoScrollViewPager bannerPager;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.tv_line_no_more)
    TextView tvLineNoMore;

    /**
     * Single request object reused by every presenter call; fields are changed in place before
     * each call rather than copied.
     */
    private LongRouteCondition mCondition = new LongRouteCondition();
    private LongRouteAdapter mAdapter;
    /**
     * Stays null until the first position result; while null, a position result also overwrites
     * the start label and mStartAddress, so a start the user picked by hand is not replaced later.
     * It is passed to both search screens.
     */
    private LocationInfo mLocationInfo;
    private ShuttleAddress mStartAddress;
    /**
     * Cleared after each route search launch, so a new destination must be picked before the next
     * search.
     */
    private ShuttleAddress mEndAddress;
    private CenterDialog mUnPaidDialog;
    /**
     * The dialog buttons read this field when clicked, not when the dialog is built, so a later
     * showUnPaidDialog call changes which order they act on.
     */
    private String mUnPaidOrderId;
    /**
     * List handed to the adapter; both click listeners index into it by adapter position, and
     * showCityLineSuccess clears it when page 1 arrives.
     */
    private List<ShuttleLine> shuttleLines = new ArrayList<>();

    /**
     * Last value passed to setUserVisibleHint; lazyInitView starts init only when it is true.
     */
    private boolean isVisible = false;

    /**
     * After the base class handles the phone prompt, the contact prompt from ToastUtils.CallUs is
     * shown as well.
     */
    @Override
    public void showReadPhone() {
        super.showReadPhone();
        ToastUtils.CallUs(getActivity());
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still has to place the
     * call, so no call permission is needed.
     */
    private void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_long_route_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    /**
     * Wires pull-to-refresh, the quick-return footer, the line list, the city tabs and paging; the
     * tabs are empty until showCityList fills them.
     */
    @Override
    protected void initView(View content) {
        mStartView.getPaint().setFakeBoldText(true);
        View loadingView = mInflater.inflate(R.layout.lib_content_shuttle_loading, mContentContainer, false);
        mStateView.setLoadingView(loadingView);
        ToolBarUtils.addTopRefresh(mRefreshLayout, mActivity);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh does not reload lines directly: it restarts the location chain, and the
                // lines reload once the fix, the position and the city list have all come back.
                requestLocationWithCheck();
            }
        });
        QuickReturnOnScrollChangeListener listener = new QuickReturnOnScrollChangeListener();
        // Before layout the footer's height can still be 0, so the view is measured by hand to
        // give the quick-return item a real height.
        int height = mLayoutBottom.getHeight();
        if (height == 0) {
            AndroidUtils.prepareView(mLayoutBottom);
            height = mLayoutBottom.getMeasuredHeight();
        }
        listener.addFooterItem(new QuickReturnOnScrollChangeListener.Item(mLayoutBottom, 0,
                2, height, 300));
        mScrollView.setOnScrollChangeListener(listener);

        mAdapter = new LongRouteAdapter(shuttleLines);

        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        // A change duration of 0 removes the cross-fade when an item is rebound.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Guards against clicks while the list is empty, since position is then used as a
                // direct index.
                if (ValidateUtils.isEmptyList(shuttleLines)) {
                    return;
                }
                ShuttleLine shuttleLine = shuttleLines.get(position);
                if (shuttleLine != null) {
                    // -1 is passed when no schedule of the line is marked selected.
                    int scheduleListIndex = selectScheduleListIndex(shuttleLine);
                    ShuttleLineDetailActivity2.launch(mActivity, shuttleLine.lineId, shuttleLine.onStop,
                            shuttleLine.offStop, scheduleListIndex);
                }
            }
        });

        mAdapter.setOnRecyclerViewItemChildClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                ShuttleLine line = shuttleLines.get(position);
                if (line == null) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.btn_buy:
                        if (isShuttleLogin()) {
                            // The buy button opens the ticket screen only when isShuttleLogin
                            // returns true.
                            ShuttleBuyTicketActivity.launch(mActivity, line.lineId, line.onStop, null, null, -1);
                        }
                        break;
                }
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtils.d("addOnTabSelectedListener", "onTabSelected ----  ");
                // Tabs not built by showCityList may have no custom view, so one is set before the
                // text1 lookup below, which would otherwise fail.
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.custom_tab_layout_text);
                }
                TextView customView = (TextView) tab.getCustomView().findViewById(android.R.id.text1);
                if (getActivity() != null) {
                    customView.setTextAppearance(getActivity(), R.style.LonglineTabLayoutStyleBold);
                }
                if (tabLayout != null) {
                    customView.setTextColor(Color.parseColor("#FF222222"));
                }
                // Only tabs carrying an OperationCity tag load data; untagged tabs are just
                // restyled.
                Object tag = tab.getTag();
                if (tag == null) {
                    return;
                }
                OperationCity city = (OperationCity) tag;
                mCondition.cityId = city.cityId;
                tvLineNoMore.setVisibility(View.GONE);
                // The progress dialog is shown only while pull-to-refresh is disabled; the success
                // and error callbacks re-enable refresh and dismiss the dialog.
                if (!mRefreshLayout.isEnabled()) {
                    showProcessDialog();
                }
                // cityId 0 marks the first tab that showCityList inserts, which loads recommended
                // lines without paging; a real city restarts at page 1 so the result replaces the
                // list instead of being appended.
                if (mCondition.cityId == 0) {
                    mPresenter.queryRecommendLine(mCondition);
                } else {
                    mCondition.pageNo = 1;
                    mPresenter.queryLineByCityId(mCondition);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                LogUtils.d("addOnTabSelectedListener", "un  onTabSelected ----  ");
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.custom_tab_layout_text);
                }
                TextView customView = (TextView) tab.getCustomView().findViewById(android.R.id.text1);
                if (getActivity() != null) {
                    customView.setTextAppearance(getActivity(), R.style.unLonglineTabLayoutStyle);
                }
                if (tabLayout != null) {
                    customView.setTextColor(Color.parseColor("#FF666666"));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Paging is done by the adapter: when it hits the end of the list it calls requestMoreData
        // on this fragment.
        mAdapter.setOnLoadingMoreListener(this);
        ToolBarUtils.setRecyclerViewLoadMore(mAdapter, recyclerView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * setUserVisibleHint makes the same init call when the fragment becomes visible, so either
     * path can start it, depending on whether the presenter exists yet.
     */
    @Override
    protected void lazyInitView(View content) {
        if (isVisible && mPresenter != null) {
            mPresenter.init(mCondition);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisible = isVisibleToUser;
        if (isVisibleToUser && mPresenter != null) {
            mPresenter.init(mCondition);
        }
    }


    /**
     * Each start requests a fresh fix, so the whole position → city list → lines chain runs again
     * whenever the fragment comes back to the foreground.
     */
    @Override
    public void onStart() {
        super.onStart();
        requestLocationWithCheck();
    }

    @Override
    protected void requestLocation() {
        activateGode();
    }

    /**
     * On success, updates stop, the fix is stored app-wide and copied into mCondition, and the
     * chain continues. On any nonzero error code, updates are switched on again, so this repeats
     * until a fix succeeds.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation.getErrorCode() == 0) {
            deactivateGode();
            App.getInstance().setLatLng(new LatLng(aMapLocation.getLatitude(), aMapLocation
                    .getLongitude()));
            mCondition.lat = aMapLocation.getLatitude();
            mCondition.lng = aMapLocation.getLongitude();
            refresh();
        } else {
            activateGode();
        }
    }

    /**
     * The presenter answers through one of the showPositionSuccess overloads.
     */
    private void refresh() {
        mPresenter.queryCurrentPosition(mCondition);
    }

    @OnClick({R.id.start_location, R.id.end_location, R.id.btn_contacts, R.id.btn_didi_bus_ticket})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_location: // 起始地
                // The request code tells onActivityResult whether the returned address is the
                // start or the end.
                SearchActivity.launch(this, mLocationInfo, RequestCode.TYPE_SEARCH_START, "line_type_long");
                break;
            case R.id.end_location:  // 目的地
                SearchActivity.launch(this, mLocationInfo, RequestCode.TYPE_SEARCH_END, "line_type_long");
                break;
            case R.id.btn_contacts:
                ToastUtils.CallUs(getActivity());
                break;
            case R.id.btn_didi_bus_ticket:
                if (isShuttleLogin()) {
                    ShuttleTicketActivity.launch(mActivity);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reloads the current tab's lines on every resume. Resetting pageNo to 1 makes
     * showCityLineSuccess clear the old rows instead of appending a page.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mCondition.cityId == 0) {
            mPresenter.queryRecommendLine(mCondition);
        } else {
            mCondition.pageNo = 1;
            mPresenter.queryLineByCityId(mCondition);
        }
    }

    /**
     * Rebuilds every tab from scratch on each call. A synthetic city with cityId 0 is put in front
     * of the given list, so that list is changed in place and the first tab is the recommended
     * one. Recommended lines are then queried directly. With an empty list no tabs are built and
     * the empty state is shown.
     */
    @Override
    public void showCityList(List<OperationCity> data) {
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(mRefreshLayout);
        mRefreshLayout.setEnabled(true);
        if (!ValidateUtils.isEmptyList(data)) {
            tabLayout.removeAllTabs();
            OperationCity city = new OperationCity();
            city.cityName = "推荐";
            city.cityId = 0;
            data.add(0, city);
            for (OperationCity city1 : data) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(city1.cityName);
                tab.setTag(city1);
                tab.setCustomView(R.layout.custom_tab_layout_text);
                TextView customView = (TextView) tab.getCustomView().findViewById(android.R.id.text1);
                if (city1.cityId == 0) {
                    // Selecting a tab fires onTabSelected, which ignores tabs without a tag; the
                    // tag is already set above.
                    tab.select();
                    customView.setTextAppearance(getActivity(), R.style.LonglineTabLayoutStyleBold);
                }else{
                    customView.setTextAppearance(getActivity(), R.style.unLonglineTabLayoutStyle);
                }
                tabLayout.addTab(tab);
            }
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            mPresenter.queryRecommendLine(mCondition);
        } else {
            mStateView.setEmptyView(ToolBarUtils.getEmptyViewNew(LayoutInflater.from(getActivity()), mContentContainer, "线路筹备中，敬请期待", R.drawable.ic_empty_hongkong, Color.parseColor("#ff666666")));
        }
    }

    /**
     * Reads only the first address, so callers must pass at least one. It compares the located
     * city with the city cached under "operation_city". Example: cached cityId 5 and located
     * cityId 5 → the location is accepted and the city list is loaded; located cityId 7 →
     * mCondition takes the cached city's coordinates and the position is resolved again through
     * queryOtherCurrentPosition. With no cached city, mCondition keeps the GPS coordinates for
     * that request.
     */
    @Override
    public void showPositionSuccess(List<ShuttleAddress> shuttleAddresses, OperationCity cityInfo) {
        ShuttleAddress shuttleAddress = shuttleAddresses.get(0);
        OperationCity dbCityInfo = (OperationCity) DBUtils.read("operation_city");
        if (dbCityInfo != null && dbCityInfo.cityId == cityInfo.cityId) {
            if (mLocationInfo == null) {
                mStartView.setText("我的位置(" + shuttleAddress.name + ")");
                mStartAddress = new ShuttleAddress();
                mStartAddress.lat = shuttleAddress.lat;
                mStartAddress.lng = shuttleAddress.lng;
                mStartAddress.district = shuttleAddress.district;
                mStartAddress.name = shuttleAddress.name;
                mStartAddress.cityName = shuttleAddress.cityName;
                mLocationInfo = new LocationInfo();
            }
            // mLocationInfo is refreshed on every matching result, but the start label is set only
            // the first time.
            mLocationInfo.latitude = shuttleAddress.lat;
            mLocationInfo.longitude = shuttleAddress.lng;
            mLocationInfo.locationDesc = shuttleAddress.district;
            mLocationInfo.locationName = shuttleAddress.name;
            mLocationInfo.cityName = shuttleAddress.cityName;
            queryLines();
        } else {
            if (dbCityInfo != null) {
                mCondition.lat = dbCityInfo.lat;
                mCondition.lng = dbCityInfo.lng;
            }
            mPresenter.queryOtherCurrentPosition(mCondition);
        }
    }

    /**
     * Same flow as the two-argument overload without the city check; the label shows the bare
     * address name.
     */
    @Override
    public void showPositionSuccess(List<ShuttleAddress> data) {
        ShuttleAddress shuttleAddress = data.get(0);
        if (mLocationInfo == null) {
            mStartView.setText(shuttleAddress.name);
            mStartAddress = new ShuttleAddress();
            mStartAddress.lat = shuttleAddress.lat;
            mStartAddress.lng = shuttleAddress.lng;
            mStartAddress.district = shuttleAddress.district;
            mStartAddress.name = shuttleAddress.name;
            mStartAddress.cityName = shuttleAddress.cityName;
        }
        // A separate null check is needed because the block above fills only the start fields and
        // never creates mLocationInfo.
        if (mLocationInfo == null) {
            mLocationInfo = new LocationInfo();
        }
        mLocationInfo.latitude = shuttleAddress.lat;
        mLocationInfo.longitude = shuttleAddress.lng;
        mLocationInfo.locationDesc = shuttleAddress.district;
        mLocationInfo.locationName = shuttleAddress.name;
        mLocationInfo.cityName = shuttleAddress.cityName;
        queryLines();
    }

    /**
     * Despite its name, this fetches the city list; the lines follow from showCityList.
     */
    private void queryLines() {
        mPresenter.getCityList(mCondition);
    }

    /**
     * The parameter hides the field, so this.shuttleLines is the adapter's list. A page counts as
     * full when its size equals pageSize. Example: with pageSize 10, a page of 10 keeps loading on
     * and hides the no-more label, while 7 stops paging and shows it. A load-more result is
     * appended; any other result replaces the rows.
     */
    @Override
    public void showCityLineSuccess(List<ShuttleLine> shuttleLines) {
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(mRefreshLayout);
        if (mCondition.pageNo == 1) {
            this.shuttleLines.clear();
        }
        LogUtils.d("showCityLineSuccess", "linesSize = " + shuttleLines.size());
        if (mAdapter.isLoadingMore()) {
            mAdapter.loadMoreFinish(shuttleLines.size() == mCondition.pageSize, shuttleLines);
        } else {
            mAdapter.setHasMore(shuttleLines.size() == mCondition.pageSize);
            mAdapter.resetData(shuttleLines);

        }
        if (shuttleLines.size() != mCondition.pageSize) {
            tvLineNoMore.setVisibility(View.VISIBLE);
        } else {
            tvLineNoMore.setVisibility(View.GONE);
        }
    }

    /**
     * Recommended lines come in a single batch: paging is switched off and the no-more label is
     * always shown. An empty result shows the same empty state as an empty city list.
     */
    @Override
    public void showRecommendLineSuccess(List<ShuttleLine> shuttleLines) {
        dismissProcessDialog();
        mRefreshLayout.setEnabled(true);
        ToolBarUtils.stopRefresh(mRefreshLayout);
        if (!ValidateUtils.isEmptyList(shuttleLines)) {
            LogUtils.d("showCityLineSuccess", "推荐 .pageSize = " + shuttleLines.size());
            mAdapter.setHasMore(false);
            mAdapter.resetData(shuttleLines);
            tvLineNoMore.setVisibility(View.VISIBLE);
        } else {
            mStateView.setEmptyView(ToolBarUtils.getEmptyViewNew(LayoutInflater.from(getActivity()), mContentContainer, "线路筹备中，敬请期待", R.drawable.ic_empty_hongkong, Color.parseColor("#ff666666")));
        }
    }

    @Override
    public void showMsg(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(mActivity, msg);
    }

    /**
     * If the failure came during a load-more, pageNo is rolled back so the next requestMoreData
     * asks for the same page again. Example: the request for page 3 fails, pageNo becomes 2, and
     * the next scroll requests 3 again.
     */
    @Override
    public void showError(String desc) {
        ToastUtils.showToastCenter(mActivity, desc);
        if (mAdapter.isLoadingMore()) {
            mCondition.pageNo--;
            mAdapter.loadMoreFailure();
        }
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(mRefreshLayout);
        mRefreshLayout.setEnabled(true);
    }

    @Override
    protected LongRouteContract.ILongRoutePresenter initPresenter() {
        return new LongRoutePresenter(mLifecycleProvider, getHandler());
    }

    /**
     * Only RESULT_OK results are handled; the chosen address comes back as the serializable extra
     * "data".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == RequestCode.TYPE_SEARCH_START) {
            ShuttleAddress shuttleAddress = (ShuttleAddress) data.getSerializableExtra("data");
            setStartView(shuttleAddress);
        }
        if (requestCode == RequestCode.TYPE_SEARCH_END) {
            ShuttleAddress shuttleAddress = (ShuttleAddress) data.getSerializableExtra("data");
            setEndView(shuttleAddress);
        }
    }

    private void setStartView(ShuttleAddress shuttleAddress) {
        Log.d("dev", "setStartView: " + shuttleAddress.toString());
        mStartView.setText(shuttleAddress.name);
        mStartAddress = shuttleAddress;
        doSearchLine();
    }

    /**
     * Unlike the start, the end address is only stored, not shown in a label.
     */
    private void setEndView(ShuttleAddress shuttleAddress) {
        Log.d("dev", "setEndView: " + shuttleAddress.toString());
        mEndAddress = shuttleAddress;
        doSearchLine();
    }

    /**
     * A search starts only once both ends are set. Clearing the end afterwards keeps the start, so
     * the next search needs only a new destination.
     */
    private void doSearchLine() {
        if (mStartAddress != null && mEndAddress != null) {
            RouteSearchActivity.launch(mActivity, mStartAddress, mEndAddress, mLocationInfo, "long_line");
            mEndAddress = null;
        }
    }

    /**
     * If the dialog is already open, only the order id is updated, and the open dialog's buttons
     * act on that id when clicked. Otherwise a new non-cancelable dialog is built.
     */
    private void showUnPaidDialog(ShuttleOrder shuttleOrder, final String orderId) {
        mUnPaidOrderId = orderId;
        if (mUnPaidDialog != null && mUnPaidDialog.getDialog().isShowing()) {
            mCondition.orderId = orderId;
            return;
        }
        mUnPaidDialog = CenterDialog.create(mActivity, false, "待支付订单", "您有一个待支付的订单！", "取消订单", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                showProcessDialog();
                // The order id is copied into the shared condition right before cancelOrder, so
                // the request carries the latest unpaid order.
                mCondition.orderId = mUnPaidOrderId;
                mPresenter.cancelOrder(mCondition);
            }
        }, "立即支付", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                if (!ValidateUtils.isEmptyText(mUnPaidOrderId)) {
                    ShuttlePayActivity.launch(mActivity, mUnPaidOrderId);
                }
            }
        });
        mUnPaidDialog.show();
    }

    /**
     * Banners are touched only for a non-empty list; otherwise the banner area keeps its current
     * visibility.
     */
    @Override
    public void showInit(ShuttleInit shuttleInit) {
        if (shuttleInit.hasUnpaidOrder) {
            showUnPaidDialog(shuttleInit.createOrderRes, shuttleInit.orderId);
        }
        ArrayList<ShuttleBannerInfo> bannerInfoList = shuttleInit.bannerInfoList;
        if (bannerInfoList != null && bannerInfoList.size() > 0) {
            initBannerView(shuttleInit.bannerInfoList);
        }
    }

    private void initBannerView(List<ShuttleBannerInfo> bannerInfoList) {
        bannerLayout.setVisibility(View.VISIBLE);
        ShuttleBusBannerAdapter loadFooterAdapter = new ShuttleBusBannerAdapter(mActivity, bannerInfoList);
        bannerPager.setAdapter(loadFooterAdapter);
        // A single banner does not rotate; two or more start auto scroll.
        if (bannerInfoList.size() == 1) {
            bannerPager.stopAutoScroll();
        } else {
            bannerPager.startAutoScroll();
        }
    }

    /**
     * Re-enables refresh and shows an error view. Tapping that view shows the progress dialog and
     * restarts the location chain from the start.
     */
    @Override
    public void showGetCityError(String desc) {
        mRefreshLayout.setEnabled(true);
        dismissProcessDialog();
        ToastUtils.showToastCenter(mActivity, desc);
        ToolBarUtils.stopRefresh(mRefreshLayout);
        View errorView = mInflater.inflate(R.layout.lib_content_shuttle_error, mContentContainer, false);
        mStateView.setErrorView(errorView);
        mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.d("addOnTabSelectedListener", "onTabSelected ----  ");
                showProcessDialog();
                requestLocationWithCheck();
            }
        });
    }

    /**
     * pageNo is raised before the request; showError lowers it again if the request fails, so
     * pages are never skipped.
     */
    @Override
    public void requestMoreData() {
        mCondition.pageNo++;
        mPresenter.queryLineByCityId(mCondition);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter after the base teardown so no results are delivered to the
        // destroyed view.
        mPresenter.onDetach();
    }

    /**
     * Returns the opIdx of the selected schedule, not its position in the list, or -1 when the
     * list is null, empty or has no selection. The loop does not stop at the first match, so the
     * last selected schedule wins. Example: selected entries at positions 1 (opIdx 4) and 3 (opIdx
     * 9) give 9.
     */
    private int selectScheduleListIndex(ShuttleLine shuttleLine) {
        List<ShuttleSchedule> scheduleList = shuttleLine.scheduleList;
        int scheduleListIndex = -1;
        if (scheduleList != null && scheduleList.size() > 0) {
            for (int i = 0; i < scheduleList.size(); i++) {
                ShuttleSchedule shuttleSchedule = scheduleList.get(i);
                if (shuttleSchedule.isSelected) {
                    scheduleListIndex = shuttleSchedule.opIdx;
                }
            }
        }
        return scheduleListIndex;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any running queries while the fragment is paused; onResume starts a fresh line
        // query.
        mPresenter.stopQuery();
    }
}
