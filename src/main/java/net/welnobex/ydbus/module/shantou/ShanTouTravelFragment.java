/*
 * Drives the Shantou charter home screen from presenter results. The presenter is started in
 * initData, and again whenever the page becomes visible or resumes while visible; its results
 * arrive through showRentIndexSuccess, showOrders and showConsumerPhone. The first index result
 * builds the two-tab pager ("by day" and "custom") exactly once, guarded by isFirstInit. Later
 * results only refresh the banner and the pending-order strip. switchTitleLayout keeps the tab
 * headers in step with the pager page and resizes the pager to the page's measured height. All
 * clicks pass through one onClick, and each location result is written through DBUtils.
 */
package net.welnobex.ydbus.module.shantou;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.core.view.viewpager.AutoScrollViewPager;

import java.util.List;

import net.welnobex.model.entity.LocationInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppLocationFragment;
import net.welnobex.ydbus.base.ConfigParameter;
import net.welnobex.ydbus.bean.apibean.shantou.BannerInfo;
import net.welnobex.ydbus.bean.apibean.shantou.RentIndex;
import net.welnobex.ydbus.bean.apibean.shantou.STOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.PayTicketOrder;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;
import net.welnobex.ydbus.module.shantou.day.adapter.RentBannerAdapter;
import net.welnobex.ydbus.module.shantou.day.order.TravelOrderActivity;
import net.welnobex.ydbus.module.shantou.line.RentRouteActivity;
import net.welnobex.ydbus.module.shantou.order.STOrderActivity;
import net.welnobex.ydbus.module.shantou.pay.STPayActivity;
import net.welnobex.ydbus.module.shuttle.bus.pay.PayUtils;
import net.welnobex.ydbus.module.shuttle.bus.pay.RentPayActivity;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

import org.greenrobot.eventbus.EventBus;

public class ShanTouTravelFragment
        extends AppLocationFragment<ShanTouContract.IShanTouView, ShanTouContract.IShanTouPresenter>
        implements ShanTouContract.IShanTouView {

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.banner_pager)
    public AutoScrollViewPager viewPager;

    @BindView(R.id.layout_day)
    View layoutDay;

    @BindView(R.id.tv_name_day)
    TextView tvDayName;

    @BindView(R.id.tv_desc_day)
    TextView tvDayDesc;

    @BindView(R.id.tv_indicator_day)
    View viewIndicatorDay;

    @BindView(R.id.layout_custom)
    View layoutCustom;

    @BindView(R.id.tv_name_custom)
    TextView tvCustomName;

    @BindView(R.id.tv_desc_custom)
    TextView tvCustomDesc;

    @BindView(R.id.tv_indicator_custom)
    View viewIndicatorCustom;

    @BindView(R.id.ll_to_travel_order)
    View llToTravelOrder;

    @BindView(R.id.layout_banner)
    View layoutBanner;

    @BindView(R.id.tv_info)
    TextView tvOrderInfo;

    @BindView(R.id.layout_title)
    View tableTitle;

    @BindView(R.id.layout_shantou_order)
    View layoutOrder;

    private ShanTouTravelHomeAdapter mAdapter;

    /**
     * Chooses two pages (day and custom) or a single custom page. It is read only when the pager
     * is first built, so changing it afterwards does not affect an adapter that already exists.
     */
    private boolean isShowRentDays = true;
    /**
     * Mirrors setUserVisibleHint. onResume refreshes data only while this is true, so a page that
     * is hidden inside a parent pager sends no queries when it resumes.
     */
    private boolean isVisible = false;

    /**
     * The same condition object is passed to every presenter call.
     */
    private ShanTouCondition mCondition = new ShanTouCondition();
    /**
     * Holds the latest index result. The tv_info click reads it so that it picks the same target
     * the strip text was chosen from.
     */
    private RentIndex rentIndex;
    private LocationInfo mLocationInfo;

    public static Fragment newInstance() {
        return new ShanTouTravelFragment();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        llToTravelOrder.setVisibility(View.GONE);
        tableTitle.setVisibility(View.GONE);
        layoutOrder.setVisibility(View.GONE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPresenter.init(mCondition);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_shantou_fragment_main_ui;
    }

    @Override
    protected void lazyInitView(View view) {
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    /**
     * Makes initViewPager run only on the first index result. Later refreshes therefore neither
     * replace the adapter nor add another page-change listener.
     */
    private boolean isFirstInit = true;

    @Override
    public void showRentIndexSuccess(RentIndex rentIndex) {
        this.rentIndex = rentIndex;
        List<BannerInfo> photoLinkList = rentIndex.bannerInfoList;
        // Posted as sticky so that subscribers registering later, such as pager pages created
        // afterwards, still receive the latest least departure time.
        EventBus.getDefault().postSticky(new EventBusEvent(EventType.TYPE_RENT_LEAST_TIME, rentIndex.leastDepartTime));

        if (!ValidateUtils.isEmptyList(photoLinkList)) {
            layoutBanner.setVisibility(View.VISIBLE);
            viewPager.setAdapter(new RentBannerAdapter(getContext(), photoLinkList));
            // A single banner does not auto-scroll. For example, a list of 1 stops scrolling,
            // while a list of 3 starts it.
            if (photoLinkList.size() == 1) {
                viewPager.stopAutoScroll();
            } else {
                viewPager.startAutoScroll();
            }
        } else {
            layoutBanner.setVisibility(View.GONE);
        }

        if (isFirstInit) {
            initViewPager();
            if (isShowRentDays) {
                layoutOrder.setVisibility(View.VISIBLE);
            } else {
                layoutOrder.setVisibility(View.GONE);
            }
            isFirstInit = false;
        }


        LogUtils.d("showRentIndexSuccess", " unpaidTicketId = " + rentIndex.unpaidTicketId + "  unpaidType = " + rentIndex.unpaidType);
        // Checks run in priority order: unpaid centre order first, then a future ticket, then an
        // unpaid ticket whose type is 60. The first match sets the text, so an unpaid centre order
        // together with a future ticket shows the pay prompt.
        if (!TextUtils.isEmpty(rentIndex.unpaidCenterOrderId) && rentIndex.unpaidCenterOrderId.length() > 0) {
            llToTravelOrder.setVisibility(View.VISIBLE);
            tvOrderInfo.setText("您有一个待支付的订单，立即支付!");
        } else if (!TextUtils.isEmpty(rentIndex.futureTicketId) && rentIndex.futureTicketId.length() > 0) {
            llToTravelOrder.setVisibility(View.VISIBLE);
            tvOrderInfo.setText("您有一个即将出行的订单，快去看看吧!");
        } else if (rentIndex.unpaidTicketId > 0 && rentIndex.unpaidType == 60) {
            llToTravelOrder.setVisibility(View.VISIBLE);
            tvOrderInfo.setText("您有一个待支付的订单，立即支付!");
        } else {
            llToTravelOrder.setVisibility(View.GONE);
        }
    }


    /**
     * 初始化 ViewPager
     */
    private void initViewPager() {
        // An offscreen limit of 2 with two pages keeps both pages alive, and a limit of 1 covers
        // the single-page case.
        mAdapter = new ShanTouTravelHomeAdapter(getChildFragmentManager(), isShowRentDays);
        mViewPager.setAdapter(mAdapter);
        if (isShowRentDays) {
            mViewPager.setOffscreenPageLimit(2);
        } else {
            mViewPager.setOffscreenPageLimit(1);
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switchTitleLayout(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // onPageSelected is not called for the initial page, so the headers and height are set for
        // page 0 here.
        switchTitleLayout(0);
    }

    /**
     *  切换"按天" 和 "自定义行程"的布局
     */
    private void switchTitleLayout(int position) {
        // Position 0 is the day tab; any other position styles the custom tab as selected.
        if (position == 0) {
            layoutDay.setBackgroundResource(R.drawable.bg_charter_car_day_selected);
            tvDayName.setTextColor(getResources().getColor(R.color.blue_1B6FFF));
            tvDayDesc.setTextColor(getResources().getColor(R.color.blue_1B6FFF));
            viewIndicatorDay.setVisibility(View.VISIBLE);
            viewIndicatorDay.setBackgroundColor(getResources().getColor(R.color.blue_1B6FFF));

            layoutCustom.setBackgroundResource(R.drawable.bg_charter_car_count_unselected);
            tvCustomName.setTextColor(getResources().getColor(R.color.white));
            tvCustomDesc.setTextColor(getResources().getColor(R.color.white));
            viewIndicatorCustom.setVisibility(View.INVISIBLE);
        } else {
            layoutDay.setBackgroundResource(R.drawable.bg_charter_car_day_unselected);
            tvDayName.setTextColor(getResources().getColor(R.color.white));
            tvDayDesc.setTextColor(getResources().getColor(R.color.white));
            viewIndicatorDay.setVisibility(View.INVISIBLE);

            layoutCustom.setBackgroundResource(R.drawable.bg_charter_car_count_selected);
            tvCustomName.setTextColor(getResources().getColor(R.color.blue_1B6FFF));
            tvCustomDesc.setTextColor(getResources().getColor(R.color.blue_1B6FFF));
            viewIndicatorCustom.setVisibility(View.VISIBLE);
            viewIndicatorCustom.setBackgroundColor(getResources().getColor(R.color.blue_1B6FFF));

        }
        // Resizes the pager after the headers change, so every tab switch also refits the height.
        setViewPagerHeight(position);
    }

    /**
     *  根据Viewpager中内容的高度，设置viewpager的高度
     */
    private void setViewPagerHeight(int position){
        // Measures with UNSPECIFIED so the child reports its full content height. If no child
        // exists yet at that index, the height stays unchanged. New LinearLayout params replace
        // the old ones, which fits only a LinearLayout parent.
        View childAt = mViewPager.getChildAt(position);
        if (childAt != null) {
            childAt.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int h = childAt.getMeasuredHeight();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
            mViewPager.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void showReadPhone() {
        ToastUtils.CallUs(getContext());
    }

    @Override
    public void showConsumerPhone(String phoneNum) {
        // Only stores the number under "consumer_phone"; nothing is displayed here.
        DBUtils.write("consumer_phone", phoneNum);
    }

    @Override
    protected ShanTouContract.IShanTouPresenter initPresenter() {
        return new ShanTouPresenter(mLifecycleProvider, getHandler());
    }

    @OnClick({R.id.btn_contacts, R.id.layout_day, R.id.layout_custom, R.id.btn_protocol, R.id.tv_custom,
            R.id.layout_shantou_order, R.id.tv_info})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_info:
                // Uses the same branch order as showRentIndexSuccess: a centre order opens
                // payment, a future ticket opens its route, and an unpaid ticket of type 60 opens
                // its route.
                if (isShuttleLogin()) {
                    if (!TextUtils.isEmpty(rentIndex.unpaidCenterOrderId) && rentIndex.unpaidCenterOrderId.length() > 0) {
                        RentPayActivity.launch(getActivity(), rentIndex.unpaidCenterOrderId, null);
                    } else if (!TextUtils.isEmpty(rentIndex.futureTicketId) && rentIndex.futureTicketId.length() > 0) {
                        // futureTicketId is a string; parseLong throws NumberFormatException
                        // unless it holds a decimal number.
                        RentRouteActivity.launch(getActivity(), Long.parseLong(rentIndex.futureTicketId));
                    } else if (rentIndex.unpaidTicketId > 0 && rentIndex.unpaidType == 60) {
                        RentRouteActivity.launch(getActivity(), rentIndex.unpaidTicketId);
                    }
                }
                break;
            case R.id.btn_contacts:
                showReadPhoneWithCheck();
                break;
            case R.id.btn_protocol:
                WebBrowserActivity.launchForUrl(mActivity, ConfigParameter.H5_SHANTOU_CHARTER_PROTOCOL, false);
                break;
            case R.id.tv_custom:
                if (!UserKeeper.getInstance().isLogin()) {
                    LoginActivity.launch(mActivity);
                } else {
                    STOrderActivity.launch(mActivity);
                }
                break;
            case R.id.layout_day:
                // setCurrentItem on the page already shown does not fire onPageSelected, so the
                // height is also set directly here.
                mViewPager.setCurrentItem(0);
                setViewPagerHeight(0);
                break;
            case R.id.layout_custom:
                mViewPager.setCurrentItem(1);
                setViewPagerHeight(1);
                break;
            case R.id.layout_shantou_order:
                if (isShuttleLogin()) {
                    TravelOrderActivity.launch(getContext());
                }
            default:
                break;

        }

    }


    @Override
    protected void requestLocation() {
        super.requestLocation();
        // Location is activated after the base class request and turned off again in
        // onLocationChanged, so each request yields one result.
        activateGode();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        super.onLocationChanged(aMapLocation);
        // Deactivates on the first callback, even a null one. onStart requests location again
        // every time the fragment starts.
        deactivateGode();
        if (aMapLocation != null) {
            mLocationInfo = new LocationInfo();
            // The name falls back from POI name to street to city. For example, an empty POI name
            // with street "X" gives "X", and with no street either it gives the city.
            if (!ValidateUtils.isEmptyText(aMapLocation.getPoiName())) {
                mLocationInfo.locationName = aMapLocation.getPoiName();
            } else {
                String street = aMapLocation.getStreet();
                if (ValidateUtils.isNotEmptyText(street)) {
                    mLocationInfo.locationName = street;
                } else {
                    mLocationInfo.locationName = aMapLocation.getCity();
                }
            }
            mLocationInfo.latitude = aMapLocation.getLatitude();
            mLocationInfo.longitude = aMapLocation.getLongitude();
            mLocationInfo.locationDesc = aMapLocation.getAddress();
            // The key string is written as it stands; any reader of this value must use the same
            // spelling.
            DBUtils.write("locationifo", mLocationInfo);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            // setUserVisibleHint can run before the fragment is created, when there is no
            // presenter yet, so all three refreshes are skipped in that case.
            if (mPresenter != null) {
                mPresenter.init(mCondition);
                queryUnPaidOrder();
                mPresenter.queryLeastTime(mCondition);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requests location on every start, not only the first one.
        requestLocationWithCheck();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisible) {
            queryUnPaidOrder();
            mPresenter.init(mCondition);
            mPresenter.queryLeastTime(mCondition);
        }
    }

    /**
     * 查询待支付订单
     */
    private void queryUnPaidOrder() {
        // Only logged-in users are asked about unpaid orders; otherwise showOrders is never
        // reached from here.
        if (UserKeeper.getInstance().isLogin()) {
            mPresenter.queryUnPaidOrder(mCondition);
        }
    }

    /**
     * 显示待支付订单
     */
    @Override
    public void showOrders(List<STOrder> stOrders) {
        if (ValidateUtils.isNotEmptyList(stOrders)) {
            // Only the first order in the list gets a dialog, and an empty or null list shows
            // nothing.
            showOrderDialog(stOrders.get(0));
        }
    }

    /**
     * 显示待支付订单弹框
     */
    private void showOrderDialog(final STOrder order) {
        String detailDeadline = null;
        // A non-empty deposit deadline produces the deposit reminder with that deadline; otherwise
        // the text asks for the final payment of a finished trip.
        if (!TextUtils.isEmpty(order.depositPayDeadline)) {
            detailDeadline = "您有订单需支付预付款，支付截止时间是" + order.depositPayDeadline + "，为免订单失效，请及时完成支付。";
        } else {
            detailDeadline = "您的包车行程已结束，为免影响个人信用，请立即支付尾款。";
        }

        // Because the dialog is not cancelable, the user must pick a button; "not now" just
        // dismisses it.
        new MaterialDialog.Builder(mActivity)
                .title("提示")
                .cancelable(false)
                .content(detailDeadline)
                .positiveText("立即支付")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The H5 path copies the order into a PayTicketOrder, with rentOrderId
                        // turned into a string and companyId left empty. Otherwise the order
                        // itself goes to STPayActivity.
                        if (order.swithH5Pay) {
                            PayTicketOrder payTicketOrder = new PayTicketOrder();
                            payTicketOrder.cityId = order.cityId;
                            payTicketOrder.companyId = "";
                            payTicketOrder.orderId = String.valueOf(order.rentOrderId);
                            payTicketOrder.bizType = order.bizType;
                            payTicketOrder.paySatus = order.status;
                            payTicketOrder.endTime = order.depositPayDeadline;

                            PayUtils.H5Pay(ShanTouTravelFragment.this.getActivity(), payTicketOrder);
                        } else {
                            STPayActivity.launch(getContext(), order);
                        }
                    }
                })
                .negativeText("暂不支付")
                .show();

    }
}
