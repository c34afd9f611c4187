/*
 * Shows the school-line home screen: a banner carousel, a search entry, a list of schools and a
 * bottom bar with ticket, guide and feedback buttons. initView fills one SchoolBusCondition with
 * the stored operation city and the app's last known location, then asks the presenter for
 * banners. Each onResume asks for the school list through refresh. The presenter answers through
 * the IView callbacks, which clear the refresh spinner and progress dialog and then feed
 * initBannerView or the list adapter. Scrolling the NestedScrollView slides the bottom bar in and
 * out and fades the title bar in over the banner.
 */
package net.welnobex.ydbus.module.schoolline;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.core.utils.TranslucentStatusCompat;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.viewpager.AutoScrollViewPager;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.viewpagerindicator.RoundRectPageIndicator;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.ConfigParameter;
import net.welnobex.ydbus.bean.HomeBannerBean;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleBannerInfo;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.schoolline.adapter.SchoolAdapter;
import net.welnobex.ydbus.module.schoolline.adapter.SchoolBusBannerAdapter;
import net.welnobex.ydbus.module.schoolline.bean.SchoolBean;
import net.welnobex.ydbus.module.schoolline.bean.SchoolBusCondition;
import net.welnobex.ydbus.module.schoolline.bean.SchoolMainResultBean;
import net.welnobex.ydbus.module.shuttle.bus.main.QuickReturnOnScrollChangeListener;
import net.welnobex.ydbus.module.shuttle.bus.ticket.ShuttleTicketActivity;
import net.welnobex.ydbus.module.shuttle.user.feedback.DidiFeedbackActivity;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.utils.ToolBarUtils;

/**
 * Serves as both the screen and the contract's view; initPresenter builds the presenter, and the
 * rest of the class reaches it through mPresenter.
 */
public class SchoolBusMainActivity extends AppBaseActivity<SchoolBusMainContract.IView, SchoolBusMainContract.IPresenter> implements SchoolBusMainContract.IView {

    @BindView(R.id.toolbar_title)
    TextView mTitleTV;

    @BindView(R.id.empty_v2)
    View mTitleShowV2;

    @BindView(R.id.empty_v3)
    View mTitleShowV3;


    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;

    @BindView(R.id.layout_bottom)
    LinearLayout mLayoutBottom;

    @BindView(R.id.school_banner_pager)
    AutoScrollViewPager mBannerPager;
    @BindView(R.id.banner_indicator_rounrec)
    RoundRectPageIndicator mBannerIndicator;

    @BindView(R.id.sc_top_seach_tv)
    TextView tvSCSeach;

    @BindView(R.id.sc_seach_ly)
    View mSCSeachLy;
    @BindView(R.id.sc_seach_ly2)
    View mSCSeachLy2;


    @BindView(R.id.line_recycler_view)
    RecyclerView mRecommendRecyclerView;

    @BindView(R.id.btn_didi_bus_ticket)
    TextView mTicketView;

    /**
     * Built once in initRecommendView and registered as the list adapter's empty view.
     */
    private View mEmptyV;

    private SchoolAdapter mSchoolAdapter;

    /**
     * Shared query state: initView sets the city and coordinates once, and every refresh sends
     * this same object to the presenter.
     */
    private SchoolBusCondition mCondition = new SchoolBusCondition();

    /**
     * The adapter last installed on the pager. initBannerView compares its data with incoming data
     * so an unchanged banner set does not rebuild the carousel.
     */
    private SchoolBusBannerAdapter bannerAdapter;
    private String emptyDesc = "暂无预约线路";

    /**
     * A null list falls back to the plain title and second search layout. A list with the same
     * banner ids in the same order as the current adapter changes nothing. Any other list rebuilds
     * the adapter and switches the header layout.
     */
    private void initBannerView(List<ShuttleBannerInfo> shuttleBannerInfos) {
        // Null means no banner data, so the header keeps the title and the alternate search bar,
        // and the pager is left as it was.
        if (shuttleBannerInfos==null){
            mTitleTV.setVisibility(View.VISIBLE);
            mSCSeachLy2.setVisibility(View.VISIBLE);
            mSCSeachLy.setVisibility(View.GONE);
            tvSCSeach.setVisibility(View.GONE);
            return;
        }
        LogUtils.d("initBannerView", "----" + shuttleBannerInfos.size());
        // Stays true unless the current data is non-empty, has the same size, and matches id for
        // id. For example, old ids [1,2] and new ids [1,2] skip the rebuild, but new ids [1,3] or
        // [1,2,3] rebuild it.
        boolean needNewAdapter = true;
        if (bannerAdapter!=null) {
            List<ShuttleBannerInfo> oldInfos = bannerAdapter.getDatas();
            if (oldInfos!=null && oldInfos.size()>0 && oldInfos.size()==shuttleBannerInfos.size()){
                needNewAdapter = false;
                for (int i = 0; i < oldInfos.size(); i++){
                    if (oldInfos.get(i).bannerId!=shuttleBannerInfos.get(i).bannerId){
                        needNewAdapter = true;
                    }
                }
            }
        }
        if (!needNewAdapter)
            return;
        // A non-empty list switches to the banner header with the inline search layout. An empty
        // list shows the title and the second search layout, although an empty adapter is still
        // installed below.
        if (shuttleBannerInfos.size()>0){
            mTitleShowV3.setVisibility(View.VISIBLE);
            mTitleShowV2.setVisibility(View.GONE);
            mBannerPager.setVisibility(View.VISIBLE);
            mBannerIndicator.setVisibility(View.VISIBLE);
            mSCSeachLy.setVisibility(View.VISIBLE);
            mSCSeachLy2.setVisibility(View.GONE);
        }else {
            mTitleTV.setVisibility(View.VISIBLE);
            mSCSeachLy2.setVisibility(View.VISIBLE);
            tvSCSeach.setVisibility(View.GONE);
            mSCSeachLy.setVisibility(View.GONE);
        }
        bannerAdapter = new SchoolBusBannerAdapter(this , shuttleBannerInfos);
        mBannerPager.setAdapter(bannerAdapter);
        // A single banner or none neither auto-scrolls nor shows an indicator. Two or more banners
        // scroll and get one.
        if (shuttleBannerInfos.size()<=1){
            mBannerPager.stopAutoScroll();
            mBannerIndicator.setVisibility(View.GONE);
        }else {
            mBannerPager.startAutoScroll();
            mBannerIndicator.setVisibility(View.VISIBLE);
            mBannerIndicator.setViewPager(mBannerPager);
        }
    }


    private void initRecommendView() {
        // Starts empty; rows arrive later through resetData in onSchoolListSuccess.
        mSchoolAdapter = new SchoolAdapter(new ArrayList<>());

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);

        mRecommendRecyclerView.setLayoutManager(layoutManager);
        // The list sits inside the NestedScrollView, so it does not scroll by itself; the outer
        // view scrolls it, and that scroll drives the title fade.
        mRecommendRecyclerView.setNestedScrollingEnabled(false);
        // A zero change duration makes item-change animations instant when rows are replaced.
        mRecommendRecyclerView.getItemAnimator().setChangeDuration(0);
        mRecommendRecyclerView.addItemDecoration(new DrawableDivider(mSchoolAdapter));
        mRecommendRecyclerView.setAdapter(mSchoolAdapter);

        mEmptyV = ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecommendRecyclerView, emptyDesc, R.drawable.ic_empty_custom_line);
        mSchoolAdapter.setEmptyView(mEmptyV);

        mSchoolAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener(){
            @Override
            public void onItemClick(View view, int position) {
                // Opens the detail screen with the SchoolBean at the tapped position in the
                // adapter's current data.
                SchoolBusActivity.launch(SchoolBusMainActivity.this, mSchoolAdapter.getData().get(position));
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.school_bus_main_ui;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the translucent status bar is requested ahead of the base
        // activity's own setup.
        TranslucentStatusCompat.requestTranslucentStatus(this);
        super.onCreate(savedInstanceState);
        //修改StatusBar字体颜色
        ToolBarUtils.requestStatusBarLight(this, false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //调用刷新
        refresh();
    }

    /**
     * The title travels under "key_line_name"; initView reads it back and uses getPageTitle when
     * it is missing or empty.
     */
    public static void launch(Context mContext, final String title) {
        Intent intent = new Intent(mContext, SchoolBusMainActivity.class);
        intent.putExtra("key_line_name", title);
        mContext.startActivity(intent);
    }


    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "求知线";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initView();
    }

    @Override
    protected SchoolBusMainContract.IPresenter initPresenter() {
        return new SchoolBusMainPresenter(mLifecycleProvider, getHandler());
    }

    /**
     * Sets up the header, refresh and list, and fills mCondition. The banner query here runs once;
     * the school list waits for refresh.
     */
    protected void initView() {
        String title = getIntent().getStringExtra("key_line_name");

        mTitleTV.setText(TextUtils.isEmpty(title) ? getPageTitle() : title);

        // If no operation city is stored, cityId keeps the value SchoolBusCondition starts with,
        // and that value is passed to the banner query below.
        OperationCity operationCity = (OperationCity) DBUtils.read("operation_city");
        LatLng latLng = App.getInstance().getLatLng();
        if (operationCity != null){
            mCondition.cityId = operationCity.cityId;
        }
        if (latLng != null){
            mCondition.lat = latLng.latitude;
            mCondition.lng = latLng.longitude;
        }

        // Opaque white for the current page, and white at half alpha (0x80) for the others.
        mBannerIndicator.setFillColor(0xFFFFFFFF);
        mBannerIndicator.setStrokeColor(0x80FFFFFF);
        mBannerIndicator.setStrokeIsLine(false);

        // Pull-to-refresh reloads only the school list; banners are not re-queried.
        mRefreshLayout.setOnRefreshListener(() -> SchoolBusMainActivity.this.refresh());
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.new_primary_blue));
        mRefreshLayout.setEnabled(true);

        initRecommendView();

        setTopTitleLisenning();
        mTicketView.setText("我的车票");

        // The key "student_line_index" matches the HomeBannerBean field that
        // onBannerInfoListSuccess reads.
        mPresenter.queryBannerInfoList(mCondition.cityId,  "student_line_index");
    }


    /**
     * Queries only when both coordinates are above zero. If either is zero or negative, no request
     * is sent and the spinner is stopped at once, so a pull gesture ends without a reload.
     */
    private void refresh(){
        if (mCondition.lat > 0 && mCondition.lng > 0){
            showProcessDialog(true);
            mPresenter.qurrySchoolList(mCondition);
        } else {
            ToolBarUtils.stopRefresh(mRefreshLayout);
        }
    }

    /**
     * Attaches one scroll listener that does two jobs: it slides mLayoutBottom as a footer item,
     * and through onChange it fades the title and swaps the search entry.
     */
    private void setTopTitleLisenning(){
        int toolbarHeight = mLayoutBottom.getHeight();
        // Height is zero before the first layout pass, so the bar is measured by hand to give the
        // scroll listener a real travel distance.
        if (toolbarHeight == 0) {
            AndroidUtils.prepareView(mLayoutBottom);
            toolbarHeight = mLayoutBottom.getMeasuredHeight();
        }
        QuickReturnOnScrollChangeListener.Item bottomItem = new QuickReturnOnScrollChangeListener.Item(mLayoutBottom,
                0, 2, toolbarHeight, 300);
        QuickReturnOnScrollChangeListener quickReturnOnScrollChangeListener = new QuickReturnOnScrollChangeListener();
        quickReturnOnScrollChangeListener.setOnChange(new QuickReturnOnScrollChangeListener.ReturnChange() {
            @Override
            public void onChange(int scrollY) {
                // With no banner pager on screen, the header layout stays as initBannerView left
                // it.
                if (mBannerPager.getVisibility()==View.GONE){
                    return;
                }
                // This local shadows the bottom-bar height above; the fade is scaled by the title
                // bar's own height.
                int toolbarHeight = mTitleTV.getHeight();
                if (toolbarHeight==0) {
                    mTitleTV.setVisibility(View.INVISIBLE);
                    tvSCSeach.setVisibility(View.GONE);
                    mSCSeachLy.setVisibility(View.GONE);
                }else {
                    // Scroll distance as a fraction of the title height, scaled to 0–255. For
                    // example, with a 100 px title, scrollY 50 gives 127, and scrollY 300 gives
                    // 765.
                    int scrollAlpha = (int) (((float) scrollY / toolbarHeight) * 255);
                    // Tested before clamping, so the top search text replaces the inline search
                    // only after scrolling past about 2.9 title heights; 765 passes, 700 does not.
                    if (scrollAlpha>730){
                        tvSCSeach.setVisibility(View.VISIBLE);
                        mSCSeachLy.setVisibility(View.GONE);
                    }else {
                        tvSCSeach.setVisibility(View.GONE);
                        mSCSeachLy.setVisibility(View.VISIBLE);
                    }
                    LogUtils.i("setTopTitleLisenning", "scrollY = "+scrollY + "   toolbarHeight = "+toolbarHeight + "   alpha = "+scrollAlpha);
                    // Clamped to a valid alpha. At the top (scrollY 0) the title is hidden; at any
                    // positive value it is shown at that opacity.
                    if (scrollAlpha>255){
                        scrollAlpha = 255;
                    }
                    if (scrollAlpha<0)
                        scrollAlpha = 0;
                    if (scrollAlpha==0){
                        mTitleTV.setVisibility(View.GONE);
                    }else {
                        mTitleTV.setVisibility(View.VISIBLE);
                    }
                    // Text and background fade together; at 255 the bar is opaque white text on
                    // blue.
                    mTitleTV.setTextColor(Color.argb(scrollAlpha , 255,255,255));
                    mTitleTV.setBackgroundColor(Color.argb(scrollAlpha , 11, 125,231));
                }
            }
        });
        quickReturnOnScrollChangeListener.addFooterItem(bottomItem);
        mScrollView.setOnScrollChangeListener(quickReturnOnScrollChangeListener);
    }

    /**
     * Every bound view routes here. conten_body has no case below, so a tap on it does nothing.
     */
    @OnClick({R.id.conten_body,
    R.id.sc_top_seach_tv,R.id.sc_seach_ly,R.id.sc_seach_ly2,
            R.id.btn_didi_bus_ticket,
            R.id.btn_didi_bus_guide,
            R.id.btn_didi_bus_suggest,
            R.id.toolbar_finish_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sc_seach_ly:
            case R.id.sc_seach_ly2:
            case R.id.sc_top_seach_tv:
                SchoolSearchActivity.launch(this,0);
                break;
            case R.id.toolbar_finish_btn:
                finish();
                break;
            case R.id.btn_didi_bus_suggest:
                // Feedback opens only when isShuttleLogin returns true; otherwise the click does
                // nothing further here.
                if (isShuttleLogin())
                    DidiFeedbackActivity.launch(this);
                break;
            case R.id.btn_didi_bus_guide:
                SystemUtil.goWeb(this, "", ConfigParameter.H5_school_SHUTTLE_GUIDE);
                break;
            case R.id.btn_didi_bus_ticket:
                // The ticket list opens only when isLogin returns true.
                if (isLogin())
                    ShuttleTicketActivity.launch(this);
                break;
        }
    }

    @Override
    public void showError(String message) {
        // The reason is not shown; only the refresh spinner and the progress dialog are cleared.
        ToolBarUtils.stopRefresh(mRefreshLayout);
        dismissProcessDialog();
    }

    @Override
    public void onSchoolListSuccess(SchoolMainResultBean result) {
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(mRefreshLayout);
        // A null result or an empty list leaves the current rows in place, so an empty reply does
        // not clear a list already shown.
        if (result!= null){
            if (result.schools != null && result.schools.size() > 0){
                mSchoolAdapter.resetData(result.schools);
            }
        }
    }

    @Override
    public void onBannerInfoListSuccess(HomeBannerBean mBannerInfoList) {
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(mRefreshLayout);
        // Passes through only the school-line banner list; a null list takes the fallback header
        // path in initBannerView.
        initBannerView(mBannerInfoList.student_line_index);
    }
}
