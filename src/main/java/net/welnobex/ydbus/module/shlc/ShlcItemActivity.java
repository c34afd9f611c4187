/*
 * Shows one titled group of lines for the user's city, with an optional auto-scrolling banner
 * above the list. The title arrives in the launch intent and serves as the heading, the search key
 * and the line-name filter of the query. initData resolves the city, wires the list and calls
 * refresh. refresh asks the presenter for the banner and the line list. The presenter answers
 * through onShlcListSuccess, onBannerInfoListSuccess or showError, which stop the spinner and fill
 * the views. Each tapped row is sent to one of several screens according to its line type and
 * status.
 */
package net.welnobex.ydbus.module.shlc;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.viewpager.AutoScrollViewPager;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.viewpagerindicator.RoundRectPageIndicator;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.bean.HomeBannerBean;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleBannerInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.common.dispatch.DispatchTabActivity;
import net.welnobex.ydbus.module.shuttle.bus.group.GroupActivity;
import net.welnobex.ydbus.module.shuttle.bus.line.ShuttleLineDetailActivity2;
import net.welnobex.ydbus.module.shuttle.bus.line.nearbyline.ShuttleLineNearbyActivity;
import net.welnobex.ydbus.module.shuttle.bus.main.adapter.HomeShuttleBusBannerAdapter;
import net.welnobex.ydbus.module.shuttle.bus.main.adapter.ShuttleRouteAdapter;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketActivity;
import net.welnobex.ydbus.module.taxi.logic.Dialogs;
import net.welnobex.ydbus.module.taxi.logic.SpanUtils;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.ToolBarUtils;

import org.greenrobot.eventbus.EventBus;

public class ShlcItemActivity extends AppBaseActivity<ShlcItemContract.IView, ShlcItemContract.IPresenter> implements ShlcItemContract.IView {
    @BindView(R.id.item_tv_title)
    TextView mTitleView;
    @BindView(R.id.item_adv_ly)
    View mADVViewLy;
    @BindView(R.id.item_banner_pager)
    AutoScrollViewPager mBannerPager;
    @BindView(R.id.item_indicator)
    RoundRectPageIndicator mBannerIndicator;
    @BindView(R.id.recycler_view)
    RecyclerView mRecommendRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Title from the intent. It is reused as the heading, as the lineName of the list query, as
     * the search argument, and to decide whether a banner is requested.
     */
    private String mTitle;

    private ShuttleRouteAdapter mRecommendAdapter;
    private HomeShuttleBusBannerAdapter bannerAdapter;
    /**
     * Backing list handed to the adapter at construction; the click handlers index into it by
     * adapter position.
     */
    private List<ShuttleLine> mRecommendLines = new ArrayList<>();

    /**
     * City whose cityId every query uses; while it is null, refresh does nothing but dismiss the
     * spinner.
     */
    private OperationCity mSelectedCity;

    /**
     * The title travels under the same extra key that initData reads back.
     */
    public static void launch(Context mContext, String title) {
        Intent intent = new Intent(mContext, ShlcItemActivity.class);
        intent.putExtra("key_line_name", title);
        mContext.startActivity(intent);
    }


    @Override
    protected int getContentView() {
        return R.layout.module_shlc_item_activity;
    }

    @NonNull
    @Override
    protected ShlcItemContract.IPresenter initPresenter() {
        // The lifecycle provider lets the presenter end its requests at ON_DESTROY; the handler
        // carries banner results back.
        return new ShlcItemPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Requested before super.onCreate, so it takes effect ahead of the base class's own setup.
        ToolBarUtils.requestStatusBarLight(this, true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Status getCurrentStatus() {
        // The page starts in the loading status until the first results arrive.
        return Status.STATUS_LOADING;
    }

    @Override
    protected String getPageTitle() {
        // Empty because the title is drawn in mTitleView instead.
        return "";
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void initData(Bundle savedInstanceState) {
        mTitle = getIntent().getStringExtra("key_line_name");
        mTitleView.getPaint().setFakeBoldText(true);
        mTitleView.setText(mTitle);
        mSelectedCity = App.getInstance().getOperationCity();
        // Falls back to the current city when no operation city is set.
        if (mSelectedCity == null) {
            mSelectedCity = App.getInstance().getCurrentCity();
        }
        // With no city the page cannot query. Without location permission, a dialog offers to
        // request it with code 1001 (answered in onRequestPermissionsResult) or to close; with
        // permission but still no city, the page simply closes. The return keeps refresh from
        // running in both cases.
        if (mSelectedCity == null) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                DialogUitls.showSelectLocalPermission(this, v -> ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1001), v -> finish());
            } else {
                finish();
            }
            return;
        }
        swipeRefreshLayout.setOnRefreshListener(this::refresh);

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.new_primary_blue));
        // Pull-to-refresh stays off until the first list load succeeds, which turns it on.
        swipeRefreshLayout.setEnabled(false);

        // The adapter must exist before refresh, because the list callback calls resetData on it.
        initRecommendView();
        refresh();
    }

    /**
     * 初始化轮播图
     */
    private void initBannerView(List<ShuttleBannerInfo> shuttleBannerInfos) {
        // Rebuilds the pager only when the banners differ from those the current adapter holds, so
        // a repeated identical result does not reset the scroll position.
        LogUtils.d("initBannerView", "----" + shuttleBannerInfos.size());
        boolean isChanged = true;
        if (bannerAdapter != null) {
            List<ShuttleBannerInfo> shuttleBannerInfos1 = bannerAdapter.getDatas();
            // Treated as unchanged only when both lists are non-empty, equal in size and match
            // bannerId by bannerId; for example old ids [5, 8] against new ids [5, 9] count as
            // changed.
            if (shuttleBannerInfos1 != null && shuttleBannerInfos1.size() > 0
                    && shuttleBannerInfos1.size() == shuttleBannerInfos.size()) {
                isChanged = false;
                for (int i = 0; i < shuttleBannerInfos.size(); i++) {
                    if (shuttleBannerInfos1.get(i).bannerId != shuttleBannerInfos.get(i).bannerId) {
                        isChanged = true;
                    }
                }
            }
        }
        if (!isChanged) {
            return;
        }

        if (shuttleBannerInfos.size() > 0) {
            mBannerPager.setVisibility(View.VISIBLE);
            mBannerIndicator.setVisibility(View.VISIBLE);
            bannerAdapter = new HomeShuttleBusBannerAdapter(this, shuttleBannerInfos);
            mBannerPager.setAdapter(bannerAdapter);
            // A single banner does not scroll and needs no page indicator; two or more start
            // auto-scroll and attach the indicator to the pager.
            if (shuttleBannerInfos.size() == 1) {
                mBannerPager.stopAutoScroll();
                mBannerIndicator.setVisibility(View.GONE);
            } else {
                mBannerPager.startAutoScroll();
                mBannerIndicator.setVisibility(View.VISIBLE);
                mBannerIndicator.setViewPager(mBannerPager);
            }
        } else {
            // An empty list hides the whole banner container, not just the pager.
            mADVViewLy.setVisibility(View.GONE);
        }
    }

    private void initRecommendView() {
        mRecommendAdapter = new ShuttleRouteAdapter(mRecommendLines);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mRecommendRecyclerView.setLayoutManager(layoutManager);
        // Item change animation is set to zero so updated rows redraw without a cross-fade.
        mRecommendRecyclerView.setNestedScrollingEnabled(false);
        mRecommendRecyclerView.getItemAnimator().setChangeDuration(0);
        mRecommendRecyclerView.addItemDecoration(new DrawableDivider(mRecommendAdapter));
        mRecommendRecyclerView.setAdapter(mRecommendAdapter);
        // The empty view takes the place of the list when the adapter has no rows.
        View emptyView = ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecommendRecyclerView,
                "暂无线路", R.drawable.ic_empty_custom_line);
        mRecommendAdapter.setEmptyView(emptyView);

        mRecommendAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores positions outside the backing list.
                if (mRecommendLines.size() > position && position >= 0) {
                    ShuttleLine shuttleLine = mRecommendLines.get(position);
                    // May be null when the line has no schedules; the launches below then pass a
                    // null stop and schedule index 0.
                    ShuttleSchedule schedule = selectScheduleListIndex(shuttleLine);
                    // Type 7 opens the nearby-stop screen and type 3 the group screen. A line with
                    // buy status 1 and line status 0 gets the remove-favourite dialog, and every
                    // other line opens the detail screen with the chosen schedule's recommended
                    // stop and index.
                    if (shuttleLine.lineType == 7) {
                        ShuttleLineNearbyActivity.launch(ShlcItemActivity.this, shuttleLine.stopId, shuttleLine.stopName);
                    } else if (shuttleLine.lineType == 3) {
                        //"组团"
                        GroupActivity.launch(ShlcItemActivity.this,
                                shuttleLine.lineGroupInfo.lineGroupId + "",
                                schedule != null ? schedule.recommendOnStop : null,
                                shuttleLine.offStop,
                                null);
                    } else if (shuttleLine.lineBuyStatus == 1 && shuttleLine.lineStatus == 0) {
                        showWarritDialog(shuttleLine.lineId);
                    } else {
                        ShuttleLineDetailActivity2.launch(ShlcItemActivity.this,
                                shuttleLine.lineId,
                                schedule != null ? schedule.recommendStop : null,
                                shuttleLine.offStop,
                                schedule != null ? schedule.opIdx : 0, 1);
                    }
                }
            }
        });

        mRecommendAdapter.setOnRecyclerViewItemChildClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                // Child clicks such as the buy buttons land here, separately from whole-row
                // clicks.
                ShuttleLine shuttleLine = mRecommendLines.get(position);
                doItemClickView(view, shuttleLine);

            }
        });
    }

    private void doItemClickView(View view, ShuttleLine shuttleLine) {
        // Only the two buy buttons react, and only when isShuttleLogin returns true.
        if (view.getId() == R.id.btn_buy || view.getId() == R.id.nearby_buy_bnt) {
            if (isShuttleLogin()) {
                goBuyTicket(shuttleLine);
            }
        }
    }

    public void goBuyTicket(ShuttleLine shuttleLine) {
        // Unlike the detail launch, the boarding stop here is the line's own onStop, not the
        // schedule's recommended stop.
        ShuttleSchedule schedule = selectScheduleListIndex(shuttleLine);
        ShuttleBuyTicketActivity.launch(this, shuttleLine.lineId,
                shuttleLine.onStop, shuttleLine.offStop, null,
                schedule != null ? schedule.opIdx : 0, 1);
    }

    private void refresh() {
        if (mSelectedCity == null) {
            dismissProcessDialog();
            return;
        }
        // The spinner shown here is dismissed by onShlcListSuccess or showError; the banner
        // callback leaves it alone.
        showProcessDialog(true);
        // Only this one title requests a banner; every other title hides the banner container.
        if (mTitle.equals("运动有我")) {
            mPresenter.queryBannerInfoList(mSelectedCity.cityId, "shan_hai_lian_cheng_yundongyouwo");
        } else {
            mADVViewLy.setVisibility(View.GONE);
        }
        LatLng latLng = App.getInstance().getLatLng();
        // The list query uses the city, the title as line name, and the app's last known
        // coordinates.
        mPresenter.queryCommendList(mSelectedCity.cityId, mTitle, latLng.latitude, latLng.longitude);
    }

    /**
     * Returns the last schedule marked selected. If none is marked it returns the first schedule,
     * and for a null or empty list it returns null. Example: [a, b selected, c selected] gives c;
     * [a, b] with none selected gives a.
     */
    private ShuttleSchedule selectScheduleListIndex(ShuttleLine shuttleLine) {
        List<ShuttleSchedule> scheduleList = shuttleLine.scheduleList;
        ShuttleSchedule schedule = null;
        if (scheduleList != null && scheduleList.size() > 0) {
            for (int i = 0; i < scheduleList.size(); i++) {
                ShuttleSchedule item = scheduleList.get(i);
                if (item.isSelected) {
                    schedule = item;
                }
            }
            if (schedule == null) {
                schedule = scheduleList.get(0);
            }
        }
        return schedule;
    }

    private void showWarritDialog(String lineId) {
        new Dialogs().showCommonDialog(this, "温馨提示",
                new SpanUtils(this).append("线路已下线，是否取消收藏").create(),
                "是", "否", null,
                v1 -> {
                    // showCancelCollectSuccess or showError later dismisses this spinner.
                    showProcessDialog();
                    mPresenter.cancelCollectLine(lineId);
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant recreates the activity so that initData resolves the city again; a denial, an
        // empty result or any other request code closes the page.
        if (requestCode == 1001 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            recreate();
        } else {
            finish();
        }
    }

    @Override
    public void onShlcListSuccess(List<ShuttleLine> recommendList) {
        dismissProcessDialog();
        // From the first successful load on, pulling down calls refresh again.
        swipeRefreshLayout.setEnabled(true);
        ToolBarUtils.stopRefresh(swipeRefreshLayout);
        mRecommendAdapter.resetData(recommendList);
    }

    @Override
    public void showCancelCollectSuccess() {
        dismissProcessDialog();
        showToast("取消成功");
    }

    @Override
    public void onBannerInfoListSuccess(HomeBannerBean advList) {
        // A null bean or a missing or empty banner list hides the container, so initBannerView
        // only ever receives a non-empty list from here.
        if (advList == null
                || advList.shan_hai_lian_cheng_yundongyouwo == null || advList.shan_hai_lian_cheng_yundongyouwo.size() == 0) {
            mADVViewLy.setVisibility(View.GONE);
        } else {
            mADVViewLy.setVisibility(View.VISIBLE);
            initBannerView(advList.shan_hai_lian_cheng_yundongyouwo);
        }
    }

    @Override
    public void showError(String msg) {
        // Clears both the dialog spinner and the pull-to-refresh indicator, whichever started the
        // request.
        dismissProcessDialog();
        showToast(msg);
        ToolBarUtils.stopRefresh(swipeRefreshLayout);
    }

    @OnClick({R.id.finish_btn, R.id.item_adv_ly, R.id.item_tv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_adv_ly:
                // The event is posted one second later through mTitleView's handler, after the tab
                // screen has been launched.
                DispatchTabActivity.launch(this, 3, "动态公交", null);
                mTitleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new EventBusEvent(1002));
                    }
                }, 1000);
                break;
            case R.id.item_tv_search:
                ShlcSearchActivity.launch(this, mTitle);
                break;
            case R.id.finish_btn:
                finish();
                break;
        }
    }
}
