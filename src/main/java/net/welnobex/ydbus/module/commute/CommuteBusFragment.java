/*
 * Runs the commute-bus tab as the view half of a presenter contract. Each location fix fills a
 * default start address and asks the presenter for the main query and the recommended lines. The
 * presenter's replies (routes, banners, votes, the day's ticket, enterprise info, emergency
 * notices) come back through the callbacks below, and each one renders its own section. The three
 * line-type tabs share one adapter, and lineTypeSelect decides which tab a list reply belongs to.
 * Integer type codes written onto Route objects choose how the adapters draw each row. Menu-ad,
 * activity and module results are passed on to the host activity when it implements the home view
 * contract.
 */
package net.welnobex.ydbus.module.commute;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.viewpager.AutoScrollViewPager;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.welnobex.model.entity.Address;
import net.welnobex.model.entity.DayRouteTicketInfo;
import net.welnobex.model.entity.IssuedEvent;
import net.welnobex.model.entity.LocationInfo;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.response.GetEmergencyMsgResponse;
import net.welnobex.ydbus.base.AppLocationFragment;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.ActivityEvent;
import net.welnobex.ydbus.bean.apibean.Enterprise;
import net.welnobex.ydbus.bean.apibean.MenuModule;
import net.welnobex.ydbus.bean.apibean.VoteEvent;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;
import net.welnobex.ydbus.module.common.ticket.BuyTicketActivity;
import net.welnobex.ydbus.module.commute.search.RouteSearchActivity;
import net.welnobex.ydbus.module.commute.search.StationSearchActivity;
import net.welnobex.ydbus.module.home.HomeContract;
import net.welnobex.ydbus.module.longline.ticket.detail.TicketDetailLonglineActivity;
import net.welnobex.ydbus.module.user.line.all.AllLineActivity;
import net.welnobex.ydbus.module.user.line.fresh.ApplyNewRouteActivity;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.module.user.route.detail.LineDetailActivity;
import net.welnobex.ydbus.module.user.route.detail.TicketLineDetailActivity;
import net.welnobex.ydbus.module.user.ticket.detail.multi.TicketDetailNewActivity;
import net.welnobex.ydbus.utils.AnimationUtil;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;
import net.welnobex.ydbus.widget.AutoTextView;

import org.greenrobot.eventbus.Subscribe;

/**
 * The base class is typed by the commute view and presenter interfaces; mPresenter comes from
 * initPresenter, and location fixes arrive through onLocationChanged.
 */
public class CommuteBusFragment extends AppLocationFragment<CommuteContract.ICommuteView, CommuteContract.ICommutePresenter> implements CommuteContract.ICommuteView {

    /**
     * Ticket behind the today card. It starts as an empty object, so the card is visible from the
     * start. onTodayTicketLoad replaces it and may set it to null, which hides the card. A tap on
     * a POS_TOP recommended row also replaces it, and the card's click handlers read whatever it
     * holds at click time.
     */
    private DayRouteTicketInfo mDayRouteTicketInfo = new DayRouteTicketInfo();
    /**
     * Handed to the VoteAdapter, and read by showError as one of the three checks for whether the
     * tab already has content.
     */
    private List<VoteEvent> mVoteEvents = new ArrayList<>();

    private VoteAdapter mVoteAdapter;

    /**
     * Trip endpoints; null means not chosen and makes the matching field show its prompt text.
     * Besides the two setters, search() and onLocationChanged also assign mStartAddress directly.
     */
    private Address mStartAddress, mEndAddress;
    /**
     * Latest location fix as a LocationInfo. It is passed to both station searches as their
     * reference point and becomes null when a fix arrives empty.
     */
    private LocationInfo mStartLocationInfo;

    @BindView(R.id.start_location)
    TextView mStartLocationView;
    @BindView(R.id.end_location)
    TextView mEndLocationView;
    @BindView(R.id.layout_today_ticket)
    View mLayoutTodayRoute;
    @BindView(R.id.ticket_line_no)
    TextView mTicketLineNo;
    @BindView(R.id.ticket_start_station)
    TextView mTicketStartStation;
    @BindView(R.id.ticket_end_station)
    TextView mTicketEndStation;
    @BindView(R.id.ticket_on_station)
    TextView mTicketOnStation;
    @BindView(R.id.ticket_off_station)
    TextView mTicketOffStation;
    @BindView(R.id.ticket_start_time)
    TextView mTicketStartTime;
    @BindView(R.id.banner_pager)
    AutoScrollViewPager mUpBannerPager;
    @BindView(R.id.banner_indicator)
    CirclePageIndicator mUpBannerIndicator;
    @BindView(R.id.check_image)
    ImageView mCheckImage;

    @BindView(R.id.layout_vote_lines)
    View mLayoutVote;
    @BindView(R.id.list_vote_line)
    RecyclerView mVoteRecyclerView;
    @BindView(R.id.layout_check_ticket)
    RelativeLayout mLayoutCheckTicket;
    @BindView(R.id.layout_enterprise)
    RelativeLayout mLayoutEnterprise;
    @BindView(R.id.layout_all)
    RelativeLayout mLayoutAllLine;
    @BindView(R.id.enterprise_logo)
    ImageView mEnterpriseLogo;
    @BindView(R.id.emergency_container)
    View mLayoutEmergency;
    @BindView(R.id.emergency_content)
    AutoTextView mMergencyContent;
    @BindView(R.id.emergency_close)
    ImageView mEmergencyClose;
    @BindView(R.id.message_image)
    ImageView mMessageImage;
    @BindView(R.id.layout_banner_top)
    View mLayoutBannerTop;

    /**
     * Set by onEnterprise. While it is null, or its isEnterpriseUser flag is false, both
     * enterprise sections stay hidden.
     */
    private Enterprise mEnterprise;
    @BindView(R.id.layout_enterprise_lines)
    View mLayoutEnterpriseContainer;

    @BindView(R.id.state_layout)
    StateViewLayout mStateViewLayout;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.layout_recommend_lines)
    View mLayoutRecommendLines;
    @BindView(R.id.nearby_btn)
    TextView nearbyBtn;
    @BindView(R.id.collect_btn)
    TextView collectBtn;
    @BindView(R.id.history_btn)
    TextView historyBtn;
    /**
     * Tab labels in the order nearby, collect, history; setHighLight addresses them by index 0 to
     * 2.
     */
    private List<TextView> textViewList = new ArrayList<>();
    @BindView(R.id.line_recycler_view)
    RecyclerView lineRecyclerView;
    private LineTypeAdapter lineTypeAdapter;
    /**
     * Values for lineTypeSelect. onNearbyRouteLoad and the login event use them to decide whether
     * a reply belongs to the selected tab.
     */
    public static final int LINE_TYPE_NEARBY_SELECT = 1;
    public static final int LINE_TYPE_COLLECT_SELECT = 2;
    public static final int LINE_TYPE_HISTORY_SELECT = 3;
    /**
     * Row type given to recommended routes labelled "today"; a tap on such a row opens ticket
     * detail instead of line detail.
     */
    public static final int POS_TOP = 10;
    /**
     * Passed to WebBrowserActivity.launchForUrl by showEventUrl.
     */
    public static final int POS_NORMAL = 20;
    /**
     * Banner version from the last onBannerLoad. Closing the banner stores it under
     * "banner_version", and onBannerLoad shows the banner again only when the server version is
     * higher than the stored one.
     */
    public int mBannerVersion;
    /**
     * Starts on the nearby tab, which matches the setHighLight(0) call in
     * initSwitchLineTypeLayout.
     */
    private int lineTypeSelect = LINE_TYPE_NEARBY_SELECT;
    @BindView(R.id.recommend_line_recycler_view)
    RecyclerView recommendLineRecyclerView;
    /**
     * Click listeners look up the tapped route in these lists by adapter position.
     */
    private List<Route> lineTypeRouteList = new ArrayList<>();
    private List<Route> recommandLineRouteList = new ArrayList<>();
    @BindView(R.id.recommend_tag)
    TextView recommendTag;
    private LineTypeAdapter recommandLineAdapter;
    /**
     * Last fix as a LatLng. It stays null until the first fix and is passed as-is to
     * loadNearbyLineList.
     */
    private LatLng latLng;
    /**
     * Set by setUserVisibleHint; onStart reads it to decide whether to schedule the event lookup.
     */
    private boolean mIsVisibleToUser;

    /**
     * Banner data for the pager. onBannerLoad fills it only while it is empty, so banners load
     * once per fragment instance.
     */
    private List<IssuedEvent> mBanners = new ArrayList<>();
    private BannerAdapter mUpBannerAdapter;

    /**
     * Set true on the first lazyInitView call.
     */
    private boolean mIsDataLoaded = false;
    /**
     * Cleared by the first nearby-route reply. While it is still true, a showError with no content
     * on screen switches to the error state with a retry action.
     */
    private boolean mIsFirstQuery = true;

    @Override
    protected int getContentView() {
        return R.layout.fragment_commute_bus;
    }

    @Override
    protected String getPageTitle() {
        return "班车";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Runs once the views are bound, so each init helper can use them. The location fields are
     * drawn from the current addresses, which are null on first creation and therefore show the
     * prompts. Pull-to-refresh restarts location through refresh() and also reloads the activity.
     */
    @Override
    public void initView(View view) {
        super.initView(view);

        // Closed by whichever loader callback first calls dismissProcessDialog, or by showError.
        showProcessDialog();
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                refresh();
                mPresenter.loadActivity();
            }
        });
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.new_primary_blue));
        setStartLocationView(mStartAddress);
        setEndLocationView(mEndAddress);
        initRecommandLineLayout();
        initBanner();
        initSwitchLineTypeLayout();
        initTodayRouteView();
        initVoteView();
        initEnterpriseView();
        // The one load started directly here; the other sections wait for a location fix or a
        // refresh.
        mPresenter.loadWarmMessage();
    }

    /**
     * Only flips mIsDataLoaded; no loading happens here.
     */
    @Override
    protected void lazyInitView(View v) {
        if (!mIsDataLoaded) {
            mIsDataLoaded = true;
        }
    }

    @Override
    protected CommuteContract.ICommutePresenter initPresenter() {
        return new CommutePresenter(mLifecycleProvider, getHandler());
    }

    /**
     * The adapter first wraps the still-empty mBanners; onBannerLoad builds a new adapter once
     * data arrives.
     */
    private void initBanner() {
        mUpBannerAdapter = new BannerAdapter(getActivity(), mBanners);
        updateUpBannerPager(mUpBannerAdapter);
    }

    /**
     * Builds the tab list used by setHighLight and wires the shared route list. Nested scrolling
     * is off so the list scrolls with the outer layout.
     */
    private void initSwitchLineTypeLayout() {
        textViewList.clear();
        textViewList.add(nearbyBtn);
        textViewList.add(collectBtn);
        textViewList.add(historyBtn);
        setHighLight(0);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        lineTypeAdapter = new LineTypeAdapter(lineTypeRouteList);
        lineRecyclerView.setLayoutManager(manager);
        lineRecyclerView.addItemDecoration(new DrawableDivider(lineTypeAdapter));
        lineRecyclerView.setNestedScrollingEnabled(false);
        lineRecyclerView.setAdapter(lineTypeAdapter);
        lineTypeAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View holder, int position) {
                // A row tap opens line detail for the route at that position.
                Route route = lineTypeRouteList.get(position);
                goLineDetail(route);
            }
        });
        lineTypeAdapter.setOnRecyclerViewItemChildClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                Route route = lineTypeRouteList.get(position);
                // The price view and the buy button both lead to goBuyTicket, which requires a
                // login.
                if (view.getId() == R.id.finalPriceView || view.getId() == R.id.buy_ticket_btn) {
                    goBuyTicket(route);
                }
                // The sponsor button sends a logged-out user to login first and a logged-in user
                // to the new-route application.
                if (view.getId() == R.id.sponsor_line_btn) {
                    if (!UserKeeper.getInstance().isLogin()) {
                        LoginActivity.launch(getActivity());
                    } else {
                        ApplyNewRouteActivity.launch(getActivity());
                    }
                }
            }

        });
    }

    /**
     * Visibility follows the current list, which is empty at creation, so the section starts
     * hidden; showVoteSuccess updates it later.
     */
    private void initVoteView() {
        if (mVoteEvents.size() > 0) {
            mLayoutVote.setVisibility(View.VISIBLE);
        } else {
            mLayoutVote.setVisibility(View.GONE);
        }
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);

        mVoteRecyclerView.setLayoutManager(manager);
        mVoteRecyclerView.setNestedScrollingEnabled(false);
        mVoteAdapter = new VoteAdapter(this, mVoteEvents);
        mVoteRecyclerView.addItemDecoration(new DrawableDivider(mVoteAdapter));
        mVoteRecyclerView.setAdapter(mVoteAdapter);
    }

    /**
     * Wires the recommended list. A POS_TOP row builds a fresh ticket from the route and stores it
     * as mDayRouteTicketInfo before opening ticket detail; after that, taps on the today card also
     * act on that ticket. Any other row opens line detail.
     */
    private void initRecommandLineLayout() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        recommandLineAdapter = new LineTypeAdapter(recommandLineRouteList);
        recommendLineRecyclerView.setLayoutManager(manager);
        recommendLineRecyclerView.addItemDecoration(new DrawableDivider(recommandLineAdapter));
        recommendLineRecyclerView.setNestedScrollingEnabled(false);
        recommendLineRecyclerView.setAdapter(recommandLineAdapter);
        recommandLineAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View holder, int position) {
                Route route = recommandLineRouteList.get(position);
                // getItemType() is compared with POS_TOP, the code showRecommandLineListSuccess
                // writes into type for rows labelled "today".
                if (route.getItemType() == POS_TOP) {
                    mDayRouteTicketInfo = new DayRouteTicketInfo();
                    mDayRouteTicketInfo.linePlanId = route.linePlanId;
                    mDayRouteTicketInfo.ticketPrintId = route.ticketPrintId;
                    mDayRouteTicketInfo.routeId = route.routeId;
                    mDayRouteTicketInfo.routeId = route.routeId;
                    mDayRouteTicketInfo.lineType = route.lineType;
                    mDayRouteTicketInfo.onStation = route.onStation;
                    mDayRouteTicketInfo.offStation = route.offStation;
                    mDayRouteTicketInfo.type = POS_TOP;
                    TicketLineDetailActivity.launch(getActivity(), mDayRouteTicketInfo, "from_route");
                } else {
                    goLineDetail(route);
                }
            }
        });
        recommandLineAdapter.setOnRecyclerViewItemChildClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                Route route = recommandLineRouteList.get(position);
                if (view.getId() == R.id.finalPriceView || view.getId() == R.id.buy_ticket_btn) {
                    goBuyTicket(route);
                }
                // Check-ticket button: a logged-in user with an "intercity" lineType gets
                // long-line ticket detail, any other lineType gets multi-ticket detail, and both
                // are keyed by linePlanId. A logged-out user goes to login.
                if (view.getId() == R.id.layout_check_ticket) {
                    if (UserKeeper.getInstance().isLogin()) {
                        if (route.lineType.equals("intercity")) {
                            TicketDetailLonglineActivity.launchWithLinePlanId(getActivity(), route.linePlanId, TicketDetailLonglineActivity.FROM_HOME_TODAY_TICKER);
                        } else {
                            TicketDetailNewActivity.launchWithLinePlanId(getActivity(), route.linePlanId, TicketDetailNewActivity.FROM_HOME_TODAY_TICKER);
                        }
                    } else {
                        LoginActivity.launch(getActivity());
                    }
                }
            }
        });
    }

    private void goLineDetail(Route route) {
        // Line detail receives the route together with its channel id.
        LineDetailActivity.launch(getActivity(), route, route.channelId);
    }

    /**
     * Login-gated; the purchase screen gets the route id, the boarding and alighting stations, and
     * the channel id.
     */
    private void goBuyTicket(Route route) {
        if (UserKeeper.getInstance().isLogin()) {
            BuyTicketActivity.launch(getActivity(), route.routeId, route.onStation, route.offStation, route.channelId);
        } else {
            LoginActivity.launch(getActivity());
        }
    }

    /**
     * Called at init, when mEnterprise is null and both sections are hidden, and again on every
     * onEnterprise. The logo loads with disk caching off, so it is fetched again each time, and a
     * placeholder shows meanwhile. The click listeners are set again on each call, replacing the
     * earlier ones.
     */
    private void initEnterpriseView() {

        if (mEnterprise != null) {
            if (mEnterprise.isEnterpriseUser) {
                mLayoutEnterprise.setVisibility(View.VISIBLE);
                mLayoutEnterpriseContainer.setVisibility(View.VISIBLE);

                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.ic_enterprise_default)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().dontTransform();
                Glide.with(this).asBitmap().load(mEnterprise.enterpriseIcon).apply(options).into(mEnterpriseLogo);
            } else {
                mLayoutEnterprise.setVisibility(View.GONE);
                mLayoutEnterpriseContainer.setVisibility(View.GONE);
            }
        } else {
            mLayoutEnterprise.setVisibility(View.GONE);
            mLayoutEnterpriseContainer.setVisibility(View.GONE);
        }

        // Opens the line list filtered by the enterprise; it does nothing until an enterprise has
        // been received.
        mLayoutEnterprise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEnterprise != null) {
                    AllLineActivity.launch(getActivity(), mEnterprise);
                }
            }
        });

        // Opens the full line list, with no enterprise filter.
        mLayoutAllLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllLineActivity.launch(getActivity());
            }
        });
    }

    /**
     * Both click handlers read mDayRouteTicketInfo at click time, so they follow any later
     * replacement of the ticket.
     */
    private void initTodayRouteView() {
        setTodayTicketView(mDayRouteTicketInfo);

        mLayoutTodayRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDayRouteTicketInfo != null) {
                    TicketLineDetailActivity.launch(getActivity(), mDayRouteTicketInfo, "from_route");
                }
            }
        });

        mLayoutCheckTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDayRouteTicketInfo != null) {
                    if (UserKeeper.getInstance().isLogin()) {
                        // Same intercity split as the recommended check-ticket button, but passing
                        // the whole ticket rather than only its linePlanId.
                        if (mDayRouteTicketInfo.lineType.equals("intercity")) {
                            TicketDetailLonglineActivity.launchWithLinePlanId(getActivity(), mDayRouteTicketInfo, TicketDetailLonglineActivity.FROM_HOME_TODAY_TICKER);
                        } else {
                            TicketDetailNewActivity.launchWithLinePlanId(getActivity(), mDayRouteTicketInfo, TicketDetailNewActivity.FROM_HOME_TODAY_TICKER);
                        }
                    } else {
                        LoginActivity.launch(getActivity());
                    }
                }
            }
        });
    }

    /**
     * Both copies are taken before either setter runs, because setStartLocationView overwrites
     * mStartAddress, which the end side still needs. If both endpoints are null, both fields show
     * their prompts.
     */
    private void switchAddress() {
        Address startAddress = mEndAddress != null ? new Address(mEndAddress) : null;
        Address endAddress = mStartAddress != null ? new Address(mStartAddress) : null;
        setStartLocationView(startAddress);
        setEndLocationView(endAddress);

    }

    /**
     * The selected state marks the field as filled; null restores the prompt text.
     */
    private void setStartLocationView(Address address) {
        mStartAddress = address;
        if (mStartAddress != null) {
            mStartLocationView.setSelected(true);
            mStartLocationView.setText(mStartAddress.name);
        } else {
            mStartLocationView.setSelected(false);
            mStartLocationView.setText("请输入出发地、线路号");
        }
    }

    private void setEndLocationView(Address address) {
        mEndAddress = address;
        if (mEndAddress != null) {
            mEndLocationView.setSelected(true);
            mEndLocationView.setText(mEndAddress.name);
        } else {
            mEndLocationView.setSelected(false);
            mEndLocationView.setText("请输入目的地、线路号");
        }
    }

    /**
     * With exactly one page, auto-scroll stops and the indicator is hidden. Any other count,
     * including zero, starts auto-scroll and shows the indicator. A null adapter changes nothing.
     */
    private void updateUpBannerPager(BannerAdapter adapter) {
        if (adapter != null) {
            mUpBannerPager.setAdapter(adapter);
            if (adapter.getCount() == 1) {
                mUpBannerPager.stopAutoScroll();
                mUpBannerIndicator.setVisibility(View.GONE);
            } else {
                mUpBannerPager.startAutoScroll();
                mUpBannerIndicator.setVisibility(View.VISIBLE);
                mUpBannerIndicator.setViewPager(mUpBannerPager);
            }
        }
    }

    /**
     * activateGode restarts location, and onLocationChanged then issues the query and
     * recommended-line loads; the menu ad and entry loads start directly here.
     */
    private void refresh() {
        activateGode();

        mPresenter.loadMenuAd();
        mPresenter.loadEntry();
    }

    /**
     * Validation runs in order, so when both endpoints are missing the user sees only the combined
     * message.
     */
    private void search() {
        if (mStartAddress == null && mEndAddress == null) {
            toastMsg("请输入出发点/目的地位置");
            return;
        }
        if (mStartAddress == null) {
            toastMsg("请输入您出发的位置");
            return;
        }
        if (mEndAddress == null) {
            toastMsg("请输入您想去的位置");
            return;
        }

        LocationInfo startPoint = new LocationInfo();
        startPoint.latitude = mStartAddress.lat;
        startPoint.longitude = mStartAddress.lng;
        // Prefers name and falls back to locationName. The end point uses name only.
        if (!TextUtils.isEmpty(mStartAddress.name)) {
            startPoint.locationName = mStartAddress.name;
        } else {
            startPoint.locationName = mStartAddress.locationName;
        }
        startPoint.locationDesc = mStartAddress.district;

        LocationInfo endPoint = new LocationInfo();
        endPoint.latitude = mEndAddress.lat;
        endPoint.longitude = mEndAddress.lng;
        endPoint.locationName = mEndAddress.name;
        endPoint.locationDesc = mEndAddress.district;
        RouteSearchActivity.launch(getActivity(), startPoint, endPoint);
        // Both endpoints are cleared after launching, but only the end view is reset. Restarting
        // location lets onLocationChanged rebuild mStartAddress, which is now null, from a new
        // fix.
        mStartAddress = null;
        mEndAddress = null;
        setEndLocationView(mEndAddress);
        activateGode();
    }

    /**
     * Handles the tab switches, the location fields, swap, search and banner dismissal.
     */
    @OnClick({R.id.nearby_btn, R.id.collect_btn, R.id.history_btn,
            R.id.search_switch, R.id.route_search, R.id.start_location, R.id.end_location,
            R.id.banner_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nearby_btn:
                lineTypeSelect = LINE_TYPE_NEARBY_SELECT;
                setHighLight(0);
                mPresenter.loadNearbyLineList(latLng);
                break;
            case R.id.collect_btn:
                // Returning before lineTypeSelect changes keeps the previous tab selected when
                // login is required.
                if (!UserKeeper.getInstance().isLogin()) {
                    LoginActivity.launch(getActivity());
                    return;
                }

                lineTypeSelect = LINE_TYPE_COLLECT_SELECT;
                setHighLight(1);
                mPresenter.loadCollectLineList();
                break;
            case R.id.history_btn:
                if (!UserKeeper.getInstance().isLogin()) {
                    LoginActivity.launch(getActivity());
                    return;
                }

                lineTypeSelect = LINE_TYPE_HISTORY_SELECT;
                setHighLight(2);
                mPresenter.loadHistoryLineList();
                break;
            case R.id.search_switch:
                switchAddress();
                break;
            case R.id.route_search:
                search();
                break;
            case R.id.start_location:
                // The request code is the search type, and onActivityResult uses it to decide
                // which field receives the result.
                StationSearchActivity.launch(this, mStartLocationInfo, StationSearchActivity.TYPE_SEARCH_START);
                break;
            case R.id.end_location:
                StationSearchActivity.launch(this, mStartLocationInfo, StationSearchActivity.TYPE_SEARCH_END);
                break;
            case R.id.banner_delete:
                // Storing the current version keeps the banner hidden on later loads until the
                // server reports a higher one. For example, stored 3 with a reply of 3 stays
                // hidden, while a reply of 4 shows it.
                DBUtils.putInt("banner_version", mBannerVersion);
                AnimationUtil.disappear(mLayoutBannerTop, mLayoutBannerTop.getHeight());
                break;
            default:
                break;
        }
    }

    /**
     * Bolds and colours the label at position and resets the others. Any position outside 0 to 2
     * resets all three labels.
     */
    private void setHighLight(int position) {
        for (int k = 0; k < textViewList.size(); k++) {
            if (k == position) {
                TextView textView = textViewList.get(k);
                textView.getPaint().setFakeBoldText(true);  //加粗
                textView.setTextSize(13);
                textView.setTextColor(getResources().getColor(R.color.new_primary_blue));
            } else {
                TextView textView = textViewList.get(k);
                textView.getPaint().setFakeBoldText(false);  //不加粗
                textView.setTextSize(12);
                textView.setTextColor(getResources().getColor(R.color.new_text_gray));
            }
        }
    }

    /**
     * Maps recommendation labels to row types: nearest to 13, today to POS_TOP, bought to 14,
     * broser to 15; other labels keep their type. If any route is labelled today or bought, the
     * today-ticket tag is used, otherwise the history tag. For example, labels nearest and bought
     * give types 13 and 14 and the today-ticket tag.
     */
    @Override
    public void showRecommandLineListSuccess(List<Route> mList) {
        if (ValidateUtils.isEmptyList(mList)) {
            mLayoutRecommendLines.setVisibility(View.GONE);
        } else {
            mLayoutRecommendLines.setVisibility(View.VISIBLE);
        }
        ToolBarUtils.stopRefresh(mRefreshLayout);
        mStateViewLayout.switchStatus(Status.STATUS_NORMAL);
        boolean isContain = false;
        for (Route route : mList) {
            switch (route.recommendedlabel) {
                case "nearest":
                    route.type = 13;
                    break;
                case "today":
                    route.type = POS_TOP;
                    isContain = true;
                    break;
                case "bought":
                    route.type = 14;
                    isContain = true;
                    break;
                case "broser":
                    route.type = 15;
                    break;
                default:
                    break;
            }
        }
        if (isContain) {
            recommendTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_tag_tody_ticket));
        } else {
            recommendTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_tag_history));
        }
        recommandLineAdapter.resetData(mList);
    }

    /**
     * Only closes the progress dialog; the routes are not rendered here.
     */
    @Override
    public void showHistoryLinesSuccess(List<Route> historyRoutes) {
        dismissProcessDialog();
    }

    /**
     * Renders into the shared tab adapter without checking lineTypeSelect. More than 10 routes:
     * the first 10 are copied to a new list, so 12 routes show 10 rows. From 1 to 10 routes: all
     * are shown as type 15. Zero routes: a single placeholder of type 16 is appended to the
     * incoming list.
     */
    @Override
    public void showCollectLineListSuccess(List<Route> mList) {
        if (mList.size() > 10) {
            List<Route> Routes = new ArrayList<>();
            Routes.addAll(mList.subList(0, 10));
            for (Route route : Routes) {
                route.type = 15;
            }
            lineTypeAdapter.resetData(Routes);
        } else if (mList.size() > 0) {
            for (Route route : mList) {
                route.type = 15;
            }
            lineTypeAdapter.resetData(mList);
        } else {
            Route route = new Route();
            route.type = 16;
            mList.add(route);
            lineTypeAdapter.resetData(mList);
        }
    }

    /**
     * Bought routes become type 14 and the rest type 15, with no cap on the count. An empty reply
     * gets one placeholder of type 17 appended.
     */
    @Override
    public void showHistoryLineListSuccess(List<Route> mList) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
        if (mList.size() > 0) {
            for (Route route : mList) {
                if (route.isBuy) {
                    route.type = 14;
                } else {
                    route.type = 15;
                }
            }
        } else {
            Route route = new Route();
            route.type = 17;
            mList.add(route);
        }
        lineTypeAdapter.resetData(mList);
    }

    @Override
    public void showEventUrl(ActivityEvent data) {
        // Nothing opens when the event URL is empty.
        if (!TextUtils.isEmpty(data.eventUrl)) {
            WebBrowserActivity.launchForUrl(mActivity, data.eventUrl, POS_NORMAL);
        }
    }

    @Override
    public void showVoteSuccess(List<VoteEvent> votes) {
        dismissProcessDialog();
        mVoteAdapter.resetData(votes);
        // Hidden for an empty reply and shown otherwise.
        if (votes.size() == 0) {
            mLayoutVote.setVisibility(View.GONE);
        } else {
            mLayoutVote.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null ticket hides the today card and stops its animation.
     */
    @Override
    public void onTodayTicketLoad(final DayRouteTicketInfo ticket) {
        mDayRouteTicketInfo = ticket;
        dismissProcessDialog();
        setTodayTicketView(mDayRouteTicketInfo);
    }

    @Override
    public void onBannerLoad(List<IssuedEvent> banners, int bannerVersion) {
        dismissProcessDialog();
        mStateViewLayout.switchStatus(Status.STATUS_NORMAL);
        ToolBarUtils.stopRefresh(mRefreshLayout);

        mBannerVersion = bannerVersion;

        // The stored version defaults to 0, so the first reply with a version of 1 or higher shows
        // the banner. This check runs before the early return, so visibility is refreshed on every
        // call.
        int compareVersion = DBUtils.getInt("banner_version", 0);
        if (compareVersion < bannerVersion) {
            mLayoutBannerTop.setVisibility(View.VISIBLE);
        } else {
            mLayoutBannerTop.setVisibility(View.GONE);
        }
        // Banners load only once per instance; later replies update only the visibility.
        if (mBanners.size() > 0) {
            return;
        }
        if (banners != null && banners.size() > 0) {
            mBanners.clear();
            mBanners.addAll(banners);
            mUpBannerAdapter = new BannerAdapter(getActivity(), mBanners);
            updateUpBannerPager(mUpBannerAdapter);
        } else {
            // A null or empty reply hides the banner area.
            mLayoutBannerTop.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityLoad(IssuedEvent activity) {
        // Forwarded to a home screen host (HomNewActivity, HomeActivity); other hosts skip it.
        ToolBarUtils.stopRefresh(mRefreshLayout);
        if (getActivity() instanceof HomeContract.IHomeView) {
            ((HomeContract.IHomeView) getActivity()).onActivityLoad(activity);
        }
    }

    @Override
    public void onMenuAdLoad(List<IssuedEvent> response) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
        // Passed on only when the host implements the home view; otherwise only the spinner stops.
        if (getActivity() instanceof HomeContract.IHomeView) {
            ((HomeContract.IHomeView) getActivity()).onMenuAdLoad(response);
        }
    }

    @Override
    public void showModuleSuccess(List<MenuModule> modules) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
        // Forwarded to the host activity in the same way as the menu ads.
        if (getActivity() instanceof HomeContract.IHomeView) {
            ((HomeContract.IHomeView) getActivity()).showModuleSuccess(modules);
        }
    }

    @Override
    public void onEnterprise(Enterprise enterprise) {
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(mRefreshLayout);

        dismissProcessDialog();
        mStateViewLayout.switchStatus(Status.STATUS_NORMAL);

        // Storing the enterprise also lets showError count it as content.
        mEnterprise = enterprise;
        initEnterpriseView();
    }

    @Override
    public void onEmergencyMsgLoad(GetEmergencyMsgResponse.Data.EmergencyMessage sysMsg) {
        // The message image must hold an animation-list drawable, or this cast throws.
        final AnimationDrawable drawable = (AnimationDrawable) mMessageImage.getDrawable();
        if (sysMsg != null) {
            mLayoutEmergency.setVisibility(View.VISIBLE);
            drawable.start();

            mMergencyContent.setText(sysMsg.content);
            // 2 is passed as the AutoTextView scroll mode.
            mMergencyContent.setScrollMode(2);

            // Closing stops the animation and animates the banner out by its current height.
            mEmergencyClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawable.stop();
                    AnimationUtil.disappear(mLayoutEmergency, mLayoutEmergency.getHeight());
                }
            });
        } else {
            // A null message hides the banner and stops the animation.
            mLayoutEmergency.setVisibility(View.GONE);
            drawable.stop();
        }
    }

    @Override
    public void onMenuAdLoadError() {
        ToolBarUtils.stopRefresh(mRefreshLayout);
    }

    /**
     * Shows the error as a toast. The error state with a retry action appears only when the tab
     * has no today ticket, no votes and no enterprise, and no nearby reply has arrived yet.
     */
    @Override
    public void showError(String error) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
        toastMsg(error);
        dismissProcessDialog();
        if (mDayRouteTicketInfo == null & mVoteEvents.size() <= 0 & mEnterprise == null) {
            if (mIsFirstQuery) {
                mStateViewLayout.switchStatus(Status.STATUS_ERROR);
                mStateViewLayout.getErrorView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry repeats the start-up loads: a progress dialog, the warm message,
                        // and a location restart through refresh().
                        showProcessDialog();
                        mPresenter.loadWarmMessage();
                        refresh();
                    }
                });
                mIsFirstQuery = true;
            } else {
                mStateViewLayout.switchStatus(Status.STATUS_NORMAL);
            }
        } else {
            switchStatus(Status.STATUS_NORMAL);
            mStateViewLayout.switchStatus(Status.STATUS_NORMAL);
        }
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    /**
     * Unset station names leave the previous text in place. startTime in the "yyyy-MM-dd HH:mm:ss"
     * pattern is shown as hour and minute only; a value that fails to parse leaves the previous
     * time text. The check animation runs only while the card is visible.
     */
    private void setTodayTicketView(DayRouteTicketInfo dateRouteTicket) {
        if (dateRouteTicket != null) {
            mLayoutTodayRoute.setVisibility(View.VISIBLE);
            mTicketLineNo.setText(dateRouteTicket.lineNo);
            mTicketStartStation.setText(dateRouteTicket.startStationName);
            mTicketEndStation.setText(dateRouteTicket.endStationName);

            if (dateRouteTicket.onStation != null) {
                mTicketOnStation.setText(dateRouteTicket.onStation.stationName);
            }

            if (dateRouteTicket.offStation != null) {
                mTicketOffStation.setText(dateRouteTicket.offStation.stationName);
            }

            if (ValidateUtils.isNotEmptyText(dateRouteTicket.startTime)) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault());
                try {
                    Date date = formatter.parse(dateRouteTicket.startTime);
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm", java.util.Locale.getDefault());
                    mTicketStartTime.setText(format.format(date));
                } catch (ParseException e) {
                }
            }
            ((AnimationDrawable) mCheckImage.getDrawable()).start();
        } else {
            mLayoutTodayRoute.setVisibility(View.GONE);
            ((AnimationDrawable) mCheckImage.getDrawable()).stop();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are read only on RESULT_OK. TYPE_SEARCH_START comes from the start field and
        // TYPE_SEARCH_END from the end field. A search starts automatically once both ends are set.
        if (resultCode == Activity.RESULT_OK) {
            // The picker returns a serialized Address under "data". A null address resets the
            // field to its prompt.
            Address address = (Address) data.getSerializableExtra("data");
            if (requestCode == StationSearchActivity.TYPE_SEARCH_START) {
                setStartLocationView(address);
                if (mStartAddress != null && mEndAddress != null) {
                    search();
                }
            }
            if (requestCode == StationSearchActivity.TYPE_SEARCH_END) {
                setEndLocationView(address);
                if (mStartAddress != null && mEndAddress != null) {
                    search();
                }
            }
        }
    }

    /**
     * Starts a location request every time. When the tab is visible, the activity-event lookup
     * also runs after a 500 ms delay, and only for a logged-in user.
     */
    @Override
    public void onStart() {
        super.onStart();
        requestLocationWithCheck();
        if (mIsVisibleToUser) {
            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    if (mPresenter != null && net.welnobex.ydbus.base.Actions.isLogin()) {
                        CommuteCondition condition = new CommuteCondition();
                        mPresenter.getActivityEventUrl(condition);
                    }
                }
            }, 500);
        }
    }

    @Override
    protected void requestLocation() {
        // Also calls activateGode after the base request; onLocationChanged deactivates it again
        // on the next fix.
        super.requestLocation();
        activateGode();
    }

    /**
     * Any nearby reply marks the first query as done, even one for a tab that is no longer
     * selected. On the nearby tab, routes become type 13, and an empty reply gets a type-18
     * placeholder. A type-19 row is always appended, so 2 routes render as 13, 13, 19 and none as
     * 18, 19.
     */
    @Override
    public void onNearbyRouteLoad(List<Route> entityList) {
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(mRefreshLayout);
        mIsFirstQuery = false;

        if (lineTypeSelect == LINE_TYPE_NEARBY_SELECT) {
            if (entityList.size() > 0) {
                for (Route list : entityList) {
                    list.type = 13;
                }
            } else {
                Route route = new Route();
                route.type = 18;
                entityList.add(route);
            }
            Route temp = new Route();
            temp.type = 19;
            entityList.add(temp);
            lineTypeAdapter.resetData(entityList);
        }
    }

    @Override
    @Subscribe
    public void onNotify(EventBusEvent event) {
        // Base handling runs first; the code below reacts to login only.
        super.onNotify(event);
        // reload the currently selected collect/history list
        if (event.getType() == EventType.TYPE_LOGIN) {
            if (lineTypeSelect == LINE_TYPE_HISTORY_SELECT) {
                setHighLight(2);
                mPresenter.loadHistoryLineList();
            } else if (lineTypeSelect == LINE_TYPE_COLLECT_SELECT) {
                setHighLight(1);
                mPresenter.loadCollectLineList();
            }
        }
    }

    /**
     * Records visibility for onStart and schedules the same delayed event lookup. The presenter
     * check covers calls made before the fragment has created its presenter.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    if (mPresenter != null && net.welnobex.ydbus.base.Actions.isLogin()) {
                        CommuteCondition condition = new CommuteCondition();
                        mPresenter.getActivityEventUrl(condition);
                    }
                }
            }, 500);
        }
    }

    /**
     * Deactivating first limits each activation to one fix. A null fix clears the start info and
     * queries without a position, and the recommended list is not requested.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        deactivateGode();
        if (amapLocation == null) {
            mStartLocationInfo = null;
            mPresenter.query(null);
            return;
        }
        latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
        mStartLocationInfo = new LocationInfo();
        // The name falls back from POI name to street to city.
        if (ValidateUtils.isNotEmptyText(amapLocation.getPoiName())) {
            mStartLocationInfo.locationName = amapLocation.getPoiName();
        } else {
            String street = amapLocation.getStreet();
            if (ValidateUtils.isNotEmptyText(street)) {
                mStartLocationInfo.locationName = street;
            } else {
                mStartLocationInfo.locationName = amapLocation.getCity();
            }
        }
        mStartLocationInfo.locationDesc = amapLocation.getAddress();
        mStartLocationInfo.latitude = amapLocation.getLatitude();
        mStartLocationInfo.longitude = amapLocation.getLongitude();
        // An address the user already picked is not overwritten. Otherwise the shown locationName
        // is the fixed prefix, with the place name in brackets when one exists, while search()
        // prefers the bare name.
        if (mStartAddress == null) {
            mStartAddress = new Address();
            mStartAddress.name = mStartLocationInfo.locationName;
            mStartAddress.district = mStartLocationInfo.locationDesc;
            mStartAddress.lat = mStartLocationInfo.latitude;
            mStartAddress.lng = mStartLocationInfo.longitude;
            if (TextUtils.isEmpty(mStartAddress.name)) {
                mStartAddress.locationName = "我的位置";
            } else {
                mStartAddress.locationName = "我的位置" + "(" + mStartAddress.name + ")";
            }

            if (mStartLocationView != null) {
                mStartLocationView.setSelected(true);
                mStartLocationView.setText(mStartAddress.locationName);
            }
        }
        // Both loads use the new position; their replies arrive through the view callbacks above.
        mPresenter.query(latLng);
        mPresenter.loadRecommandLineList(latLng);
    }
}
