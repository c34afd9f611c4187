/*
 * Shows one tourist route: a banner, a keyword and price header, an HTML description in a WebView,
 * and a list of bus lines, all filled from the TouristRouteInfo delivered to showInfoSuccess after
 * initData asks the presenter for the route id taken from the intent. Scrolling the outer
 * NestedScrollView fades the toolbar and status bar from transparent to white. The location fix
 * from onLocationChanged is kept in mLocationInfo and passed on when the list's search item opens
 * SearchActivity. Share and customer-service actions use the loaded route info when it is present
 * and fall back to fixed values otherwise.
 */
package net.welnobex.ydbus.module.hongkong.line;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.utils.TranslucentStatusCompat;
import com.mdroid.lib.core.view.viewpager.AutoScrollViewPager;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.LocationInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppLocationActivity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShare;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShareCondition;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.hongkong.bean.TouristRouteCondition;
import net.welnobex.ydbus.module.hongkong.bean.TouristRouteInfo;
import net.welnobex.ydbus.module.shuttle.ShuttleUtil;
import net.welnobex.ydbus.module.shuttle.bus.line.ShuttleLineDetailActivity2;
import net.welnobex.ydbus.module.shuttle.bus.search.SearchActivity;
import net.welnobex.ydbus.utils.DimensionUtils;
import net.welnobex.ydbus.utils.NumberUtils;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ValidateUtils;
import net.welnobex.ydbus.widget.BaseWebView;

public class LineDetailActivity extends AppLocationActivity<LineDteailContract.ILineDteailView, LineDteailContract.ILineDteailPresenter> implements LineDteailContract.ILineDteailView {

    @BindView(R.id.recyclerView)
    RecyclerView mRecycleView;
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.view_status)
    View mStatusView;
    @BindView(R.id.banner_pager)
    public AutoScrollViewPager viewPager;
    @BindView(R.id.banner_indicator)
    public TextView indicator;
    @BindView(R.id.tv_keyWord)
    public TextView tvKeyWord;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.webview)
    public BaseWebView customWebView;
    @BindView(R.id.view_shadow)
    View mShadowView;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * Read from the intent in initData; it stays -1 when the extra is missing, and the share
     * condition reuses it.
     */
    private int touristRouteId;//旅游路线Id
    /**
     * Stays null until the first location fix arrives, so a search opened before then gets null.
     */
    private LocationInfo mLocationInfo;
    private TextView mTitleView;
    private LinearLayoutManager manager;
    private LineDetailAdapter mAdapter;
    /**
     * Fallback title, used only when the launching intent carries no "key_title" extra.
     */
    private static String sTitle = "线路详情";
    /**
     * The same list instance is handed to the adapter, and the item click listener indexes into it
     * by adapter position.
     */
    private List<ShuttleLine> lineDatas = new ArrayList<>();
    private TouristRouteCondition mCondition = new TouristRouteCondition();
    /**
     * Null until showInfoSuccess runs; the share and customer-service code checks for null before
     * reading it.
     */
    private TouristRouteInfo mTouristRouteInfo;

    @Override
    protected String getPageTitle() {
        // launch always puts this extra, but a null title still falls back to sTitle.
        String title = getIntent().getStringExtra("key_title");
        return title != null ? title : sTitle;
    }

    @Override
    protected int getContentView() {
        return R.layout.module_line_activity_detail;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // initView must run first, because showInfoSuccess later calls mAdapter.resetData and
        // needs the adapter in place.
        initView();
        touristRouteId = getIntent().getIntExtra("key_tourist_route_id", -1);
        // String.valueOf turns a missing id into "-1" rather than null.
        mCondition.touristRouteId = String.valueOf(touristRouteId);
        mPresenter.getTouristRouteList(touristRouteId);
    }

    private void scrollToTop() {
        // getLocationOnScreen writes the x and y coordinates into this two-element array.
        int[] location = new int[2];
        mRecycleView.getLocationOnScreen(location);
        // The list's on-screen y is used as a scroll delta; scrollByDistance takes off 80dp so the
        // list comes to rest just below the toolbar.
        scrollByDistance(location[1]);
    }


    @Override
    protected LineDteailContract.ILineDteailPresenter initPresenter() {
        return new LineDetailPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the status bar translucent so mStatusView can draw behind it; its colour then
        // follows the scroll fade in initView.
        TranslucentStatusCompat.requestTranslucentStatus(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so location is requested again each time the screen returns to
        // the foreground.
        requestLocationWithCheck();
    }

    @Override
    public void showFailed(String message) {
        ToastUtils.showToastCenter(this, message);
    }

    @Override
    public void showInfoSuccess(TouristRouteInfo bean) {
        mTouristRouteInfo = bean;
        initHeaderView(bean);
        // Wraps the description in a full HTML page with a viewport and styles; a null desc is
        // concatenated as the text "null".
        String htmlData = getHtmlData(bean.desc);
        try {
            String mime = "text/html; charset=utf-8";
            String encoding = "base64";
            // Base64 is used so loadData does not read characters such as '#' or '%' in the HTML
            // as URL escapes; getBytes("UTF-8") throws a checked exception, which is why the try
            // block is here.
            htmlData = Base64.encodeToString(htmlData.getBytes("UTF-8"), Base64.DEFAULT);
            customWebView.loadData(htmlData, mime, encoding);
        } catch (Exception e) {
        }
        // Sits outside the try block, so the line list is still filled when encoding or loading
        // the HTML fails.
        mAdapter.resetData(bean.lineList);
    }

    private void initHeaderView(TouristRouteInfo bean) {
        tvKeyWord.setText(bean.keyWord);
        if (bean.showPriceTag) {
            // showPrice is divided by 100 before formatting, so 12345 becomes 123.45 and is
            // followed by the suffix "元 起".
            String price = NumberUtils.formatDouble2(bean.showPrice * 1.0 / 100) + "元 起";
            SpannableString priceSpan = new SpannableString(price);
            // The span covers only the last character of the string, drawing it at 70% of the
            // normal text size.
            priceSpan.setSpan(new RelativeSizeSpan(0.7f),
                    price.length() - 1, price.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPrice.setText(priceSpan);
        } else {
            String price = NumberUtils.formatDouble2(bean.showPrice * 1.0 / 100) + "元";
            tvPrice.setText(price);
        }
        viewPager.setAdapter(new LineDetailBannerAdapter(this, bean.bannerList));
        if (bean.bannerList != null) {
            // With zero or one banner there is nothing to rotate, so auto scroll stops and the
            // indicator is hidden; with more banners both are turned on.
            if (bean.bannerList.size() == 1 || bean.bannerList.isEmpty()) {
                viewPager.stopAutoScroll();
                indicator.setVisibility(View.GONE);
            } else {
                viewPager.startAutoScroll();
                indicator.setVisibility(View.VISIBLE);
            }
            // Starts the indicator at the first page; for three banners it reads "图1/3".
            indicator.setText("图1/" + bean.bannerList.size());
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // Page indices are zero-based, so selecting index 2 of 3 shows "图3/3".
                indicator.setText("图" + (i + 1) + "/" + bean.bannerList.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private String getHtmlData(String bodyHTML) {
        // Fixes the width to the device, turns off user zoom, pads the page by 15px and caps
        // images at the container width, so wide pictures scale down rather than overflow.
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>html{padding:15px;} body{word-wrap:break-word;font-size:18px;padding:0px;margin:0px} p{padding:0px;margin:0px;font-size:18px;color:#222222;line-height:1.3;} img{padding:0px,margin:0px;max-width:100%; width:auto; height:auto;}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    @Override
    public void showShareSuccess(ShuttleShare shuttleShare) {
        // Replaces the image from the share response with the route's list picture whenever route
        // info has been loaded.
        if (mTouristRouteInfo != null)
            shuttleShare.imageUrl = mTouristRouteInfo.listPic;
        // Any null or empty share url is replaced with a fixed page, so ShuttleUtil.share always
        // receives a url.
        if (TextUtils.isEmpty(shuttleShare.url))
            shuttleShare.url = "https://www.shuttle-app.example/home-page/main.html";
        ShuttleUtil.share(this, shuttleShare);
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToastCenter(this, msg);
    }

    private void initView() {
        mTitleView = requestBaseInit(mToolBar, getPageTitle());
        // Starts with an empty title; the scroll listener fills it in, and at the top it is drawn
        // fully transparent.
        mTitleView.setText("");
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(manager);
        // Turns off the list's own nested scrolling so the outer NestedScrollView scrolls the
        // whole page as one.
        mRecycleView.setNestedScrollingEnabled(false);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new LineDetailAdapter(this, lineDatas);
        mRecycleView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemChildClickListener((adapter, view, pos) -> {
            if (view.getId() == R.id.search_layout) {
                SearchActivity.launch(LineDetailActivity.this, mLocationInfo, 10005, mTouristRouteInfo.touristRouteId);
            }
        });

        mAdapter.setOnRecyclerViewItemClickListener((view, pos) -> {
            // The line id is read from lineDatas at the clicked position; the other arguments
            // passed on are null, null and 0.
            ShuttleLineDetailActivity2.launch(LineDetailActivity.this,lineDatas.get(pos).lineId,null,null,0);
        });
        mToolBar.setNavigationIcon(R.drawable.ic_back_indicator_white);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Alpha grows with scroll distance relative to the toolbar height: with a 150px
                // toolbar, scrollY 75 gives 127 and scrollY 300 gives 510, which is clamped to 255
                // below.
                int i = (int) ((scrollY / (float) mToolBar.getHeight()) * 255);
                if (i > 255) {
                    i = 255;
                }
                if (i < 0) {
                    i = 0;
                }
                // Fully transparent at the top, so the white back icon shows over the banner;
                // fully opaque switches to the dark icon and shows the shadow. Values in between
                // only change the alpha.
                if (i == 0) {
                    mStatusView.setBackgroundColor(0);
                    mToolBar.setBackgroundColor(0);
                    mShadowView.setVisibility(View.GONE);
                    mTitleView.setText(getPageTitle());
                    mToolBar.setNavigationIcon(R.drawable.ic_back_indicator_white);
                } else if (i == 255) {
                    mShadowView.setVisibility(View.VISIBLE);
                    mTitleView.setText(getPageTitle());
                    mToolBar.setNavigationIcon(R.drawable.ic_back_indicator);
                }
                // The title text, status bar and toolbar all share alpha i, so the title becomes
                // visible as the bars turn white.
                mTitleView.setTextColor(Color.argb(i, 51, 51, 51));
                mStatusView.setBackgroundColor(Color.argb(i, 255, 255, 255));
                mToolBar.setBackgroundColor(Color.argb(i, 255, 255, 255));
            }
        });
        customWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch keeps the WebView from scrolling or handling taps, so the
                // page is scrolled only by the outer NestedScrollView.
                return true;
            }
        });
        customWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Measures with UNSPECIFIED bounds so the view can size itself to its full content
                // height inside the scroll view.
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // the default implementation cancels the load
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Opens followed links inside this same WebView instead of handing them to another
                // app.
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings settings = customWebView.getSettings();
        //设置混合模式，解决https中不能加载http资源问题
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        //加速
        if (customWebView.isHardwareAccelerated()) {
            customWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        // This later call replaces the NORMAL algorithm set a few lines above, so TEXT_AUTOSIZING
        // is the one in effect.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
    }

    /**
     * The title goes into the intent and is read by getPageTitle, so each instance keeps its own.
     */
    public static void launch(Activity activity, int touristRouteId, String title) {
        Intent intent = new Intent(activity, LineDetailActivity.class);
        intent.putExtra("key_title", title);
        intent.putExtra("key_tourist_route_id", touristRouteId);
        activity.startActivity(intent);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        super.onLocationChanged(aMapLocation);
        // Location updates are switched off after the first callback, so each request gives at
        // most one fix.
        deactivateGaode();
        if (aMapLocation == null) return;
        LogUtils.d("onLocationChanged", "000当前位置: lat = ");
        mLocationInfo = new LocationInfo();
        // The place name falls back from the POI name, to the street, to the city, taking the
        // first one that is not empty.
        if (ValidateUtils.isNotEmptyText(aMapLocation.getPoiName())) {
            mLocationInfo.locationName = aMapLocation.getPoiName();
        } else {
            String street = aMapLocation.getStreet();
            if (ValidateUtils.isNotEmptyText(street)) {
                mLocationInfo.locationName = street;
            } else {
                mLocationInfo.locationName = aMapLocation.getCity();
            }
        }

        mLocationInfo.locationDesc = aMapLocation.getAddress();
        mLocationInfo.latitude = aMapLocation.getLatitude();
        mLocationInfo.longitude = aMapLocation.getLongitude();
    }

    @Override
    protected void requestLocation() {
        super.requestLocation();
        activate();
    }

    public void customerServices() {
        // Uses the route's service number when loaded and not empty, and a fixed number otherwise.
        final String phone = mTouristRouteInfo != null && !TextUtils.isEmpty(mTouristRouteInfo.customerServicePhone) ? mTouristRouteInfo.customerServicePhone : "400-000-0000";
        CenterDialog dialog = CenterDialog.create(this, false, null, "呼叫" + phone, "取消", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus view, View v) {
                view.dismiss();
            }
        }, "呼叫", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus view, View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                startActivity(intent);
                view.dismiss();
            }
        });
        dialog.hideTitle();
        dialog.getContent().setTextColor(Color.parseColor("#FF000000"));
        dialog.getContent().setHeight(DimensionUtils.dip2px(this, 100f));
        dialog.getContent().setTextSize(18);
        dialog.show();
    }

    @OnClick({R.id.tv_customer_service, R.id.tv_share, R.id.view_route})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_customer_service:
                customerServices();
                break;
            case R.id.view_route:
                scrollToTop();
                break;
            case R.id.tv_share:
                ShuttleShareCondition condition = new ShuttleShareCondition();
                // Sends the id from the intent, so sharing works before route info has loaded.
                condition.touristRouteId = String.valueOf(touristRouteId);
                condition.type="touristRoute";
                mPresenter.share(condition);
                break;
        }
    }

    public void scrollByDistance(int distance) {
        // Subtracts 80dp from the distance: at density 3 that is 240px, so a list at screen y 1200
        // gives a scroll of 960.
        int y = distance - DimensionUtils.dip2px(this, 80);
        (scrollView).fling(y);
        (scrollView).smoothScrollBy(0, y);
    }
}
