/*
 * Drives the home screen of the commuter shuttle service, as a fragment whose presenter does the
 * network work and calls back into the show* methods. A load starts from an AMap location fix, or
 * from a stored or built-in fallback city when locating fails, then goes through refresh into the
 * presenter's init and position queries; a position result calls queryLines, which fans out to the
 * recommended, nearby, collected-area and group queries. The shared mCondition object carries
 * coordinates, city, ticket and order ids between calls. Later poll results for a list are merged
 * so that schedule selections survive, and a full reload replaces the list. Pausing disposes the
 * running requests and resuming refreshes. Advertisements are queued and shown one dialog at a
 * time.
 */
package net.welnobex.ydbus.module.shuttle.bus.main;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.viewpager.AutoScrollViewPager;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.viewpagerindicator.LinePageIndicator;
import com.viewpagerindicator.RoundRectPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.LocationInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.Actions;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppLocationFragment;
import net.welnobex.ydbus.base.ConfigParameter;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.shuttle.AssembleArea;
import net.welnobex.ydbus.bean.apibean.shuttle.CityAreaRes;
import net.welnobex.ydbus.bean.apibean.shuttle.LineEtaDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAreaCondition;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleBannerInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterprise;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEvent;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleInit;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleMenuInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleMessage;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleNearStopLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShare;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShareCondition;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;
import net.welnobex.ydbus.bean.shuttlebus.ShareContent;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.NaviUtil;
import net.welnobex.ydbus.module.common.picture.GlideCircleTransform;
import net.welnobex.ydbus.module.company.line.CompanyLineActivity;
import net.welnobex.ydbus.module.company.main.CompanyActivity;
import net.welnobex.ydbus.module.index.adapter.ZoneViewPagerAdapter;
import net.welnobex.ydbus.module.shuttle.ShuttleUtil;
import net.welnobex.ydbus.module.shuttle.bus.RequestCode;
import net.welnobex.ydbus.module.shuttle.bus.enums.GroupOrderStatusEnum;
import net.welnobex.ydbus.module.shuttle.bus.enums.LineTypeEnum;
import net.welnobex.ydbus.module.shuttle.bus.group.GroupActivity;
import net.welnobex.ydbus.module.shuttle.bus.line.SharedPreferenceUtils;
import net.welnobex.ydbus.module.shuttle.bus.line.ShuttleLineDetailActivity2;
import net.welnobex.ydbus.module.shuttle.bus.line.nearbyline.ShuttleLineNearbyActivity;
import net.welnobex.ydbus.module.shuttle.bus.main.ad.ShuttleAdFragment;
import net.welnobex.ydbus.module.shuttle.bus.main.adapter.HomeShuttleBusBannerAdapter;
import net.welnobex.ydbus.module.shuttle.bus.main.adapter.ShuttleNearByAdpter;
import net.welnobex.ydbus.module.shuttle.bus.main.adapter.ShuttleRouteAdapter;
import net.welnobex.ydbus.module.shuttle.bus.main.adapter.ShuttleTodayRouteAdapter;
import net.welnobex.ydbus.module.shuttle.bus.main.enterprise.ShuttleEnterpriseLineActivity;
import net.welnobex.ydbus.module.shuttle.bus.main.group.GroupRouteActivity;
import net.welnobex.ydbus.module.shuttle.bus.main.line.ShuttleAllLineActivity;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.ShopMainActivity;
import net.welnobex.ydbus.module.shuttle.bus.main.view.InformationView;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayActivity;
import net.welnobex.ydbus.module.shuttle.bus.search.SearchActivity;
import net.welnobex.ydbus.module.shuttle.bus.search.result.RouteSearchActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.ShuttleTicketActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.detail.CheckTicketFragment;
import net.welnobex.ydbus.module.shuttle.bus.ticket.detail.ShuttleTicketDetailActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.detail.regular.ShuttleRegularTicketDetailActivity;
import net.welnobex.ydbus.module.shuttle.user.coupon.ShuttleCouponActivity;
import net.welnobex.ydbus.module.shuttle.user.feedback.DidiFeedbackActivity;
import net.welnobex.ydbus.module.taxi.logic.Dialogs;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.DistanceUitl;
import net.welnobex.ydbus.utils.SpanUtils;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 通勤-首页
 */
public class ShuttleBusFragment extends AppLocationFragment<ShuttleBusContract.IShuttleView, ShuttleBusContract.IShuttlePresenter> implements ShuttleBusContract.IShuttleView {
    /**
     * Start place label. It is filled from position lookups or from a search result, and initView
     * makes its paint fake-bold.
     */
    @BindView(R.id.home_start_location)
    TextView mStartView;
    @BindView(R.id.home_end_location)
    TextView mEndView;
    @BindView(R.id.today_recyclerView)
    RecyclerView mTodayRecyclerView;
    @BindView(R.id.home_layout_banner_top)
    View mLayoutBannerTop;
    /**
     * Auto-scrolls only when more than one banner is present; initBannerView starts or stops it
     * for each new banner list.
     */
    @BindView(R.id.home_banner_pager)
    AutoScrollViewPager mBannerPager;

    @BindView(R.id.banner_indicator_rounrec)
    RoundRectPageIndicator mBannerIndicator;

    /**
     * One list view shared by the recommend, collect and group tabs; the tab switch only swaps the
     * adapter data through resetData. It is hidden while the nearby tab shows its per-stop lists
     * in mAddRecyclerLy.
     */
    @BindView(R.id.recommend_line_recycler_view)
    RecyclerView mRecommendRecyclerView;
    /**
     * No-data panel shared by every tab; setEmptyDataBg sets its text and image for the current
     * tab before showing it.
     */
    @BindView(R.id.rcommend_nodata_ly)
    View noNearbyDataView;
    @BindView(R.id.home_nearby_path)
    TextView tvNearbyPath;
    @BindView(R.id.tv_recommend)
    TextView tvRecommend;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.tv_group_tab)
    TextView tvGroupTab;
    @BindView(R.id.rcommend_nodata_img)
    ImageView mNoDataImage;
    @BindView(R.id.rcommend_nodata_content)
    TextView noNearbyDataTV;
    /**
     * Container that initNearView clears and fills with one RecyclerView per nearby stop.
     */
    @BindView(R.id.home_add_recycler_view)
    LinearLayout mAddRecyclerLy;
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;
    @BindView(R.id.layout_today_ticket)
    View mLayoutTodayTicket;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    /**
     * Footer that the QuickReturnOnScrollChangeListener set up in initView moves as the scroll
     * view scrolls.
     */
    @BindView(R.id.layout_bottom)
    LinearLayout mLayoutBottom;
    @BindView(R.id.information_view)
    InformationView mInformationView;
    /**
     * Besides pull-to-refresh, its enabled flag decides whether refresh shows a progress dialog,
     * which happens only while it is disabled; showNearbyStasion and recommendOrCollectLines turn
     * it on.
     */
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.layout_group)
    View mLayoutGroup;
    @BindView(R.id.tv_group_count)
    TextView mGroupCountView;
    @BindView(R.id.tv_group_district)
    TextView mGroupDistrictView;
    @BindView(R.id.iv_shuttle_group)
    ImageView mShuttleGroupView;
    @BindView(R.id.iv_shuttle_enterprise)
    ImageView mEnterpriseView;
    @BindView(R.id.layout_enterprise)
    View mLayoutEnterprise;
    /**
     * 功能区viewpager
     */
    @BindView(R.id.shuttle_zone_viewpager_indicator)
    LinePageIndicator linePageIndicator;
    @BindView(R.id.shuttle_zone_viewpager)
    ViewPager zoneViewPager;

    @BindView(R.id.layout_functional_zone)
    FrameLayout mLayoutFunctionalZone;

    /**
     * Wraps the views list below; initFunctionalZone refills that list in place and then notifies
     * this adapter.
     */
    private ZoneViewPagerAdapter zoneViewPagerAdapter;
    /**
     * Kept so the previous listener can be removed before a new one is added; without this each
     * menu reload would stack one more listener on the pager.
     */
    private ViewPager.OnPageChangeListener zonePageChangeListener;
    /**
     * Pages of the functional zone, one inflated view per page. The same list object is handed to
     * zoneViewPagerAdapter, so clearing or adding here changes what the pager holds.
     */
    private List<View> views = new ArrayList<>();

    private String currentPage = getClass().getSimpleName();

    /**
     * A route search launches only once both this and mEndAddress are set; see doSearchLine.
     */
    private ShuttleAddress mStartAddress;
    private ShuttleAddress mEndAddress;
    /**
     * List given to the today adapter when it is created; the today item click handlers read its
     * first element, it is cleared when init reports no ticket, and showEmpty keeps the current
     * content while it holds items.
     */
    private List<ShuttleTicket> mTodayRoutes = new ArrayList<>();
    private ShuttleTodayRouteAdapter mTodayAdapter;
    private ShuttleTicket mTodayTicketData;
    /**
     * Backing list given to ShuttleRouteAdapter when it is created; the recommend item and child
     * click handlers index into it by adapter position.
     */
    private List<ShuttleLine> mRecommendAdapterLines = new ArrayList<>();
    private ShuttleRouteAdapter mRecommendAdapter;
    /**
     * Cached group lines; like mRecommendLines and mCollectLines it survives polls, so
     * compareTimeSelect can carry schedule selections into the next response.
     */
    private List<ShuttleLine> mGroupLines = new ArrayList<>();
    private List<ShuttleLine> mRecommendLines = new ArrayList<>();
    private List<ShuttleNearStopLine> mNearbyStastions = new ArrayList<>();
    private List<ShuttleLine> mCollectLines = new ArrayList<>();
    /**
     * Maps a stop id to the adapter initNearView built for that stop, so ETA poll results can be
     * pushed into the matching adapter without rebuilding any views.
     */
    private Map<String, ShuttleNearByAdpter> mNearByAdpterList = new HashMap<>();
    private HomeShuttleBusBannerAdapter bannerAdapter;
    /**
     * Last enterprise image URL handed to Glide; showInit skips the reload when the incoming URL
     * is the same.
     */
    private String enterpriseUrl;
    /**
     * Pending advertisements. showAd takes one at a time and the dismissal of each dialog triggers
     * the next.
     */
    private LinkedBlockingQueue<ShuttleEvent> mQueue = new LinkedBlockingQueue<>();

    /**
     * Request parameters shared by every presenter call. Callbacks change its fields in place
     * (coordinates, city, enterprise, ticket, order ids), so whatever a later call reads is the
     * last value written here.
     */
    private ShuttleBusCondition mCondition = new ShuttleBusCondition();
    /**
     * Parameters for the area query; only the two-argument showPositionSuccess fills its city,
     * device, user and token fields.
     */
    private ShuttleAreaCondition mConditionArea = new ShuttleAreaCondition();

    /**
     * Currently selected line tab, starting at the nearby entry; setPathSelectTv sets it, and the
     * list callbacks push data into the shared adapter only when it matches their own tab.
     */
    private int mCurrentTag = ShuttleUtil.SELECT_PATH_LINE[1];
    /**
     * Set by queryLines so the next list response replaces its cache instead of merging into it.
     * It is one flag for recommend, collect and group, and whichever of those callbacks runs first
     * clears it.
     */
    private boolean isRefreshAllData = false;
    /**
     * Same role as isRefreshAllData for nearby stops: true rebuilds the per-stop views, false only
     * pushes ETA data into the existing ones.
     */
    private boolean isRefreshAllNearbyData = false;
    /**
     * Set in onPause, cleared in onResume and by a successful onActivityResult. While it is set
     * showInit ignores its data. Because a fragment receives onActivityResult before onResume,
     * returning from a search with a result clears it first and onResume then skips the full
     * refresh.
     */
    private boolean isOnPause = false;
    //第一层的item数量
    private int zoneOneCount = 5;
    /**
     * Reported location passed to SearchActivity; created by the first successful position lookup
     * and then updated by later lookups.
     */
    private LocationInfo mLocationInfo;
    /**
     * Reset and summed inside initNearView, and sent with the start-page analytics in
     * showRecommendLines.
     */
    private int mNearbyStopCount;//附近站点下的线路数量统计
    /**
     * Set on every onResume and cleared after one start-page report in showRecommendLines, so that
     * report is sent once per resume.
     */
    private boolean isFirstLoading;//是否第一次加载

    public static Fragment newInstance() {
        return new ShuttleBusFragment();
    }

    @Override
    protected ShuttleBusContract.IShuttlePresenter initPresenter() {
        // The presenter gets the base class's lifecycle provider and handler, which it is
        // constructed with alongside this view.
        return new ShuttleBusPresenter(mLifecycleProvider, getHandler());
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
    protected void initData(Bundle savedInstanceState) {
        // The device id has to be on mCondition before the two calls below read it.
        mCondition.deviceId = App.getInstance().getDeviceId();
        // Message and advertisement loads do not depend on location, so they start here, while
        // everything that needs coordinates waits for onLocationChanged.
        mPresenter.msg(mCondition);
        mPresenter.queryAdvertise(mCondition);
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        // Set once here; the label text itself changes later without touching this flag.
        mStartView.getPaint().setFakeBoldText(true);

        QuickReturnOnScrollChangeListener listener = new QuickReturnOnScrollChangeListener();
        // Before the first layout pass the footer height is 0, so the view is measured explicitly
        // to get a usable height for the quick-return item.
        int height = mLayoutBottom.getHeight();
        if (height == 0) {
            AndroidUtils.prepareView(mLayoutBottom);
            height = mLayoutBottom.getMeasuredHeight();
        }
        listener.addFooterItem(new QuickReturnOnScrollChangeListener.Item(mLayoutBottom, 0,
                2, height, 300));
        mScrollView.setOnScrollChangeListener(listener);

        ToolBarUtils.addTopRefresh(mRefreshLayout, mActivity);
        // Pull-to-refresh does not reload directly: it asks for a new location fix, and
        // onLocationChanged then calls refresh.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (CheckLocalPrimiss()) {
                    requestLocationWithCheck();
                }
            }
        });

        // The adapters must exist before any presenter callback arrives, since the show* methods
        // call resetData on them.
        initTodayView();
        initRecommendView();

        // Puts an empty message into the information view until showMsg supplies a real one or
        // hides it.
        showEmergencyView();
        initFunctionView();

        // Starts the first location request only when permission is already granted; otherwise the
        // dialog inside CheckLocalPrimiss decides what happens next.
        if (CheckLocalPrimiss()) {
            requestLocationWithCheck();
        }
    }

    /**
     * Returns true only when fine location permission is granted. Otherwise it shows a dialog
     * whose first action requests location and whose second finishes the host activity, and it
     * returns false so the caller does not request location a second time.
     */
    private boolean CheckLocalPrimiss() {
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            DialogUitls.showSelectLocalPermission(mActivity, view -> {
                requestLocationWithCheck();
            }, view -> {
                mActivity.finish();
            });
            return false;
        }
    }

    @Override
    protected void lazyInitView(View v) {
    }

    @OnClick({R.id.home_start_location, R.id.home_end_location, R.id.btn_didi_all_line,

            R.id.btn_didi_bus_ticket, R.id.btn_didi_coupon, R.id.btn_didi_bus_suggest, R.id.btn_didi_bus_guide, R.id.home_nearby_path, R.id.tv_recommend, R.id.tv_group_tab, R.id.tv_collect,
            R.id.layout_group, R.id.layout_enterprise})
    public void onClick(View v) {
        // Start and end taps open SearchActivity with separate request codes, and the chosen
        // address comes back through onActivityResult. Ticket, coupon and feedback go through only
        // when isShuttleLogin allows. The four tab labels map to SELECT_PATH_LINE entries 1, 0, 3
        // and 4; entry 2 has no button here.
        switch (v.getId()) {
            case R.id.home_start_location:
                SearchActivity.launch(this, mLocationInfo, RequestCode.TYPE_SEARCH_START);
                break;
            case R.id.home_end_location:
                // Only the destination tap sends this analytics event before the search opens.
                BuriedShuttleBusFragment.offPointInputClick();
                SearchActivity.launch(this, mLocationInfo, RequestCode.TYPE_SEARCH_END);
                break;
            case R.id.btn_didi_all_line:
                ShuttleAllLineActivity.launch(mActivity);
                break;

            case R.id.btn_didi_bus_ticket:
                if (isShuttleLogin()) {
                    ShuttleTicketActivity.launch(mActivity);
                }
                break;
            case R.id.btn_didi_coupon:
                if (isShuttleLogin()) {
                    ShuttleCouponActivity.launch(mActivity);
                }
                break;
            case R.id.btn_didi_bus_suggest:
                if (isShuttleLogin()) {
                    DidiFeedbackActivity.launch(mActivity);
                }
                break;
            case R.id.btn_didi_bus_guide:
                SystemUtil.goWeb(mActivity, "", ConfigParameter.H5_SHUTTLE_GUIDE);
                break;
            case R.id.home_nearby_path:
                recommendOrCollectLines(ShuttleUtil.SELECT_PATH_LINE[1]);
                break;
            case R.id.tv_recommend:
                recommendOrCollectLines(ShuttleUtil.SELECT_PATH_LINE[0]);
                break;
            case R.id.tv_collect:
                recommendOrCollectLines(ShuttleUtil.SELECT_PATH_LINE[3]);
                break;
            case R.id.tv_group_tab:
                recommendOrCollectLines(ShuttleUtil.SELECT_PATH_LINE[4]);
                break;
            case R.id.layout_group:
                GroupRouteActivity.launch(mActivity);
                break;
            case R.id.layout_enterprise:
                // Passes the enterprise info that showInit last stored on mCondition.
                ShuttleEnterpriseLineActivity.launch(mActivity, mCondition.enterprise);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.module_didi_bus_fragment_main_ui;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; the chosen address is read from the "data" extra and routed
        // by request code to the start or end setter.
        if (resultCode == Activity.RESULT_OK) {
            isOnPause = false;
            if (requestCode == RequestCode.TYPE_SEARCH_START) {
                setStartView((ShuttleAddress) data.getSerializableExtra("data"));
            }
            if (requestCode == RequestCode.TYPE_SEARCH_END) {
                setEndView((ShuttleAddress) data.getSerializableExtra("data"));
            }
        }
    }

    @Override
    public void onAreaSuccess(List<CityAreaRes> data) {
        // Caches the city areas as JSON under "file_list_area"; a null or empty list leaves the
        // earlier cached value in place.
        if (data != null && data.size() > 0) {
            String json = GsonUtils.toJson(data);
            SharedPreferenceUtils.setParam(mActivity, "file_list_area", json);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // Cancels the ETA subscription and stops location updates before the base class tears the
        // fragment down.
        mPresenter.disposableQueryLineEta();
        deactivateGode();
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 is a usable fix: updates stop, the point is stored app-wide and on
        // mCondition, and a refresh runs.
        if (aMapLocation.getErrorCode() == 0) {
            deactivateGode();
            App.getInstance().setLatLng(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
            mCondition.lat = aMapLocation.getLatitude();
            mCondition.lng = aMapLocation.getLongitude();
            refresh();
        } else {
            // Falls back when the error code is 12 or after three counted failures. Example: with
            // any other error, failures one to three raise mFailLocal from 0 to 3 and each
            // re-activates location; the fourth failure sees mFailLocal at 3 and takes this
            // fallback branch.
            if (aMapLocation.getErrorCode() == 12 || mFailLocal >= 3) {
                // The stored operation city is used only when both of its coordinates are
                // positive; otherwise the built-in default coordinates and city id 57 are used.
                OperationCity city = (OperationCity) DBUtils.read("operation_city");
                if (city != null && city.lat > 0 && city.lng > 0) {
                    mCondition.lat = city.lat;
                    mCondition.lng = city.lng;
                    mCondition.cityId = city.cityId;
                } else {
                    mCondition.lat = 22.528374;
                    mCondition.lng = 114.031412;
                    mCondition.cityId = 57;
                }
                refresh();
            } else {
                // Retries are capped by the counter, so repeated errors cannot re-activate
                // location without end.
                if (mFailLocal < 4) {
                    mFailLocal++;
                    activateGode();
                }
            }
        }
    }

    /**
     * Shows a progress dialog only before the refresh layout has been enabled, then asks for the
     * init data and for the address at mCondition's point; the address result reaches
     * showPositionSuccess, which calls queryLines.
     */
    private void refresh() {
        if (!mRefreshLayout.isEnabled()) {
            showProcessDialog();
        }
        mPresenter.initall(mCondition);
        mPresenter.queryCurrentPosition(mCondition);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disposes the running init and polling work so no result lands while the screen is away;
        // isOnPause then makes onResume run a full refresh.
        mPresenter.disposableInitall();
        mPresenter.stopDisposable();
        isOnPause = true;
        BuriedShuttleBusFragment.upLoadQuitPage(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // When mCondition already has positive coordinates and a city, the recommended lines are
        // requested again right away; the full refresh below runs only after a pause.
        if (mCondition.lat > 0 && mCondition.lng > 0 && mCondition.getCityId() > 0) {
            mPresenter.recommendLines(mCondition);
        }
        isFirstLoading = true;
        if (isOnPause) {
            refresh();
        }
        isOnPause = false;
    }

    private void showEmergencyView() {
        // A blank message placeholder; showMsg later replaces it or hides the view.
        mInformationView.setMessage(new ShuttleMessage());
    }

    @Override
    public void showMsg(ShuttleMessage message) {
        // A null message hides the information view instead of showing an empty one.
        if (message == null) {
            mInformationView.setVisibility(View.GONE);
        } else {
            mInformationView.setVisibility(View.VISIBLE);
            mInformationView.setMessage(message);
        }
    }

    @Override
    public void showRecommendLines(List<ShuttleLine> recommendList) {
        dismissProcessDialog();
        if (null != recommendList && mRecommendLines.size() == 0) {
            mRecommendLines.addAll(recommendList);
        }
        if (mRecommendLines.size() > 0 && !isRefreshAllData) {
            compareTimeSelect(mRecommendLines, recommendList);
        } else {
            isRefreshAllData = false;
            mRecommendLines.clear();
            mRecommendLines.addAll(recommendList);
        }
        // The shared adapter is updated only when the current tab equals 1, so data for a hidden
        // tab stays in the cache until that tab is chosen.
        if (mCurrentTag == 1) {
            mRecommendAdapter.resetData(mRecommendLines);
        }
        if (isFirstLoading) {
            BuriedShuttleBusFragment.upLoadStartPage(getClass(), mRecommendLines.size(), mNearbyStopCount, mNearbyStastions.size(), mCollectLines.size());
            isFirstLoading = false;
        }
    }

    /**
     * For each incoming line, finds the cached line with the same lineId and copies isSelected
     * index by index over the positions both schedule lists have, then replaces the cached list's
     * contents with the incoming one. Example: cached selections [false, true, false] and two
     * incoming schedules give [false, true]. An empty cache leaves everything as it is. The first
     * parameter hides the field of the same name, so the list passed in is the one updated.
     */
    private void compareTimeSelect(List<ShuttleLine> mRecommendLines, List<ShuttleLine> recommendList) {
        //轮询后更新list，保留之前选中的班次
        if (mRecommendLines != null && !mRecommendLines.isEmpty()) {
            for (ShuttleLine mline : recommendList) {
                for (ShuttleLine lastShuttleLine : mRecommendLines) {
                    if (lastShuttleLine.lineId.equals(mline.lineId)) {
                        for (int i = 0; lastShuttleLine.scheduleList != null && mline.scheduleList != null && i < lastShuttleLine.scheduleList.size(); i++) {
                            if (i < mline.scheduleList.size()) {
                                mline.scheduleList.get(i).isSelected = lastShuttleLine.scheduleList.get(i).isSelected;
                            }
                        }
                        break;
                    }
                }
            }
            mRecommendLines.clear();
            mRecommendLines.addAll(recommendList);
        }
    }

    @Override
    public void showCollectLines(List<ShuttleLine> collectList) {

        // Debug log of every received collected line's name and id.
        for (ShuttleLine shuttle : collectList) {
            LogUtils.d("showCollectLines", shuttle.lineName + " -------- " + shuttle.lineId);
        }

        // Same fill, merge and replace steps as showRecommendLines, with the adapter updated only
        // when the current tab equals 4.
        if (mCollectLines.size() == 0) {
            mCollectLines.addAll(collectList);
        }
        if (mCollectLines.size() > 0 && !isRefreshAllData) {
            compareTimeSelect(mCollectLines, collectList);
        } else {
            isRefreshAllData = false;
            mCollectLines.clear();
            mCollectLines.addAll(collectList);
        }
        if (mCurrentTag == 4) {
            mRecommendAdapter.resetData(mCollectLines);
        }
    }

    @Override
    public void showNearbyStasion(List<ShuttleNearStopLine> nearList) {
        dismissProcessDialog();
        mRefreshLayout.setEnabled(true);
        if (mNearbyStastions.size() > 0 && !isRefreshAllNearbyData) {
            setNearbyStationEta(nearList);
        } else {
            isRefreshAllNearbyData = false;
            mNearbyStastions.clear();
            mNearbyStastions.addAll(nearList);
            recommendOrCollectLines(mCurrentTag);
        }
    }

    @Override
    public void showLineEtaSuccess(List<LineEtaDetail> lineEtaDetailList) {

    }

    @Override
    public void showEmpty() {
        // Stops the group countdown, then keeps the current content if a today route is listed;
        // the shared empty layout is set only when there is none.
        mPresenter.disposableCountDown();
        //无数据显示空置
        if (!ValidateUtils.isEmptyList(mTodayRoutes)) {
            return;
        }
        View emptyView = mInflater.inflate(R.layout.lib_content_shuttle_empty, mContentContainer, false);
        mStateView.setEmptyView(emptyView);
    }

    @Override
    public void showPositionSuccess(List<ShuttleAddress> shuttleAddresses) {
        if (shuttleAddresses != null && !shuttleAddresses.isEmpty()) {
            ShuttleAddress address = shuttleAddresses.get(0);
            if (mLocationInfo == null) {
                mStartAddress = new ShuttleAddress();
                mStartAddress.lat = address.lat;
                mStartAddress.lng = address.lng;
                mStartAddress.district = address.district;
                mStartAddress.name = address.name;
            }
            if (mLocationInfo == null) {
                mLocationInfo = new LocationInfo();
            }
            mStartView.setText(address.name);
            mLocationInfo.latitude = address.lat;
            mLocationInfo.longitude = address.lng;
            mLocationInfo.locationDesc = address.district;
            mLocationInfo.locationName = address.name;
            queryLines();
        } else {
            queryLines();
        }
    }

    @Override
    public void showPositionSuccess(List<ShuttleAddress> shuttleAddresses, OperationCity city) {
        // Checks the position's city against the operating city, or the current city when no
        // operating city is set. On a match the location, label, city ids and area condition are
        // updated and lines are queried. On a mismatch mCondition moves to the operating city, or
        // to the app-wide point with city id 57, and the position lookup is run again for that
        // point.
        if (shuttleAddresses != null && !shuttleAddresses.isEmpty()) {
            ShuttleAddress address = shuttleAddresses.get(0);
            OperationCity operationCity = App.getInstance().getOperationCity();
            if (operationCity == null) {
                operationCity = App.getInstance().getCurrentCity();
            }
            if (operationCity != null && operationCity.cityId == city.cityId) {
                if (mLocationInfo == null) {
                    mStartAddress = new ShuttleAddress();
                    mStartAddress.lat = address.lat;
                    mStartAddress.lng = address.lng;
                    mStartAddress.district = address.district;
                    mStartAddress.name = address.name;
                }
                if (mLocationInfo == null) {
                    mLocationInfo = new LocationInfo();
                }
                mLocationInfo.latitude = address.lat;
                mLocationInfo.longitude = address.lng;
                mLocationInfo.locationDesc = address.district;
                mLocationInfo.locationName = address.name;
                mStartView.setText("我的位置(" + address.name + ")");
                mCondition.cityId = city.cityId;
                mConditionArea.cityId = mCondition.cityId;
                mConditionArea.deviceId = App.getInstance().getDeviceId();
                mConditionArea.userId = UserKeeper.getInstance().getUserId();
                mConditionArea.token = UserKeeper.getInstance().getToken();
                queryLines();
            } else {
                if (operationCity != null) {
                    mCondition.lat = operationCity.lat;
                    mCondition.lng = operationCity.lng;
                    mCondition.cityId = operationCity.cityId;
                    mConditionArea.cityId = mCondition.cityId;
                    mConditionArea.deviceId = App.getInstance().getDeviceId();
                    mConditionArea.userId = UserKeeper.getInstance().getUserId();
                    mConditionArea.token = UserKeeper.getInstance().getToken();
                } else {
                    mCondition.lat = App.getInstance().getLatLng().latitude;
                    mCondition.lng = App.getInstance().getLatLng().longitude;
                    mCondition.cityId = 57;
                }
                mPresenter.queryOtherCurrentPosition(mCondition);
            }
        } else {
            // With no address, mCondition takes the operating or current city when one exists,
            // keeps its values otherwise, and the area condition is filled from it before lines
            // are queried.
            OperationCity operationCity = App.getInstance().getOperationCity();
            if (operationCity == null) {
                operationCity = App.getInstance().getCurrentCity();
            }
            if (operationCity != null) {
                mCondition.cityId = operationCity.cityId;
                mCondition.lat = operationCity.lat;
                mCondition.lng = operationCity.lng;
            }
            mConditionArea.cityId = mCondition.cityId;
            mConditionArea.deviceId = App.getInstance().getDeviceId();
            mConditionArea.userId = UserKeeper.getInstance().getUserId();
            mConditionArea.token = UserKeeper.getInstance().getToken();
            queryLines();
        }
    }

    @Override
    public void showInit(ShuttleInit data) {
        // Ignores null data and anything that arrives while the fragment is paused.
        if (data == null) {
            return;
        }
        if (isOnPause) {
            return;
        }
        // At most one order dialog per init: an unverified order wins over an unpaid one. For an
        // unpaid order the pay status is queried too, and onPayStatusSuccess closes the dialog if
        // payment has gone through.
        if (data.hasUnVerifyOrder) {
            showUnVerifyOrderDialog(data.unVerifyOrderId, data.unVerifyTripId);
        } else if (data.hasUnpaidOrder) {
            mPresenter.confirmPay(data.orderId);
            showUnPaidDialog(data.createOrderRes, data.orderId);
        }
        // A ticket shows the today card through a fresh one-item list; no ticket clears
        // mTodayRoutes and hides the card.
        if (data.ticket != null) {
            mTodayTicketData = data.ticket;
            mLayoutTodayTicket.setVisibility(View.VISIBLE);
            List<ShuttleTicket> shuttleTicketList = new ArrayList<>();
            shuttleTicketList.add(mTodayTicketData);
            mTodayAdapter.resetData(shuttleTicketList);
        } else {
            mTodayRoutes.clear();
            mLayoutTodayTicket.setVisibility(View.GONE);
        }
        mCondition.enterprise = data.enterpriseInfo;

        // Banners and menus are rebuilt only for non-empty lists, so an empty or missing list
        // leaves the previous ones on screen.
        if (data.bannerInfoList != null && data.bannerInfoList.size() > 0) {
            initBannerView(data.bannerInfoList);
        }

        if (data.menuInfoList != null && data.menuInfoList.size() > 0) {
            initFunctionalZone(data.menuInfoList);
        }

        if (data.enterpriseInfo == null) {
            mLayoutEnterprise.setVisibility(View.GONE);
        } else {
            mLayoutEnterprise.setVisibility(View.VISIBLE);
            // Same image URL as last time: the image is not reloaded. This is the last step, so
            // returning here skips nothing else.
            if (enterpriseUrl != null && enterpriseUrl.equals(data.enterpriseInfo.image)) {
                return;
            }
            enterpriseUrl = data.enterpriseInfo.image;
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.bg_shuttle_bus_enterprise)
                    .centerCrop()
                    .transform(new GlideCircleTransform(6));
            // Loading with the application context ties the Glide request to the app rather than
            // to this fragment's lifecycle.
            Glide.with(App.Instance()).asBitmap().load(enterpriseUrl).apply(options).into(mEnterpriseView);
        }
    }

    @Override
    public void showAssembleArea(AssembleArea data) {
        // A null result hides the group card. Otherwise the line count is shown and the area names
        // are joined with "/", for example ["A", "B", "C"] gives "A/B/C"; an empty join hides the
        // district text.
        if (data != null) {
            mLayoutGroup.setVisibility(View.VISIBLE);
            mGroupCountView.setText(data.lineNum + "条线路拼团火热进行中");
            StringBuilder builder = new StringBuilder();
            if (ValidateUtils.isNotEmptyList(data.areaList)) {
                for (int i = 0; i < data.areaList.size(); i++) {
                    builder.append(data.areaList.get(i));
                    if (i < data.areaList.size() - 1) {
                        builder.append("/");
                    }
                }
            }
            if (TextUtils.isEmpty(builder.toString())) {
                mGroupDistrictView.setVisibility(View.GONE);
            } else {
                mGroupDistrictView.setVisibility(View.VISIBLE);
                mGroupDistrictView.setText(builder.toString());
            }
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.bg_shuttle_bus_group)
                    .centerCrop()
                    .transform(new GlideCircleTransform(6));
            Glide.with(App.Instance()).asBitmap().load(data.imageUrl).apply(options).into(mShuttleGroupView);
        } else {
            mLayoutGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public void showShareSuccess(ShuttleShare result) {
        dismissProcessDialog();
        // The share payload from the presenter is handed straight to ShuttleUtil.share.
        ShuttleUtil.share(mActivity, result);
    }

    @Override
    public void showGroupLines(List<ShuttleLine> groupList) {
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(mRefreshLayout);

        if (ValidateUtils.isNotEmptyList(groupList)) {
            tvGroupTab.setVisibility(View.VISIBLE);
        } else {
            tvGroupTab.setVisibility(View.INVISIBLE);
        }

        if (null != groupList && mGroupLines.size() == 0) {
            mGroupLines.addAll(groupList);
        }

        if (mGroupLines.size() > 0 && !isRefreshAllData) {
            compareTimeSelect(mGroupLines, groupList);
        } else {
            isRefreshAllData = false;
            mGroupLines.clear();
            mGroupLines.addAll(groupList);
        }
        if (mCurrentTag == 5) {
            mRecommendAdapter.resetData(mGroupLines);
        }

    }

    @Override
    public void showActionFailed(String msg) {
        // Each of the three failure and result callbacks below closes the progress dialog before
        // showing its text as a centered toast.
        dismissProcessDialog();
        ToastUtils.showToastCenter(mActivity, msg);
    }

    @Override
    public void showActionSuccess(String id) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(mActivity, id);
    }

    @Override
    public void showError(String message) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(mActivity, message);
    }

    /**
     * An empty list returns before any open ad is dismissed. Otherwise open ad dialogs are
     * dismissed and the new ads are queued and shown one at a time.
     */
    @Override
    public void showAdvertiseSuccess(List<ShuttleEvent> list) {
        //先关闭旧的所有广告
        if (ValidateUtils.isEmptyList(list)) {
            // The early return also means an empty response leaves any ad already on screen open.
            return;
        }
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof ShuttleAdFragment) {
                ((ShuttleAdFragment) fragment).dismiss();
            }
        }
        mQueue.clear();
        mQueue.addAll(list);
        showAd();
    }

    private void queryLines() {
        // Both flags are set first so the responses to these queries replace the cached lists
        // instead of merging into them.
        isRefreshAllData = true;
        isRefreshAllNearbyData = true;
        mPresenter.queryAssembleArea(mCondition);
        mPresenter.recommendLines(mCondition);
        mPresenter.nearbyStopLines(mCondition);
        mPresenter.queryarea(mConditionArea);
    }

    private void doSearchLine() {
        // Needs both ends. The destination is cleared after launching, so picking a new start
        // alone does not relaunch the old search.
        if (mStartAddress != null && mEndAddress != null) {
            RouteSearchActivity.launch(mActivity, mStartAddress, mEndAddress, mLocationInfo, "normal");
            mEndAddress = null;
        }
    }

    private void initBannerView(List<ShuttleBannerInfo> shuttleBannerInfos) {
        LogUtils.d("initBannerView", "----" + shuttleBannerInfos.size());
        boolean shouldReturn = false;
        // Once an adapter holds banners, the same ids in the same order keep the current banners;
        // any other list rebuilds the pager.
        if (bannerAdapter != null) {
            List<ShuttleBannerInfo> infos = bannerAdapter.getDatas();
            if (infos != null && infos.size() > 0 && infos.size() == shuttleBannerInfos.size()) {
                shouldReturn = true;
                for (int i = 0; i < infos.size(); i++) {
                    if (infos.get(i).bannerId != shuttleBannerInfos.get(i).bannerId) {
                        shouldReturn = false;
                    }
                }
            }
        }
        if (shouldReturn) {
            return;
        }
        // A single banner stops auto-scroll and hides the indicator; more than one starts
        // scrolling and attaches the indicator to the pager.
        mLayoutBannerTop.setVisibility(View.VISIBLE);
        bannerAdapter = new HomeShuttleBusBannerAdapter(mActivity, shuttleBannerInfos);
        mBannerPager.setAdapter(bannerAdapter);
        if (shuttleBannerInfos.size() == 1) {
            mBannerPager.stopAutoScroll();
            mBannerIndicator.setVisibility(View.GONE);
        } else {
            mBannerPager.startAutoScroll();
            mBannerIndicator.setVisibility(View.VISIBLE);
            mBannerIndicator.setViewPager(mBannerPager);
        }
    }

    private void initTodayView() {
        // Both today click handlers read the first element of mTodayRoutes, whatever the tapped
        // position, and do nothing while it is empty.
        mTodayAdapter = new ShuttleTodayRouteAdapter(mTodayRoutes);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        mTodayRecyclerView.setLayoutManager(linearLayoutManager);
        mTodayRecyclerView.setNestedScrollingEnabled(false);
        mTodayRecyclerView.addItemDecoration(new DrawableDivider(mTodayAdapter));
        mTodayRecyclerView.setAdapter(mTodayAdapter);
        mTodayAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            if (mTodayRoutes.isEmpty()) {
                return;
            }
            ShuttleTicket shuttle = mTodayRoutes.get(0);
            // A positive periodId opens the regular-ticket detail; any other ticket opens the
            // single-ticket detail by id.
            if (shuttle.periodId > 0) {
                ShuttleRegularTicketDetailActivity.launch(mActivity, shuttle, false);
            } else {
                ShuttleTicketDetailActivity.launch(mActivity, shuttle.ticketId);
            }
        });
        mTodayAdapter.setOnRecyclerViewItemChildClickListener((adapter, view, position) -> {
            if (mTodayRoutes.isEmpty()) {
                return;
            }
            ShuttleTicket shuttle = mTodayRoutes.get(0);
            // The map button navigates to the boarding stop. Any other child view opens the
            // regular detail with its flag set to true, or, for a single ticket, stores the ticket
            // on mCondition and asks the presenter to check it; showCheckSuccess later reads that
            // stored ticket.
            if (view.getId() == R.id.ticket_on_station_gotomap) {
                NaviUtil.goGaode(mActivity, new LatLng(shuttle.onStop.lat, shuttle.onStop.lng), shuttle.onStop.stopName);

            } else {
                if (shuttle.periodId > 0) {
                    ShuttleRegularTicketDetailActivity.launch(mActivity, shuttle, true);
                } else {
                    showProcessDialog();
                    mCondition.ticket = shuttle;
                    mCondition.ticketId = shuttle.ticketId;
                    mPresenter.check(mCondition);
                }
            }
        });
    }

    private void initFunctionView() {
        // Binds the pager to the still empty views list; initFunctionalZone fills it later.
        zoneViewPagerAdapter = new ZoneViewPagerAdapter(views);
        zoneViewPager.setAdapter(zoneViewPagerAdapter);
    }

    private void initFunctionalZone(List<ShuttleMenuInfo> menuInfos) {
        //重置
        zoneOneCount = 5;
        // Page size and grid span count are 5, or the item count when the menu has 3 or 4 items,
        // so each page is one row. Example: 4 items give 4 columns and 1 page; 7 items give 5
        // columns and ceil(7 / 5) = 2 pages, holding items 0-4 and 5-6; 2 items keep 5 columns on
        // 1 page.
        if (menuInfos.size() < 5 && menuInfos.size() >= 3) {
            zoneOneCount = menuInfos.size();
        }
        int totalPage = (int) Math.ceil(menuInfos.size() * 1.0 / zoneOneCount);
        // Reuses the list the adapter holds, so the old pages are dropped before new ones are
        // added.
        views.clear();

        for (int i = 0; i < totalPage; i++) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.fun_viewpager_item_ui, null);
            RecyclerView opFunctionRecycler = view.findViewById(R.id.recyclerView);
            LinearLayoutManager linearLayoutManager = new GridLayoutManager(mActivity, zoneOneCount);
            linearLayoutManager.setSmoothScrollbarEnabled(true);
            List<ShuttleMenuInfo> mExList = new ArrayList<>();
            // Each page takes at most zoneOneCount items, the last one what is left.
            if (i == 0) {
                if (menuInfos.size() > zoneOneCount) {
                    mExList.addAll(menuInfos.subList(i * zoneOneCount, zoneOneCount));
                } else {
                    mExList.addAll(menuInfos.subList(i * zoneOneCount, menuInfos.size()));
                }
            } else {
                mExList.addAll(menuInfos.subList(i * zoneOneCount, Math.min((i + 1) * zoneOneCount, menuInfos.size())));
            }
            BaseRecyclerViewAdapter<ShuttleMenuInfo> adapter = new ShuttleBusFunctionalZoneAdapter(mExList);
            opFunctionRecycler.setNestedScrollingEnabled(false);
            opFunctionRecycler.setLayoutManager(linearLayoutManager);
            opFunctionRecycler.setAdapter(adapter);
            adapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Turns the in-page position into a menu index using the page currently shown,
                    // for example page 1, position 1 with 5 per page gives 6. The in-page position
                    // is used when the computed index is larger than the menu size.
                    final int itemPosition = zoneViewPager.getCurrentItem() * zoneOneCount + position;
                    int mp = itemPosition;
                    if (menuInfos.size() >= itemPosition) {
                        mp = itemPosition;
                    } else {
                        mp = position;
                    }
                    ShuttleMenuInfo menuInfo = menuInfos.get(mp);
                    BuriedShuttleBusFragment.quickLinkClick(menuInfo.name, mp);
                    // The click is recorded before the empty-URL check, so items with no URL still
                    // send analytics.
                    if (TextUtils.isEmpty(menuInfo.url)) return;
                    //企业，页面单独拎出来
                    if (menuInfo.url.contains("/myCompany")) {
                        mPresenter.QueryCheckEnterpriseUser(mCondition);
                    } else if (menuInfo.url.contains("/breakfast")) {
                        if (!Actions.isLogin(mActivity)) return;
                        ShopMainActivity.launch(getActivity());
                    } else {

                        ShareContent shareContent = new ShareContent();
                        shareContent.title = menuInfo.title;
                        shareContent.url = menuInfo.url;
                        shareContent.content = menuInfo.content;
                        shareContent.imageUrl = menuInfo.imgUrl;
                        if (!TextUtils.isEmpty(shareContent.url)) {
                            if (shareContent.url.startsWith("www")) {
                                shareContent.url = "https://" + menuInfo.url;
                            }
                            Uri uri = Uri.parse(shareContent.url);
                            LogUtils.d("lgq", "processLaunchOuterEvent: " + uri.toString());
                            if (uri.getScheme().equals("ydbus") && "/tab".equals(uri.getPath())) {
                                String bizType = uri.getQueryParameter("bizType").trim();
                                EventBus.getDefault().post(new EventType(EventType.TYPE_SWITCH_TAB_BY_BIZ_TYPE, bizType));
                                return;
                            }
                            SystemUtil.processLaunchOuterEvent(mActivity, shareContent);
                        }
                    }
                }
            });
            views.add(view);
        }
        // The page indicator is shown only when there is more than one page.
        if (totalPage == 1) {
            linePageIndicator.setVisibility(View.GONE);
        } else {
            linePageIndicator.setVisibility(View.VISIBLE);
            linePageIndicator.setViewPager(zoneViewPager);
        }

        if (views.size() == 0)
            mLayoutFunctionalZone.setVisibility(View.GONE);
        else {
            mLayoutFunctionalZone.setVisibility(View.VISIBLE);
            // The old page listener is removed first so only one forwards page changes to the
            // indicator, then the adapter is told the pages changed.
            if (zonePageChangeListener != null) {
                zoneViewPager.removeOnPageChangeListener(zonePageChangeListener);
            }
            zonePageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    linePageIndicator.onPageSelected(i);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            };
            zoneViewPager.addOnPageChangeListener(zonePageChangeListener);
            zoneViewPagerAdapter.notifyDataSetChanged();
        }
    }

    private void initRecommendView() {
        mRecommendAdapter = new ShuttleRouteAdapter(mRecommendAdapterLines);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        mRecommendRecyclerView.setLayoutManager(linearLayoutManager);
        mRecommendRecyclerView.setNestedScrollingEnabled(false);
        //取消局部刷新动画
        mRecommendRecyclerView.getItemAnimator().setChangeDuration(0);
        mRecommendRecyclerView.addItemDecoration(new DrawableDivider(mRecommendAdapter));
        mRecommendRecyclerView.setAdapter(mRecommendAdapter);
        mRecommendAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(mActivity), mRecommendRecyclerView,
                "暂无线路", R.drawable.ic_empty_custom_line));

        mRecommendAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Negative positions are not list rows: -2 asks for the recommended lines again,
                // and any other negative value is ignored.
                if (position < 0) {
                    if (position == -2) {
                        mPresenter.recommendLines(mCondition);
                    }
                    return;
                }
                ShuttleLine line = mRecommendAdapterLines.get(position);
                ShuttleSchedule schedule = selectScheduleListIndex(line);
                // Tags above 2 are reported one lower, for example tag 4 is sent as 3.
                BuriedShuttleBusFragment.lineCardClick(line.lineId, line.lineType, line.lineName, mCurrentTag > 2 ? (mCurrentTag - 1) : mCurrentTag);

                // Line type 7 opens the nearby-lines screen for the line's stop. A group line
                // opens the group page with the chosen schedule's recommended boarding stop. A
                // line with lineBuyStatus 1 and lineStatus 0 gets the cancel-collect dialog.
                // Everything else opens the line detail with the chosen schedule's stop and opIdx,
                // or null and 0 when there is no schedule.
                if (line.lineType == 7) {
                    ShuttleLineNearbyActivity.launch(mActivity, line.stopId, line.stopName);
                } else if (line.lineType == LineTypeEnum.GROUP.getType()) {
                    GroupActivity.launch(mActivity, line.lineGroupInfo.lineGroupId + "",
                            schedule != null ? schedule.recommendOnStop : null, line.offStop, null);
                } else {
                    if (line.lineBuyStatus == 1 && line.lineStatus == 0) {
                        showWarritDialog(line.lineId);
                    } else
                        ShuttleLineDetailActivity2.launch(mActivity, line.lineId, schedule != null ? schedule.recommendStop : null, line.offStop, schedule != null ? schedule.opIdx : 0);
                }
            }
        });
        mRecommendAdapter.setOnRecyclerViewItemChildClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                // Button taps inside a recommend row are handled by doItemClickView, with no
                // source tag.
                ShuttleLine line = mRecommendAdapterLines.get(position);
                doItemClickView(view, line, null);
            }
        });
    }

    /**
     * Failed location attempts counted by onLocationChanged to decide between retrying and falling
     * back.
     */
    int mFailLocal = 0;

    private void recommendOrCollectLines(int tag) {
        // Each switch enables refresh, stops any group countdown, restyles the tab labels and
        // hides the no-data panel before drawing the chosen tab.
        mRefreshLayout.setEnabled(true);
        stopGropTimes();
        setPathSelectTv(tag);
        noNearbyDataView.setVisibility(View.GONE);
        // The recommend tab with cached lines is drawn directly; with an empty cache it reaches
        // the final branch, where the size of 0 shows the "no recommended lines" panel.
        if (tag == ShuttleUtil.SELECT_PATH_LINE[0] && ValidateUtils.isNotEmptyList(mRecommendLines)) {
            mAddRecyclerLy.setVisibility(View.GONE);
            mRecommendRecyclerView.setVisibility(View.VISIBLE);
            mRecommendAdapter.resetData(mRecommendLines);
        } else if (tag == ShuttleUtil.SELECT_PATH_LINE[1]) {
            setEmptyDataBg(null, 1, mNearbyStastions.size());
        } else if (tag == ShuttleUtil.SELECT_PATH_LINE[3]) {
            setEmptyDataBg(mCollectLines, 3, mCollectLines.size());
        } else if (tag == ShuttleUtil.SELECT_PATH_LINE[4]) {
            // The group tab starts its countdown before drawing; the other tabs leave it stopped.
            startGropTimes();
            setEmptyDataBg(mGroupLines, 4, mGroupLines.size());
        } else {
            setEmptyDataBg(new ArrayList<ShuttleLine>(), 0, mRecommendLines.size());
        }
    }

    private void setEmptyDataBg(List<ShuttleLine> lines, int nearTag, int linesSize) {
        // Whether a tab is empty is decided only by linesSize, which is why the nearby case can
        // pass null lines. An empty tab gets its text and image, shows the no-data panel and hides
        // both list containers. A non-empty nearby tab builds per-stop lists; the others show the
        // shared list with the given lines.
        if (linesSize == 0) {
            switch (nearTag) {
                case 0:
                    noNearbyDataTV.setText("暂无推荐线路");
                    mNoDataImage.setImageResource(R.drawable.ic_empty_custom_line);
                    break;

                case 1:
                    noNearbyDataTV.setText("暂无附近线路");
                    mNoDataImage.setImageResource(R.drawable.ic_empty_custom_line);
                    break;

                case 3:
                    noNearbyDataTV.setText("暂无收藏线路");
                    mNoDataImage.setImageResource(R.drawable.ic_empty_collect_line);
                    break;
                case 4:
                    noNearbyDataTV.setText("暂无拼团线路");
                    mNoDataImage.setImageResource(R.drawable.ic_empty_custom_line);
                    break;
            }
            mAddRecyclerLy.setVisibility(View.GONE);
            noNearbyDataView.setVisibility(View.VISIBLE);
            mRecommendRecyclerView.setVisibility(View.GONE);
        } else {
            if (nearTag == 1) {
                initNearView();
            } else {
                mAddRecyclerLy.setVisibility(View.GONE);
                mRecommendRecyclerView.setVisibility(View.VISIBLE);
                mRecommendAdapter.resetData(lines);
            }
        }
    }

    private void initNearView() {
        // Resets the line count first so it only covers this rebuild. The old per-stop adapters
        // and views are dropped, and the shared list is hidden because the nearby tab uses its own
        // container.
        mNearbyStopCount = 0;
        if (null == mNearbyStastions || mNearbyStastions.size() == 0) {
            return;
        }
        mNearByAdpterList.clear();
        mAddRecyclerLy.removeAllViews();
        mRecommendRecyclerView.setVisibility(View.GONE);
        for (int i = 0; i < mNearbyStastions.size(); i++) {
            ShuttleNearStopLine mInfo = mNearbyStastions.get(i);
            ArrayList<ShuttleLine> shuttleLines = mInfo.lineList;
            if (shuttleLines == null || shuttleLines.size() == 0) {
                return;
            }
            mNearbyStopCount += mInfo.lineList.size();
            ArrayList<ShuttleLine> mLines = new ArrayList<>();
            // A stop shows its first three lines, and setAlldata hands the adapter the full list
            // to expand into.
            if (mInfo.lineList.size() > 3) {
                for (int j = 0; j < 3; j++) {
                    mLines.add(mInfo.lineList.get(j));
                }
            } else {
                mLines.addAll(mInfo.lineList);
            }
            ShuttleNearByAdpter mShuttleNearByAdpter = new ShuttleNearByAdpter(mLines);
            mShuttleNearByAdpter.setAlldata(mInfo.lineList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
            linearLayoutManager.setSmoothScrollbarEnabled(true);
            linearLayoutManager.setAutoMeasureEnabled(true);
            RecyclerView recyclerView = new RecyclerView(mActivity);
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            l.setMargins(0, 0, 0, 0);
            recyclerView.setLayoutParams(l);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            //取消局部刷新动画
            recyclerView.getItemAnimator().setChangeDuration(1);
            recyclerView.addItemDecoration(new DrawableDivider(mShuttleNearByAdpter));
            recyclerView.setBackgroundResource(R.drawable.bg_white_corner_shadow_radius6);
            View headView = LayoutInflater.from(mActivity).inflate(R.layout.layout_nearby_header, null);
            TextView headerTV_station = (TextView) headView.findViewById(R.id.header_station_name);
            TextView headerTVDistance = (TextView) headView.findViewById(R.id.header_station_distance);
            headerTV_station.setText(mInfo.stopName);
            // The header shows the stop name and its distance formatted by
            // DistanceUitl.getDistanceKM.
            headerTVDistance.setText(DistanceUitl.getDistanceKM(mInfo.distance));
            mShuttleNearByAdpter.addHeaderView(headView);
            // A footer toggle is added only when a stop has more than three lines.
            if (mInfo.lineList.size() > 3) {
                View footView = LayoutInflater.from(mActivity).inflate(R.layout.layout_nearby_foot, null);
                TextView footTV_near = (TextView) footView.findViewById(R.id.foot_name);
                footView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The label is chosen from the state before setOpen flips it, so it always
                        // describes the next action: an open list gets "expand all" with the down
                        // arrow, a folded one gets "collapse".
                        if (mShuttleNearByAdpter.ismOpen()) {
                            footTV_near.setText("全部展开");
                            Drawable img = mActivity.getResources().getDrawable(R.drawable.icon_fold_down);
                            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                            footTV_near.setCompoundDrawables(null, null, img, null); //设置右图标
                        } else {
                            Drawable img = mActivity.getResources().getDrawable(R.drawable.icon_packup);
                            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                            footTV_near.setCompoundDrawables(null, null, img, null); //设置右图标
                            footTV_near.setText("收起");
                        }
                        mShuttleNearByAdpter.setOpen();
                    }
                });
                mShuttleNearByAdpter.addFooterView(footView);
            }
            recyclerView.setAdapter(mShuttleNearByAdpter);
            mShuttleNearByAdpter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // -2 asks for the nearby stops again; other negative positions do nothing.
                    if (position < 0) {
                        if (position == -2) {
                            mPresenter.nearbyStopLines(mCondition);
                        }
                    } else {
                        ShuttleLine bean = mShuttleNearByAdpter.getData().get(position);
                        BuriedShuttleBusFragment.lineCardClick(bean.lineId, bean.lineType, bean.lineName, mCurrentTag > 2 ? (mCurrentTag - 1) : mCurrentTag);
                        ShuttleSchedule schedule = selectScheduleListIndex(bean);
                        if (bean.lineType == 7) {
                            ShuttleLineNearbyActivity.launch(mActivity, bean.stopId, bean.stopName);
                        } else {
                            // The cached line's onStop is created if missing and given the line's
                            // own stopId, so the detail screen opens at this stop.
                            if (bean.onStop == null) {
                                bean.onStop = new ShuttleStop();
                            }
                            bean.onStop.stopId = bean.stopId;
                            ShuttleLineDetailActivity2.launch(mActivity, bean.lineId, bean.onStop, bean.offStop, schedule != null ? schedule.opIdx : 0);
                        }
                    }
                }
            });

            mShuttleNearByAdpter.setOnRecyclerViewItemChildClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                    ShuttleLine bean = mShuttleNearByAdpter.getData().get(position);
                    if (bean.onStop == null) {
                        bean.onStop = new ShuttleStop();
                    }
                    // The boarding stop is filled from the enclosing stop's id and name before the
                    // shared button handler runs.
                    bean.onStop.stopId = mInfo.stopId;
                    bean.onStop.stopName = mInfo.stopName;
                    doItemClickView(view, bean, "near");
                }
            });
            // Registered by stop id so setNearbyStationEta can find this adapter on later polls.
            mNearByAdpterList.put(mInfo.stopId, mShuttleNearByAdpter);
            mAddRecyclerLy.setVisibility(View.VISIBLE);
            mAddRecyclerLy.addView(recyclerView);
        }
    }

    private void doItemClickView(View view, ShuttleLine shuttleLine,
                                 String from) {
        // Records the line-card click with the same tab numbering as the item clicks, then routes
        // on the tapped button id.
        BuriedShuttleBusFragment.lineCardClick(shuttleLine.lineId, shuttleLine.lineType, shuttleLine.lineName, mCurrentTag > 2 ? (mCurrentTag - 1) : mCurrentTag);
        if (view.getId() == R.id.btn_share_group) {
            if (isShuttleLogin()) {
                mCondition.lineId = shuttleLine.lineId;
                // Needs a logged-in user. When actJoined is at or below the PREPARED status the
                // group page opens; otherwise a "group" share is requested, whose result arrives
                // in showShareSuccess.
                if (shuttleLine.lineGroupInfo.actJoined <= GroupOrderStatusEnum.PREPARED.getStatus()) {
                    GroupActivity.launch(mActivity, shuttleLine.lineGroupInfo.lineGroupId + "", null, null, null);
                } else {
                    showProcessDialog();
                    ShuttleShareCondition condition = new ShuttleShareCondition();
                    condition.type = "group";
                    condition.lineGroupId = shuttleLine.lineGroupInfo.lineGroupId + "";
                    mPresenter.share(condition);
                }
            }
        } else if (view.getId() == R.id.btn_buy) {
            // Buy uses the chosen schedule's time and opIdx, with its stops replacing the line's
            // stops only where the schedule has them; with no schedule the time is "" and opIdx is
            // 0.
            if (isShuttleLogin()) {
                String time = "";
                int opIdx = 0;
                ShuttleSchedule schedule = selectScheduleListIndex(shuttleLine);
                ShuttleStop onstop = shuttleLine.onStop;
                ShuttleStop offStop = shuttleLine.offStop;
                if (schedule != null) {
                    time = schedule.time;
                    opIdx = schedule.opIdx;
                    if (schedule.onStop != null) {
                        onstop = schedule.onStop;
                    }
                    if (schedule.offStop != null) {
                        offStop = schedule.offStop;
                    }
                }
                ShuttleBuyTicketActivity.launch(getContext(), shuttleLine.lineId, onstop, offStop, time, opIdx, 0);

            }
        } else if (view.getId() == R.id.nearby_buy_bnt) {
            // The nearby buy button runs the same purchase steps as the recommend buy button.
            if (isShuttleLogin()) {
                String time = "";
                int opIdx = 0;
                ShuttleSchedule schedule = selectScheduleListIndex(shuttleLine);
                ShuttleStop onstop = shuttleLine.onStop;
                ShuttleStop offStop = shuttleLine.offStop;
                if (schedule != null) {
                    time = schedule.time;
                    opIdx = schedule.opIdx;
                    if (schedule.onStop != null) {
                        onstop = schedule.onStop;
                    }
                    if (schedule.offStop != null) {
                        offStop = schedule.offStop;
                    }
                }
                ShuttleBuyTicketActivity.launch(getContext(), shuttleLine.lineId, onstop, offStop, time, opIdx, 0);
            }
        }
    }

    @Override
    public void showCountDown(Long aLong) {
        mRecommendAdapter.setGroupTimesDown();
    }

    /**
     * Returns the last schedule marked selected, else the first schedule, else null for a missing
     * or empty list. Example: selections [false, true, true] return index 2; [false, false] return
     * index 0.
     */
    private ShuttleSchedule selectScheduleListIndex(ShuttleLine shuttleLine) {
        ShuttleSchedule schedule = null;
        List<ShuttleSchedule> scheduleList = shuttleLine.scheduleList;
        if (scheduleList != null && scheduleList.size() > 0) {
            for (int i = 0; i < scheduleList.size(); i++) {
                ShuttleSchedule s = scheduleList.get(i);
                if (s.isSelected) schedule = s;
            }
        }
        if (schedule == null && scheduleList != null && scheduleList.size() > 0) {
            schedule = scheduleList.get(0);
        }
        return schedule;
    }

    private void startGropTimes() {

        if (mGroupLines.size() == 0) {
            return;
        }

        for (ShuttleLine shuttleLine : mGroupLines) {
            if (shuttleLine.lineType == LineTypeEnum.GROUP.getType()) {
                if (shuttleLine.lineGroupInfo != null) {
                    mPresenter.countDown(mCondition);
                    break;
                }
            }
        }
    }

    private void stopGropTimes() {
        mPresenter.disposableCountDown();
    }

    /**
     * Stores the tag first, then makes its label bold and the others plain. Entry 2 unselects
     * every label; a tag matching no entry is stored but leaves the styles as they were.
     */
    public void setPathSelectTv(int position) {
        mCurrentTag = position;
        if (position == ShuttleUtil.SELECT_PATH_LINE[0]) {
            pathLinenSelectTv(tvRecommend);
            pathLineUnSelectTv(tvNearbyPath);
            pathLineUnSelectTv(tvCollect);
            pathLineUnSelectTv(tvGroupTab);
        } else if (position == ShuttleUtil.SELECT_PATH_LINE[1]) {
            pathLinenSelectTv(tvNearbyPath);
            pathLineUnSelectTv(tvRecommend);
            pathLineUnSelectTv(tvCollect);
            pathLineUnSelectTv(tvGroupTab);
        } else if (position == ShuttleUtil.SELECT_PATH_LINE[2]) {
            pathLineUnSelectTv(tvNearbyPath);
            pathLineUnSelectTv(tvRecommend);
            pathLineUnSelectTv(tvCollect);
            pathLineUnSelectTv(tvGroupTab);
        } else if (position == ShuttleUtil.SELECT_PATH_LINE[3]){
            pathLinenSelectTv(tvCollect);
            pathLineUnSelectTv(tvNearbyPath);
            pathLineUnSelectTv(tvRecommend);
            pathLineUnSelectTv(tvGroupTab);
        }else if (position == ShuttleUtil.SELECT_PATH_LINE[4]){
            pathLinenSelectTv(tvGroupTab);
            pathLineUnSelectTv(tvNearbyPath);
            pathLineUnSelectTv(tvRecommend);
            pathLineUnSelectTv(tvCollect);
        }
    }

    public void pathLinenSelectTv(TextView textView) {
        // The selected style is bold, dark gray and 18sp; setTextSize with one argument uses sp
        // units.
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setTextColor(getResources().getColor(R.color.gray_222222));
        textView.setTextSize(18.0f);
    }

    public void pathLineUnSelectTv(TextView textView) {
        // The unselected style is normal, lighter gray and 14sp.
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        textView.setTextColor(getResources().getColor(R.color.gray_666666));
        textView.setTextSize(14.0f);
    }

    @Override
    protected void requestLocation() {
        // Fixes arrive through onLocationChanged.
        activateGode();
    }

    private void setNearbyStationEta(List<ShuttleNearStopLine> nearList) {
        // Only stops that have lines and an adapter from the last rebuild are updated, by handing
        // the adapter the new lines; other stops are skipped. Any exception is logged so a bad
        // poll does not crash the screen.
        if (ValidateUtils.isNotEmptyList(nearList)) {
            try {
                for (ShuttleNearStopLine shuttleNearStopLine : nearList) {
                    if (shuttleNearStopLine != null && ValidateUtils.isNotEmptyList(shuttleNearStopLine.lineList)) {
                        ShuttleNearByAdpter adpter = mNearByAdpterList.get(shuttleNearStopLine.stopId);
                        if (adpter != null) {
                            adpter.setFreshETAData(shuttleNearStopLine.lineList);
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.e("mRecommendAdapter", "出现异常" + e.getMessage());
            }
        }
    }

    private void setEndView(ShuttleAddress shuttleAddress) {
        // The destination alone triggers a search only when a start address is already known.
        mEndAddress = shuttleAddress;
        doSearchLine();
    }

    private void setStartView(ShuttleAddress shuttleAddress) {
        // Updates the label as well as the start point, then tries the search.
        mStartView.setText(shuttleAddress.name);
        mStartAddress = shuttleAddress;
        doSearchLine();
    }

    private void showAd() {
        // poll returns null once the queue is empty, which ends the chain. Each dialog's dismiss
        // listener calls back in here, so a queue of three ads shows them one after another.
        ShuttleEvent event = mQueue.poll();
        if (event != null) {
            ShuttleAdFragment fragment = ShuttleAdFragment.newInstance(event);
            fragment.setCancelable(true);
            fragment.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showAd();
                }
            });
            fragment.show(getChildFragmentManager(), "0");
        }
    }

    @Override
    public void showReadPhone() {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        super.showReadPhone();
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        dialIntent.setData(Uri.parse("tel:4000000000"));
        startActivity(dialIntent);
    }

    @Override
    public void showCheckSuccess(int code, ShuttleTicket data) {
        dismissProcessDialog();
        // Code 10011 only shows a toast. Code 10012 shows the stored ticket as type 0. Any other
        // code marks the stored ticket checked with the returned verify code, as type 2 for
        // ticketClass 2 and 1 otherwise; checkTicketType 2 adds the QR URL and makes it type 3,
        // and checkTicketType 3 makes it type 4.
        if (code == 10011) {
            toastMsg("验票失败！");
        } else {
            ShuttleTicket shuttle;
            int type;
            if (code == 10012) {
                type = 0;
                // The ticket comes from mCondition, set by the today child-click handler before
                // the check request.
                shuttle = mCondition.ticket;
            } else {
                shuttle = mCondition.ticket;
                shuttle.verifyCode = data.verifyCode;
                shuttle.checked = true;
                type = data.ticketClass == 2 ? 2 : 1;
                if (data.checkTicketType == 2) {
                    shuttle.qrcodeUrl = data.qrcodeUrl;
                    type = 3;
                }
                if (data.checkTicketType == 3) {
                    type = 4;
                }
            }
            // Order and breakfast details from the response are copied onto the ticket for every
            // code except 10011.
            shuttle.goodsOrderId = data.goodsOrderId;
            shuttle.isBreakfast = data.isBreakfast;
            shuttle.getCode = data.getCode;
            DialogFragment fragment = CheckTicketFragment.newInstance(shuttle, type);
            fragment.setCancelable(true);
            fragment.show(getChildFragmentManager(), "");
        }
    }

    @Override
    public void showCheckEnterpriseUserSuccess(ShuttleEnterprise data) {
        // A known enterprise user goes to the company's lines; a null result opens the company
        // screen instead.
        if (data != null) {
            CompanyLineActivity.launch(mActivity, data);
        } else {
            CompanyActivity.launch(mActivity);
        }
    }

    @Override
    public void onPayStatusSuccess(ShuttleOrder data) {
        // Only payStatus 1 reloads the init data and closes the dialog held in mUnPaidDialog.
        if (data.payStatus == 1) {
            mPresenter.initall(mCondition);
            if (mUnPaidDialog != null && mUnPaidDialog.getDialog().isShowing()) {
                mUnPaidDialog.getDialog().dismiss();
            }
        }
    }

    @Override
    public void showCancelCollectSuccess() {
        dismissProcessDialog();
        // After a line is uncollected, a full refresh reloads every list.
        refresh();
    }

    /**
     * One field holds both the unverified-order and the unpaid-order dialog, so while either is
     * showing neither can open again.
     */
    private CenterDialog mUnPaidDialog;
    /**
     * Read when a button is pressed rather than when the dialog is built, so the latest order id
     * recorded by showUnPaidDialog is the one cancelled or paid.
     */
    private String mUnPaidOrderId;

    private void showUnVerifyOrderDialog(final String unVerifyOrderId, String tripId) {
        // Does nothing while one of these dialogs is showing. Both buttons close the dialog and
        // report it through unHomePopNext: one dials customer service after a permission check,
        // the other opens payment for the unverified order when its id is not empty.
        if (mUnPaidDialog != null && mUnPaidDialog.getDialog().isShowing()) {
            return;
        }
        mCondition.unVerifyOrderId = unVerifyOrderId;
        mCondition.unVerifyTripId = tripId;
        mUnPaidDialog = CenterDialog.create(mActivity, false, "车票验证失败", new SpanUtils(mActivity)
                .append("您有一个").setForegroundColor(getResources().getColor(R.color.text_black))
                .append("交通卡预约车票验证失败").setForegroundColor(getResources().getColor(R.color.text_orange_dark))
                .append("，请先完成补票后继续使用。").setForegroundColor(getResources().getColor(R.color.text_black)).create(),
                "联系客服", (dialogPlus, view) -> {
                    dialogPlus.dismiss();
                    showReadPhoneWithCheck();
                    mPresenter.unHomePopNext(mCondition);
                },
                "立即补票", (dialogPlus, view) -> {
                    dialogPlus.dismiss();
                    if (!ValidateUtils.isEmptyText(unVerifyOrderId)) {
                        ShuttlePayActivity.launch(mActivity, unVerifyOrderId, true, tripId, true);
                    }
                    mPresenter.unHomePopNext(mCondition);
                }
        ).show();
    }

    private void showUnPaidDialog(ShuttleOrder data, final String orderId) {
        // While a dialog is already showing, only the order id is recorded for a later cancel or pay.
        mUnPaidOrderId = orderId;
        if (mUnPaidDialog != null && mUnPaidDialog.getDialog().isShowing()) {
            mCondition.orderId = orderId;
            return;
        }
        // The cancel button stores the recorded order id on mCondition and asks the presenter to
        // cancel; the pay button opens payment for that id when it is not empty.
        mUnPaidDialog = CenterDialog.create(mActivity, false, "待支付订单", "您有一个待支付的订单！", "取消订单", (dialogPlus, view) -> {
            dialogPlus.dismiss();
            showProcessDialog();
            mCondition.orderId = mUnPaidOrderId;
            mPresenter.cancelOrder(mCondition);
        }, "立即支付", (dialogPlus, view) -> {
            dialogPlus.dismiss();
            if (!ValidateUtils.isEmptyText(mUnPaidOrderId))
                ShuttlePayActivity.launch(mActivity, mUnPaidOrderId);
        }).show();
    }

    @Override
    public void showLineFailed(String msg) {
        // Besides the toast, the state layout gets an error view; tapping it reruns the permission
        // check and the location request.
        dismissProcessDialog();
        ToastUtils.showToastCenter(mActivity, msg);
        ToolBarUtils.stopRefresh(mRefreshLayout);
        View errorview = mInflater.inflate(R.layout.lib_content_shuttle_error, mContentContainer, false);
        mStateView.setErrorView(errorview);
        mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProcessDialog();
                if (CheckLocalPrimiss()) {
                    requestLocationWithCheck();
                }
            }
        });
    }

    private void showWarritDialog(String lineId) {
        // The only listener given, whichever button the dialog binds it to, shows progress and
        // asks the presenter to uncollect this line; showCancelCollectSuccess then refreshes.
        new Dialogs().showCommonDialog(mActivity, "温馨提示", new net.welnobex.ydbus.module.taxi.logic.SpanUtils(mActivity)
                .append("线路已下线，是否取消收藏").create(), "是", "否",
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProcessDialog();
                        mPresenter.cancelCollectLine(lineId);
                    }
                });
    }
}
