/*
 * Drives the app's home screen: a side drawer menu, a pager of business tabs for the chosen
 * operation city, floating promotions and reminder dialogs. initData wires the views and sends the
 * first presenter requests. An AMap location fix leads to queryCurrentCity, then switchCity, which
 * saves the city and asks for its tabs and ads. Presenter callbacks fill the views, and
 * showShuttleTabs rebuilds mShuttleTabs, which the pager, tab strip, getTabPosition and the
 * more-tabs popup all index by position. Drawer entries that need login pass request codes, and
 * onActivityResult replays the chosen action after login.
 */
package net.welnobex.ydbus.module.home;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.PopupWindowCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.tabs.TabLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.ActivityUtil;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.core.utils.TranslucentStatusCompat;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.entity.IssuedEvent;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.Actions;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppLocationActivity;
import net.welnobex.ydbus.base.Constants;
import net.welnobex.ydbus.base.DialogActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.InitConfigBean;
import net.welnobex.ydbus.bean.UpdateResult;
import net.welnobex.ydbus.bean.WeaterBean;
import net.welnobex.ydbus.bean.apibean.CheckSZTOrder;
import net.welnobex.ydbus.bean.apibean.ConfirmSZTResult;
import net.welnobex.ydbus.bean.apibean.MenuModule;
import net.welnobex.ydbus.bean.apibean.MySZT;
import net.welnobex.ydbus.bean.apibean.response.HomeTopBgPictureResult;
import net.welnobex.ydbus.bean.apibean.response.VerifyFailTicket;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEvent;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleInit;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTab;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;
import net.welnobex.ydbus.bean.localbean.BaseCondition;
import net.welnobex.ydbus.bean.localbean.PushMessage;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.bus.event.ElecHomeChangeEvent;
import net.welnobex.ydbus.enums.BizTypeEnum;
import net.welnobex.ydbus.keeper.AppKeeper;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.carpool.push.PushManager;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.charter.SubmitCharteredBusActivity;
import net.welnobex.ydbus.module.city.CitySelectedActivity;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;
import net.welnobex.ydbus.module.common.fragment.WebFragment;
import net.welnobex.ydbus.module.common.pay.PayActivity;
import net.welnobex.ydbus.module.home.ad.AdAdapter;
import net.welnobex.ydbus.module.home.ad.ScalePageTransformer;
import net.welnobex.ydbus.module.home.message.MessagesActivity;
import net.welnobex.ydbus.module.intercity.InterCityActivity;
import net.welnobex.ydbus.module.shuttle.bus.RequestCode;
import net.welnobex.ydbus.module.shuttle.bus.main.ad.ShuttleAdFragment;
import net.welnobex.ydbus.module.shuttle.bus.main.group.GroupRouteActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.detail.ShuttleTicketDetailActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.detail.regular.ShuttleRegularTicketDetailActivity;
import net.welnobex.ydbus.module.shuttle.user.coupon.ShuttleCouponActivity;
import net.welnobex.ydbus.module.shuttle.user.custom.ShuttleCustomLineActivity;
import net.welnobex.ydbus.module.shuttle.user.feedback.DidiFeedbackActivity;
import net.welnobex.ydbus.module.shuttle.user.info.UsualInfoActivity;
import net.welnobex.ydbus.module.shuttle.user.more.ShuttleMoreActivity;
import net.welnobex.ydbus.module.shuttle.user.travel.TravelActivity;
import net.welnobex.ydbus.module.transport.elecboard.ElecHomeActivity;
import net.welnobex.ydbus.module.user.collect.LineCollectActivity;
import net.welnobex.ydbus.module.user.help.HelpActivity;
import net.welnobex.ydbus.module.user.line.custom.CustomLineActivity;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.module.user.more.MoreActivity;
import net.welnobex.ydbus.module.user.myroute.MyRouteActivity;
import net.welnobex.ydbus.module.user.order.detail.UserOrderDetailActivity;
import net.welnobex.ydbus.module.user.route.detail.LineDetailActivity;
import net.welnobex.ydbus.module.user.szt.bind.BindSZCardActivity;
import net.welnobex.ydbus.module.user.szt.manager.ManagerCardActivity;
import net.welnobex.ydbus.module.user.ticket.UserTicketsActivity;
import net.welnobex.ydbus.module.user.wallet.coupon.UserCouponsActivity;
import net.welnobex.ydbus.network.shuttle.body.SelectTableBody;
import net.welnobex.ydbus.utils.Analysis;
import net.welnobex.ydbus.utils.AnimationUtil;
import net.welnobex.ydbus.utils.DateTimeUtils;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.IssueEventUtils;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;
import net.welnobex.ydbus.widget.DividerGridItemDecoration;
import net.welnobex.ydbus.widget.MenuViewPager;
import net.welnobex.ydbus.widget.NonSwipableViewPager;
import net.welnobex.ydbus.widget.VDHLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as both the home presenter's view and a location-aware activity. mPresenter, getHandler,
 * mLifecycleProvider, mGpsDialog, activateGaode and requestLocationWithCheck are used here but
 * come from AppLocationActivity.
 */
public class HomeActivity extends AppLocationActivity<HomeContract.IHomeView, HomeContract.IHomePresenter>
        implements HomeContract.IHomeView {
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.home_drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.home_viewpager)
    NonSwipableViewPager mHomeViewpager;
    @BindView(R.id.home_tab)
    TabLayout mHomeTab;
    @BindView(R.id.home_drawer_menu)
    RecyclerView mHomeDrawerMenu;  //打开的菜单栏
    @BindView(R.id.home_drawer_tv_login)
    TextView mHomeDrawerTvLogin;  //打开菜单的登录
    @BindView(R.id.stretch_image)
    ImageView mStretchImage;
    @BindView(R.id.layout_menu_ad)
    FrameLayout mLayoutMenuAd;
    @BindView(R.id.menu_viewpager)
    MenuViewPager mMenuViewPager;
    @BindView(R.id.toolBarTitle)
    TextView mTitleView;
    @BindView(R.id.home_menu_message)
    ImageView mIvNewFlag;
    @BindView(R.id.user_header_icon)
    ImageView mAvatar;
    @BindView(R.id.home_message_dot)
    ImageView homeMessageDot;
    @BindView(R.id.home_toolbar_menu)
    ImageView mHeadImg;
    /**
     * Backs the three-column module grid. It starts on the empty mModules list and gets its real
     * data through resetData in showModuleSuccess.
     */
    private MenuModuleAdapter mMenuModuleAdapter;
    @BindView(R.id.menu_module_list)
    RecyclerView mMenuModuleRecyclerView;
    @BindView(R.id.layout_stretch)
    LinearLayout mLayoutStretch; //动画所在布局
    @BindView(R.id.layout_tab_more)
    View viewTabsMore;
    @BindView(R.id.iv_pic_top)
    ImageView ivTopPic;
    @BindView(R.id.tab_shadow)
    View tabShadow;
    @BindView(R.id.icon_dot_red)
    ImageView ivDotRed;
    @BindView(R.id.home_tab_more)
    ImageView mTabMore;
    @BindView(R.id.state_layout)
    StateViewLayout mStateViewLayout;
    @BindView(R.id.layout_tab)
    View mLayoutTab;
    @BindView(R.id.szt_order_layout)
    View mSZTorderLayout;
    @BindView(R.id.icon_szt_close)
    ImageView mSZTOrderClose;

    //活动入口,需要根据不同的页面确认活动入口显示不显示
    @BindView(R.id.enter)
    VDHLayout mActivityLayout;
    @BindView(R.id.icon_activity)
    ImageView mActivityIcon;
    @BindView(R.id.activity_count)
    TextView mActivityCount;
    @BindView(R.id.collect)
    TextView mCollectView;  //收藏的线路
    /**
     * Adapter for the regular drawer menu. initMenuView replaces it each time it runs. showAd and
     * hideAd call setAnimation on this adapter even while the drawer is showing
     * mShuttleMenuAdapter instead.
     */
    private MenuAdapter mMenuAdapter;
    private ShuttleMenuAdapter mShuttleMenuAdapter;
    /**
     * elapsedRealtime of the back press that last showed the exit tip. A second press within 2000
     * ms of it lets the activity close.
     */
    private long mBackTime;
    /**
     * 初始化列表
     */
    private List<MenuModule> mModules = new ArrayList<>();
    //动画广告
    private List<IssuedEvent> mMenuAds = new ArrayList<>();

    //首页查询条件
    private HomeCondition mCondition = new HomeCondition();
    /**
     * Page listener added in initView. It sets pager swiping and the floating activity entry for
     * each newly selected page.
     */
    private ViewPager.OnPageChangeListener mListener;

    /**
     * Filtered tab list built by showShuttleTabs. Its indexes match the pager pages and the
     * TabLayout tabs. The pager adapter is handed this same list, so it must only change inside
     * showShuttleTabs, which rebuilds it and then creates a new adapter.
     */
    private List<ShuttleTab> mShuttleTabs = new ArrayList<>();
    /**
     * City the user is browsing, set by switchCity and setTitleViewCity. showShuttleTabs reads its
     * isUDianBus flag to choose the drawer menu, so a city has to be set before tab results
     * arrive.
     */
    private OperationCity mOperationCity;

    /**
     * Floating activity entry returned by onActivityLoad. It may be null, and
     * setActivityLayoutVisible hides the entry in that case.
     */
    private IssuedEvent mActivityEvent;

    /**
     * Set by onInviteActivityLoad. Both the drawer invite entry and the 1017 login replay do
     * nothing while it is null.
     */
    private IssuedEvent mInviteActivityEvent;

    /**
     * Set by setTitleAndTextBg. switchTable reads it to choose white or blue text for the selected
     * tab.
     */
    private boolean isTitleAndTextWhite = false;//标题与tab右边文字是白色

    /**
     * Given to the placeholder tab made by getDefaultShuttleTab, so uploadTab can tell that tab
     * apart and skip it.
     */
    private final int NO_SERVICE_BIZ_TYPE = 100;//无该城市相应服务

    /**
     * Refreshed in onPause from SystemUtil.isAppForeground.
     */
    private boolean isAppForegroud = true;//标记app是否在前台

    /**
     * Only acts when fine location is not yet granted. It then shows a dialog whose confirm button
     * calls requestLocationWithCheck. When permission is already granted this method does nothing.
     */
    private void CheckLocalPrimiss() {
        //检查是否获得了权限（Android6.0运行时权限）
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            DialogUitls.showSelectLocalPermission(this, view -> {
                requestLocationWithCheck();
            });
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_home;
    }

    @Override
    protected HomeContract.IHomePresenter initPresenter() {
        // The presenter gets the activity's lifecycle provider and shared handler. onCreate calls
        // mPresenter right after super.onCreate, so the base class must create it by then.
        return new HomePresenter(mLifecycleProvider, getHandler());
    }


    /**
     * Handles a launch or new intent. It always closes the drawer 300 ms later, even when the
     * intent is null. A "from" extra equal to "home" returns the pager to page 0. A push payload
     * of type shuttleBus_tickets_detail loads that ticket, and showTicket opens it later. Any
     * other payload, including a null one, goes to Actions.processMessage.
     */
    private void handlePush(Intent intent) {
        // The drawer is closed on the handler after a delay, not right away. The null check inside
        // matters because the runnable may run after the views are unbound.
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                if (mDrawerLayout != null) mDrawerLayout.closeDrawers();
            }
        }, 300);
        if (intent == null) return;
        String from = intent.getStringExtra("from");
        if (!TextUtils.isEmpty(from) && from.equals("home")) {
            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    mHomeViewpager.setCurrentItem(0);
                }
            });
        }

        // The "data" extra must be a PushMessage when it is present. A missing extra gives null,
        // which fails the shuttle-ticket check and is passed to Actions.processMessage.
        PushMessage pushMessage = (PushMessage) intent.getSerializableExtra("data");
        if (null != pushMessage && "shuttleBus_tickets_detail".equals(pushMessage.pushType)) {
            mPresenter.getTicketDetail(pushMessage.ticketId);
        } else {
            Actions.processMessage(HomeActivity.this, pushMessage);
        }
    }

    /**
     * Reverses showAd. It collapses the drawer ad panel from its current height, brings the login
     * text back to 50 dp, scales the avatar from 0.8 back to 1.0, and switches the menu rows to
     * animation mode 2.
     */
    private void hideAd() {
        mStretchImage.setImageResource(R.drawable.bg_animation_menu_module);
        AnimationUtil.disappear(mLayoutMenuAd, mLayoutMenuAd.getHeight());
        AnimationUtil.show(mHomeDrawerTvLogin, AndroidUtils.dp2px(HomeActivity.this, 50));
        AnimationUtil.setScale(mAvatar, 0.8f, 1.0f);
        mMenuAdapter.setAnimation(2);
        mMenuAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化菜单模块
     */
    private void initMenuModule() {
        // Three columns per row. With seven modules, for example, the grid has rows of 3, 3 and 1.
        mMenuModuleAdapter = new MenuModuleAdapter(this, mModules);
        mMenuModuleRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mMenuModuleRecyclerView.setAdapter(mMenuModuleAdapter);
    }

    /**
     * Builds the regular drawer menu. initView calls it, and showShuttleTabs calls it again for
     * cities flagged isUDianBus. Each call creates a fresh MenuAdapter and click handler,
     * replacing whatever adapter the drawer had, including mShuttleMenuAdapter.
     */
    private void initMenuView() {
        mHomeDrawerMenu.setLayoutManager(new LinearLayoutManager(this));
        mMenuAdapter = new MenuAdapter();
        if (UserKeeper.getInstance().isLogin()) {
            // A logged-in user's adapter gets dataChange before it is attached. A logged-out user
            // keeps the adapter's initial rows.
            mMenuAdapter.dataChange();
        }
        mMenuAdapter.setOnMenuSelected(new MenuAdapter.OnMenuSelected() {
            @Override
            public void onMenuSelected(@DrawableRes int resId) {
                // Rows are keyed by their icon resource. Most login-gated rows pass a request code
                // from 1013 to 1017 to dispatchCheckLoginState. If login is needed,
                // onActivityResult later repeats the same action for that code. The trip row uses
                // isLogin instead, so nothing replays after logging in from it.
                switch (resId) {
                    case R.drawable.ic_my_trip:
                        if (isLogin()) {
                            MyRouteActivity.launch(HomeActivity.this);
                            Analysis.onEvent(HomeActivity.this, "click_count", "侧边栏我的行程点击");
                        }
                        break;
                    case R.drawable.ic_main_ticket:
                        if (dispatchCheckLoginState(HomeActivity.this, 1013)) {
                            UserTicketsActivity.launch(HomeActivity.this);
                            Analysis.onEvent(HomeActivity.this, "click_count", "侧边栏我的车票点击");
                        }
                        break;
                    case R.drawable.ic_main_wallet:
                        if (dispatchCheckLoginState(HomeActivity.this, 1014)) {
                            UserCouponsActivity.launch(HomeActivity.this);
                            Analysis.onEvent(HomeActivity.this, "click_count", "侧边栏优惠券点击");
                        }
                        break;
                    case R.drawable.ic_main_line:
                        if (dispatchCheckLoginState(HomeActivity.this, 1015)) {
                            CustomLineActivity.launch(HomeActivity.this);
                            Analysis.onEvent(HomeActivity.this, "click_count", "侧边栏定制线路点击");
                        }
                        break;
                    case R.drawable.ic_main_szt:
                        if (dispatchCheckLoginState(HomeActivity.this, 1016)) {
                            // The progress dialog stays up until showMySZTSuccess or
                            // showMySZTFailure dismisses it.
                            showProcessDialog();
                            mPresenter.querySZT();
                            Analysis.onEvent(HomeActivity.this, "click_count", "侧边栏深圳通卡点击");
                        }
                        break;
                    case R.drawable.ic_main_invite:
                        // This case returns instead of breaking when login is missing, which has
                        // the same effect here because nothing follows the switch.
                        if (!dispatchCheckLoginState(HomeActivity.this, 1017)) {
                            return;
                        }
                        if (getInviteActivityEvent(HomeActivity.this) != null) {
                            IssueEventUtils.processEventClick(getInviteActivityEvent(HomeActivity.this), HomeActivity.this);
                            Analysis.onEvent(HomeActivity.this, "click_count", "侧边栏邀请有礼点击");
                        }
                        break;
                    case R.drawable.ic_main_help:
                        HelpActivity.launch(HomeActivity.this);
                        Analysis.onEvent(HomeActivity.this, "click_count", "侧边栏帮助与反馈点击");
                        break;
                    case R.drawable.ic_main_more:
                        MoreActivity.launch(HomeActivity.this);
                        // Copies the stored version_code into saved_version_code, then refreshes
                        // adapter position 6 so that row is drawn again from the stored values.
                        DBUtils.write("saved_version_code", DBUtils.read("version_code", 0).intValue());
                        getMenuAdapter(HomeActivity.this).notifyItemChanged(6);
                        Analysis.onEvent(HomeActivity.this, "click_count", "侧边栏更多点击");
                        break;
                }
            }
        });
        mHomeDrawerMenu.setAdapter(mMenuAdapter);
    }

    private void initView() {
        // Opening the drawer fetches a message and plays the stretch handle's frame animation for
        // 6 seconds. Closing it collapses the ad panel, so the drawer always reopens with the
        // panel folded.
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                mPresenter.loadWarmMessage();
                Analysis.onEvent(HomeActivity.this, "click_count", "侧边栏打开次数");
                // The cast expects the stretch image to hold an AnimationDrawable at the moment
                // the drawer opens. The handler stops the same drawable 6000 ms later.
                final AnimationDrawable drawable = (AnimationDrawable) mStretchImage.getDrawable();
                if (drawable != null) {
                    drawable.start();
                    getHandler().sendAction(new Runnable() {
                        @Override
                        public void run() {
                            if (drawable != null) drawable.stop();
                        }
                    }, 6000);

                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                if (mLayoutMenuAd != null) {//广告打开了需要关闭
                    if (mLayoutMenuAd.getVisibility() == View.VISIBLE) {
                        hideAd();
                    }
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // The close icon only hides the card-order banner. The stored szt_order_count is left
        // unchanged.
        mSZTOrderClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSZTorderLayout.setVisibility(View.GONE);
            }
        });

        initMenuView();
        mDrawerLayout.setStatusBarBackgroundColor(Color.WHITE);
        // Ties the tab strip to the pager. The tabs only appear once showShuttleTabs sets an
        // adapter.
        mHomeTab.setupWithViewPager(mHomeViewpager);
        mListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping is turned off first and turned on again only for tabs whose bizType is
                // none of SMALL_BUS, AIRPORT_CARPOOL, CITY_CARPOOL, INDEX or COMMON. For example,
                // selecting a CITY_CARPOOL tab keeps swiping off. With no tabs loaded, swiping
                // stays off.
                mHomeViewpager.setCanScroll(false);
                if (ValidateUtils.isNotEmptyList(mShuttleTabs)) {
                    ShuttleTab shuttleTab = mShuttleTabs.get(position);
                    if (shuttleTab.bizType == BizTypeEnum.SMALL_BUS.getType() || shuttleTab.bizType == BizTypeEnum.AIRPORT_CARPOOL.getType() || shuttleTab.bizType == BizTypeEnum.CITY_CARPOOL.getType() || shuttleTab.bizType == BizTypeEnum.INDEX.getType() || shuttleTab.bizType == BizTypeEnum.COMMON.getType()) {
                        mHomeViewpager.setCanScroll(false);
                    } else {
                        mHomeViewpager.setCanScroll(true);
                    }
                }
                setActivityLayoutVisible();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        mHomeViewpager.addOnPageChangeListener(mListener);
        //更多tab
        RxView.clicks(viewTabsMore)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        dispatchShowMoreTabs(HomeActivity.this, mShuttleTabs);
                    }
                });
    }

    /**
     * Handles deep links. Only ACTION_VIEW intents with a data URI continue, and the URI path
     * picks the screen. Unknown paths do nothing. onNewIntent calls this after setIntent, because
     * it reads getIntent().
     */
    private void processLaunchOuterEvent() {
        if (null == getIntent()) return;
        String action = getIntent().getAction();
        if (null == action) return;
        if (!Intent.ACTION_VIEW.equals(action)) {
            return;
        }

        Uri uri = getIntent().getData();
        if (null == uri) return;
        String path = uri.getPath();
        Log.d("lgq", "processLaunchOuterEvent: " + path);
        // The charter screen opens only when share_code is non-empty. The code itself is not
        // passed on.
        if ("/bc".equals(path)) {//包车
            String share_code = uri.getQueryParameter("share_code");
            if (ValidateUtils.isNotEmptyText(share_code)) {
                SubmitCharteredBusActivity.launch(this);
            }
        } else if ("/xlxq".equals(path)) {//路线详情
            // Missing query parameters come back as null and are passed as they are to
            // LineDetailActivity.
            String lineId = uri.getQueryParameter("line_id");
            String lineType = uri.getQueryParameter("line_type");
            LineDetailActivity.launch(this, lineId, lineType);
        }else if ("/cjxl".equals(path)) {//城际线路
            InterCityActivity.launch(this);
        } else if ("/dzzp".equals(path)) {//电子站牌
            ElecHomeActivity.launch(this);
        }else if("/web".equals(path)){//H5页面
            String url = uri.getQueryParameter("url");
            if (ValidateUtils.isNotEmptyText(url) && url.startsWith("https://") && SystemUtil.isOwnH5Url(url)){
                WebBrowserActivity.launchForUrl(this,url);
            }
        }
    }

    /**
     * 根据当前页面显示或隐藏活动入口
     */
    private void setActivityLayoutVisible() {
        // Shows or hides the floating entry by page index. Page 0 needs "home" in showPages(),
        // page 1 needs "bus", and pages 2 and 3 always hide it. On page 4 or later the visibility
        // is left as it was.
        if (mActivityEvent == null || mHomeViewpager == null) {
            mActivityLayout.setVisibility(View.GONE);
            return;
        }
        int currentIndex = mHomeViewpager.getCurrentItem();
        if (currentIndex == 0) {
            if (mActivityEvent.showPages().contains("home")) {
                mActivityLayout.setVisibility(View.VISIBLE);
            } else {
                mActivityLayout.setVisibility(View.GONE);
            }

        }
        if (currentIndex == 1) {
            if (mActivityEvent.showPages().contains("bus")) {
                mActivityLayout.setVisibility(View.VISIBLE);
            } else {
                mActivityLayout.setVisibility(View.GONE);
            }

        }

        if (currentIndex == 2) {
            mActivityLayout.setVisibility(View.GONE);
        }

        if (currentIndex == 3) {
            mActivityLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A first position of -1 means the biz type is not on any tab, and nothing happens. Otherwise
     * the pager moves to that tab, and the whole position pair is posted as TYPE_SWITCH_TAB so
     * subscribers can pick the sub-tab.
     */
    private void setSelectBizType(int bizType) {
        int[] positions = getTabPosition(bizType);
        if (positions[0] == -1) return;
        mHomeViewpager.setCurrentItem(positions[0]);
        EventBus.getDefault().post(new EventType(EventType.TYPE_SWITCH_TAB, positions));
    }

    /**
     * 获取业务类型所在的tab位置及其子tab位置，未找到时为-1
     */
    public int[] getTabPosition(int bizType) {
        // Standalone tabs (tabType 1) match on their own bizType and give [i, 0]. Other tabs
        // search their subCategories and give [i, j]. The first match wins. Example: with tabs
        // [single biz 1, group {biz 2, biz 5}], bizType 5 gives [1, 1] and bizType 9 gives [-1,
        // -1].
        int[] positions = new int[2];
        positions[0] = -1;
        positions[1] = -1;
        for (int i = 0; i < mShuttleTabs.size(); i++) {
            if (mShuttleTabs.get(i).tabType == 1) {
                if (mShuttleTabs.get(i).bizType == bizType) {
                    positions[0] = i;
                    positions[1] = 0;
                    return positions;
                }
            } else {
                for (int j = 0; j < mShuttleTabs.get(i).subCategories.size(); j++) {
                    if (mShuttleTabs.get(i).subCategories.get(j).bizType == bizType) {
                        positions[0] = i;
                        positions[1] = j;
                        return positions;
                    }
                }
            }
        }
        return positions;
    }

    public void scrollToHomePage() {
        mHomeViewpager.setCurrentItem(0, true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Resets both stored flags at every start, before any presenter result can write them.
        DBUtils.write("szt_order_count", 0);
        DBUtils.write("is_map", Boolean.FALSE);
        // initView must run first: it creates mMenuAdapter through initMenuView, and showAd,
        // hideAd and the drawer listeners use that adapter.
        initView();
        initMenuModule();
        setupMenu();
        // Shows the last saved city name at once, before a location fix or tab result arrives.
        OperationCity city = (OperationCity) DBUtils.read("operation_city");
        if (city != null && !TextUtils.isEmpty(city.name)) {
            mTitleView.setText(city.name);
        }
        // These requests return through the view callbacks below, such as showVersion,
        // onUnPaidLoad, showSZTOrderSuccess, showSZTTicketsSuccess and showBackgroundPicSuccess.
        mPresenter.validateVersion();
        mPresenter.loadUnPaidOrder();
        mPresenter.checkSZTFailureOrder();
        mPresenter.getSTZVerifyFailTickets();
        mPresenter.sendTrackBehavior();
        mPresenter.getBackgroundPic();
        // The launch intent's push payload is handled the same way as one delivered later through
        // onNewIntent.
        handlePush(getIntent());
        mActivityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivityEvent(HomeActivity.this) != null) {
                    IssueEventUtils.processEventClick(getActivityEvent(HomeActivity.this), HomeActivity.this);
                }
            }
        });
        // Clamps the dragged entry so it stays at least 12 dp from the left, right and top edges
        // and 70 dp above the bottom of the window. Example: at 3 px per dp, a 1080 px wide window
        // and a 150 px wide entry give a largest x of 1080 - 36 - 150 = 894, so x = 1000 becomes
        // 894.
        mActivityLayout.setListener(new OnPositionListener() {
            @Override
            public void onPosition(int x, int y) {
                if (mActivityLayout == null) return;
                int rightSpace = HomeActivity.this.getWindow().getDecorView().getWidth();
                int bottomSpace = HomeActivity.this.getWindow().getDecorView().getHeight();
                //只能在控件内部移动
                if (x < AndroidUtils.dp2px(HomeActivity.this, 12)) {
                    x = AndroidUtils.dp2px(HomeActivity.this, 12);
                }

                if (x > rightSpace - AndroidUtils.dp2px(HomeActivity.this, 12) - mActivityLayout.getWidth()) {
                    x = rightSpace - AndroidUtils.dp2px(HomeActivity.this, 12) - mActivityLayout.getWidth();
                }

                if (y < AndroidUtils.dp2px(HomeActivity.this, 12)) {
                    y = AndroidUtils.dp2px(HomeActivity.this, 12);
                }
                if (y > bottomSpace - mActivityLayout.getHeight() - AndroidUtils.dp2px(HomeActivity.this, 70)) {
                    y = bottomSpace - mActivityLayout.getHeight() - AndroidUtils.dp2px(HomeActivity.this, 70);
                }

                mActivityLayout.setX(x);
                mActivityLayout.setY(y);
            }
        });
    }

    /**
     * 设置标题栏城市
     */
    public void setTitleViewCity(OperationCity city) {
        // Saves and shows the city but, unlike switchCity, does not ask for tabs or ads.
        mOperationCity = city;
        mTitleView.setText(city.name);
        DBUtils.write("operation_city", city);
    }

    /**
     * When system location is on, AMap location starts. When it is off, the GPS dialog opens, and
     * mContentObserver dismisses that dialog and retries once GPS is switched on.
     */
    @Override
    protected void requestLocation() {
        //判断系统定位服务是否开启
        if (SystemUtil.isLocationEnable(this)) {
            activateGaode();
        } else {
            showOpenGpsDialog();
        }
    }

    /**
     * Sets the drawer header from the login state. Called from initData, onStart and the logout
     * event. Logged-in users see their account name, and errors while reading it are ignored. The
     * collect entry shows only when the saved city is flagged isUDianBus. Logged-out users get a
     * tappable login text.
     */
    public void setupMenu() {
        if (UserKeeper.getInstance().isLogin()) {
            mHomeDrawerTvLogin.setEnabled(false);
            mHomeDrawerTvLogin.setTextColor(getResources().getColor(R.color.new_text_primary_black));
            mHomeDrawerTvLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            mAvatar.setImageResource(R.drawable.ic_login);
            OperationCity city = (OperationCity) DBUtils.read("operation_city");
            //udian bus才显示收藏线路入口
            if (city != null && city.isUDianBus) {
                mCollectView.setVisibility(View.VISIBLE);
            } else {
                mCollectView.setVisibility(View.GONE);
            }
            try {
                mHomeDrawerTvLogin.setText(UserKeeper.getInstance().getAccountName());
            } catch (Exception e) {
            }
        } else {
            mCollectView.setVisibility(View.GONE);
            mHomeDrawerTvLogin.setEnabled(true);
            mHomeDrawerTvLogin.setText("登录 / 注册");
            mHomeDrawerTvLogin.setTextColor(getResources().getColor(R.color.main_color_normal));
            mHomeDrawerTvLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mAvatar.setImageResource(R.drawable.ic_default_login);
            mHomeDrawerTvLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Actions.login(HomeActivity.this);
                }
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The fade transition is set after super.finish so the closing screen fades out.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads the floating activity event. Logged-in users also refresh the user
        // trace, which reaches showUserTrace.
        mPresenter.loadActivity();
        if (UserKeeper.getInstance().isLogin())
            mPresenter.queryUserTrace();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setupMenu();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    @Override
    public String getPageTag() {
        return "homePage";
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the observer that onCreate registered, so it does not outlive the activity.
        getContentResolver().unregisterContentObserver(mContentObserver);
    }

    @Override
    public void doNotify(EventBusEvent event) {
        super.doNotify(event);
        // Type 144 reloads the saved city and switches to it. A null read reaches switchCity's
        // failure toast. Type 145 turns the Integer extra into a biz type, closes the drawer and
        // selects the matching tab. Example: module 5 maps to bizType 1, then getTabPosition(1).
        // Unlisted modules map to 888.
        if (144 == event.getType()) {
            OperationCity operationCity = (OperationCity) DBUtils.read("operation_city");
            switchCity(operationCity);
        } else if (145 == event.getType()) {
            // The extra must be a non-null Integer for this unboxing cast to work.
            int homePageModuleType = (Integer) event.getExtra();
            //首页模块类型对应的业务类型
            int bizType;
            switch (homePageModuleType) {
                case 3:
                    bizType = 3;
                    break;
                case 5:
                    bizType = 1;
                    break;
                case 17:
                    bizType = 2;
                    break;
                case 18:
                    bizType = 18;
                    break;
                default:
                    bizType = 888;
                    break;
            }
            if (null != mDrawerLayout)
                mDrawerLayout.closeDrawers();
            setSelectBizType(bizType);
        }
    }

    public void handleTokenError() {
        DialogActivity.launch(this, DialogActivity.TOKEN_EXPIRED);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotify(EventBusEvent event) {
        super.onNotify(event);
        // Each event type is checked separately, so one event is only handled by the branch whose
        // type it matches.
        if (event.getType() == EventType.TYPE_TOKEN_ERROR) {
            handleTokenError();
        }
        //刷新drawerLayout
        if (event.getType() == EventType.TYPE_LOGIN_OUT) {
            setupMenu();
        }
        // On a login from another device, the user is logged out, push is torn down, and
        // TYPE_LOGIN_OUT is posted, which this method receives again and uses to rebuild the
        // drawer header. The dialog then shows the extra's text, so the extra must not be null.
        if (event.getType() == EventType.TYPE_OTHER_DEVICE_LOGIN) {
            Object msg = event.getExtra();
            UserKeeper.getInstance().logout();
            PushManager.destroy();
            EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_LOGIN_OUT));
            DialogActivity.launch(HomeActivity.this, DialogActivity.OTHER_LOGIN, msg.toString());
        }
        if (event.getType() == EventType.TYPE_SWITCH_TAB_BY_BIZ_TYPE) {
            // The biz type arrives as text. A value that is not a number is ignored by catching
            // NumberFormatException, and an unknown type stops at the -1 check.
            String bizType = (String) event.getExtra();
            if (ValidateUtils.isNotEmptyText(bizType)) {
                try {
                    int[] positions = getTabPosition(Integer.parseInt(bizType));
                    if (positions[0] == -1) return;
                    if (mHomeViewpager != null) {
                        mHomeViewpager.setCurrentItem(positions[0]);
                        EventBus.getDefault().post(new EventType(EventType.TYPE_SWITCH_TAB, positions));
                    }
                } catch (NumberFormatException e) {
                }
            }
        }
    }

    @Subscribe
    public void onElecHomeChangeEvent(ElecHomeChangeEvent event) {

    }

    public void setViewPagerScroll(boolean isScroll) {
        if (mHomeViewpager != null) {
            mHomeViewpager.setCanScroll(isScroll);
        }
    }

    /**
     * A true argument gives white title, icons and unselected tab text and asks for a dark status
     * bar. A false argument gives dark text and a light status bar. The flag is stored first so
     * the closing switchTable call re-colours the current tab's custom text to match.
     */
    private void setTitleAndTextBg(boolean isBlack) {
        isTitleAndTextWhite = isBlack;
        ToolBarUtils.requestStatusBarLight(this, !isBlack);
        if (isBlack) {
            mHomeTab.setTabTextColors(Color.parseColor("#B3FFFFFF"), 0x00FFFFFF);
            mHeadImg.setImageResource(R.drawable.home_toolbar_menu_white);
            mTitleView.setTextColor(getResources().getColor(R.color.white));
            Drawable drawableB = getResources().getDrawable(R.drawable.ic_toolbar_arrow_down_white);
            drawableB.setBounds(0, 0, drawableB.getMinimumWidth(),
                    drawableB.getMinimumHeight());
            mTitleView.setCompoundDrawables(null, null, drawableB, null);
            mIvNewFlag.setImageResource(R.drawable.home_menu_message_white);
            mTabMore.setImageResource(R.drawable.ic_home_tab_more_white);
        } else {
            mHomeTab.setTabTextColors(0xFF222222, 0xFF1B6FFF);
            mHeadImg.setImageResource(R.drawable.home_toolbar_menu_black);
            mTitleView.setTextColor(getResources().getColor(R.color.FF222222));
            Drawable drawableC = getResources().getDrawable(R.drawable.ic_toolbar_arrow_down_black);
            drawableC.setBounds(0, 0, drawableC.getMinimumWidth(),
                    drawableC.getMinimumHeight());
            mTitleView.setCompoundDrawables(null, null, drawableC, null);
            mIvNewFlag.setImageResource(R.drawable.home_menu_message_black);
            mTabMore.setImageResource(R.drawable.ic_home_tab_more_black);
        }
        if (null != mHomeTab) {
            switchTable(mHomeTab.getTabAt(mHomeViewpager.getCurrentItem()));
        }
    }

    /**
     * Expands the drawer ad panel to 120 dp, hides the login text, shrinks the avatar from 1.0 to
     * 0.8 and switches the menu rows to animation mode 1. hideAd undoes each step.
     */
    private void showAd() {
        AnimationUtil.show(mLayoutMenuAd, AndroidUtils.dp2px(HomeActivity.this, 120));
        mStretchImage.setImageResource(R.drawable.ic_menu_down);
        AnimationUtil.disappear(mHomeDrawerTvLogin, mHomeDrawerTvLogin.getHeight());
        AnimationUtil.setScale(mAvatar, 1.0f, 0.8f);
        mMenuAdapter.setAnimation(1);
        mMenuAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.layout_stretch, R.id.toolBarTitle})
    public void onClick(View view) {
        if (view.getId() == R.id.layout_stretch) {
            if (mLayoutMenuAd.getVisibility() == View.GONE) {
                //未拉伸状态
                showAd();
            } else if (mLayoutMenuAd.getVisibility() == View.VISIBLE) {
                //拉伸状态
                hideAd();
            }
        }

        if (view.getId() == R.id.toolBarTitle) {
            CitySelectedActivity.launch(this);
        }
    }

    @Override
    public void onMenuAdLoad(List<IssuedEvent> entity) {
        //只添加一次
        if (mMenuAds.size() > 0) return;
        if (entity == null || entity.size() == 0) {
            mLayoutStretch.setVisibility(View.GONE);
        } else {
            mLayoutStretch.setVisibility(View.VISIBLE);
            mMenuAds.addAll(entity);
            AdAdapter adapter = new AdAdapter(this, entity);
            mMenuViewPager.setBoundaryCaching(true);
            mMenuViewPager.setOffscreenPageLimit(entity.size());
            mMenuViewPager.setPageTransformer(true, new ScalePageTransformer());
            mMenuViewPager.setAdapter(adapter);
            if (entity.size() > 1) {
                mMenuViewPager.setCurrentItem(1);
                mMenuViewPager.setCurrentItem(0);
            }
        }
        mLayoutMenuAd.setVisibility(View.GONE);
    }

    @OnClick(R.id.home_toolbar_menu)
    public void onMenuToogle() {
        mDrawerLayout.openDrawer(Gravity.START);
    }

    @OnClick(R.id.collect)
    public void onCollect() {
        LineCollectActivity.launch(this);
    }

    @OnClick(R.id.home_menu_message)
    public void onMessageClick() {
        homeMessageDot.setVisibility(View.GONE);
        MessagesActivity.launch(HomeActivity.this);
        Analysis.onEvent(HomeActivity.this, "click_count", "首页消息按钮点击");
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawers();
            return;
        }
        //当前可见的网页能后退时交给网页处理
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WebFragment) {
                WebFragment webFragment = (WebFragment) fragment;
                if (webFragment.getUserVisibleHint() && webFragment.isCanGoBack()) {
                    EventBus.getDefault().post(new EventType(EventType.TYPE_ON_BACK_PRESSED));
                    return;
                }
            }
        }
        long now = SystemClock.elapsedRealtime();
        if (now - mBackTime > 2000) {
            toastMsg(R.string.back_pressed_tips);
            mBackTime = now;
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCancelSuccess() {
        toastMsg(R.string.cancel_order_success);
    }

    @Override
    public void onCancelError() {
        toastMsg(R.string.cancel_fail_retry);
    }

    @Override
    public void onCheckMessageSuccess(boolean whetherUnRead) {
        if (whetherUnRead) {
            homeMessageDot.setVisibility(View.GONE);
        } else {
            homeMessageDot.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handlePush(intent);
        processLaunchOuterEvent();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        super.onLocationChanged(location);
        if (location.getErrorCode() == 0) {
            deactivateGaode();
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            App.getInstance().setLatLng(new LatLng(latitude, longitude));
            mCondition.lat = latitude;
            mCondition.lng = longitude;
            LogUtils.d("当前位置", location.toStr());
            mPresenter.queryCurrentCity(mCondition);
        }
    }

    @Override
    public void onUnPaidLoad(final UserOrder order, final String serverTime) {
        if (order == null) return;
        new MaterialDialog.Builder(this)
                .title(R.string.tips)
                .content(R.string.have_a_unpaid_order_continue_pay)
                .positiveText(R.string.continue_pay)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        Date date = new Date();
                        try {
                            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(serverTime);
                        } catch (Exception e) {
                        }
                        PayActivity.launch(HomeActivity.this, order, date.getTime());
                    }
                })
                .cancelable(false)
                .negativeText(R.string.cancel_this_order)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        mPresenter.cancleOrder(order);
                    }
                })
                .show();
    }

    @Override
    public void showModuleSuccess(List<MenuModule> modules) {
        // Modules whose functionName is "h5" save their extra URL and title in AppKeeper. If
        // several match, the last one wins. All modules, including these, are then passed to the
        // grid.
        for (MenuModule module : modules) {
            if (module.functionName.equals("h5")) {
                AppKeeper.getInstance().setDaPengLineUrl(module.extra.url);
                AppKeeper.getInstance().setDaPengLineTitle(module.extra.title);
            }
        }
        mMenuModuleAdapter.resetData(modules);
    }

    @Override
    public void showLockTaskEscapeMessage() {
        super.showLockTaskEscapeMessage();
    }

    @Override
    public void showMySZTSuccess(MySZT mySZT) {
        dismissProcessDialog();
        if (mySZT.cardList.size() > 0) {
            Intent intent = new Intent(this, ManagerCardActivity.class);
            intent.putExtra("from", HomeActivity.class.getCanonicalName());
            ActivityUtil.startActivity(this, intent);
        } else {

            BindSZCardActivity.launch(HomeActivity.this);
        }


    }


    @Override
    public void showMySZTFailure(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    @Override
    public void showSZTOrderSuccess(CheckSZTOrder order) {
        dismissProcessDialog();
        if (order.hasCheckFailTicket) {
            mSZTorderLayout.setVisibility(View.VISIBLE);
            DBUtils.write("szt_order_count", order.size);
        } else {
            DBUtils.write("szt_order_count", 0);
            mSZTorderLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSZTSucccess(ConfirmSZTResult result) {
        dismissProcessDialog();
    }

    @Override
    public void showSZTError(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    @Override
    public void showWillPayOrderSuccess(ShuttleInit entity) {

    }

    @Override
    public void onPayStatusSuccess(ShuttleOrder order) {

    }

    /**
     * Shows one queued ad at a time; poll returns null when the queue is empty, so nothing happens
     * then. Dismissing the ad calls showAd, which expands the drawer ad panel. Events left in
     * mQueue wait for the next showAdvertise call.
     */
    private void showAdvertise() {
        ShuttleEvent event = mQueue.poll();
        if (event != null) {
            ShuttleAdFragment adFragment = ShuttleAdFragment.newInstance(event);
            adFragment.setCancelable(true);
            adFragment.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dispatchShowAd(HomeActivity.this);
                }
            });
            adFragment.show(getSupportFragmentManager(), "0");
        }
    }

    /**
     * 展示tab
     */
    @Override
    public void showShuttleTabs(List<ShuttleTab> tabs) {
        dismissProcessDialog();
        int[] shuttleHomeTabs = getResources().getIntArray(R.array.shuttle_home_tab);
        List<Integer> visibleTabs = new ArrayList<>();
        for (int shuttleHomeTab : shuttleHomeTabs) {
            visibleTabs.add(shuttleHomeTab);
        }
        mShuttleTabs.clear();
        for (ShuttleTab tab :
                tabs) {
            // Group tabs (tabType 0) are given bizType 888 before filtering. The loop after
            // pruning does the same again for every tab left in the list.
            if (tab.tabType == 0) {
                tab.bizType = 888;
            }
            if (tab.tabType == 1) {
                if (visibleTabs.contains(tab.bizType)) {
                    tab.isContains = true;
                    mShuttleTabs.add(tab);
                }
            } else {
                for (ShuttleTab subTab : tab.subCategories) {
                    boolean contains = visibleTabs.contains(subTab.bizType);
                    if (contains) {
                        subTab.isContains = true;
                    }
                }
                mShuttleTabs.add(tab);
            }
        }
        // Second pass: removes standalone tabs and sub-tabs that were not marked isContains.
        // Iterator.remove is used so the lists can shrink during the walk.
        for (Iterator<ShuttleTab> iterator = mShuttleTabs.iterator(); iterator.hasNext(); ) {
            ShuttleTab shuttleTab = iterator.next();
            if (shuttleTab.tabType == 1) {
                if (!shuttleTab.isContains) {
                    iterator.remove();
                }
            } else {
                for (Iterator<ShuttleTab> subIterator = shuttleTab.subCategories.iterator(); subIterator.hasNext(); ) {
                    ShuttleTab subTab = subIterator.next();
                    if (!subTab.isContains) {
                        subIterator.remove();
                    }
                }
            }
        }
        for (Iterator<ShuttleTab> iterator = mShuttleTabs.iterator(); iterator.hasNext(); ) {
            ShuttleTab tab = iterator.next();
            if (tab.tabType == 0 && ValidateUtils.isEmptyList(tab.subCategories)) {
                iterator.remove();
            }
        }
        // The placeholder keeps at least one page and tab, so position-based lookups such as
        // mShuttleTabs.get(position) have something to read.
        if (mShuttleTabs.size() == 0) {
            ShuttleTab defaultTab = getDefaultShuttleTab();
            mShuttleTabs.add(defaultTab);
        }
        for (ShuttleTab tab : mShuttleTabs) {
            if (tab.tabType == 0) {
                tab.bizType = 888;
            }
        }
        ShuttleHomeAdapter adapter = new ShuttleHomeAdapter(getSupportFragmentManager(),
                mShuttleTabs);
        adapter.setCity(mOperationCity);
        adapter.setCurrentCity(mCurrentCity);
        // Applies mListener's five-type swipe rule to the first tab when the new adapter is set.
        if (mShuttleTabs.size() > 0) {
            ShuttleTab shuttleTab = mShuttleTabs.get(0);
            if (shuttleTab.bizType == BizTypeEnum.SMALL_BUS.getType() || shuttleTab.bizType == BizTypeEnum.CITY_CARPOOL.getType() || shuttleTab.bizType == BizTypeEnum.AIRPORT_CARPOOL.getType() || shuttleTab.bizType == BizTypeEnum.INDEX.getType() || shuttleTab.bizType == BizTypeEnum.COMMON.getType()) {
                mHomeViewpager.setCanScroll(false);
            } else {
                mHomeViewpager.setCanScroll(true);
            }
        }
        mHomeViewpager.setAdapter(adapter);
        // Keeps every tab's page alive, so switching tabs does not rebuild them.
        mHomeViewpager.setOffscreenPageLimit(mShuttleTabs.size());
        // The first tab with appSelected 1 becomes current and is reported through uploadTab. If
        // none has it, page 0 stays current and is not reported.
        for (int i = 0; i < mShuttleTabs.size(); i++) {
            if (mShuttleTabs.get(i).appSelected == 1) {
                mHomeViewpager.setCurrentItem(i);
                uploadTab(mShuttleTabs.get(i));
                break;
            }
        }
        switchTable(mHomeTab.getTabAt(mHomeViewpager.getCurrentItem()));
        // Every page that is selected after this point is reported through uploadTab.
        mHomeViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                uploadTab(mShuttleTabs.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The selected tab gets the custom bold view from switchTable. A tab losing selection
        // drops its custom view, so switchTable inflates it again next time.
        mHomeTab.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switchTable(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Cities flagged isUDianBus rebuild the regular drawer menu. Other cities get the shuttle
        // menu, where most entries first require isShuttleLogin. The settings entry opens without
        // that check.
        if (mOperationCity.isUDianBus) {
            initMenuView();
        } else {
            mShuttleMenuAdapter = new ShuttleMenuAdapter();
            mShuttleMenuAdapter.setOnMenuSelected(new ShuttleMenuAdapter.OnMenuSelected() {
                @Override
                public void onMenuSelected(@DrawableRes int resId) {

                    if (resId == R.drawable.ic_menu_main_coupons || resId == R.drawable.ic_main_wallet) {
                        if (isShuttleLogin()) {
                            ShuttleCouponActivity.launch(HomeActivity.this);
                        }
                    }

                    if (resId == R.drawable.ic_shuttle_main_custom) {
                        if (isShuttleLogin()) {
                            ShuttleCustomLineActivity.launch(HomeActivity.this, null, null);
                        }
                    }
                    if (resId == R.drawable.ic_shuttle_group) {
                        if (isShuttleLogin()) {
                            GroupRouteActivity.launch(HomeActivity.this);
                        }
                    }
                    if (resId == R.drawable.ic_main_invite) {
                        if (isShuttleLogin()) {
                            BaseCondition baseCondition = new BaseCondition();
                            // The invite page URL carries the user id, city id and phone number
                            // from a new BaseCondition, joined into its query string.
                            String url =
                                    Constants.H5_HOST + "chuxing-h5/" + "udianbus/invite-activity.html?" + "userId" +
                                            "=" + baseCondition.getUserId() + "&cityId=" + baseCondition.getCityId() +
                                            "&oldUserPhoneNum=" + baseCondition.getPhoneNum();
                            Log.d("lgq", "onMenuSelected: " + url);
                            WebBrowserActivity.launchForUrl(HomeActivity.this, url, false);
                        }
                    }


                    if (resId == R.drawable.ic_menu_main_use_info) {
                        if (isShuttleLogin()) {
                            UsualInfoActivity.launch(HomeActivity.this);
                        }
                    }
                    if (resId == R.drawable.ic_didi_feedback) {
                        if (isShuttleLogin()) {
                            DidiFeedbackActivity.launch(HomeActivity.this);
                        }
                    }


                    if (resId == R.drawable.ic_menu_main_setting) {
                        ShuttleMoreActivity.launch(HomeActivity.this);
                    }

                    if (resId == R.drawable.ic_menu_main_ticket) {
                        if (isShuttleLogin()) {
                            TravelActivity.launch(HomeActivity.this);
                        }
                    }


                    if (resId == R.drawable.ic_menu_main_traffic_card) {
                        if (isShuttleLogin()) {
                            // The traffic card page needs mCurrentCity, the located city, not the
                            // browsed mOperationCity. Before a location result it does nothing.
                            // The login token and the city id and name are added as query
                            // parameters.
                            if (mCurrentCity != null) {
                                WebBrowserActivity.launchForUrl(HomeActivity.this,
                                        Constants.H5_TRAFFIC_CARD + "?token=" + UserKeeper.getInstance().getToken() +
                                                "&cityId=" + mCurrentCity.cityId + "&cityName=" + mCurrentCity.name, false);
                            }

                        }
                    }
                }
            });
            mHomeDrawerMenu.setAdapter(mShuttleMenuAdapter);
        }
        // Hides the collect entry after every tab load. The next setupMenu call, for example in
        // onStart, can show it again.
        mCollectView.setVisibility(View.GONE);
    }

    @Override
    public void showSZTTicketsSuccess(VerifyFailTicket data) {

        if (data == null) return;

        // The span starts at index 5: the prefix 您预约的 takes indexes 0 to 3 and the opening quote
        // takes index 4. The blue colour therefore covers the line name and the formatted time up
        // to the end of str.
        final String str = "“" + data.lineName + "” " + DateTimeUtils.formatStandardTime(data.ticketTimeStr);
        SpannableString spannableString = new SpannableString("您预约的"+str+"的班次深圳通刷卡验证失败。为了不影响正常使用,请尽快完成补票。");
        ForegroundColorSpan blueColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.new_primary_blue));
        spannableString.setSpan(blueColorSpan,5,("您预约的"+str).length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        CenterDialog
                .create(this, false, "补票提醒", spannableString, "", null, "去补票", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialogPlus, View view) {
                        dialogPlus.dismiss();
                        mPresenter.confirmSTZRepurchase(data.ticketPrintId);
                        Intent intent = new Intent(HomeActivity.this, UserOrderDetailActivity.class);
                        UserOrder order = new UserOrder();
                        order.orderId = data.orderId;
                        intent.putExtra("extra_user_order", order);
                        startActivity(intent);
                    }
                })
                .hideNegative()
                .show();
    }

    @Override
    public void showSZTTicketsError(String msg) {
        toastMsg(msg);
    }

    @Override
    public void showBackgroundPicSuccess(HomeTopBgPictureResult result) {
        if (result == null || TextUtils.isEmpty(result.topImageUrl)) {
            ivTopPic.setImageDrawable(null);
            setTitleAndTextBg(false);
            return;
        }
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        options.dontAnimate();
        Glide.with(this)
                .asBitmap()
                .apply(options)
                .load(result.topImageUrl)
                .into(ivTopPic);
        setTitleAndTextBg(result.isBlack);
    }

    /**
     * Inflates the custom tab view only once per tab. It shows the tab's aliasName, 13 dp bold.
     * Group tabs (tabType 0) show the tab's own indicator and hide the shared shadow, and
     * standalone tabs do the opposite. The text colour follows isTitleAndTextWhite.
     */
    private void switchTable(TabLayout.Tab tab) {
        if (tab == null) return;
        if (tab.getCustomView() == null) {
            tab.setCustomView(R.layout.layout_tab_image_indicator_item);
        }
        TextView view = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
        view.setText(mShuttleTabs.get(tab.getPosition()).aliasName);
        if (mShuttleTabs.get(tab.getPosition()).tabType == 0) {
            tabShadow.setVisibility(View.GONE);
            tab.getCustomView().findViewById(R.id.indicator).setVisibility(View.VISIBLE);
        } else {
            tab.getCustomView().findViewById(R.id.indicator).setVisibility(View.GONE);
            tabShadow.setVisibility(View.VISIBLE);
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        if (isTitleAndTextWhite) {
            view.setTextColor(getResources().getColor(R.color.white));
        } else {
            view.setTextColor(getResources().getColor(R.color.FF1B6FFF));
        }
        TextPaint paint = view.getPaint();
        paint.setFakeBoldText(true);
        view.invalidate();
    }

    /**
     * Stores the city in preferences, the App object and mCondition, then shows a progress dialog
     * and asks for tabs, history and ads. showShuttleTabs dismisses the dialog, and the ads reach
     * showAdvertiseSuccess. A null city shows the failure toast instead.
     */
    private void switchCity(OperationCity city) {
        if (city != null) {
            mOperationCity = city;
            showProcessDialog(true);
            DBUtils.write("operation_city", city);
            App.getInstance().setOperationCity(city);
            mTitleView.setText(city.name);
            mCondition.cityId = city.cityId;
            mCondition.lat = city.lat;
            mCondition.lng = city.lng;
            mPresenter.queryTabs(mCondition);//获取城市下的tab
            mPresenter.addHistoryCity(city);
            mPresenter.queryAdvertise(mCondition);
        } else {
            showTopMenuFailed("获取城市失败");
        }
    }

    @Override
    public void showWeaterSuccess(WeaterBean weaterBean) {

    }

    @Override
    public void showVersion(UpdateResult.Version version) {
        if (version != null) {
            if (TextUtils.isEmpty(version.url)) return;
            if (version.status == 1) {

                Actions.updateTip(this, version, false);
            }
            if (version.status == 2) {

                Actions.updateTip(this, version, true);

            }
        }
    }

    /**
     * Reports the chosen tab only for logged-in users, only for standalone tabs (tabType 1), and
     * never for the placeholder tab. The body is built from mCondition's city and user id.
     */
    private void uploadTab(ShuttleTab mShuttleTabs) {
        if (mShuttleTabs == null) return;
        if (!UserKeeper.getInstance().isLogin()) return;
        if (mShuttleTabs.bizType == NO_SERVICE_BIZ_TYPE) return;
        if (mShuttleTabs.tabType == 1) {
            SelectTableBody selectTableBody = new SelectTableBody();
            selectTableBody.cityId = mCondition.cityId;
            selectTableBody.uid = mCondition.getUserId();
            selectTableBody.bizType = mShuttleTabs.bizType;
            mPresenter.uploadTab(selectTableBody);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1013:
                    //打开我的车票详情
                    UserTicketsActivity.launch(this);
                    Analysis.onEvent(HomeActivity.this, "click_count", "侧边栏我的车票点击");
                    break;
                case 1014:
                    //打开我的优惠券
                    UserCouponsActivity.launch(this);
                    Analysis.onEvent(HomeActivity.this, "click_count", "侧边栏优惠券点击");
                    break;
                case 1015:
                    //定制线路
                    CustomLineActivity.launch(this);
                    Analysis.onEvent(HomeActivity.this, "click_count", "侧边栏定制线路点击");
                    break;
                case 1016:
                    //查询深圳通
                    mPresenter.querySZT();
                    Analysis.onEvent(HomeActivity.this, "click_count", "侧边栏深圳通卡点击");
                    break;
                case 1017:
                    //邀请有礼
                    if (getInviteActivityEvent(HomeActivity.this) == null) {
                        break;
                    }
                    IssueEventUtils.processEventClick(getInviteActivityEvent(HomeActivity.this), HomeActivity.this);
                    Analysis.onEvent(HomeActivity.this, "click_count", "侧边栏邀请有礼点击");
                    break;
            }
            if (requestCode == RequestCode.REQUEST_CITY_CODE) {//城市选择界面返回来
                // 切换城市
                OperationCity city = (OperationCity) data.getSerializableExtra("city");
                OperationCity oldCity = (OperationCity) DBUtils.read("operation_city");
                if (oldCity != null && oldCity.cityId == city.cityId) {//当前城市就是选择的城市
                    return;
                }
                switchCity(city);
            }
        }
        if (requestCode == RequestCode.REQUEST_LOCATION_CODE) {//定位设置界面返回来，获取定位授权
            Log.d("lgq", "onActivityResult: 定位设置页面返回");
            requestLocationWithCheck();
        }
    }

    /**
     * 即将过期的券
     */
    private void showRedDot() {
        boolean oldCounpon = DBUtils.read("saved_coupon", false);
        if (null != mOperationCity) {
            boolean isUDianBus = mOperationCity.isUDianBus;
        }
    }

    @Override
    public void showUserTrace(Boolean hasNews) {
        DBUtils.write("saved_coupon", hasNews);
        showRedDot();
        if (null != mShuttleMenuAdapter) {
            mShuttleMenuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showCurrentCitySuccess(OperationCity city) {
        mCurrentCity = city;
        App.getInstance().setCurrentCity(city);
        switchCity(city);
        mPresenter.queryUserTrace();
    }

    @Override
    public void showTopMenuFailed(String msg) {
        toastMsg(msg);
        dismissProcessDialog();
        mStateViewLayout.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProcessDialog();
                activateGaode();
            }
        });
    }

    @Override
    public void showConfirmSTZRepurchaseSuccess(VerifyFailTicket data) {

    }

    @Override
    public void showConfirmSTZRepurchaseError(String msg) {
        toastMsg(msg);
    }

    @Override
    public void showTicket(ShuttleTicket ticket) {
        if (ticket.periodId > 0) {
            ShuttleRegularTicketDetailActivity.launch(this, ticket, false);
        } else {
            ShuttleTicketDetailActivity.launch(this, ticket.ticketId);
        }
    }

    @Override
    public void showAdvertiseSuccess(List<ShuttleEvent> events) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShuttleAdFragment) {
                ShuttleAdFragment adFragment = (ShuttleAdFragment) (fragment);
                adFragment.dismiss();
            }
        }
        if (ValidateUtils.isEmptyList(events)) return;
        for (ShuttleEvent event : events) {
            mQueue.offer(event);
        }
        showAdvertise();
    }

    /**
     * Runs on the main looper whenever the allowed location providers change. If GPS is now on
     * while the GPS dialog is showing, the dialog is closed and location is requested again.
     */
    private ContentObserver mContentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (mLocationManager != null) {
                if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    //gps功能开启
                    if (mGpsDialog != null && mGpsDialog.getDialog().isShowing()) {
                        mGpsDialog.getDialog().dismiss();
                        requestLocationWithCheck();
                    }
                }
            }
        }
    };

    private LocationManager mLocationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(this);
        CheckLocalPrimiss();
        if (Actions.isLogin()) {
            mPresenter.checkTokenAndStartPush();
        }
        this.getContentResolver()
                .registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED), false,
                        mContentObserver);
        mLocationManager =
                (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void onInitSuccess(InitConfigBean config) {

    }

    @Override
    public void onHomeADLoad(IssuedEvent event) {
        if (event == null) return;
        //显示图片
        AdFragment adFragment = AdFragment.newInstance(event);
        adFragment.setCancelable(true);
        adFragment.show(getSupportFragmentManager(), "AD");
    }

    /**
     * This and the other static helpers below give package classes access to private members. Each
     * one only forwards to the given activity.
     */
    static IssuedEvent getActivityEvent(HomeActivity activity) {
        return activity.mActivityEvent;
    }

    @Override
    public void onActivityLoad(IssuedEvent event) {
        this.mActivityEvent = event;
        if (event != null) {
            setActivityLayoutVisible();
            Glide.with(this)
                    .load(event.iconUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                    boolean isFirstResource) {
                            mActivityLayout.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(mActivityIcon);
            if (event.subscript > 0) {
                mActivityCount.setVisibility(View.VISIBLE);
                if (event.subscript < 1000) {
                    mActivityCount.setText("" + event.subscript);
                } else {
                    mActivityCount.setText("...");
                }
            } else {
                mActivityCount.setVisibility(View.GONE);
            }

        } else {
            mActivityLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInviteActivityLoad(IssuedEvent event) {
        this.mInviteActivityEvent = event;
    }

    /**
     * Placeholder tab named 无服务 with the no-service bizType. showShuttleTabs adds it when
     * filtering leaves no tabs.
     */
    private ShuttleTab getDefaultShuttleTab() {
        ShuttleTab shuttleTab = new ShuttleTab();
        shuttleTab.bizType = NO_SERVICE_BIZ_TYPE;
        shuttleTab.aliasName = "无服务";
        return shuttleTab;
    }

    /**
     * A logged-out user is sent to login with the given request code, and onActivityResult replays
     * the action on RESULT_OK. The return value says whether to go ahead now.
     */
    private boolean checkLoginState(int requestCode) {
        boolean isLogin = UserKeeper.getInstance().isLogin();
        if (!isLogin) {
            LoginActivity.launch4Login(this, requestCode);
        }
        return isLogin;
    }

    static LocationManager getLocationManager(HomeActivity activity) {
        return activity.mLocationManager;
    }

    static boolean dispatchCheckLoginState(HomeActivity activity, int requestCode) {
        return activity.checkLoginState(requestCode);
    }

    static void dispatchShowAd(HomeActivity activity) {
        activity.showAd();
    }

    static void dispatchShowMoreTabs(HomeActivity activity, List<ShuttleTab> shuttleTabs) {
        activity.showMoreTabs(shuttleTabs);
    }

    /**
     * 展示更多tab
     */
    private void showMoreTabs(List<ShuttleTab> list) {
        if (ValidateUtils.isEmptyList(list)) return;
        List<ShuttleTab> shuttleTabs = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).tabType == 1) {
                shuttleTabs.add(list.get(i));
            } else {
                for (int j = 0; j < list.get(i).subCategories.size(); j++) {
                    shuttleTabs.add(list.get(i).subCategories.get(j));
                }
            }
        }
        if (ValidateUtils.isEmptyList(shuttleTabs)) return;
        BaseRecyclerViewAdapter<ShuttleTab> mAdapter = new HomeMoreTabsAdapter(shuttleTabs);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setSmoothScrollbarEnabled(true);
        View tabsView = LayoutInflater.from(this).inflate(R.layout.layout_home_more_tabs, null);
        RecyclerView tabsRecyclerView = (RecyclerView) tabsView.findViewById(R.id.recyclerView);
        tabsRecyclerView.setLayoutManager(manager);
        Drawable vDrawable = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color
                .F6F6F6, App.Instance().getTheme());
        // The same colour drawable is used for the horizontal and vertical grid dividers.
        Drawable hDrawable = vDrawable;
        DividerGridItemDecoration decoration = new DividerGridItemDecoration(vDrawable, hDrawable, 2, 2, 3);
        tabsRecyclerView.addItemDecoration(decoration);
        tabsRecyclerView.setAdapter(mAdapter);
        PopupWindow popupWindow = new PopupWindow(tabsView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT, true);
        tabsView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        tabsView.findViewById(R.id.view_mask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        mAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ShuttleTab shuttleTab = shuttleTabs.get(position);
                dispatchSetSelectBizType(HomeActivity.this, shuttleTab.bizType);
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        PopupWindowCompat.showAsDropDown(popupWindow, mToolBar, 0, 0, Gravity.TOP);
    }

    static void dispatchSetSelectBizType(HomeActivity activity, int bizType) {
        activity.setSelectBizType(bizType);
    }

    static void dispatchUploadTab(HomeActivity activity, ShuttleTab shuttleTab) {
        activity.uploadTab(shuttleTab);
    }

    static void dispatchSwitchTable(HomeActivity activity, TabLayout.Tab tab) {
        activity.switchTable(tab);
    }

    static MenuAdapter getMenuAdapter(HomeActivity activity) {
        return activity.mMenuAdapter;
    }

    private View tabIcon(String text, int icon) {
        View tabView = LayoutInflater.from(this).inflate(R.layout.tab_home, null);
        TextView tabText = (TextView) tabView.findViewById(R.id.tabtext);
        tabText.setText(text);
        ImageView tabIcon = (ImageView) tabView.findViewById(R.id.tabicon);
        ImageView tabRedIcon = (ImageView) tabView.findViewById(R.id.tabredicon);

        boolean taxiLineClicked = DBUtils.read("item_taxi_tag", false);

        if (icon == R.drawable.dot_airport_red && !taxiLineClicked) {
            tabIcon.setVisibility(View.GONE);
            tabRedIcon.setVisibility(View.VISIBLE);
            tabRedIcon.setImageResource(icon);
        } else if (icon == R.drawable.dot_airport_red) {
            tabIcon.setVisibility(View.GONE);
            tabRedIcon.setVisibility(View.GONE);
        } else if (icon == -1) {
            tabRedIcon.setVisibility(View.GONE);
            tabIcon.setVisibility(View.VISIBLE);
        }
        return tabView;
    }

    static IssuedEvent getInviteActivityEvent(HomeActivity activity) {
        return activity.mInviteActivityEvent;
    }

    /**
     * Holds ad events waiting to be shown. showAdvertiseSuccess fills it and showAdvertise takes
     * one event per call.
     */
    private LinkedBlockingQueue<ShuttleEvent> mQueue = new LinkedBlockingQueue<>();

    static OperationCity getCurrentCity(HomeActivity activity) {
        return activity.mCurrentCity;
    }

    /**
     * City found by location, set in showCurrentCitySuccess. It goes to the pager adapter and the
     * traffic card link.
     */
    private OperationCity mCurrentCity;

    @Override
    @RequiresApi(api = 29)
    protected void onPause() {
        super.onPause();
        // Records whether the app is still in the foreground as this screen pauses.
        isAppForegroud = SystemUtil.isAppForeground(this,null);
        Log.d("lgq", "onPause: " + isAppForegroud);
    }
}
