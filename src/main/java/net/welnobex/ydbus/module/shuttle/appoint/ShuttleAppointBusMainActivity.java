/*
 * Shows a screen of appointment bus lines with a banner carousel above a scrollable list. initView
 * fills a shared SchoolBusCondition from the intent title, the cached operation city and the app's
 * current location. It then wires the refresh control, list and scroll-based title fade, and
 * requests the banners. Each onResume and each pull-to-refresh calls refresh, which queries the
 * line list only when a location is known. Results come back through the view callbacks, which
 * stop the refresh spinner and progress dialog.
 */
package net.welnobex.ydbus.module.shuttle.appoint;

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
import net.welnobex.ydbus.module.schoolline.adapter.SchoolBusBannerAdapter;
import net.welnobex.ydbus.module.schoolline.bean.SchoolBusCondition;
import net.welnobex.ydbus.module.shuttle.bus.main.QuickReturnOnScrollChangeListener;
import net.welnobex.ydbus.module.shuttle.bus.ticket.ShuttleTicketActivity;
import net.welnobex.ydbus.module.shuttle.user.feedback.DidiFeedbackActivity;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class ShuttleAppointBusMainActivity extends
    AppBaseActivity<ShuttleAppointBusMainContract.IView, ShuttleAppointBusMainContract.IPresenter> implements
    ShuttleAppointBusMainContract.IView {

  @BindView(R.id.refresh_layout) SwipeRefreshLayout mRefreshLayout;
  @BindView(R.id.school_banner_pager) AutoScrollViewPager mBannerPager;
  @BindView(R.id.banner_indicator_rounrec) RoundRectPageIndicator mBannerIndicator;
  @BindView(R.id.line_recycler_view) RecyclerView mRecommendRecyclerView; // 显示推荐的线路
  @BindView(R.id.toolbar_title) TextView mTitleTV;
  @BindView(R.id.scroll_view) NestedScrollView mScrollView;
  @BindView(R.id.layout_bottom) LinearLayout mLayoutBottom;
  @BindView(R.id.sc_seach_ly) View mSCSeachLy;
  @BindView(R.id.sc_seach_ly2) View mSCSeachLy2;
  @BindView(R.id.empty_v2) View mTitleShowV2;
  @BindView(R.id.empty_v3) View mTitleShowV3;
  @BindView(R.id.sc_top_seach_tv) TextView tvSCSeach;
  @BindView(R.id.btn_didi_bus_ticket) TextView mTicketView;

  private SchoolBusBannerAdapter bannerAdapter;

  /**
   * Shared state: initView writes city and coordinates, refresh reads the coordinates as a gate,
   * and the guide link reads cityId.
   */
  private SchoolBusCondition mCondition = new SchoolBusCondition();
  private ShuttleAppointBusAdapter mAppointBusAdapter;
  private View mEmptyV;
  /**
   * Text shown by the list's empty view when the adapter has no rows.
   */
  private String emptyDesc = "暂无预约线路";

  @Override
  protected int getContentView() {
    return R.layout.shuttle_appoint_bus_main_ui;
  }

  @Override
  protected Status getCurrentStatus() {
    return null;
  }

  @Override
  protected String getPageTitle() {
    return "预约公交";
  }

  @Override protected ShuttleAppointBusMainContract.IPresenter initPresenter() {
    // The presenter is bound to this activity's lifecycle provider and handler.
    return new ShuttleAppointBusMainPresenter(mLifecycleProvider, getHandler());
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    initView();
  }

  protected void initView() {
    // Set by launch. A null or empty extra falls back to the page title.
    String title = getIntent().getStringExtra("key_line_name");
    mTitleTV.setText(TextUtils.isEmpty(title) ? getPageTitle() : title);
    // Each value is copied only when present. Without a cached city or location, the condition
    // keeps its initial values, and refresh may then skip the query.
    OperationCity operationCity = (OperationCity) DBUtils.read("operation_city");
    LatLng latLng = App.getInstance().getLatLng();
    if (operationCity != null) {
      mCondition.cityId = operationCity.cityId;
    }
    if (latLng != null) {
      mCondition.lat = latLng.latitude;
      mCondition.lng = latLng.longitude;
    }
    // ARGB values: the fill is opaque white and the stroke is white at alpha 0x80 (128 of 255).
    mBannerIndicator.setFillColor(0xFFFFFFFF);
    mBannerIndicator.setStrokeColor(0x80FFFFFF);
    mBannerIndicator.setStrokeIsLine(false);

    mRefreshLayout.setOnRefreshListener(() -> refresh());
    mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.new_primary_blue));
    mRefreshLayout.setEnabled(true);

    initRecommendView();
    // Must run after the views are bound, because it measures mLayoutBottom and attaches to
    // mScrollView.
    setTopTitleLisenning();

    mTicketView.setText("我的车票");

    // The key requested here matches the appointment_line_index field that onBannerInfoListSuccess
    // reads back.
    mPresenter.queryBannerInfoList(mCondition.cityId, "appointment_line_index");
  }

  @Override public void onBannerInfoListSuccess(HomeBannerBean homeBannerBean) {
    // The progress dialog and refresh spinner are cleared before any banner work, so an early
    // return below leaves neither running.
    dismissProcessDialog();
    ToolBarUtils.stopRefresh(mRefreshLayout);

    initBannerView(homeBannerBean.appointment_line_index);
  }

  private void initBannerView(List<ShuttleBannerInfo> shuttleBannerInfoList) {
    // A null list shows the plain title and the second search bar instead of the banner header.
    if (shuttleBannerInfoList == null) {
      mTitleTV.setVisibility(View.VISIBLE);
      mSCSeachLy2.setVisibility(View.VISIBLE);
      mSCSeachLy.setVisibility(View.GONE);
      tvSCSeach.setVisibility(View.GONE);
    } else {
      LogUtils.d("initBannerView", "----" + shuttleBannerInfoList.size());
      // banners already shown with the same ids as the new list: keep the current banners
      boolean isChanged = true;
      List<ShuttleBannerInfo> infoList = bannerAdapter != null ? bannerAdapter.getDatas() : null;
      // Example: current ids [3, 5] and new ids [3, 5] leave isChanged false, so the method
      // returns early. New ids [3, 7] or a list of a different size set it to true and rebuild. An
      // empty current adapter always rebuilds.
      if (infoList != null && infoList.size() > 0 && infoList.size() == shuttleBannerInfoList.size()) {
        isChanged = false;
        for (int i = 0; i < infoList.size(); i++) {
          if (infoList.get(i).bannerId != shuttleBannerInfoList.get(i).bannerId) {
            isChanged = true;
          }
        }
      }
      if (!isChanged) return;

      // A non-empty list shows the banner header and the search bar overlaid on it. An empty list
      // falls back to the plain title layout.
      if (shuttleBannerInfoList.size() > 0) {
        mTitleShowV3.setVisibility(View.VISIBLE);
        mTitleShowV2.setVisibility(View.GONE);
        mBannerPager.setVisibility(View.VISIBLE);
        mBannerIndicator.setVisibility(View.VISIBLE);
        mSCSeachLy.setVisibility(View.VISIBLE);
        mSCSeachLy2.setVisibility(View.GONE);
      } else {
        mTitleTV.setVisibility(View.VISIBLE);
        mSCSeachLy2.setVisibility(View.VISIBLE);
        tvSCSeach.setVisibility(View.GONE);
        mSCSeachLy.setVisibility(View.GONE);
      }

      // A new adapter replaces the old one, and its data becomes the basis for the next equality
      // check.
      bannerAdapter = new SchoolBusBannerAdapter(this, shuttleBannerInfoList);
      mBannerPager.setAdapter(bannerAdapter);

      // With one banner, auto-scroll and the page indicator are turned off. With two or more, they
      // run and the indicator follows the pager. An empty list takes the else branch.
      if (shuttleBannerInfoList.size() == 1) {
        mBannerPager.stopAutoScroll();
        mBannerIndicator.setVisibility(View.GONE);
      } else {
        mBannerPager.startAutoScroll();
        mBannerIndicator.setVisibility(View.VISIBLE);
        mBannerIndicator.setViewPager(mBannerPager);
      }
    }
  }

  private void initRecommendView() {
    // Starts empty, and the empty view is shown until onSchoolListSuccess supplies rows.
    mAppointBusAdapter = new ShuttleAppointBusAdapter(new ArrayList<>());
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setSmoothScrollbarEnabled(true);
    linearLayoutManager.setAutoMeasureEnabled(true);
    mRecommendRecyclerView.setLayoutManager(linearLayoutManager);
    // Disabled so the outer NestedScrollView handles all scrolling, and the list is measured at
    // full height inside it.
    mRecommendRecyclerView.setNestedScrollingEnabled(false);
    // A zero change duration means updated rows redraw immediately, without a change animation.
    mRecommendRecyclerView.getItemAnimator().setChangeDuration(0);
    // The adapter supplies the divider drawable and a size of zero.
    mRecommendRecyclerView.addItemDecoration(new DrawableDivider(mAppointBusAdapter));
    mRecommendRecyclerView.setAdapter(mAppointBusAdapter);
    mEmptyV = ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecommendRecyclerView, emptyDesc,
            R.drawable.ic_empty_custom_line);
    mAppointBusAdapter.setEmptyView(mEmptyV);
    mAppointBusAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        // The position indexes the adapter's current data, which is the latest list passed to
        // resetData.
        ShuttleAppointBusBean shuttleAppointBusBean = mAppointBusAdapter.getData().get(position);
        ShuttleAppointBusActivity.launch(ShuttleAppointBusMainActivity.this, shuttleAppointBusBean);
      }
    });
  }

  /**
   * The line name passed here becomes the screen title in initView.
   */
  public static void launch(Context mContext, String line_name) {
    Intent intent = new Intent(mContext, ShuttleAppointBusMainActivity.class);
    intent.putExtra("key_line_name", line_name);
    mContext.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Translucent status is requested before super.onCreate, and the status bar style is set after
    // it.
    TranslucentStatusCompat.requestTranslucentStatus(this);
    super.onCreate(savedInstanceState);
    ToolBarUtils.requestStatusBarLight(this, false);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on the first display and on every return to the screen, so the list is reloaded each
    // time.
    refresh();
  }

  // 滑动时，顶部toolbar显示渐隐渐现的效果
  private void setTopTitleLisenning() {
    // Before the first layout pass the height is 0, so the view is measured explicitly to get a
    // usable height.
    int toolbarHeight = mLayoutBottom.getHeight();
    if (toolbarHeight == 0) {
      AndroidUtils.prepareView(mLayoutBottom);
      toolbarHeight = mLayoutBottom.getMeasuredHeight();
    }
    QuickReturnOnScrollChangeListener.Item item =
        new QuickReturnOnScrollChangeListener.Item(mLayoutBottom, 0,
            2, toolbarHeight, 300);
    QuickReturnOnScrollChangeListener quickReturnOnScrollChangeListener = new QuickReturnOnScrollChangeListener();
    quickReturnOnScrollChangeListener.setOnChange(new QuickReturnOnScrollChangeListener.ReturnChange() {
      @Override
      public void onChange(int scrollY) {
        // No fade is applied while the banner pager is hidden.
        if (mBannerPager.getVisibility() == View.GONE) return;

        // This local shadows the outer toolbarHeight and uses the title view's height instead.
        int toolbarHeight = mTitleTV.getHeight();
        if (toolbarHeight == 0) {
          mTitleTV.setVisibility(View.INVISIBLE);
          tvSCSeach.setVisibility(View.GONE);
          mSCSeachLy.setVisibility(View.GONE);
        } else {
          // Alpha scales with scroll distance: scrollY 60 with height 120 gives 127. The
          // search-text check uses the unclamped value. With height 100, scrollY 287 gives 731,
          // which is above 730, so the top search text replaces the overlay bar.
          int alpha = (int) (((float) scrollY) / toolbarHeight * 255);
          if (alpha > 730) {
            tvSCSeach.setVisibility(View.VISIBLE);
            mSCSeachLy.setVisibility(View.GONE);
          } else {
            tvSCSeach.setVisibility(View.GONE);
            mSCSeachLy.setVisibility(View.VISIBLE);
          }
          LogUtils.i("setTopTitleLisenning", "scrollY = " + scrollY+"   toolbarHeight = " + toolbarHeight+"   alpha = " + alpha);
          // Clamped to the 0–255 range that Color.argb accepts.
          if (alpha > 255) {
            alpha = 255;
          }
          if (alpha < 0) {
            alpha = 0;
          }

          // At alpha 0 the title is removed from view entirely rather than drawn transparent.
          if (alpha == 0) {
            mTitleTV.setVisibility(View.GONE);
          } else {
            mTitleTV.setVisibility(View.VISIBLE);
          }
          mTitleTV.setTextColor(Color.argb(alpha, 255, 255, 255));
          // Text and background fade together, each using the same alpha.
          mTitleTV.setBackgroundColor(Color.argb(alpha, 11, 125, 231));
        }
      }
    });
    quickReturnOnScrollChangeListener.addFooterItem(item);
    mScrollView.setOnScrollChangeListener(quickReturnOnScrollChangeListener);
  }

  private void refresh() {
    // Only positive coordinates pass, so a missing location skips the query. So do negative
    // coordinates, such as those south of the equator or west of Greenwich.
    if (mCondition.lat > 0 && mCondition.lng > 0) {
      showProcessDialog(true);
      // The progress dialog shown here is dismissed in onSchoolListSuccess or showError.
      mPresenter.qurrySchoolList(mCondition);
    }
  }

  @OnClick({
      R.id.toolbar_finish_btn,
      R.id.sc_seach_ly,
      R.id.sc_top_seach_tv,
      R.id.sc_seach_ly2,
      R.id.btn_didi_bus_ticket,
      R.id.btn_didi_bus_guide,
      R.id.btn_didi_bus_suggest,
      2131297056,
  }) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.toolbar_finish_btn:
        finish();
        break;
      case R.id.sc_seach_ly:
      case R.id.sc_seach_ly2:
      case R.id.sc_top_seach_tv:
        ShuttleAppointSearchActivity.launch(this);
        break;
      case R.id.btn_didi_bus_ticket:
        // Opening the ticket screen requires isLogin to pass, and the feedback button below uses
        // the separate isShuttleLogin check.
        if (isLogin()) {
          ShuttleTicketActivity.launch(this);
        }
        break;
      case R.id.btn_didi_bus_guide:
        // The current city id is appended as a query parameter. For example, cityId 12 ends the
        // URL with "?cityId=12".
        SystemUtil.goWeb(this, "乘车指南", ConfigParameter.H5_appoint_SHUTTLE_GUIDE + "?cityId=" + mCondition.cityId);
        break;
      case R.id.btn_didi_bus_suggest:
        if (isShuttleLogin()) {
          DidiFeedbackActivity.launch(this);
        }
        break;
    }
  }

  @Override public void onSchoolListSuccess(ShuttleAppointBusMainResultBean schoolDataBean) {
    dismissProcessDialog();
    ToolBarUtils.stopRefresh(mRefreshLayout);

    // A null result only stops the loading indicators.
    if (schoolDataBean == null) return;

    // A null or empty list leaves the rows already shown in place. Only a non-empty list replaces
    // them.
    if (schoolDataBean.shlcLableList != null && schoolDataBean.shlcLableList.size() > 0) {
      mAppointBusAdapter.resetData(schoolDataBean.shlcLableList);
    }
  }

  @Override
  public void showError(String msg) {
    // The message is not shown. Only the refresh spinner and progress dialog are cleared.
    ToolBarUtils.stopRefresh(mRefreshLayout);
    dismissProcessDialog();
  }

}
