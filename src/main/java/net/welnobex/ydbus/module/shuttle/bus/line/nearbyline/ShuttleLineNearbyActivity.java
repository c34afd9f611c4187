/*
 * Lists, one page at a time, the shuttle lines that pass a stop, with an optional banner of stop
 * photos. launch passes the stop id and name. initData wires the RecyclerView adapter, fills
 * mCondition, and asks the presenter to queryLinesByStopId. The presenter answers through
 * showLineSuccess or showError. requestMoreData advances mCondition.pageNo, and showError rolls it
 * back after a failed load-more. Row taps open line detail, and child-view taps open ticket
 * purchase, chosen by line mode.
 */
package net.welnobex.ydbus.module.shuttle.bus.line.nearbyline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.core.view.viewpager.AutoScrollViewPager;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.viewpagerindicator.RoundRectPageIndicator;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleNearbyLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.module.schoolline.SchoolBuyTicketActivity;
import net.welnobex.ydbus.module.shuttle.bus.line.ShuttleLineDetailActivity2;
import net.welnobex.ydbus.module.shuttle.bus.line.nearbyline.viewmode.ShuttleNearbyLineContract;
import net.welnobex.ydbus.module.shuttle.bus.line.nearbyline.viewmode.ShuttleNearbyLinePresenter;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketActivity;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

/**
 * 站点附近线路
 */
public class ShuttleLineNearbyActivity extends AppBaseActivity<ShuttleNearbyLineContract.IShuttleNearbyLineView,
        ShuttleNearbyLineContract.IShuttleNearbyLinePresenter>
        implements ShuttleNearbyLineContract.IShuttleNearbyLineView,
        BaseRecyclerViewAdapter.OnLoadingMoreListener,
        BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener,
        BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.home_layout_banner_top)
    View mBannerLy;
    @BindView(R.id.home_banner_pager)
    AutoScrollViewPager mBannerPager;
    @BindView(R.id.banner_indicator_rounrec)
    RoundRectPageIndicator mBannerIndicator;
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;
    @BindView(R.id.nearbyline_recyclerView)
    RecyclerView mRecyclerView;
    private ShuttleNearbyLineAdapter mAdapter;
    /**
     * Given to the adapter at construction; both click handlers index into this list by adapter
     * position.
     */
    private List<ShuttleLine> mShuttleLines = new ArrayList<>();
    /**
     * One query object reused for every request. The first query, load-more and error retry all
     * send the same stopId, deviceId and platform, with pageNo tracking the current page.
     */
    private ShuttleNearbyLineCondition mCondition = new ShuttleNearbyLineCondition();
    /**
     * Created on the first banner response and reused afterwards, so the click listener is
     * attached only once.
     */
    private ShuttleNearbyBannerAdapter bannerAdapter;

    /**
     * The first call builds the adapter and its click handler; later calls only swap the data
     * through setData.
     */
    private void initBannerView(List<String> mShuttleBannerInfos) {
        if (bannerAdapter == null) {
            bannerAdapter = new ShuttleNearbyBannerAdapter(this, mShuttleBannerInfos);
            mBannerPager.setAdapter(bannerAdapter);
            bannerAdapter.OnItemClickListener(new ShuttleNearbyBannerAdapter.onItemClickListener() {
                @Override
                public void onItemClicks(int position) {
                    if (bannerAdapter.getmBanners() != null) {
                        // Copied into a new ArrayList because launch needs an ArrayList to put
                        // into the Intent extra.
                        ArrayList<String> strs = new ArrayList<>();
                        strs.addAll(bannerAdapter.getmBanners());
                        ModuleShuttleActivityPictureEnlargeActivity.launch(ShuttleLineNearbyActivity.this, strs, position);
                    }
                }
            });
        } else {
            bannerAdapter.setData(mShuttleBannerInfos);
        }
        // A single photo stops auto-scroll and hides the indicator. Two or more photos start
        // scrolling and bind the indicator to the pager.
        if (mShuttleBannerInfos.size() == 1) {
            mBannerPager.stopAutoScroll();
            mBannerIndicator.setVisibility(View.GONE);
        } else {
            mBannerPager.startAutoScroll();
            mBannerIndicator.setVisibility(View.VISIBLE);
            mBannerIndicator.setViewPager(mBannerPager);
        }
    }

    public static void launch(Context context, String string, String stopName) {
        Intent intent = new Intent(context, ShuttleLineNearbyActivity.class);
        intent.putExtra("key_stop_id", string);
        intent.putExtra("key_stop_name", stopName);
        context.startActivity(intent);
    }

    @Override
    protected ShuttleNearbyLineContract.IShuttleNearbyLinePresenter initPresenter() {
        return new ShuttleNearbyLinePresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.module_shuttle_activity_nearby_line_ui;
    }

    @Override
    protected String getPageTitle() {
        return "附近站点";
    }


    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ShuttleNearbyLineAdapter(mShuttleLines);
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(
                ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecyclerView, "暂无线路", R.drawable.icon_search_no_data));
        ToolBarUtils.setRecyclerViewLoadMore(mAdapter, mRecyclerView);
        mAdapter.setOnLoadingMoreListener(this);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);
        // Both extras come from launch. If the stop id is missing, no request is made and the page
        // stays in its initial state.
        String stopId = getIntent().getStringExtra("key_stop_id");
        String stopname = getIntent().getStringExtra("key_stop_name");
        requestBaseInit(mToolbar, stopname);
        if (stopId != null) {
            mCondition.stopId = stopId;
            // Device id and platform go out with every request, because mCondition is reused.
            mCondition.deviceId = App.getInstance().getDeviceId();
            mCondition.platform = "android";
            showProcessDialog();
            mPresenter.queryLinesByStopId(mCondition);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Does nothing unless isShuttleLogin returns true. Mode 9 lines go to the school ticket screen
     * with the opIdx of the first selected schedule, or -1 if none is selected. All other modes go
     * to the regular purchase screen with -1.
     */
    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
        ShuttleLine shuttleLine = mShuttleLines.get(position);
        if (isShuttleLogin()) {
            if (shuttleLine.mode == 9) {
                //校车定制
                int opIdx = -1;
                List<ShuttleSchedule> scheduleList = shuttleLine.scheduleList;
                if (scheduleList != null && scheduleList.size() > 0) {
                    for (int i = 0; i < scheduleList.size(); i++) {
                        ShuttleSchedule shuttleSchedule = scheduleList.get(i);
                        if (shuttleSchedule.isSelected) {
                            opIdx = shuttleSchedule.opIdx;
                            break;
                        }
                    }
                }
                SchoolBuyTicketActivity.launch(this, shuttleLine.lineId, shuttleLine.onStop, shuttleLine.offStop, null, opIdx);

            } else {
                ShuttleBuyTicketActivity.launch(this, shuttleLine.lineId, null, null, null, -1);
            }

        }
    }

    @Override
    public void onItemClick(View view, int position) {
        ShuttleLine shuttleLine = mShuttleLines.get(position);
        // Defaults to 0, unlike the -1 used for purchase. So a line with no selected schedule
        // opens detail with opIdx 0.
        int opIdx = 0;
        List<ShuttleSchedule> scheduleList = shuttleLine.scheduleList;
        if (scheduleList != null && scheduleList.size() > 0) {
            for (int i = 0; i < scheduleList.size(); i++) {
                ShuttleSchedule shuttleSchedule = scheduleList.get(i);
                if (shuttleSchedule.isSelected) {
                    opIdx = shuttleSchedule.opIdx;
                    break;
                }
            }
        }
        ShuttleLineDetailActivity2.launch(this, shuttleLine.lineId, null, null, opIdx);
    }

    /**
     * pageNo is incremented before the request, for example from 1 to 2. showError undoes this if
     * the load-more fails.
     */
    @Override
    public void requestMoreData() {
        showProcessDialog();
        mCondition.pageNo++;
        mPresenter.queryLinesByStopId(mCondition);
    }

    @Override
    public void showError(String error) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(ShuttleLineNearbyActivity.this, error);
        if (mAdapter.isLoadingMore()) {
            mCondition.pageNo--;
            mAdapter.loadMoreFailure();
        } else {
            mBannerLy.setVisibility(View.GONE);
            mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProcessDialog(true);
                    mPresenter.queryLinesByStopId(mCondition);
                }
            });

        }
    }

    @Override
    public void showLineSuccess(ShuttleNearbyLine lines) {
        dismissProcessDialog();
        if (lines.detailList != null) {
            if (mAdapter.isLoadingMore()) {
                // A reply to a load-more request goes through loadMoreFinish; a fresh query or
                // retry goes through resetData.
                mAdapter.loadMoreFinish(lines.detailList.size() == mCondition.pageSize, lines.detailList);
            } else {
                mAdapter.setHasMore(lines.detailList.size() == mCondition.pageSize);
                mAdapter.resetData(lines.detailList);
            }
        }

        // The banner is shown only when the reply has at least one stop image URL; otherwise it is
        // hidden.
        if ((lines.stopImgUrls != null) && (lines.stopImgUrls.size() > 0)) {
            mBannerLy.setVisibility(View.VISIBLE);
            initBannerView(lines.stopImgUrls);
        } else {
            mBannerLy.setVisibility(View.GONE);
        }

    }
}
