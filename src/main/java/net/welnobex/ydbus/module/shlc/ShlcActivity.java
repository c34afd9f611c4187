/*
 * Shows a page with a banner carousel, a list of labelled entries and a bottom quick-link bar, and
 * loads both the banners and the list through the presenter. initData builds the views once and
 * then calls refresh, which shows a progress dialog and sends the banner query and the list query.
 * The presenter answers through onBannerInfoListSuccess, onShlcListSuccess or showError.
 * companyList is handed to the adapter when it is built, and the item click handler reads rows
 * from it by position. Scrolling the outer scroll view shows or hides the bottom bar and fades the
 * title in, and page-tracking start and end calls in initView and onDestroy bracket the activity's
 * life.
 */
package net.welnobex.ydbus.module.shlc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.AndroidUtils;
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
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShlcResultBean;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.shuttle.bus.main.QuickReturnOnScrollChangeListener;
import net.welnobex.ydbus.module.shuttle.bus.main.adapter.HomeShuttleBusBannerAdapter;
import net.welnobex.ydbus.module.shuttle.bus.ticket.ShuttleTicketActivity;
import net.welnobex.ydbus.module.shuttle.user.custom.ShuttleCustomLineActivity;
import net.welnobex.ydbus.module.shuttle.user.feedback.DidiFeedbackActivity;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class ShlcActivity extends AppBaseActivity<ShlcContract.IView, ShlcContract.IPresenter> implements ShlcContract.IView {

    @BindView(R.id.home_banner_pager)
    AutoScrollViewPager mBannerPager;
    @BindView(R.id.banner_indicator_rounrec)
    RoundRectPageIndicator mBannerIndicator;
    @BindView(R.id.recycler_view)
    RecyclerView mRecycleView;
    @BindView(R.id.toolbar_title)
    TextView mTitleTV;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.top_has_adv)
    View mHasADVView;
    @BindView(R.id.company_scroll)
    NestedScrollView mScrollView;
    @BindView(R.id.bottom_layout)
    View mLayoutBottom;
    private ShlcAdapter mAdapter;
    /**
     * City whose id goes with the banner query. initView takes the operation city, or the current
     * city if that is null, and the result may still be null.
     */
    private OperationCity mSelectedCity;
    private HomeShuttleBusBannerAdapter bannerAdapter;

    /**
     * Backing list passed to ShlcAdapter; the item click handler reads the clicked row from it by
     * adapter position.
     */
    private List<ShuttleShlcResultBean.ShlcBean> companyList = new ArrayList<>();

    @Override
    protected String getPageTitle() {
        return "山海连城";
    }

    /**
     * Requires API 23 because initView installs View.OnScrollChangeListener callbacks, which the
     * platform added at that level. initView must run before refresh, since refresh reads
     * mSelectedCity and the callbacks use the adapter set up there.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void initData(Bundle savedInstanceState) {
        initView();
        refresh();
    }

    /**
     * Rebuilds the carousel from the given banners unless they match what the current adapter
     * already shows. The list must be non-null, because its size is read at once.
     */
    private void initBannerView(List<ShuttleBannerInfo> bannerInfos) {
        LogUtils.d("initBannerView", "----" + bannerInfos.size());

        // Becomes true only when the existing adapter holds the same non-zero number of banners
        // with the same bannerId at every index. For example, old ids [3,5] with new [3,5] skip
        // the rebuild, while new [3,6] or [3] force it.
        boolean blear = false;

        if (bannerAdapter != null) {
            List<ShuttleBannerInfo> bannerInfos1 = bannerAdapter.getDatas();
            if (bannerInfos1 != null && bannerInfos1.size() > 0 && bannerInfos1.size() == bannerInfos.size()) {
                blear = true;
                for (int i = 0; i < bannerInfos.size(); i++) {
                    if (bannerInfos1.get(i).bannerId != bannerInfos.get(i).bannerId) {
                        blear = false;
                    }
                }
            }
        }

        if (blear) {
            return;
        }

        // With no banners the pager's visibility is left as it was, and the title is shown
        // instead.
        if (bannerInfos.size() > 0) {
            mBannerPager.setVisibility(View.VISIBLE);
            mBannerIndicator.setVisibility(View.VISIBLE);
        } else {
            mTitleTV.setVisibility(View.VISIBLE);
        }
        bannerAdapter = new HomeShuttleBusBannerAdapter(this, bannerInfos);
        mBannerPager.setAdapter(bannerAdapter);
        // One banner or none needs neither auto-scrolling nor a page indicator. Two or more start
        // the auto-scroll and attach the indicator to the pager.
        if (bannerInfos.size() <= 1) {
            mBannerPager.stopAutoScroll();
            mBannerIndicator.setVisibility(View.GONE);
        } else {
            mBannerPager.startAutoScroll();
            mBannerIndicator.setVisibility(View.VISIBLE);
            mBannerIndicator.setViewPager(mBannerPager);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initView() {
        BuriedShlcUtils.upLoadStartPage(this);
        mSelectedCity = App.getInstance().getOperationCity();
        if (mSelectedCity == null) {
            mSelectedCity = App.getInstance().getCurrentCity();
        }
        // Pull-to-refresh stays disabled until the first list arrives; onShlcListSuccess then
        // enables it.
        swipeRefreshLayout.setOnRefreshListener(() -> refresh());
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.new_primary_blue));
        swipeRefreshLayout.setEnabled(false);
        setTopTitleLisenning();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        mRecycleView.setLayoutManager(linearLayoutManager);
        // Nested scrolling is turned off so the list moves with the outer NestedScrollView rather
        // than scrolling on its own.
        mRecycleView.setNestedScrollingEnabled(false);
        mAdapter = new ShlcAdapter(companyList);
        mRecycleView.setAdapter(mAdapter);
        mRecycleView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        mAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                ShuttleShlcResultBean.ShlcBean shlcBean = companyList.get(position);
                if (shlcBean != null) {
                    // Tracking gets a 1-based position, so the first row is reported as 1.
                    BuriedShlcUtils.labelNavigationClick(shlcBean.label, position + 1);
                    ShlcItemActivity.launch(ShlcActivity.this, shlcBean.label);
                }
            }
        });
        // Shows the bottom bar only while the page is at the very top (scrollY 0) and hides it
        // once the page has moved by at least one pixel.
        mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                LogUtils.d("onScrollChange", "scrollY = " + scrollY + "  oldScrollY = " + oldScrollY);
                if (scrollY < 1) {
                    mLayoutBottom.setVisibility(View.VISIBLE);
                } else {
                    mLayoutBottom.setVisibility(View.GONE);
                }
            }
        });
    }

    public static void launch(Context mContext) {
        Intent intent = new Intent(mContext, ShlcActivity.class);
        mContext.startActivity(intent);
    }

    private void refresh() {
        showProcessDialog(true);
        // If no city could be found, the literal 57 is sent as the city id. Only onShlcListSuccess
        // or showError dismiss the dialog shown above; the banner callback leaves it open.
        mPresenter.queryBannerInfoList(mSelectedCity == null ? 57 : mSelectedCity.cityId, "shan_hai_lian_cheng");
        mPresenter.QueryShlcList();
    }

    @Override
    protected ShlcContract.IPresenter initPresenter() {
        return new ShlcPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected int getContentView() {
        return R.layout.module_shlc_activity;
    }

    /**
     * Creating a request and opening tickets require isLogin, feedback requires isShuttleLogin,
     * and the guide page opens with no check. Each quick link is tracked with its fixed index from
     * 1 to 4, and only after its screen has been launched.
     */
    @OnClick({R.id.tv_initiate, R.id.btn_my_ticket, R.id.bnt_finish_action, R.id.btn_ticket_guide, R.id.btn_shcl_suggest})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_initiate:
                if (isLogin()) {
                    ShuttleCustomLineActivity.launch(this, null, null, 2);
                    BuriedShlcUtils.quickLinkClick("发起需求", 1);
                }
                break;
            case R.id.btn_my_ticket:
                if (isLogin()) {
                    ShuttleTicketActivity.launch(this);
                    BuriedShlcUtils.quickLinkClick("我的车票", 2);
                }
                break;
            case R.id.bnt_finish_action:
                finish();
                break;
            case R.id.btn_ticket_guide:
                SystemUtil.goWeb(this, "", ConfigParameter.H5_SHUTTLE_GUIDE);
                BuriedShlcUtils.quickLinkClick("乘车须知", 3);
                break;
            case R.id.btn_shcl_suggest:
                //问题反馈
                if (isShuttleLogin()) {
                    DidiFeedbackActivity.launch(this);
                    BuriedShlcUtils.quickLinkClick("反馈建议", 4);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBannerInfoListSuccess(HomeBannerBean bannerListBean) {
        // A null response or a null banner list hides the whole banner area. An empty but non-null
        // list still goes to initBannerView, which then shows the title.
        if (bannerListBean != null && bannerListBean.shan_hai_lian_cheng != null) {
            mHasADVView.setVisibility(View.VISIBLE);
            initBannerView(bannerListBean.shan_hai_lian_cheng);
        } else {
            mHasADVView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String msg) {
        // Only ends the progress dialog and the refresh spinner; the list keeps its previous rows.
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(swipeRefreshLayout);
    }

    @Override
    public void onShlcListSuccess(List<ShuttleShlcResultBean.ShlcBean> companyBeanList) {
        dismissProcessDialog();
        // Enabled here so pull-to-refresh becomes usable once a list has loaded.
        swipeRefreshLayout.setEnabled(true);
        ToolBarUtils.stopRefresh(swipeRefreshLayout);
        mAdapter.resetData(companyBeanList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TranslucentStatusCompat.requestTranslucentStatus(this);
        super.onCreate(savedInstanceState);
        ToolBarUtils.requestStatusBarLight(this, false);
    }

    /**
     * Installs a quick-return scroll listener that moves the bottom bar and fades the title in as
     * the page scrolls.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void setTopTitleLisenning() {
        // Before the first layout pass the height is 0, so the bar is measured directly to give
        // the quick-return item a usable height.
        int mTransViewheight = mLayoutBottom.getHeight();
        if (mTransViewheight == 0) {
            AndroidUtils.prepareView(mLayoutBottom);
            mTransViewheight = mLayoutBottom.getMeasuredHeight();
        }
        QuickReturnOnScrollChangeListener.Item item = new QuickReturnOnScrollChangeListener.Item(mLayoutBottom, 0,
                2, mTransViewheight, 300);
        QuickReturnOnScrollChangeListener quick_return_listener = new QuickReturnOnScrollChangeListener();
        quick_return_listener.setOnChange(new QuickReturnOnScrollChangeListener.ReturnChange() {
            @Override
            public void onChange(int scrollY) {
                //当轮播图隐藏时 不需要更改title状态
                if (mBannerPager.getVisibility() == View.GONE) {
                    return;
                }
                // Alpha grows linearly over the first title-height of scrolling. With a 100 px
                // title, scrollY 50 gives 50/100*255 = 127.5, cut to 127, and scrollY 100 or more
                // clamps to 255. With a 0 px title, scrollY 0 gives NaN, which casts to 0.
                int mTransparencyDividePx = mTitleTV.getHeight();
                int mAlpha = (int) ((float) scrollY / (float) mTransparencyDividePx * 255);
                if (mAlpha > 255) {
                    mAlpha = 255;
                }
                if (mAlpha < 0) {
                    mAlpha = 0;
                }
                //通过改变透明度值来设置滚动到指定位置时标题的显示隐藏效果
                if (mAlpha == 0) {
                    mTitleTV.setVisibility(View.GONE);
                } else {
                    mTitleTV.setVisibility(View.VISIBLE);
                }
                mTitleTV.setTextColor(Color.argb(mAlpha, 255, 255, 255));
                // Text and background fade together, so at low alpha the title bar blends in
                // completely.
                mTitleTV.setBackgroundColor(Color.argb(mAlpha, 11, 125, 231));
            }
        });
        quick_return_listener.addFooterItem(item);
        mScrollView.setOnScrollChangeListener(quick_return_listener);
    }

    @Override
    protected void onDestroy() {
        // Closes the page-tracking session that upLoadStartPage opened in initView.
        BuriedShlcUtils.upLoadEndPage(this);
        super.onDestroy();
    }
}
