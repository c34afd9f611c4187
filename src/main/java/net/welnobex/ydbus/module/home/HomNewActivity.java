/*
 * Runs the app's home screen: a three-page pager driven by a bottom tab bar, a city label, weather
 * text, a message dot and an unpaid-order banner. onCreate starts from a built-in default city,
 * replaces it with the city stored in DBUtils, and hands it to App. It then starts the presenter's
 * init calls, watches the location setting and builds the pager. City changes come from location
 * events, the city picker result and the presenter's current-city lookup, and all of them go
 * through switchCity. switchCity stores the city, may refresh weather and ads, and posts event
 * 2006. EventBus events in doNotify and HomeContract callbacks update the shared fields and views;
 * advert results are queued, and the head of the queue is shown after a delay.
 */
package net.welnobex.ydbus.module.home;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.core.utils.TranslucentStatusCompat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import net.welnobex.model.entity.IssuedEvent;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.Actions;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppLocationActivity;
import net.welnobex.ydbus.base.DialogActivity;
import net.welnobex.ydbus.bean.HomeCityConfigBean;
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
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEvent;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleInit;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTab;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;
import net.welnobex.ydbus.bean.localbean.PushMessage;
import net.welnobex.ydbus.bean.shuttlebus.ShareContent;
import net.welnobex.ydbus.maidian.DataUtil;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;
import net.welnobex.ydbus.module.city.CitySelectedActivity;
import net.welnobex.ydbus.module.home.message.MessagesActivity;
import net.welnobex.ydbus.module.home.view.LottieTabView;
import net.welnobex.ydbus.module.schoolline.SchoolBusMainActivity;
import net.welnobex.ydbus.module.shuttle.appoint.ShuttleAppointBusMainActivity;
import net.welnobex.ydbus.module.shuttle.bus.RequestCode;
import net.welnobex.ydbus.module.shuttle.bus.main.ad.ShuttleAdFragment;
import net.welnobex.ydbus.module.shuttle.user.more.ShuttleMoreActivity;
import net.welnobex.ydbus.module.shuttle.user.order.OrderDetailActivity;
import net.welnobex.ydbus.utils.Analysis;
import net.welnobex.ydbus.utils.BroadcastUtils;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;
import net.welnobex.ydbus.widget.NonSwipableViewPager;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the view in HomeContract. Many callbacks are left empty. The ones that act handle
 * version, message state, adverts, weather, cities, unpaid orders, pay status and init.
 */
public class HomNewActivity extends AppLocationActivity<HomeContract.IHomeView, HomeContract.IHomePresenter> implements HomeContract.IHomeView {
    @BindView(R.id.home_menu_setting)
    ImageView mSettingImg;
    @BindView(R.id.home_menu_message)
    ImageView mMsgImg;

    @BindView(R.id.home_viewpager)
    NonSwipableViewPager mHomeViewpager;

    @BindView(R.id.home_select_city)
    TextView mSelectCityTv;
    @BindView(R.id.home_weather)
    TextView mWeatherTv;

    @BindView(R.id.tab_home_udian)
    LottieTabView mTabUdian;
    @BindView(R.id.tab_home_trip)
    LottieTabView mTabTrip;
    @BindView(R.id.tab_home_my)
    LottieTabView mTabMy;

    @BindView(R.id.toolbar)
    View mToolbar;

    @BindView(R.id.right_bottom_ly)
    View mRightButtomLy;

    @BindView(R.id.home_message_dot)
    ImageView homeMessageDot;

    @BindView(R.id.home_will_pay_ly)
    View mPayLy;


    /**
     * Query parameters (lat, lng, cityId) passed to the presenter for the current-city and advert
     * queries; its cityId also scopes the unpaid-order query in onResume.
     */
    private HomeCondition mCondition = new HomeCondition();
    /**
     * The selected city. initTab hands this object to the pager adapter, and later reassignment in
     * switchCity does not change the adapter's reference, so pages learn of a new city through
     * event 2006.
     */
    private OperationCity mOperationCity = new OperationCity();        //运营城市
    /**
     * The located city; onCreate points it at the same object as mOperationCity, and
     * showCurrentCitySuccess replaces it.
     */
    private OperationCity mCurrentCity = new OperationCity();          //当前所在城市

    /**
     * Holds the latest config from event 300; only its topFontColor is read.
     */
    private HomeCityConfigBean mHomeCityConfigBean;

    /**
     * Assigned in onCreate after the observer is registered, which is why the observer checks it
     * for null.
     */
    private LocationManager mLocationManager;


    /**
     * Order number kept from showWillPayOrderSuccess; while it is null or empty, a banner click
     * does nothing.
     */
    private String mWillPayOrderId;

    /**
     * Runs on the main thread when the location-providers setting changes; it is registered in
     * onCreate and unregistered in onDestroy. If GPS is now on while the GPS dialog is showing, the
     * dialog is closed and the permission check reruns without forcing a prompt.
     */
    private ContentObserver mContentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (mLocationManager != null && mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {  //判断Gps是否打开


                if (mGpsDialog != null && mGpsDialog.getDialog().isShowing()) {
                    mGpsDialog.getDialog().dismiss();
                    CheckLocalPrimiss(false);

                }
            }

        }
    };

    /**
     * Does nothing when fine location is already granted. Otherwise it shows the permission dialog
     * only when forced or on first use, and the dialog's button calls requestLocationWithCheck.
     */
    private void CheckLocalPrimiss(boolean isShowDailog) {
        // 未获得定位权限时提示用户授权
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The stored flag defaults to true, so the very first unforced call still shows the
            // dialog.
            boolean is_first_permission_use = (boolean) DBUtils.read("is_first_permission_use",true);
            LogUtils.d("CheckLocalPrimiss","prm = "+is_first_permission_use);
            if (isShowDailog || is_first_permission_use) {
                // Cleared before showing, so later unforced calls (such as from the GPS observer)
                // never prompt again across launches.
                DBUtils.write("is_first_permission_use" , false);
                DialogUitls.showSelectLocalPermission(HomNewActivity.this, v -> {
                    requestLocationWithCheck();
                });
            }
        }

    }

    /**
     * Returns whether fine location is granted; when it is not, it forces the prompt before
     * returning false.
     */
    private boolean isCheckLocalPrimiss() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            CheckLocalPrimiss(true);
            return false;
        }
        return true;
    }


    /**
     * True once onCreate has finished the default setup; while it is set, switchCity skips the
     * weather, history and advert queries. Event 302 and a changed picker result clear it.
     */
    private boolean isdefultCity;

    /**
     * Last page passed to selectBottom; onResume uses the value 1 to detect the trip page left
     * open after logout.
     */
    private int mCurrentPosition;
    @Override
    public void doNotify(EventBusEvent event) {
        super.doNotify(event);

        int type = event.getType();
        LogUtils.d("HomNewActivity", " type = " + type);
        switch (type) {
            case 145:
                // The extra must be an Integer; a null extra would fail on unboxing.
                int extra = (Integer) event.getExtra();
                ShareContent content = new ShareContent();
                // Example for extra 17: the title becomes 按天包车 and bizType 2, so the URL ends with
                // bizType=2&title=按天包车. Extra 5 keeps the default bizType 1.
                int bizType = 1;
                if (extra == 3) {
                    content.title = "动态公交";
                    bizType = 3;
                } else if (extra == 17) {
                    content.title = "按天包车";
                    bizType = 2;
                } else if (extra == 792) {
                    // Codes 792 and 793 open their screens directly and return, so they never
                    // reach the URL dispatch below.
                    ShuttleAppointBusMainActivity.launch(this, "预约公交");
                    return;
                } else if (extra == 793) {
                    SchoolBusMainActivity.launch(this, "通学线");
                    return;
                } else if (extra == 18) {
                    content.title = "长途线";
                    bizType = 18;
                } else if (extra == 5) {
                    //定制巴士
                    content.title = "定制巴士";
                } else if (extra == 23) {
                    content.title = "城际拼车";
                    bizType = 23;
                } else if (extra == 1) {
                    // Codes 1, 14 and 16 only return the pager to the first page; they and any
                    // unknown code set bizType 888 and launch nothing.
                    mHomeViewpager.setCurrentItem(0);
                    bizType = 888;
                } else if (extra == 14) {
                    bizType = 888;
                    mHomeViewpager.setCurrentItem(0);
                } else if (extra == 16) {
                    bizType = 888;
                    mHomeViewpager.setCurrentItem(0);
                } else {
                    bizType = 888;
                }

                if (extra == 3 ||
                        extra == 17 ||
                        extra == 18 ||
                        extra == 5 ||
                        extra == 23 ||
                        extra == 792 ||
                        extra == 793
                ) {

                    content.url = "ydbus://net.welnobex.ydbus/dispatch?bizType=" + bizType + "&title=" + content.title;
                    SystemUtil.processLaunchOuterEvent(this, content);
                }
                break;

            case 302:
                // A new location is stored in App and in mCondition before the queries. The
                // current-city result then goes through showCurrentCitySuccess into switchCity.
                mLatLng = (LatLng) event.getExtra();
                App.getInstance().setLatLng(mLatLng);
                mCondition.lat = mLatLng.latitude;
                mCondition.lng = mLatLng.longitude;
                LogUtils.d("当前位置", mLatLng.toString());
                // Cleared first so that the switchCity reached from this lookup runs the weather,
                // history and advert queries.
                isdefultCity = false;
                mPresenter.queryCurrentCity(mCondition);
                mPresenter.checkMessage();
                break;
            case 301:
                // Re-applies the stored city. If nothing is stored, switchCity takes its failure
                // path.
                OperationCity operationCity = (OperationCity) DBUtils.read("operation_city");
                switchCity(operationCity);
                break;
            case 300:
                // A null config returns early and keeps the previous colors. A topFontColor of 0
                // picks white text and a selected message icon; any other value picks 0xff222222
                // text.
                HomeCityConfigBean configBean = (HomeCityConfigBean) event.getExtra();
                mHomeCityConfigBean = configBean;
                if (mHomeCityConfigBean == null) {
                    return;
                }
                if (mHomeCityConfigBean.topFontColor == 0) {
                    // Remembered so that selectBottom(0) restores the same scheme when the user
                    // returns to the first page.
                    mMsgImgSelect = true;
                    mSelectCityTv.setSelected(true);
                    mWeatherTv.setTextColor(0xffffffff);
                    mSelectCityTv.setTextColor(0xffffffff);
                    ToolBarUtils.requestStatusBarLight(this, false);
                } else {
                    mMsgImgSelect = false;
                    mSelectCityTv.setSelected(false);
                    mWeatherTv.setTextColor(0xff222222);
                    mSelectCityTv.setTextColor(0xff222222);
                    ToolBarUtils.requestStatusBarLight(this, true);
                }
                mMsgImg.setSelected(mMsgImgSelect);
                break;
            case 1086:
                // Moves to the trip page without the login check that the tab click uses;
                // selectBottom(1) still restyles only for a logged-in user.
                selectBottom(1);
                mHomeViewpager.setCurrentItem(1);
                break;
            case 1600:
                CheckLocalPrimiss(true);
                break;
            case 402:
                DialogActivity.launch(this, DialogActivity.TOKEN_EXPIRED);
                break;
        }
    }

    /**
     * Which top scheme event 300 chose. Page 2 always selects the message icon regardless of this
     * value.
     */
    private boolean mMsgImgSelect = false;

    /**
     * Restyles the toolbar, status bar and tab highlights for a page but never moves the pager, so
     * callers pair it with setCurrentItem. It also runs from onPageSelected.
     */
    private void selectBottom(int position) {
        mCurrentPosition = position;
        switch (position) {
            case 0:
                if (mMsgImgSelect) {
                    ToolBarUtils.requestStatusBarLight(this, false);
                } else {
                    ToolBarUtils.requestStatusBarLight(this, true);
                }
                mRightButtomLy.setVisibility(View.VISIBLE);
                mSettingImg.setVisibility(View.GONE);
                mToolbar.setVisibility(View.VISIBLE);
                mMsgImg.setSelected(mMsgImgSelect);

                mTabUdian.selected();
                mTabTrip.unSelected();
                mTabMy.unSelected();
                break;
            case 1:
                // When the user is not logged in, mCurrentPosition is still set to 1 but the views
                // stay as they were.
                if (Actions.isLogin(this)) {
                    ToolBarUtils.requestStatusBarLight(this, true);
                    mRightButtomLy.setVisibility(View.GONE);
                    mSettingImg.setVisibility(View.GONE);
                    mToolbar.setVisibility(View.GONE);
                    mTabUdian.unSelected();
                    mTabTrip.selected();
                    mTabMy.unSelected();
                }


                break;
            case 2:
                ToolBarUtils.requestStatusBarLight(this, false);
                mRightButtomLy.setVisibility(View.VISIBLE);
                mMsgImg.setSelected(true);
                mSettingImg.setVisibility(View.VISIBLE);
                mToolbar.setVisibility(View.GONE);

                mTabUdian.unSelected();
                mTabTrip.unSelected();
                mTabMy.selected();
                break;
        }

    }

    // 广告弹窗
    private void showAdvertise() {
        // Takes only the head of the queue, and does nothing when the queue is empty; the
        // remaining adverts stay queued.
        ShuttleEvent ad = mQueue.poll();
        if (ad != null) {
            final ShuttleAdFragment fragment = ShuttleAdFragment.newInstance(ad);
            fragment.setCancelable(true);
            fragment.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                }
            });
            LogUtils.d("AddDialogShow", "111  time = " + TimeUtil.getTimeYYYYMMddHHmmss(System.currentTimeMillis()));
            // The fragment is shown 1000 ms later through the activity handler, under tag "0";
            // nothing is shown if the toolbar view is not bound.
            if(mToolbar != null){
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.show(getSupportFragmentManager(), "0");
                    }
                },1000);

            }

        }
    }

    private LatLng mLatLng;

    @Override
    protected void initData(Bundle savedInstanceState) {
        DBUtils.write("szt_order_count", 0);
        DBUtils.write("is_map", false);
        mPresenter.validateVersion();
    }

    /**
     * Builds three pages with bizTypes 402, 403 and 404 for positions 0, 1 and 2. An offscreen
     * limit of 3 keeps all three pages alive.
     */
    void initTab() {
        List<ShuttleTab> tabs = new ArrayList<>();
        for (int i = 1; i < 4; i++) {
            ShuttleTab tab = new ShuttleTab();
            if (i == 1) {
                tab.bizType = 402;
            } else if (i == 2) {
                tab.bizType = 403;
            } else {
                tab.bizType = 404;
            }
            tabs.add(tab);
        }
        // The adapter receives the city objects as resolved by onCreate at this moment, so initTab
        // must run after them.
        ShuttleHomeAdapter adapter = new ShuttleHomeAdapter(getSupportFragmentManager(), tabs);
        adapter.setCity(mOperationCity);
        adapter.setCurrentCity(mCurrentCity);
        mHomeViewpager.setAdapter(adapter);
        mHomeViewpager.setOffscreenPageLimit(tabs.size());
        // The first tab is highlighted directly because the page listener is attached only after
        // setCurrentItem(0).
        mTabUdian.selected();
        mTabTrip.unSelected();
        mTabMy.unSelected();
        mHomeViewpager.setCurrentItem(0);
        mHomeViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                selectBottom(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected HomeContract.IHomePresenter initPresenter() {
        // The presenter gets the lifecycle provider and this activity's handler.
        return new HomePresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_home2;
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
     * Rejects a null city or one with a zero latitude or longitude: it reports a failure and keeps
     * the previous city.
     */
    private void switchCity(OperationCity operationcity) {

        if (operationcity != null && operationcity.lng != 0.0 && operationcity.lat != 0.0) {
            // An accepted city becomes the operation city, sets the query cityId, is stored under
            // "operation_city" and is given to App.
            mOperationCity = operationcity;
            mCondition.cityId = operationcity.cityId;
            DBUtils.write("operation_city", operationcity);
            App.getInstance().setOperationCity(operationcity);
            // The label prefers cityName, falls back to name, and stays unchanged when both are
            // empty.
            if (!TextUtils.isEmpty(operationcity.cityName)) {
                mSelectCityTv.setText(operationcity.cityName);
            } else {
                if (!TextUtils.isEmpty(operationcity.name)) {
                    mSelectCityTv.setText(operationcity.name);
                }
            }
            if (!isdefultCity) {
                // Weather, city history and adverts are queried only after the default setup, i.e.
                // when isdefultCity is false.
                mPresenter.queryWeater(mOperationCity.cityId);
                mPresenter.addHistoryCity(operationcity);
                mPresenter.queryAdvertise(mCondition);
            }
            //更新城市通知所有的模块
            EventBus.getDefault().post(new EventBusEvent(2006, operationcity));
        } else {
            showTopMenuFailed("获取城市失败");

        }
    }


    @OnClick({R.id.home_select_city, R.id.home_menu_setting, R.id.home_menu_message, R.id.tab_home_udian, R.id.tab_home_trip, R.id.tab_home_my, R.id.home_will_pay_ly, R.id.home_message_ly})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_select_city:
                CitySelectedActivity.launch(this);
                break;
            case R.id.home_menu_setting:
                ShuttleMoreActivity.launch(this);
                break;
            case R.id.tab_home_udian:

                selectBottom(0);
                mHomeViewpager.setCurrentItem(0);
                break;
            case R.id.tab_home_trip:
                if (Actions.isLogin(this)) {
                    selectBottom(1);
                    mHomeViewpager.setCurrentItem(1);
                }
                break;
            case R.id.tab_home_my:
                selectBottom(2);
                mHomeViewpager.setCurrentItem(2);
                break;
            case R.id.home_will_pay_ly:
                if (!TextUtils.isEmpty(mWillPayOrderId)) {
                    // The banner hides itself before opening the order detail for the stored order
                    // number.
                    mPayLy.setVisibility(View.GONE);
                    OrderDetailActivity.launch(this, 1, mWillPayOrderId);
                }
                break;
            case R.id.home_menu_message:
            case R.id.home_message_ly:
                if (Actions.isLogin(this)) {
                    // Opening messages hides the dot and records a click event for analysis.
                    homeMessageDot.setVisibility(View.GONE);
                    MessagesActivity.launch(this);
                    Analysis.onEvent(this, "click_count", "首页消息按钮点击");
                }
                break;
        }
    }

    /**
     * Filled by showAdvertiseSuccess and drained one item per showAdvertise call. It is unbounded,
     * so offer always succeeds.
     */
    private LinkedBlockingQueue<ShuttleEvent> mQueue = new LinkedBlockingQueue<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden and pans the window instead of resizing it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(this);
        // Swiping is turned off, so pages change only through tabs, events and code.
        mHomeViewpager.setCanScroll(false);

        // Default city used when nothing is stored; mCondition gets the same coordinates and id.
        mOperationCity.cityId = 57;
        mOperationCity.cityName = "深圳市";
        mOperationCity.lat = 22.528374;
        mOperationCity.lng = 114.031412;
        mCondition.lat = 22.528374;
        mCondition.lng = 114.031412;
        mCondition.cityId = 57;
        // Both city fields point at one object from here on, until one of them is replaced.
        mCurrentCity = mOperationCity;

        OperationCity operationcity = (OperationCity) DBUtils.read("operation_city");
        if (operationcity != null) {
            mOperationCity = operationcity;
            mCurrentCity = mOperationCity;
            mCondition.cityId = mOperationCity.cityId;

            // Unlike switchCity, a stored city with a zero coordinate is still accepted here; only
            // the query coordinates stay at the default.
            if (operationcity.lat != 0 && operationcity.lng != 0) {
                mCondition.lat = operationcity.lat;
                mCondition.lng = operationcity.lng;
            }

            if (!TextUtils.isEmpty(operationcity.cityName)) {
                mSelectCityTv.setText(operationcity.cityName);
            } else {
                if (!TextUtils.isEmpty(operationcity.name)) {
                    mSelectCityTv.setText(operationcity.name);
                }
            }
        }

        // App receives both cities before any presenter call, so other modules read the resolved
        // city.
        App.getInstance().setOperationCity(mOperationCity);
        App.getInstance().setCurrentCity(mCurrentCity);

        // The init result arrives in onInitSuccess, which copies hasBuy into App.
        mPresenter.quryInit();

        if (Actions.isLogin()) {
            mPresenter.checkTokenAndStartPush();
        }

        // Set after the init calls. Queries made through switchCity are suppressed until a
        // location or picker result clears this flag.
        isdefultCity = true;

        // Watches the location-providers setting without descendants; onDestroy unregisters it.
        getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED),
                false, mContentObserver);

        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Runs after the city fields are final for startup, because the adapter keeps those
        // references.
        initTab();
        // A push message in the "data" extra is handed to Actions. A launch URI is wrapped as a
        // ShareContent URL and dispatched the same way as event 145.
        Actions.processMessage(this, (PushMessage) getIntent().getSerializableExtra("data"));
        if (getIntent().getData() != null) {
            ShareContent link = new ShareContent();
            link.url = getIntent().getDataString();
            SystemUtil.processLaunchOuterEvent(this, link);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the settings observer and uploads an app-exit page event.
        super.onDestroy();
        getContentResolver().unregisterContentObserver(mContentObserver);
        DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("$AppEnd", "应用退出"));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCode.REQUEST_CITY_CODE && data != null) {
            OperationCity operationcity = (OperationCity) data.getSerializableExtra("city");
            OperationCity opoldperationcity = (OperationCity) DBUtils.read("operation_city");

            // A missing stored city or a null result skips this comparison; a null result then
            // ends in switchCity's failure path.
            if (opoldperationcity != null && operationcity != null && opoldperationcity.cityId == operationcity.cityId) {
                return;
            }
            isdefultCity = false;
            switchCity(operationcity);

        } else if (requestCode == 10000 && data != null) {
            // For request 10000, the result must be a ShuttleAddress. Its fields are copied into
            // an Address and posted as event 100 for listening pages.
            Serializable result = data.getSerializableExtra("data");
            if (result != null) {
                ShuttleAddress shuttlehistoryAddress = (ShuttleAddress) result;
                Address address = new Address();
                address.name = shuttlehistoryAddress.name;
                address.cityName = shuttlehistoryAddress.cityName;
                address.district = shuttlehistoryAddress.district;
                address.lng = shuttlehistoryAddress.lng;
                address.lat = shuttlehistoryAddress.lat;
                EventBus.getDefault().post(new EventBusEvent(100, address));
            }
        }
    }

    @Override
    public void onCancelSuccess() {

    }

    @Override
    public void onCancelError() {

    }

    @Override
    public void onCheckMessageSuccess(boolean checkMessageResult) {
        if (checkMessageResult) {
            homeMessageDot.setVisibility(View.GONE);
        } else {
            homeMessageDot.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onActivityLoad(IssuedEvent entity) {

    }

    @Override
    public void onUnPaidLoad(UserOrder order, String time) {

    }

    @Override
    public void showMySZTSuccess(MySZT result) {

    }

    @Override
    public void showMySZTFailure(String error) {

    }

    @Override
    public void showSZTError(String error) {

    }

    @Override
    public void showSZTSucccess(ConfirmSZTResult result) {

    }

    @Override
    public void showSZTOrderSuccess(CheckSZTOrder result) {
    }


    @Override
    public void onHomeADLoad(IssuedEvent entity) {

    }

    @Override
    public void onInviteActivityLoad(IssuedEvent entity) {

    }

    @Override
    public void onMenuAdLoad(List<IssuedEvent> entity) {

    }

    @Override
    public void showShuttleTabs(List<ShuttleTab> data) {

    }

    @Override
    public void showSZTTicketsSuccess(VerifyFailTicket data) {

    }

    @Override
    public void showSZTTicketsError(String error) {

    }

    @Override
    public void showConfirmSTZRepurchaseSuccess(VerifyFailTicket result) {

    }

    @Override
    public void showConfirmSTZRepurchaseError(String error) {

    }

    @Override
    public void showTicket(ShuttleTicket data) {

    }

    @Override
    public void showVersion(UpdateResult.Version version) {
        if (version != null && !TextUtils.isEmpty(version.url)) {
            if (version.status == 1) {
                Actions.updateTip(this, version, false);
            }
            if (version.status == 2) {
                Actions.updateTip(this, version, true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mCurrentPosition == 1 &&  !Actions.isLogin()){
            selectBottom(0);
            mHomeViewpager.setCurrentItem(0);
        }
        // Logged-in users re-query the unpaid order on every resume. Logged-out users just get the
        // banner hidden.
        if (Actions.isLogin()) {
            mPresenter.queryWillPayOrder(mCondition.cityId);
        } else {
            mPayLy.setVisibility(View.GONE);
        }
        // The JPush receiver is registered here and unregistered in onPause, so the two calls stay
        // paired with the foreground state.
        BroadcastUtils.RegisterReceiverJPush(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BroadcastUtils.UnRegisterReceiverJPush(this);
    }

    @Override
    public void showModuleSuccess(List<MenuModule> data) {

    }

    @Override
    public void onPayStatusSuccess(ShuttleOrder data) {
        if(data.payStatus == 1){
            mPayLy.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTopMenuFailed(String error) {

    }

    @Override
    public void showUserTrace(Boolean data) {
    }

    @Override
    public void onInitSuccess(InitConfigBean data) {
        App.getInstance().hasBuy = data.hasBuy;
    }


    @Override
    public void showAdvertiseSuccess(List<ShuttleEvent> data) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (f instanceof ShuttleAdFragment) {
                ((ShuttleAdFragment) f).dismiss();
            }
        }
        if (ValidateUtils.isEmptyList(data)) {
            return;
        }

        // The queue is not cleared, so adverts left from earlier results come out first. For
        // example, 2 leftovers plus 1 new advert make 3 queued, and the head shown is an old one.
        for (ShuttleEvent ad : data) {
            mQueue.offer(ad);
        }

        showAdvertise();

    }

    @Override
    public void showWillPayOrderSuccess(ShuttleInit data) {
        if(data.hasUnpaidOrder&& data.createOrderRes!= null){
            mWillPayOrderId = data.createOrderRes.orderNo;
            mPresenter.confirmPay(data.orderId);
            mPayLy.setVisibility(View.VISIBLE);
        }else{
            mPayLy.setVisibility(View.GONE);
        }
    }


    @Override
    public void showWeaterSuccess(WeaterBean weaterBean) {
        // The progress dialog is dismissed even when there is no weather data. A null weather or
        // the literal text "null" leaves the label unchanged.
        dismissProcessDialog();
        if (weaterBean != null) {
            if (weaterBean.weather == null || weaterBean.weather.equals("null")) {
                //未获取到天气
            } else {
                mWeatherTv.getPaint().setFakeBoldText(true);
                // The weather text and the temperature are joined with no separator and drawn in
                // bold.
                mWeatherTv.setText(weaterBean.weather + weaterBean.temp);
            }
        }
    }

    @Override
    public void showBackgroundPicSuccess(HomeTopBgPictureResult result) {

    }

    @Override
    public void showCurrentCitySuccess(OperationCity operationcity) {
        mCurrentCity = operationcity;
        DBUtils.write("key_city", operationcity);
        App.getInstance().setCurrentCity(mCurrentCity);
        switchCity(mCurrentCity);
    }
}
