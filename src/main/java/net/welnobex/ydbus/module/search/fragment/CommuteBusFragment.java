/*
 * Drives the commute-line home screen: a banner pager of issued events with indicator dots and a
 * three-second auto-advance, a pull-to-refresh list of suggested routes near the user, and a card
 * for the nearest ticket. The fragment is the view side of a SearchPresenter. It asks the
 * presenter to load events, the nearest ticket and routes, and the presenter answers through
 * showIssuedEvents, showTicket, showRoutes and hideProgress. Routes need a location fix:
 * refreshData requests one, and the event-bus callback onLocationRequested turns it into a LatLng
 * for loadRoutes. Auto-scroll is a single Rx timer subscription, started and stopped by lifecycle,
 * login and the user's drags.
 */
package net.welnobex.ydbus.module.search.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.entity.IssuedEvent;
import net.welnobex.model.entity.LocationInfo;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bus.EventBus;
import net.welnobex.ydbus.bus.event.LocationEvent;
import net.welnobex.ydbus.bus.event.RefreshEvent;
import net.welnobex.ydbus.api.response.NearestTicketResponse;
import net.welnobex.ydbus.module.auth.LoginActivity;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.buyticket.BuyTicketActivity;
import net.welnobex.ydbus.module.customroute.RidingRouteDetailActivity;
import net.welnobex.ydbus.module.customroute.adapter.SuggestRoutesAdapter;
import net.welnobex.ydbus.module.home.HomeActivity;
import net.welnobex.ydbus.module.riding.UserRouteTicketActivity;
import net.welnobex.ydbus.module.search.adapter.BannerPagerAdapter;
import net.welnobex.ydbus.module.search.view.SearchView;
import net.welnobex.ydbus.module.search.presenter.SearchPresenter;
import net.welnobex.ydbus.module.textsearch.TextSearchFragment;
import net.welnobex.ydbus.service.LocationService;
import net.welnobex.ydbus.user.UserManager;
import net.welnobex.ydbus.util.DensityUtils;
import net.welnobex.ydbus.util.EventJumpUtils;
import net.welnobex.ydbus.util.RecyclerDividers;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.widget.ControlScrollViewPager;

import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 通勤专线首页
 */
public class CommuteBusFragment extends SearchBaseFragment implements SearchView {
    @Bind(R.id.main_search_commute_pager)
    ControlScrollViewPager mCommutePager;
    @Bind(R.id.main_search_commute_tv_search)
    TextView mCommuteTvSearch;
    @Bind(R.id.main_search_commute_rv)
    RecyclerView mCommuteRv;
    @Bind(R.id.main_search_commute_dot_container)
    LinearLayout mDotContainer;
    @Bind(R.id.main_search_commute_empty_banner)
    ImageView mIvEmpty;
    @Bind(R.id.main_search_commute_refresh)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.main_search_commute_appbar)
    AppBarLayout mAppBarLayout;
    @Bind(R.id.home_ticket_container)
    LinearLayout mTicketContainer;
    @Bind(R.id.home_ticket_line_no)
    TextView mTvTicketLineNo;
    @Bind(R.id.home_ticket_start_date)
    TextView mTvTicketStartDate;
    @Bind(R.id.home_ticket_start_station)
    TextView mTvTicketStartStation;
    @Bind(R.id.home_ticket_end_station)
    TextView mTvTicketEndStation;
    @Bind(R.id.home_ticket_start_time)
    TextView mTvTicketStartTime;
    private SuggestRoutesAdapter suggestRoutesAdapter;

    /**
     * Stays null until the first successful location fix, so the search dialog may receive null. A
     * failed fix keeps the previous value.
     */
    private LocationInfo currentLocation;
    /**
     * Holds the last ViewPager scroll state rather than a page index; -1 means no state has been
     * seen yet.
     */
    private int currentPage = -1;
    /**
     * The AppBarLayout offset; 0 means fully expanded. It is used to decide whether
     * pull-to-refresh may be enabled again after a banner drag.
     */
    private int appBarOffset = 0;


    /**
     * The one live auto-advance timer. startAutoScroll always cancels it before creating another,
     * so there is never more than one.
     */
    private Subscription countdownSubscription;
    /**
     * Set only by showIssuedEvents. A pull-to-refresh reloads banner events only while this is
     * false, so a banner that has loaded is not fetched again.
     */
    private boolean hasIssuedEvents = false;

    protected SearchPresenter newPresenter() {
        return new SearchPresenter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_commute_bus, container, false);
        ButterKnife.bind(this, rootView);
        EventBus.getInstance().register(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mStateView.attachContentView(mCommuteRv);
        // Pull-to-refresh is allowed only when the app bar is fully expanded (offset 0). Otherwise
        // a downward swipe that should expand the bar would start a refresh. The null check covers
        // offset callbacks that arrive after unbind.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                appBarOffset = i;
                if (mRefreshLayout != null)
                    mRefreshLayout.setEnabled(i == 0);
            }
        });
        // A pull-to-refresh posts RefreshEvent for other screens, then reloads the ticket,
        // location and routes, and banners only if none are showing yet.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新我的乘车
                EventBus.getInstance().post(new RefreshEvent());
                refreshData();
                if (!hasIssuedEvents)
                    ((SearchPresenter) getPresenter()).loadIssuedEvents();
            }
        });
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.new_primary_blue));
        // The pager starts non-scrollable. showIssuedEvents enables it only when there are two or
        // more events.
        mCommutePager.setCanScroll(false);
        mCommuteRv.setLayoutManager(new LinearLayoutManager(getContext()));


        suggestRoutesAdapter = new SuggestRoutesAdapter();
        suggestRoutesAdapter.setListener(new SuggestRoutesAdapter.OnRouteActionListener() {
            @Override
            public void onRouteClick(Route route) {
                RidingRouteDetailActivity.start(getActivity(), route);
            }

            @Override
            public void onBuyClick(Route route) {
                if (UserManager.getInstance().isLoggedIn())
                    BuyTicketActivity.start(getActivity(), route.routeId);
                else
                    LoginActivity.start(getActivity());
            }
        });

        mCommuteRv.addItemDecoration(RecyclerDividers.create(getContext()));
        mCommuteRv.setAdapter(suggestRoutesAdapter);


        mCommutePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // The pager's virtual position is folded onto the real item count to pick the dot.
                // For example, position 1000 with 3 events gives 1000 % 3 = 1, which highlights
                // the second dot. All dots are cleared first, so exactly one stays selected.
                PagerAdapter adapter = mCommutePager.getAdapter();
                if (adapter != null && adapter instanceof BannerPagerAdapter) {
                    int count = ((BannerPagerAdapter) adapter).getRealCount();
                    int index = position % count;

                    int childCount = mDotContainer.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        mDotContainer.getChildAt(i).setSelected(false);
                    }
                    mDotContainer.getChildAt(index).setSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int position) {

                // The argument is a ViewPager scroll state (0 idle, 1 dragging, 2 settling). When
                // a drag starts from idle, the timer stops so it does not fight the finger, and
                // refresh is disabled so the horizontal drag cannot trigger it. When the drag is
                // released into settling, the timer restarts and refresh is re-enabled only if the
                // app bar is expanded.
                if (currentPage == 0 && position == 1) {
                    stopAutoScroll();
                    mRefreshLayout.setEnabled(false);
                } else if (currentPage == 1 && position == 2) {
                    startAutoScroll();
                    mRefreshLayout.setEnabled(appBarOffset == 0);
                }
                currentPage = position;
            }
        });
        // Tapping the search text opens the text-search dialog, seeded with the last known
        // location, which may be null.
        com.jakewharton.rxbinding.view.RxView.clicks(mCommuteTvSearch).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        TextSearchFragment.newInstance(currentLocation).show(getChildFragmentManager(), "");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        ((SearchPresenter) getPresenter()).loadIssuedEvents();
    }

    /**
     * 拉取所有数据
     */
    private void refreshData() {
        // The null check skips all work once the views have been unbound. The full-screen loading
        // state (0) is shown only when the swipe spinner is not already visible, so the user never
        // sees two progress indicators.
        if (mRefreshLayout != null) {
            if (!mRefreshLayout.isRefreshing())
                mStateView.setState(0);
            // The ticket card is hidden before the reload; showTicket makes it visible again only
            // if a ticket comes back.
            mTicketContainer.setVisibility(View.GONE);
            ((SearchPresenter) getPresenter()).loadNearestTicket();
            // The request passes this class, and onLocationRequested accepts only events tagged
            // with this class's simple name. Other screens' location results are therefore
            // ignored.
            LocationService.requestLocation(getActivity(), getClass(), true, 0);
        }
    }

    @Override
    protected void onReload() {
        super.onReload();
        refreshData();
    }

    @Subscribe
    public void onLocationRequested(LocationEvent event) {

        if (event.getTag() != null && event.getTag().equals(getClass().getSimpleName())) {
            LatLng latlng = null;
            // On success the place name falls back in order: first POI name, then street, then
            // city. A successful event with no location returns early and loads no routes. A
            // failed fix still calls loadRoutes, but with a null LatLng.
            if (event.isSuccess()) {
                BDLocation location = event.getLocation();
                if (location == null) return;
                latlng = new LatLng(location.getLatitude(), location.getLongitude());
                currentLocation = new LocationInfo();
                if (StringUtils.isNotEmpty(location.getPoiList())) {
                    currentLocation.locationName = location.getPoiList().get(0).getName();
                } else {
                    String streetStr = location.getAddress().street;
                    if (StringUtils.isNotEmpty(streetStr)) {
                        currentLocation.locationName = streetStr;
                    } else {
                        currentLocation.locationName = location.getAddress().city;
                    }
                }
                currentLocation.locationDesc = location.getAddrStr();
                currentLocation.latitude = location.getLatitude();
                currentLocation.longitude = location.getLongitude();
            }
            ((SearchPresenter) getPresenter()).loadRoutes(latlng);
        }
    }

    @Override
    public void hideProgress() {
        // Called by the presenter when a load finishes; it stops the pull-to-refresh spinner.
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onUserLoggedIn() {
        // refreshData already hides the ticket card and requests the nearest ticket. The extra
        // request below runs only if the user manager reports a logged-in user.
        refreshData();
        startAutoScroll();
        mTicketContainer.setVisibility(View.GONE);
        if (UserManager.getInstance().isLoggedIn()) {
            ((SearchPresenter) getPresenter()).loadNearestTicket();
        }

    }

    @Override
    public void onTokenError() {
        // The local session is cleared first. Further handling is delegated only when the host is
        // HomeActivity; any other host gets just the logout.
        UserManager.getInstance().logout();

        FragmentActivity activity = getActivity();
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).handleTokenError();
        }
    }

    /**
     * Visibility hints are ignored. Auto-scroll is driven by onResume, onPause and onHidden
     * instead.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    @Override
    public void onHidden() {
        stopAutoScroll();
    }

    @Override
    public void showTicket(final NearestTicketResponse.InternelTicket ticket) {

        // A null ticket leaves the card as refreshData set it, which is hidden.
        if (ticket != null) {
            mTicketContainer.setVisibility(View.VISIBLE);
            mTvTicketLineNo.setText(ticket.lineNo);
            mTvTicketStartStation.setText(ticket.startStationName);
            mTvTicketEndStation.setText(ticket.endStationName);
            // ticketTime must match "yyyy-MM-dd HH:mm:ss". It is split into a date label and an
            // HH:mm label; for example, a time part of 08:30:00 shows as 08:30. If parsing fails,
            // both labels keep their previous text.
            if (StringUtils.isNotEmpty(ticket.ticketTime)) {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                try {
                    Date date = f.parse(ticket.ticketTime);
                    mTvTicketStartDate.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date));
                    mTvTicketStartTime.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // The click listener captures this ticket. A ticket without a linePlanId makes the
            // card do nothing when tapped.
            mTicketContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ticket.linePlanId != null)
                        UserRouteTicketActivity.launchByLinePlanId(getActivity(), ticket.linePlanId);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer and bus registration are released before unbind nulls the fields. This way the
        // timer callback and event handlers cannot touch the cleared views.
        stopAutoScroll();
        EventBus.getInstance().unregister(this);
        ButterKnife.unbind(this);
    }

    @Override
    public void showRoutes(List<Route> routes) {
        // A null or empty route list shows the empty view instead of clearing the adapter.
        if (StringUtils.isNotEmpty(routes)) {
            showContent();
            suggestRoutesAdapter.setRoutes(routes);
        } else {
            showEmptyView();
        }
    }

    @Override
    public void showIssuedEvents(List<IssuedEvent> results) {
        if (StringUtils.isNotEmpty(results)) {
            mCommutePager.setVisibility(View.VISIBLE);
            mIvEmpty.setVisibility(View.GONE);
            buildDots(results);
            BannerPagerAdapter adapter = new BannerPagerAdapter(results);
            adapter.setOnEventClickListener(new BannerPagerAdapter.OnEventClickListener() {
                @Override
                public void onEventClick(IssuedEvent event) {
                    if (event != null) {
                        EventJumpUtils.jump(event, getActivity());
                    }
                }
            });
            mCommutePager.setAdapter(adapter);
            // With one event the pager stays fixed and no timer starts. With more, it starts at
            // virtual item 1000 so the user can swipe backward as well as forward, and
            // auto-advance begins.
            if (results.size() == 1)
                mCommutePager.setCanScroll(false);
            else {
                mCommutePager.setCanScroll(true);
                mCommutePager.setCurrentItem(1000);//从中间开始滑动
                startAutoScroll();
            }

            hasIssuedEvents = true;
        } else {
            // With no events, the pager is replaced by a static fallback banner image. The flag
            // stays false so the next pull-to-refresh retries loading events.
            hasIssuedEvents = false;
            mCommutePager.setVisibility(View.GONE);
            mIvEmpty.setVisibility(View.VISIBLE);
            Picasso.with(getActivity()).load(R.mipmap.banner).into(mIvEmpty);
        }
    }

    public void startAutoScroll() {
        // Any running timer is cancelled first, so repeated calls from onResume, login and drag
        // release do not stack timers. A new timer starts only when the pager exists and is
        // scrollable.
        if (countdownSubscription != null && !countdownSubscription.isUnsubscribed())
            countdownSubscription.unsubscribe();
        if (mCommutePager != null && mCommutePager.isCanScroll())
            countdownSubscription = Observable.interval(3, 3, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            // Every 3 seconds, after an initial 3-second delay, the pager advances
                            // one virtual item on the main thread. It relies on the large virtual
                            // range rather than wrapping to 0.
                            mCommutePager.setCurrentItem(mCommutePager.getCurrentItem() + 1);
                        }
                    });
    }

    public void stopAutoScroll() {
        // The timer is cancelled only while the pager is bound and scrollable. A timer left
        // running while the pager is not scrollable is instead cancelled by the next
        // startAutoScroll.
        if (countdownSubscription != null && !countdownSubscription.isUnsubscribed() && mCommutePager != null && mCommutePager.isCanScroll())
            countdownSubscription.unsubscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        startAutoScroll();
    }


    private void buildDots(final List<IssuedEvent> results) {
        // Old dots are removed first, so rebuilding for a new event list never leaves extra dots.
        mDotContainer.removeAllViews();
        if (StringUtils.isNotEmpty(results)) {
            int size = results.size();
            for (int i = 0; i < size; i++) {
                ImageView iv = new ImageView(getActivity());
                // Each dot is a square of 4.8dp, with a right margin of the same size on every dot
                // except the last. For example, 3 events give dots and gaps laid out as dot, gap,
                // dot, gap, dot.
                int pdSize = DensityUtils.dp2px(getContext(), 4.8f);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(pdSize, pdSize
                );
                if (i != results.size() - 1)
                    lp.rightMargin = pdSize;
                iv.setLayoutParams(lp);
                Drawable bg = getContext().getResources().getDrawable(R.drawable.banner_selector_pager_indicator_bg);
                iv.setBackgroundDrawable(bg);
                // The first dot starts selected to match the initial page. onPageSelected then
                // moves the selection as pages change.
                if (i == 0) {
                    iv.setSelected(true);
                } else
                    iv.setSelected(false);
                mDotContainer.addView(iv);
            }
        }
    }

}
