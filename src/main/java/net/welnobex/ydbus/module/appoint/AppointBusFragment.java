/*
 * Runs the home screen for booking bus lines. It gets a location, asks the presenter for the
 * position, banners, notices, recommended or collected lines and today's ticket, and draws each
 * answer through the view callbacks. Location arrives in onLocationChanged, which fills mCondition
 * with coordinates (a GPS fix, the stored city or a fixed fallback) and calls refresh; the
 * presenter then answers through showPositionSuccess and the show methods. Recommended and
 * collected lines are cached in two lists, and one adapter shows the list that isRecommed selects.
 * Start and end points come back from a search screen, and once both are known the search-results
 * screen opens.
 */
package net.welnobex.ydbus.module.appoint;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.viewpager.AutoScrollViewPager;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.viewpagerindicator.RoundRectPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.welnobex.model.ClickUtils;
import net.welnobex.model.entity.LocationInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.Actions;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppLocationFragment;
import net.welnobex.ydbus.base.ConfigParameter;
import net.welnobex.ydbus.bean.apibean.appoint.AppointInit;
import net.welnobex.ydbus.bean.apibean.appoint.AppointLineBean;
import net.welnobex.ydbus.bean.apibean.appoint.AppointTodayTicketBean;
import net.welnobex.ydbus.bean.apibean.shuttle.EtaLineInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAreaCondition;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleBannerInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleMessage;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.appoint.adapter.AppointRouteAdapter;
import net.welnobex.ydbus.module.appoint.module.AppointBusCondition;
import net.welnobex.ydbus.module.appoint.module.AppointBusContract;
import net.welnobex.ydbus.module.appoint.module.AppointBusPresenter;
import net.welnobex.ydbus.module.appoint.module.BuriedAppointBusFragmen;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.NaviUtil;
import net.welnobex.ydbus.module.scan.ScanActivity;
import net.welnobex.ydbus.module.shuttle.bus.main.QuickReturnOnScrollChangeListener;
import net.welnobex.ydbus.module.shuttle.bus.main.adapter.HomeShuttleBusBannerAdapter;
import net.welnobex.ydbus.module.shuttle.bus.main.view.InformationView;
import net.welnobex.ydbus.module.shuttle.bus.ticket.ShuttleTicketActivity;
import net.welnobex.ydbus.module.shuttle.user.feedback.DidiFeedbackActivity;
import net.welnobex.ydbus.utils.DistanceUitl;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

/**
 * Implements the presenter's view contract, so the presenter from initPresenter calls back into
 * the show and onTodayTicket methods. Those callbacks use mRecommendAdapter and the bound views,
 * so they depend on initView having run first.
 */
public class AppointBusFragment extends AppLocationFragment<AppointBusContract.IAppointView, AppointBusContract.IAppointPresenter> implements
        AppointBusContract.IAppointView {

    private String currentPage = this.getClass().getSimpleName();
    /**
     * Glide options that cache the decoded resource on disk; built in initData and applied to the
     * GPS gif in setEtaData.
     */
    private RequestOptions options;

    @BindView(R.id.information_view)
    InformationView mInformationView;
    @BindView(R.id.home_banner_pager)
    AutoScrollViewPager mBannerPager;
    @BindView(R.id.banner_indicator_rounrec)
    RoundRectPageIndicator mBannerIndicator;

    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.iv_gps)
    ImageView mGpsImg;
    @BindView(R.id.home_start_location)
    TextView mStartView;
    @BindView(R.id.home_end_location)
    TextView mEndView;

    @BindView(R.id.recommend_line_recycler_view)
    RecyclerView mRecommendRecyclerView;

    //推荐 选中 TV
    @BindView(R.id.tv_recommend)
    TextView tvRecommend;
    //收藏 选中 TV
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    //titleBar顶部文字
    @BindView(R.id.toolbar_title)
    TextView mTitleTV;
    /**
     * Description text inside the list's empty view, taken in initRecommendView;
     * recommendOrCollectLines rewrites it when the shown tab has no lines.
     */
    private TextView mEmpterDescView;

    //eta布局
    @BindView(R.id.eta_layout)
    View mEtaLy;

    @BindView(R.id.eta_arrive_time)
    TextView mEtaArriveTime;
    @BindView(R.id.eta_arrive_time_unit)
    TextView mEtaArriveTimeUnit;
    @BindView(R.id.eta_distance)
    TextView mEtaDistance;
    @BindView(R.id.tv_eta_status)
    TextView mEtaStatus;


//获取地址
    //起点
    private LocationInfo mStartAddress;
    //终点
    private LocationInfo mEndAddress;


    /**
     * One adapter serves both tabs; resetData swaps between mRecommendLines and mCollectLines
     * depending on isRecommed.
     */
    private AppointRouteAdapter mRecommendAdapter;
    /**
     * List handed to the adapter's constructor; both item-click listeners read the tapped line
     * from it by position.
     */
    private List<AppointLineBean> mRecommendAdapterLines = new ArrayList<>();

    @BindView(R.id.empty_v2)
    View mTitleShowV2;
    @BindView(R.id.empty_v3)
    View mTitleShowV3;
    @BindView(R.id.layout_bottom)
    LinearLayout mLayoutBottom;
    //APP用户刷新
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    //已有票

    @BindView(R.id.layout_today_ticket)
    View mLayoutTodayTicket;
    //扫一扫检票的背景
    @BindView(R.id.layout_check_ticket)
    View mTickeCheckLy1;
    @BindView(R.id.layout_check_ticket_bg)
    ImageView mCheckCodeBg;
    @BindView(R.id.ticket_bus_no)
    TextView mTickeyBusNo;
    @BindView(R.id.tv_station_name)
    TextView mTickeyStation;
    @BindView(R.id.tv_start_station)
    TextView mTickeyOnStation;
    @BindView(R.id.tv_end_station)
    TextView mTickeyEndStation;
    @BindView(R.id.tv_ticket_isnow)
    TextView mTVIsNow;
    @BindView(R.id.ticket_line_name)
    TextView mTicketLineName;


    @BindView(R.id.check_ticket_ly2)
    View mTickeCheckLy2;




    /**
     * Cached recommended lines, replaced in full on every successful recommend query and shown
     * again without a request when the user returns to this tab.
     */
    private List<AppointLineBean> mRecommendLines = new ArrayList<>();
    //fragment 当前状态
    private boolean isRecommed = true;
    /**
     * Cached collected lines; their size is also sent with the recommend-tab analytics, so it is 0
     * until a collect query has filled it.
     */
    private List<AppointLineBean> mCollectLines = new ArrayList<>();
    /**
     * Set only in onTodayTicketSuccess; every ticket-related click in onClick reads its fields.
     */
    private AppointTodayTicketBean mTodayTicketData;
    /**
     * Current place, passed to the search screen as the reference point; created on the first
     * position result and updated on later ones.
     */
    private LocationInfo mLocationInfo;
    private HomeShuttleBusBannerAdapter bannerAdapter;



    /**
     * Query object shared by every presenter call; lat and lng gate refresh, and cityId picks the
     * city for home data and lines.
     */
    private AppointBusCondition mCondition = new AppointBusCondition();
    /**
     * Filled with city, device, user and token values in showPositionSuccess.
     */
    private ShuttleAreaCondition mConditionArea = new ShuttleAreaCondition();


    /**
     * False while the current position should still be resolved on refresh; the two-argument
     * showPositionSuccess sets it true, and pull-to-refresh resets it so the place is looked up
     * again.
     */
    private boolean isRefreshPosition = false;
    /**
     * Makes showMsg set the two spacer views only for the first non-null message.
     */
    private boolean isHasFirstShow;
    /**
     * Allows one analytics start-page upload; set true in initView and onResume and cleared by
     * whichever line callback uploads first.
     */
    private boolean isHasFirstUpLoad;


    public static Fragment newInstance() {
        return new AppointBusFragment();
    }

    @Override
    protected int getContentView() {
        return R.layout.appoint_bus_fragment_main_ui;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void initView(View rootView) {
        // Flags are reset here because the view can be built again for the same fragment instance.
        super.initView(rootView);
        isRefreshPosition = false;
        isHasFirstShow = false;
        isHasFirstUpLoad = true;
        //默认推荐
        this.isRecommed = true;
        setPathSelectTv();
        mStartView.getPaint().setFakeBoldText(true);

        // The stored operation city seeds cityId before inithome and inithomemsg below use
        // mCondition; without one the condition keeps its default cityId.
        OperationCity city = (OperationCity) DBUtils.read("operation_city");
        if (city != null) {
            mCondition.cityId = city.cityId;
        }
        // Indicator dots: opaque white fill with a half-transparent white stroke, matching the
        // ARGB values.
        mBannerIndicator.setFillColor(0xFFFFFFFF);
        mBannerIndicator.setStrokeColor(0x80FFFFFF);
        mBannerIndicator.setStrokeIsLine(false);
        // Pull-to-refresh clears isRefreshPosition so refresh also asks for the current position
        // again, not just the lines.
        mRefreshLayout.setOnRefreshListener(() -> {
            isRefreshPosition = false;
            refresh();
        });
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.new_primary_blue));
        mRefreshLayout.setEnabled(true);

        // When the notice is closed the notice spacer hides, and the banner spacer is shown only
        // if the banner pager is visible.
        mInformationView.setInfoCloseLisen(new InformationView.InfoCloseLisen() {
            @Override
            public void onCloseLisenning() {
                mTitleShowV2.setVisibility(View.GONE);
                if (AppointBusFragment.this.mBannerPager.getVisibility() == View.GONE) {
                    mTitleShowV3.setVisibility(View.GONE);
                } else {
                    mTitleShowV3.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onMoreLisenning() {
            }
        });
        // The dialog is dismissed by the line callbacks, showLineFailed or showError, so it stays
        // up until the first list answer or failure.
        showProcessDialog();
        //init
        initRecommendView();
        // Lists are not loaded here directly: refresh needs positive lat and lng, which only
        // onLocationChanged supplies.
        requestLocationWithCheck();
        setTopTitleLisenning();
        mPresenter.inithome(mCondition);
        mPresenter.inithomemsg(mCondition);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Today's ticket is only requested for a logged-in user; otherwise the ticket layout keeps
        // whatever visibility it already has.
        if (Actions.isLogin()) {
            mPresenter.qurryTodayTicket();
        }

        // Re-arming the flag makes the next line callback send the analytics start page again for
        // this visit.
        isHasFirstUpLoad = true;
        // Does nothing until a location or fallback has filled mCondition; after the position is
        // resolved once, only the lines are reloaded.
        refresh();
    }

    /**
     * 设置 title
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void setTopTitleLisenning() {
        // Before the first layout pass the height is 0, so the view is measured by hand to give
        // the footer item a real height.
        int height = mLayoutBottom.getHeight();
        if (height == 0) {
            AndroidUtils.prepareView(mLayoutBottom);
            height = mLayoutBottom.getMeasuredHeight();

        }
        // Registers the bottom layout as a footer item of the scroll listener, sized by the
        // measured height.
        QuickReturnOnScrollChangeListener.Item mLyFooter = new QuickReturnOnScrollChangeListener.Item(mLayoutBottom,
                0,
                2,
                height, 300);

        QuickReturnOnScrollChangeListener listener = new QuickReturnOnScrollChangeListener();
        listener.setOnChange(new QuickReturnOnScrollChangeListener.ReturnChange() {
            @Override
            public void onChange(int percent) {
                // With no banner the title is left as initBannerView set it and does not fade.
                if (mBannerPager.getVisibility() == View.GONE) {
                    return;
                }
                // Maps scroll offset to alpha against the title height. For example, percent 50
                // and height 100 give 50/100*255 = 127.5, cast to 127. A height of 0 gives an
                // infinite or NaN quotient, which the cast and the clamps below turn into 255 or
                // 0.
                int value = (int) ((float) percent / mTitleTV.getHeight() * 255);
                value = value > 0xff ? 0xff : value;
                value = value < 0 ? 0 : value;

                // At alpha 0 the title is removed rather than drawn transparent, so it stops
                // taking space and touches.
                if (value == 0) {
                    mTitleTV.setVisibility(View.GONE);
                } else {
                    mTitleTV.setVisibility(View.VISIBLE);
                }
                mTitleTV.setTextColor(Color.argb(value, 0xff, 0xff, 0xff));
                // Text and background share the same alpha, so the white title and its fixed blue
                // bar fade in together as the page scrolls.
                mTitleTV.setBackgroundColor(Color.argb(value, 0x0B, 0x7D, 0xE7));

            }
        });
        listener.addFooterItem(mLyFooter);
        mScrollView.setOnScrollChangeListener(listener);
    }

    private void refresh() {

        // The guard also skips the tab queries, so nothing loads before a location or fallback
        // coordinates arrive.
        if (mCondition.lat > 0 && mCondition.lng > 0) {
            // The position query runs only until showPositionSuccess with a city sets
            // isRefreshPosition true.
            if (!isRefreshPosition) {
                mPresenter.queryCurrentPosition(mCondition);
            }
            // Only the visible tab is reloaded; the other tab's cache is refreshed when the user
            // switches to it and it is empty.
            if (isRecommed) {
                mPresenter.qurryhomeRecommend(mCondition);
            } else {
                mPresenter.qurryhomeCollection(mCondition);
            }
        }
    }

    @Override
    protected void lazyInitView(View view) {

    }

    @Override
    protected AppointBusContract.IAppointPresenter initPresenter() {
        // The presenter gets the lifecycle provider and handler and reports back through the
        // IAppointView methods of this fragment.
        return new AppointBusPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Only affects Glide loads that apply these options, here the GPS gif in setEtaData.
        options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected void requestLocation() {
        LogUtils.d("onLocation", "requestLocation ----");
        // Starts location updates; results arrive in onLocationChanged.
        activateGode();
    }

    @Override
    protected String getPageTitle() {
        return "预约公交";
    }


    @Override
    public void showPositionSuccess(List<ShuttleAddress> locationInfo) {

        // Only the first address is used; an empty list would throw here.
        ShuttleAddress shuttleAddress = locationInfo.get(0);
        // The start address is only filled while no location exists yet, so a start the user
        // picked is not replaced by later position results. This check must come before
        // mLocationInfo is created below, or it could never pass.
        if (mLocationInfo == null) {
            mStartAddress = new LocationInfo();
            mStartAddress.latitude = shuttleAddress.lat;
            mStartAddress.longitude = shuttleAddress.lng;
            mStartAddress.locationDesc = shuttleAddress.district;
            mStartAddress.locationName = shuttleAddress.name;
        }

        if (mLocationInfo == null) {
            mLocationInfo = new LocationInfo();
        }
        // Unlike the two-argument variant, the plain place name is shown without the "my position"
        // wrapper.
        mStartView.setText(shuttleAddress.name);
        mLocationInfo.latitude = shuttleAddress.lat;
        mLocationInfo.longitude = shuttleAddress.lng;
        mLocationInfo.locationDesc = shuttleAddress.district;
        mLocationInfo.locationName = shuttleAddress.name;

        //请求推荐
        mPresenter.qurryhomeRecommend(mCondition);
    }

    /**
     * Receives the resolved address together with its operation city. It compares that city with
     * the stored one to decide whether to trust the position or fall back to the stored city's
     * center.
     */
    @Override
    public void showPositionSuccess(List<ShuttleAddress> addresses, OperationCity addressCity) {
        ShuttleAddress shuttleAddress = addresses.get(0);

        //判断城市是否相等
        isRefreshPosition = true;
        OperationCity city = (OperationCity) DBUtils.read("operation_city");
        // Cities are compared by id only; with no stored city the else branch runs.
        if (city != null && city.cityId == addressCity.cityId) {

            //地址与城市相等
            if (mLocationInfo == null) {
                mStartAddress = new LocationInfo();
                mStartAddress.latitude = shuttleAddress.lat;
                mStartAddress.longitude = shuttleAddress.lng;
                mStartAddress.locationDesc = shuttleAddress.district;
                mStartAddress.locationName = shuttleAddress.name;
            }

            if (mLocationInfo == null) {
                mLocationInfo = new LocationInfo();
            }
            mLocationInfo.latitude = shuttleAddress.lat;
            mLocationInfo.longitude = shuttleAddress.lng;
            mLocationInfo.locationDesc = shuttleAddress.district;
            mLocationInfo.locationName = shuttleAddress.name;
            // In the matching city the start is shown as the device's position, wrapped around the
            // place name.
            mStartView.setText("我的位置(" + shuttleAddress.name + ")");
            // cityId follows the located city; lat and lng stay as onLocationChanged set them.
            mCondition.cityId = addressCity.cityId;
            mConditionArea.cityId = addressCity.cityId;
            mConditionArea.deviceId = App.getInstance().getDeviceId();
            mConditionArea.userId = UserKeeper.getInstance().getUserId();
            mConditionArea.token = UserKeeper.getInstance().getToken();

            //请求推荐
            mPresenter.qurryhomeRecommend(mCondition);

        } else {

            // Outside the stored city the query moves to that city's center. With no stored city
            // mCondition keeps its current coordinates and city.
            if (city != null) {
                mCondition.lat = city.lat;
                mCondition.lng = city.lng;
                mCondition.cityId = city.cityId;

                mConditionArea.cityId = city.cityId;
                mConditionArea.deviceId = App.getInstance().getDeviceId();
                mConditionArea.userId = UserKeeper.getInstance().getUserId();
                mConditionArea.token = UserKeeper.getInstance().getToken();
            }

            // A different presenter query is used here instead of a recommend query.
            mPresenter.queryOtherCurrentPosition(mCondition);
        }

    }


    @Override
    public void showInit(AppointInit data) {
        // The spinner stops even when no data came back.
        ToolBarUtils.stopRefresh(mRefreshLayout);
        if (data == null) {
            return;
        }
        // Only the banners are used from the init data.
        initBannerView(data.bannerInfoList);
    }

    @Override
    public void showMsg(ShuttleMessage message) {
        // A null message hides both the notice and its spacer.
        if (message == null) {
            mTitleShowV2.setVisibility(View.GONE);
            mInformationView.setVisibility(View.GONE);
        } else {
            // Spacer visibility is set only for the first message; later messages only replace the
            // text, and banner changes are handled in initBannerView.
            if (!isHasFirstShow) {
                isHasFirstShow = true;
                //第一次显示
                if (mBannerPager.getVisibility() == View.GONE) {
                    mTitleShowV2.setVisibility(View.GONE);
                    //获取信息展示以后，不显示
                    mTitleShowV3.setVisibility(View.GONE);
                } else {
                    mTitleShowV2.setVisibility(View.VISIBLE);
                    //获取信息展示以后，显示
                    mTitleShowV3.setVisibility(View.VISIBLE);
                }
            }
            mInformationView.setVisibility(View.VISIBLE);
            mInformationView.setMessage(message);
        }
    }



    @Override
    public void showRecommendLines(List<AppointLineBean> data) {
        // Any answer ends the loading dialog and pull-to-refresh, even when data is null.
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(mRefreshLayout);
        mRefreshLayout.setEnabled(true);
        // A null list leaves the cache and the adapter unchanged; an empty list clears both.
        if (data != null) {
            mRecommendLines.clear();
            mRecommendLines.addAll(data);
            // The cache is always updated, but the adapter is only reset while the recommend tab
            // is shown, so a late answer does not replace the collect tab's list.
            if (isRecommed) {
                mRecommendAdapter.resetData(mRecommendLines);
                //只有当在推荐界面的时候进行数据的埋点
                if (isHasFirstUpLoad) {
                    isHasFirstUpLoad = false;
                    // Start-page analytics carry both counts; the collect count is whatever is
                    // cached at this moment.
                    HashMap startPage = BuriedAppointBusFragmen.getStartPage(this.getClass(), mCollectLines.size(), mRecommendLines.size());
                    BuriedAppointBusFragmen.upLoadStartPage(startPage);
                }
            }
        }
        // Logs the cached recommend size and the tab state after each answer.
        LogUtils.d("showRecommendLines", "isRecommed = " + isRecommed + "  size = " + mRecommendLines.size());

    }

    @Override
    public void showCollectLines(List<AppointLineBean> data) {
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(mRefreshLayout);
        mRefreshLayout.setEnabled(true);
        // Same rules as showRecommendLines, mirrored for the collect tab: cache always, adapter
        // only while that tab is shown.
        if (data != null) {
            mCollectLines.clear();
            mCollectLines.addAll(data);
            if (!isRecommed) {
                mRecommendAdapter.resetData(mCollectLines);
                if (isHasFirstUpLoad) {
                    isHasFirstUpLoad = false;
                    HashMap startPage = BuriedAppointBusFragmen.getStartPage(this.getClass(), mCollectLines.size(), mRecommendLines.size());
                    BuriedAppointBusFragmen.upLoadStartPage(startPage);
                }
            }
        }

    }

    /**
     * The presenter reports an empty result with a flag that names the tab it belongs to.
     */
    @Override
    public void showEmpty(boolean isRecommend) {
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(mRefreshLayout);
        mRefreshLayout.setEnabled(true);
        LogUtils.d("showRecommendLines", "isRecommed = " + isRecommend + "  size = " + mRecommendLines.size() + "  mCollectLines = " + mCollectLines.size());
        // An empty collect answer clears the cache only while the collect tab is visible;
        // otherwise the cached collected lines are kept.
        if (!isRecommend) {
            if (!isRecommed) {
                mCollectLines.clear();
                mRecommendAdapter.resetData(mCollectLines);
            }

        } else {
            // An empty recommend answer clears the cache only while the recommend tab is visible.
            if (isRecommed) {
                mRecommendLines.clear();
                mRecommendAdapter.resetData(mRecommendLines);
            }
            // This upload runs for an empty recommend answer whether or not the recommend tab is
            // shown.
            if (isHasFirstUpLoad) {
                isHasFirstUpLoad = false;
                HashMap startPage = BuriedAppointBusFragmen.getStartPage(this.getClass(), mCollectLines.size(), mRecommendLines.size());
                BuriedAppointBusFragmen.upLoadStartPage(startPage);
            }
        }
    }

    @Override
    public void showLineFailed(String msg) {
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(mRefreshLayout);
        mRefreshLayout.setEnabled(true);
        // The message is shown as a centered toast after the loading state is cleared.
        ToastUtils.showToastCenter(mActivity, msg);
    }

    @Override
    public void showError(String msg) {
        // Clears the dialog and spinner and toasts the message.
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(mRefreshLayout);
        ToastUtils.showToastCenter(mActivity, msg);
    }

    private void initBannerView(List<ShuttleBannerInfo> data) {
        // data must not be null: its size is read here before any check.
        LogUtils.d("initBannerView", "----" + data.size());
        // The flag stays true unless the banners shown hold the same ids, in the same order, as
        // the new list; then the method returns early and leaves the pager as it is.
        boolean isChangData = true;
        //原有轮播图
        if (bannerAdapter != null) {
            List<ShuttleBannerInfo> datas = bannerAdapter.getDatas();
            // Lists of different length, or an empty old list, always count as changed.
            if (datas != null && datas.size() > 0 && datas.size() == data.size()) {
                isChangData = false;
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).bannerId != data.get(i).bannerId) {
                        isChangData = true;
                    }
                }
            }
        }
        if (!isChangData) {
            return;
        }
        // With banners, only one spacer is shown: the notice spacer if the notice is visible,
        // otherwise the banner spacer.
        if (data.size() > 0) {
            if (mInformationView.getVisibility() == View.VISIBLE) {
                mTitleShowV3.setVisibility(View.GONE);
                //获取信息展示以后，显示
                mTitleShowV2.setVisibility(View.VISIBLE);
            } else {
                //获取信息展示以后，显示
                mTitleShowV3.setVisibility(View.VISIBLE);
                mTitleShowV2.setVisibility(View.GONE);
            }
            mBannerPager.setVisibility(View.VISIBLE);
            mBannerIndicator.setVisibility(View.VISIBLE);
        } else {
            //显示标题
            mTitleTV.setVisibility(View.VISIBLE);
        }


        // A new adapter is built for every changed list rather than updating the old one.
        bannerAdapter = new HomeShuttleBusBannerAdapter(mActivity, data);
        mBannerPager.setAdapter(bannerAdapter);

        // One banner gets no auto-scroll and no indicator. Any other count, including 0, starts
        // auto-scroll and attaches the indicator.
        if (data.size() == 1) {
            mBannerPager.stopAutoScroll();
            mBannerIndicator.setVisibility(View.GONE);
        } else {
            mBannerPager.startAutoScroll();
            mBannerIndicator.setVisibility(View.VISIBLE);
            mBannerIndicator.setViewPager(mBannerPager);
        }
    }


    private void initRecommendView() {
        // The adapter wraps mRecommendAdapterLines, which is also the list the click listeners
        // index into.
        mRecommendAdapter = new AppointRouteAdapter(mRecommendAdapterLines);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        mRecommendRecyclerView.setLayoutManager(linearLayoutManager);
        // Nested scrolling is off so the outer NestedScrollView handles scrolling and the list
        // lays out in full inside it.
        mRecommendRecyclerView.setNestedScrollingEnabled(false);
        //取消item动画
        mRecommendRecyclerView.getItemAnimator().setChangeDuration(0);
        mRecommendRecyclerView.addItemDecoration(new DrawableDivider(mRecommendAdapter));
        mRecommendRecyclerView.setAdapter(mRecommendAdapter);
        // The empty view starts with the recommend text; recommendOrCollectLines switches it when
        // a tab has no lines.
        View rootView = ToolBarUtils.getEmptyView(LayoutInflater.from(mActivity), mRecommendRecyclerView, "暂无推荐线路", R.drawable.ic_empty_custom_line);
        mEmpterDescView = (TextView) rootView.findViewById(R.id.desc);
        mRecommendAdapter.setEmptyView(rootView);

        mRecommendAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                AppointLineBean mRecommendLine = mRecommendAdapterLines.get(position);
                // Analytics tag the click with tab code 1 for recommended or 2 for collected, then
                // open the line details.
                BuriedAppointBusFragmen.lineCardClick(BuriedAppointBusFragmen.lineParam(mRecommendLine.id + "", mRecommendLine
                        .lineId, isRecommed ? 1 : 2));

                AppointLineDetailActivity.launch(mActivity, mRecommendLine);

            }
        });
        //设置子view的点击事件
        mRecommendAdapter.setOnRecyclerViewItemChildClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                AppointLineBean mRecommendLine = mRecommendAdapterLines.get(position);
                // Child clicks go through doItemClickView with a null source; only the buy button
                // is handled there.
                doItemClickView(view, mRecommendLine, null);
            }
        });
    }

    /**
     * Handles clicks inside a line row by view id.
     */
    private void doItemClickView(View view, final AppointLineBean shuttleLine, final String comefrom) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_buy:
                // The purchase click is recorded before the login check, so it is counted even
                // when isShuttleLogin stops the flow.
                BuriedAppointBusFragmen.ticketPurchaseButtonClick(BuriedAppointBusFragmen.lineParam(shuttleLine.id + "", shuttleLine
                        .lineId, isRecommed ? 1 : 2));
                if (!isShuttleLogin()) {
                    return;
                }
                AppointBuyTicketActivity.launch(mActivity, shuttleLine);
                break;
        }
    }

    /**
     * Unselected tab style: normal weight, gray, 14sp.
     */
    public void pathLineUnSelectTv(TextView textView) {
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        textView.setTextColor(getResources().getColor(R.color.gray_666666));
        textView.setTextSize(14);
    }

    /**
     * Selected tab style: bold, darker gray, 18sp; the size change makes the active tab stand out.
     */
    public void pathLinenSelectTv(TextView textView) {

        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setTextColor(getResources().getColor(R.color.gray_222222));
        textView.setTextSize(18);
    }

    /**
     * Shows the cached lines of the current tab at once; a query started by onClick for an empty
     * cache replaces them when it answers.
     */
    private void recommendOrCollectLines() {
        if (isRecommed) {
            if (mRecommendLines.size() == 0) {
                mEmpterDescView.setText("暂无推荐线路");
            }
            mRecommendAdapter.resetData(mRecommendLines);
        } else {
            if (mCollectLines.size() == 0) {
                mEmpterDescView.setText("暂无收藏线路");
            }
            mRecommendAdapter.resetData(mCollectLines);
        }
        // Refresh is re-enabled and the tab styles updated after every switch.
        mRefreshLayout.setEnabled(true);
        setPathSelectTv();
    }

    private void setPathSelectTv() {
        if (isRecommed) {
            pathLinenSelectTv(tvRecommend);
            pathLineUnSelectTv(tvCollect);
        } else {
            pathLinenSelectTv(tvCollect);
            pathLineUnSelectTv(tvRecommend);
        }
    }

    @OnClick({R.id.btn_didi_bus_suggest,
            R.id.btn_didi_bus_ticket,
            R.id.tv_collect,
            R.id.tv_recommend,
            R.id.check_ticket_ly2,
            R.id.home_start_location,
            R.id.home_end_location,
            R.id.toolbar_finish_btn,
            R.id.layout_check_ticket,
            R.id.ticket_bg_card,
            R.id.btn_didi_bus_guide,
            R.id.station_name_up_down})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.station_name_up_down:
                //上车站点
                NaviUtil.goGaode(mActivity, new LatLng(mTodayTicketData.stopLat, mTodayTicketData.stopLng), mTodayTicketData
                        .onStationName);
                break;
            case R.id.layout_check_ticket:
                // Fast-click checks here and below keep a double tap from opening two dialogs or
                // screens.
                if (!ClickUtils.isFastClick()) {
                    AppointCheckTicketDialog.launch(mActivity, null, mTodayTicketData.ticketId);
                }
                break;
            case R.id.ticket_bg_card:
                if (!ClickUtils.isFastClick()) {
                    //跳转详情
                    AppointTicketDetailActivity.launch(mActivity, mTodayTicketData.ticketId);
                }
                break;
            case R.id.btn_didi_bus_suggest:

                // Feedback and the ticket list need a logged-in user; isShuttleLogin decides and
                // the click is dropped otherwise.
                if (isShuttleLogin()) {
                    DidiFeedbackActivity.launch(mActivity);
                }
                break;
            case R.id.btn_didi_bus_guide:
                // Opens the guide web page with an empty title.
                SystemUtil.goWeb(mActivity, "",ConfigParameter.H5_APPINT_GUIDE);
                break;
            case R.id.btn_didi_bus_ticket:
                if (isShuttleLogin()) {
                    ShuttleTicketActivity.launch(mActivity);
                }
                break;
            case R.id.home_start_location:
                //起点
                AppointSearchActivity.launch(this, mLocationInfo, 10000);
                break;
            case R.id.home_end_location:
                //终点
                BuriedAppointBusFragmen.dropOffPointInputClick();
                AppointSearchActivity.launch(this, mLocationInfo, 10001);
                break;
            case R.id.toolbar_finish_btn:
                // The toolbar button closes the hosting activity, not just this fragment.
                mActivity.finish();
                break;
            case R.id.tv_recommend:
                //推荐
                isRecommed = true;
                // A query starts only when the cache is empty; otherwise the cached lines are
                // shown without a new request.
                if (mRecommendLines.size() == 0) {
                    mPresenter.qurryhomeRecommend(mCondition);
                }
                recommendOrCollectLines();
                break;
            case R.id.tv_collect:
                isRecommed = false;
                if (mCollectLines.size() == 0) {
                    mPresenter.qurryhomeCollection(mCondition);
                }
                recommendOrCollectLines();
                break;

            case R.id.check_ticket_ly2:
                if (!ClickUtils.isFastClick()) {
                    // Opens the scanner for today's ticket id.
                    ScanActivity.launch(getActivity(), mTodayTicketData.ticketId);
                }
                break;
        }
    }

    //=======================业务===================================

    /**
     * 搜索线路
     */
    private void doSearchLine() {
        // Opens results only once both points are known. Clearing the end afterwards means the
        // next search needs a new end, while the start is kept.
        if (mStartAddress != null && mEndAddress != null) {
            //界面跳转
            AppointSearchResultActivity.launch(mActivity, mStartAddress, mEndAddress);
            mEndAddress = null;
        }
    }

    /**
     * 设置开始地点
     *
     * @param address
     */
    private void setStartView(LocationInfo address) {
        mStartView.setText(address.locationName);
        // The start is set even without an end, so picking an end later will launch the search.
        mStartAddress = address;
        //查询是否有线路可以搜索
        doSearchLine();
    }

    /**
     * 设置结束地点
     *
     * @param address
     */
    private void setEndView(LocationInfo address) {
        mEndAddress = address;
        doSearchLine();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled searches are ignored. The result extra is read as a LocationInfo under the key
        // "data".
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10000:
                    setStartView((LocationInfo) data.getSerializableExtra("data"));
                    break;
                case 10001:
                    setEndView((LocationInfo) data.getSerializableExtra("data"));
                    break;
            }
        }
    }

    /**
     * 初始化定位
     *
     * @param amapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Handles both failed and successful fixes.
        LogUtils.d("onLocation", "onLocationChanged ----" + amapLocation.getErrorCode());
        if (amapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            // Error code 12, or a fourth failed fix, switches to fallback coordinates. Trace:
            // failures one to three raise mFailLocal from 0 to 3 and retry; the next failure sees
            // mFailLocal >= 3 and uses the fallback.
            if (amapLocation.getErrorCode() == 12 || mFailLocal >= 3) {

                OperationCity city = (OperationCity) DBUtils.read("operation_city");
                // Prefers the stored city when it has positive coordinates, because refresh
                // ignores a condition without positive lat and lng.
                if (city != null && city.lat > 0 && city.lng > 0) {
                    mCondition.lat = city.lat;
                    mCondition.lng = city.lng;
                    mCondition.cityId = city.cityId;
                } else {
                    // Fixed fallback coordinates and city id used when no usable stored city
                    // exists.
                    mCondition.lat = 22.528374;
                    mCondition.lng = 114.031412;
                    mCondition.cityId = 57;
                }
                refresh();
            } else {
                if (mFailLocal < 4) {
                    mFailLocal++;
                    activateGode();
                }
            }
        } else {
            String poiName = amapLocation.getPoiName();
            // A fix without a POI name is ignored and updates keep running, so only a named place
            // stops locating and loads data.
            if (!TextUtils.isEmpty(poiName)) {
                mStartView.setText(poiName);
                deactivateGode();
                // The fix is also stored app-wide. The city id is left unchanged here; the
                // position query in refresh resolves it.
                App.getInstance().setLatLng(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()));

                mCondition.lat = amapLocation.getLatitude();
                mCondition.lng = amapLocation.getLongitude();
                refresh();
            }
        }
    }


    /******* 当前待上车信息 ******/
    @Override
    public void onTodayTicketFail(String msg) {
        // Any failure hides the whole ticket card.
        mLayoutTodayTicket.setVisibility(View.GONE);
    }

    @Override
    public void onTodayTicketSuccess(AppointTodayTicketBean ticket) {
        if (ticket != null) {
            // The ticket is kept for the click handlers before the card is filled in.
            this.mTodayTicketData = ticket;
            mLayoutTodayTicket.setVisibility(View.VISIBLE);
            setTicketToday();
        } else {
            mLayoutTodayTicket.setVisibility(View.GONE);
        }
    }

    /**
     * 设置待上车信息
     */
    private void setTicketToday() {
        if (mTodayTicketData == null) {
            return;
        }
        // Check type 4 shows the scan layout with an animated background; other types show the
        // check-ticket layout.
        if (mTodayTicketData.checkTicketType == 4) {
            mTickeCheckLy1.setVisibility(View.GONE);
            mTickeCheckLy2.setVisibility(View.VISIBLE);
            Glide.with(App.Instance()).asGif().load(R.drawable.bg_scan_blue).into(mCheckCodeBg);
        } else {
            mTickeCheckLy1.setVisibility(View.VISIBLE);
            mTickeCheckLy2.setVisibility(View.GONE);
        }

        mTicketLineName.setText(mTodayTicketData.lineCode);
        mTickeyOnStation.setText(mTodayTicketData.lineOnStationName);
        mTickeyEndStation.setText(mTodayTicketData.lineOffStationName);
        mTickeyStation.setText(mTodayTicketData.onStationName);
        // Shows "depart now" or the ticket time followed by "depart".
        if (mTodayTicketData.isLeaveNow) {
            mTVIsNow.setText("立即出发");
        } else {
            mTVIsNow.setText(mTodayTicketData.ticketTimeDesc + "出发");
        }


        // The bus number row is hidden when the ticket has no bus yet.
        if (TextUtils.isEmpty(mTodayTicketData.busNo)) {
            mTickeyBusNo.setVisibility(View.GONE);
        } else {
            mTickeyBusNo.setVisibility(View.VISIBLE);
            mTickeyBusNo.getPaint().setFakeBoldText(true);
            mTickeyBusNo.setText(mTodayTicketData.busNo);

        }
        //ETA
        if (mTodayTicketData.etaInfos != null && mTodayTicketData.etaInfos.size() > 0) {
            setEtaData(mTodayTicketData.etaInfos.get(0));
        }
    }

    /**
     * 设置ETA数据
     *
     * @param data
     */
    private void setEtaData(EtaLineInfo data) {
        // A null entry hides both the ETA layout and the status text.
        if (data == null) {
            mEtaLy.setVisibility(View.GONE);
            mEtaStatus.setVisibility(View.GONE);
            return;
        }
        // Any exception while filling the views hides both ETA views instead of leaving them half
        // set.
        try {
            switch (data.etaStatus) {
                case 2://即将到站
                    mEtaLy.setVisibility(View.GONE);
                    mEtaStatus.setVisibility(View.VISIBLE);
                    // Statuses 2 to 4 and 6 show orange status text; 7 and 8 use blue; only 5
                    // shows the distance and time layout.
                    mEtaStatus.setTextColor(0xFFFF5C32);
                    mEtaStatus.setText("即将到站");
                    break;
                case 3: //已到站
                    mEtaLy.setVisibility(View.GONE);
                    mEtaStatus.setVisibility(View.VISIBLE);
                    mEtaStatus.setTextColor(0xFFFF5C32);
                    mEtaStatus.setText("已到站");
                    break;
                case 4: //已过站
                    mEtaLy.setVisibility(View.GONE);
                    mEtaStatus.setVisibility(View.VISIBLE);
                    mEtaStatus.setTextColor(0xFFFF5C32);
                    mEtaStatus.setText("已过站");
                    break;
                case 5: {//显示距离与预计时间
                    mEtaLy.setVisibility(View.VISIBLE);
                    mEtaStatus.setVisibility(View.GONE);
                    mEtaDistance.setText(DistanceUitl.getDistanceKM(data.distance));
                    mEtaArriveTime.setTextColor(0xFF1B6FFF);
                    mEtaArriveTimeUnit.setTextColor(0xFF1B6FFF);
                    Glide.with(this).asGif().apply(options).load(R.drawable.icon_station_gps_blue).into(mGpsImg);
                    // duration is treated as seconds. For example, 150 gives 150/60 = 2 minutes,
                    // and anything up to 60 shows 1; a gapNum of 3 gives the unit "分钟/3站".
                    int duration = data.duration;
                    //一分钟内显示1
                    String etaTime = duration <= 60 ? "1" : String.valueOf(duration / 60);
                    String etaTimeUnit = "分钟/" + data.gapNum + "站";
                    mEtaArriveTime.getPaint().setFakeBoldText(true);
                    mEtaArriveTime.setText(etaTime);
                    mEtaArriveTimeUnit.setText(etaTimeUnit);
                    break;
                }
                case 6://信号延迟
                    mEtaLy.setVisibility(View.GONE);
                    mEtaStatus.setVisibility(View.VISIBLE);
                    mEtaStatus.setTextColor(0xFFFF5C32);
                    mEtaStatus.setText("信号延迟");
                    break;
                case 7: //暂无预计时间
                    mEtaLy.setVisibility(View.GONE);
                    mEtaStatus.setVisibility(View.VISIBLE);
                    mEtaStatus.setTextColor(0xFF1B6FFF);
                    mEtaStatus.setText("暂无预计时间");

                    break;
                case 8: //等待发车
                    mEtaLy.setVisibility(View.GONE);
                    mEtaStatus.setVisibility(View.VISIBLE);
                    mEtaStatus.setTextColor(0xFF1B6FFF);
                    mEtaStatus.setText("等待发车");

                    break;
                default:
                    // Unknown statuses hide both views.
                    mEtaLy.setVisibility(View.GONE);
                    mEtaStatus.setVisibility(View.GONE);
                    break;
            }
        } catch (Exception e) {
            mEtaLy.setVisibility(View.GONE);
            mEtaStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Counts failed location fixes for onLocationChanged's retry-then-fallback rule; only that
     * method changes it.
     */
    int mFailLocal = 0;

    @Override
    public void onPause() {
        super.onPause();
        //暂停requestHttp请求
        mPresenter.onPauseQurry();
        // Pairs with the start-page upload that onResume re-arms; each pause sends the end-page
        // record.
        BuriedAppointBusFragmen.upLoadEndPage(mActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }




    @Override
    public void onStart() {
        super.onStart();
    }


}
