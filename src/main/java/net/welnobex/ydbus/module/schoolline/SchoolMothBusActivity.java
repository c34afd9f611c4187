/*
 * Shows the campus bus screen: a banner carousel, a toolbar that fades in as the page scrolls, and
 * one list that switches between recommended and collected shuttle lines. initView fills a query
 * condition from the stored operation city and the app location, wires the views, and asks the
 * presenter for banners. onResume calls refresh, which queries both line lists only when a
 * position is known. The presenter answers through the view callbacks, which cache each list
 * separately and, outside a refresh, carry each line's selected schedule over to the new data.
 * Tapping a line opens its detail, and the buy buttons open ticket purchase, both with the
 * selected schedule.
 */
package net.welnobex.ydbus.module.schoolline;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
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
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShare;
import net.welnobex.ydbus.dialog.CustomerDialog;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.schoolline.adapter.SchoolBusBannerAdapter;
import net.welnobex.ydbus.module.schoolline.bean.SchoolBusCondition;
import net.welnobex.ydbus.module.shuttle.ShuttleUtil;
import net.welnobex.ydbus.module.shuttle.bus.line.ShuttleLineDetailActivity2;
import net.welnobex.ydbus.module.shuttle.bus.main.QuickReturnOnScrollChangeListener;
import net.welnobex.ydbus.module.shuttle.bus.main.adapter.ShuttleRouteAdapter;
import net.welnobex.ydbus.module.shuttle.bus.ticket.ShuttleTicketActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketActivity;
import net.welnobex.ydbus.module.taxi.logic.Dialogs;
import net.welnobex.ydbus.module.taxi.logic.SpanUtils;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.utils.ToolBarUtils;

/**
 * The presenter reports back through the contract's view methods; the recommended and collected
 * lists share one adapter and one RecyclerView.
 */
public class SchoolMothBusActivity extends AppBaseActivity<SchoolMonthBusContract.IView, SchoolMonthBusContract.IPresenter> implements SchoolMonthBusContract.IView {
    @BindView(R.id.toolbar_title)
    TextView mTitleTV;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.line_recycler_view)
    RecyclerView mRecommendRecyclerView;
    @BindView(R.id.sc_seach_ly2)
    View mSCSeachLy2;
    @BindView(R.id.empty_v2)
    View mTitleShowV2;
    @BindView(R.id.sc_top_seach_tv)
    TextView tvSCSeach;
    @BindView(R.id.empty_v3)
    View mTitleShowV3;
    @BindView(R.id.sc_seach_ly)
    View mSCSeachLy;
    @BindView(R.id.layout_bottom)
    LinearLayout mLayoutBottom;
    @BindView(R.id.tv_recommend)
    TextView tvRecommend;
    @BindView(R.id.tv_collection)
    TextView tvCollect;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.school_banner_pager)
    AutoScrollViewPager mBannerPager;
    @BindView(R.id.banner_indicator_rounrec)
    RoundRectPageIndicator mBannerIndicator;
    /**
     * When true, the next list response replaces the cached list instead of merging schedule
     * selections into it. It is set by initView and pull-to-refresh and cleared by whichever of
     * showRecommendLines or showCollectLines takes the replace branch first.
     */
    private boolean isRefresh = false;
    /**
     * Selects which cache the shared adapter shows: true for recommended lines, false for
     * collected ones. The show callbacks push data to the adapter only for the active tab.
     */
    private boolean isRecommed=true;
    /**
     * Query sent with every presenter request; cityId comes from the stored operation city, and
     * lat and lng come from the app's last location.
     */
    private SchoolBusCondition mCondition = new SchoolBusCondition();
    /**
     * Last collected lines received; switching to this tab reuses them without a new query while
     * the list is non-empty.
     */
    private List<ShuttleLine> mCollectLines = new ArrayList<>();
    private List<ShuttleLine> mRecommendLines = new ArrayList<>();
    private ShuttleRouteAdapter mRecommendAdapter;
    /**
     * Text for the adapter's empty view, switched with the tab and written into the view by
     * setPathSelectTv.
     */
    private String emptyDesc = "暂无推荐线路";
    /**
     * Kept so initBannerView can compare banner ids with a new response and skip rebuilding the
     * pager when they match.
     */
    private SchoolBusBannerAdapter bannerAdapter;
    private View mEmptyV;


    /**
     * Starts this screen with an optional title; a null or empty name makes initView show the page
     * title instead.
     */
    public static void launch(Context mContext, String mLineName) {
        Intent intent = new Intent(mContext, SchoolMothBusActivity.class);
        intent.putExtra("key_line_name", mLineName);
        mContext.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.school_bus_moth_main_ui;
    }

    @Override
    protected String getPageTitle() {
        return "校园巴士";
    }

    @Override
    protected SchoolMonthBusContract.IPresenter initPresenter() {
        return new SchoolMothBusPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TranslucentStatusCompat.requestTranslucentStatus(this);
        super.onCreate(savedInstanceState);
        ToolBarUtils.requestStatusBarLight(this, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initView();
    }

    protected void initView() {
        // Forces the first list responses to replace the caches rather than merge into them.
        isRefresh = true;
        isRecommed=true;
        String mLineName = getIntent().getStringExtra("key_line_name");
        mTitleTV.setText(TextUtils.isEmpty(mLineName) ? getPageTitle() : mLineName);
        // If no city is stored or no location is known, the matching condition fields are left
        // untouched, and refresh then stops without querying unless both coordinates are positive.
        OperationCity operationCity = (OperationCity) DBUtils.read("operation_city");

        LatLng latLng = App.getInstance().getLatLng();
        if (operationCity != null) {
            mCondition.cityId = operationCity.cityId;
        }
        if (latLng != null) {
            mCondition.lat = latLng.latitude;
            mCondition.lng = latLng.longitude;
        }
        mBannerIndicator.setFillColor(0xFFFFFFFF);
        mBannerIndicator.setStrokeColor(0x80FFFFFF);
        mBannerIndicator.setStrokeIsLine(false);
        // Pull-to-refresh sets the replace flag so the new lists discard the cached schedule
        // selections.
        mRefreshLayout.setOnRefreshListener(() -> {
            isRefresh = true;
            refresh();
        });
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.new_primary_blue));
        mRefreshLayout.setEnabled(true);
        // Must run before setPathSelectTv, which writes into the empty view created here.
        initRecommendView();
        setTopTitleLisenning();
        // Applies the recommended-tab styling; with both caches still empty, this also sends the
        // first recommended query.
        setPathSelectTv();
        mPresenter.queryBannerInfoList(mCondition.cityId, "xiaoyuanbashi");
    }


    private void initRecommendView() {
        // One adapter serves both tabs, and its data is swapped with resetData.
        mRecommendAdapter = new ShuttleRouteAdapter(new ArrayList<>());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        mRecommendRecyclerView.setLayoutManager(manager);
        // Nested scrolling is off, so the outer NestedScrollView does all the scrolling and its
        // listener drives the toolbar fade.
        mRecommendRecyclerView.setNestedScrollingEnabled(false);
        // Change animations run for zero time, so item updates redraw without a cross-fade.
        mRecommendRecyclerView.getItemAnimator().setChangeDuration(0);
        mRecommendRecyclerView.addItemDecoration(new DrawableDivider(mRecommendAdapter));
        mRecommendRecyclerView.setAdapter(mRecommendAdapter);
        mEmptyV = ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecommendRecyclerView, emptyDesc, R.drawable.ic_empty_custom_line);
        mRecommendAdapter.setEmptyView(mEmptyV);
        mRecommendAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            // A tap on a real row opens the line detail with the selected schedule's opIdx, or 0
            // when the line has no schedules. A negative position or an empty list reloads both
            // lists instead.
            if (position >= 0 && mRecommendAdapter.getData().size() > 0) {
                ShuttleLine item = mRecommendAdapter.getData().get(position);
                ShuttleSchedule schedule = selectScheduleListIndex(item);
                ShuttleLineDetailActivity2.launch(SchoolMothBusActivity.this, item.lineId, item.onStop, item.offStop, schedule != null ? schedule.opIdx : 0);
            } else {
                refresh();
            }
        });
        mRecommendAdapter.setOnRecyclerViewItemChildClickListener((adapter, view, position) -> {
            // Child clicks are ignored when there is no data; otherwise the id of the clicked
            // child view decides the action.
            if (position >= 0 && mRecommendAdapter.getData().size() > 0) {
                ShuttleLine item = mRecommendAdapter.getData().get(position);
                doItemClickView(view, item);
            }
        });
    }

    private void doItemClickView(View view, ShuttleLine item) {
        // Only the two buy buttons react, and only after isShuttleLogin returns true.
        if ((view.getId() == R.id.btn_buy || view.getId() == R.id.nearby_buy_bnt) && isShuttleLogin()) {
            goBuyTicket(item);
        }
    }

    /**
     * 返回列表选中的班次，无选中时返回第一个
     *
     * @param shuttleLine
     */
    private ShuttleSchedule selectScheduleListIndex(ShuttleLine shuttleLine) {
        // The loop keeps the last selected schedule, not the first: flags false, true, true give
        // the third entry. With none selected, the first entry is returned. The result is null
        // only when scheduleList is null or empty.
        ShuttleSchedule schedule = null;
        List<ShuttleSchedule> shuttleScheduleList = shuttleLine.scheduleList;
        if (shuttleScheduleList != null && shuttleScheduleList.size() > 0) {
            for (int j = 0; j < shuttleScheduleList.size(); j++) {
                ShuttleSchedule item = shuttleScheduleList.get(j);
                if (item.isSelected) {
                    schedule = item;
                }
            }
        }
        if (schedule == null && shuttleScheduleList != null && shuttleScheduleList.size() > 0) {
            schedule = shuttleScheduleList.get(0);
        }
        return schedule;
    }

    private void refresh() {
        // Both queries need a position. If either coordinate is zero or negative, nothing is
        // requested and the pull-to-refresh spinner is stopped. Otherwise a progress dialog opens,
        // and the show or error callbacks close it.
        if (mCondition.lat > 0 && mCondition.lng > 0) {
            showProcessDialog(true);
            mPresenter.qurrySchoolList(mCondition);
            mPresenter.qurryCollect(mCondition);
        } else {
            ToolBarUtils.stopRefresh(mRefreshLayout);
        }
    }

    private void setTopTitleLisenning() {
        // Before the first layout the height is 0, so the view is measured to get the height that
        // the quick-return footer item needs.
        int itemHeight = mLayoutBottom.getHeight();
        if (itemHeight == 0) {
            AndroidUtils.prepareView(mLayoutBottom);
            itemHeight = mLayoutBottom.getMeasuredHeight();
        }
        QuickReturnOnScrollChangeListener.Item item = new QuickReturnOnScrollChangeListener.Item(mLayoutBottom, 0, 2, itemHeight, 300);
        QuickReturnOnScrollChangeListener changeListener = new QuickReturnOnScrollChangeListener();
        changeListener.setOnChange(new QuickReturnOnScrollChangeListener.ReturnChange() {
            @Override
            public void onChange(int scrollY) {
                // With the banner pager gone, the header keeps its static state and scrolling
                // changes nothing.
                if (mBannerPager.getVisibility()==View.GONE){//无数据
                    return;
                }
                int toolbarHeight = mTitleTV.getHeight();
                // Until the title is laid out its height is 0 and cannot serve as the fade scale,
                // so the title and both search entries are hidden instead.
                if (toolbarHeight==0){
                    mTitleTV.setVisibility(View.INVISIBLE);
                    tvSCSeach.setVisibility(View.GONE);
                    mSCSeachLy.setVisibility(View.GONE);
                    return;
                }
                // Alpha grows by 255 per toolbar height scrolled: with a 100-pixel toolbar,
                // scrollY 50 gives 127 and scrollY 300 gives 765. The raw value is tested before
                // clamping, so the top search text replaces the in-page search bar only beyond
                // 730, about 2.9 toolbar heights.
                int alpha = (int) (scrollY / (float) toolbarHeight * 255);
                if (alpha > 730) {
                    tvSCSeach.setVisibility(View.VISIBLE);
                    mSCSeachLy.setVisibility(View.GONE);
                } else {
                    tvSCSeach.setVisibility(View.GONE);
                    mSCSeachLy.setVisibility(View.VISIBLE);
                }
                LogUtils.i("setTopTitleLisenning", "scrollY = " + scrollY + "   toolbarHeight = " + toolbarHeight + "   alpha = " + alpha);
                // Clamped to 0..255 for Color.argb. At 0 the title is removed entirely; otherwise
                // its white text and blue background share this opacity.
                if (alpha > 255) {
                    alpha = 255;
                }
                if (alpha < 0) {
                    alpha = 0;
                }
                if (alpha == 0) {
                    mTitleTV.setVisibility(View.GONE);
                } else {
                    mTitleTV.setVisibility(View.VISIBLE);
                }
                mTitleTV.setTextColor(Color.argb(alpha, 255, 255, 255));
                mTitleTV.setBackgroundColor(Color.argb(alpha, 11, 125, 231));
            }
        });
        // The bottom layout becomes a footer item of the quick-return listener, which scroll
        // changes of the page then drive.
        changeListener.addFooterItem(item);
        mScrollView.setOnScrollChangeListener(changeListener);
    }

    @Override
    public void showRecommendLines(List<ShuttleLine> list) {
        // The progress dialog closes even for a null list, and a null list leaves the cache and
        // adapter untouched.
        dismissProcessDialog();
        if (list == null) {
            return;
        }
        // The first response seeds the empty cache from the list. If that response arrives outside
        // a refresh, its selections merge onto themselves and the content stays the same.
        if (list!=null&& mRecommendLines.size()==0){
            mRecommendLines.addAll(list);
        }
        // Outside a refresh, the cached selections are copied onto the new lines. During a refresh
        // the cache is replaced and the shared flag cleared, so whichever list response arrives
        // second merges instead of replacing.
        if (mRecommendLines.size() > 0 && !isRefresh) {
            compareTimeSelect(mRecommendLines, list);
        } else {
            isRefresh = false;
            mRecommendLines.clear();
            mRecommendLines.addAll(list);
        }
        // The cache is always updated, but the adapter only when the recommended tab is active.
        if (isRecommed) {
            mRecommendAdapter.resetData(mRecommendLines);
        }
    }

    @Override
    public void onBannerInfoListSuccess(HomeBannerBean list) {
        // A banner response also ends the pull-to-refresh spinner.
        ToolBarUtils.stopRefresh(mRefreshLayout);
        // Reads the banner list from the field named like the key passed to queryBannerInfoList in
        // initView.
        initBannerView(list.xiaoyuanbashi);
    }

    /**
     * 列表数据处理 进行时间选中判断
     *
     * @param list1
     * @param list2
     */
    private void compareTimeSelect(List<ShuttleLine> list1, List<ShuttleLine> list2) {
        // Copies each cached line's schedule selection, by position, onto the new line with the
        // same lineId. New schedules beyond the cached count keep their own flag. Requires
        // non-null lineId; a null scheduleList copies nothing. Afterwards list1 holds exactly
        // list2's elements.
        if (list1 == null || list1.isEmpty()) {
            return;
        }
        for (ShuttleLine item2 : list2) {
            for (ShuttleLine item1 : list1) {
                if (item1.lineId.equals(item2.lineId)) {
                    for (int i = 0; item1.scheduleList != null && item2.scheduleList != null && i < item1.scheduleList.size(); i++) {
                        if (i < item2.scheduleList.size()) {
                            item2.scheduleList.get(i).isSelected = item1.scheduleList.get(i).isSelected;
                        }
                    }
                    // Only the first cached line with a matching lineId supplies selections for
                    // each new line.
                    break;
                }
            }
        }
        list1.clear();
        list1.addAll(list2);
    }

    @Override
    public void showError(String msg) {
        // Errors only close the dialog and spinner; the caches and the displayed list stay as they
        // were.
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(mRefreshLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen reloads both lists, and with isRefresh already cleared, the
        // user's schedule selections carry over to the new data.
        refresh();
    }

    public void goBuyTicket(ShuttleLine lineInfo) {
        // Uses the same schedule choice as a row tap; with no schedule, the time is null and opIdx
        // is 0.
        ShuttleSchedule schedule = selectScheduleListIndex(lineInfo);
        ShuttleBuyTicketActivity.launch(this, lineInfo.lineId
                , lineInfo.onStop
                , lineInfo.offStop
                , schedule != null ? schedule.time : null, schedule != null ? schedule.opIdx : 0, 2);
    }

    private void initBannerView(List<ShuttleBannerInfo> shuttleBannerInfos) {
        // A null list shows the plain title and the second search bar and leaves the pager and its
        // adapter as they are.
        if (shuttleBannerInfos == null) {
            mTitleTV.setVisibility(View.VISIBLE);
            mSCSeachLy2.setVisibility(View.VISIBLE);
            mSCSeachLy.setVisibility(View.GONE);
            tvSCSeach.setVisibility(View.GONE);//下拉才显示
            return;
        }
        LogUtils.d("initBannerView", "----" + shuttleBannerInfos.size());
        // The new list counts as unchanged only when the current adapter holds the same non-zero
        // number of banners and every bannerId matches by position. Then the method returns and
        // the pager keeps running. For example, ids 1,2 against 1,2 return early, while 1,2
        // against 2,1 rebuild.
        boolean isChage = true;
        if (bannerAdapter != null) {
            List<ShuttleBannerInfo> datas = bannerAdapter.getDatas();
            if (datas != null && datas.size() > 0 && datas.size() == shuttleBannerInfos.size()) {
                isChage = false;
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).bannerId != shuttleBannerInfos.get(i).bannerId) {
                        isChage = true;
                    }
                }
            }
        }
        if (!isChage) {
            return;
        }
        // With banners, the pager, indicator and in-page search bar show and the second search bar
        // hides; an empty list shows the title and the second search bar instead.
        if (shuttleBannerInfos.size() > 0) {
            mSCSeachLy2.setVisibility(View.GONE);
            mTitleShowV3.setVisibility(View.VISIBLE);
            mTitleShowV2.setVisibility(View.GONE);
            mBannerPager.setVisibility(View.VISIBLE);
            mBannerIndicator.setVisibility(View.VISIBLE);
            mSCSeachLy.setVisibility(View.VISIBLE);

        } else {
            mTitleTV.setVisibility(View.VISIBLE);
            tvSCSeach.setVisibility(View.GONE);//下拉才显示
            mSCSeachLy.setVisibility(View.GONE);
            mSCSeachLy2.setVisibility(View.VISIBLE);
        }
        bannerAdapter = new SchoolBusBannerAdapter(this, shuttleBannerInfos);
        mBannerPager.setAdapter(bannerAdapter);
        // A single banner stops auto scrolling and hides the indicator. Every other count,
        // including zero, starts auto scrolling and binds the indicator to the pager.
        if (shuttleBannerInfos.size()==1){
            mBannerPager.stopAutoScroll();
            mBannerIndicator.setVisibility(View.GONE);
        }else{
            mBannerPager.startAutoScroll();
            mBannerIndicator.setVisibility(View.VISIBLE);
            mBannerIndicator.setViewPager(mBannerPager);
        }


    }

    private void shareselect() {
        // Builds the share payload locally and hands it to ShuttleUtil.share, unlike
        // showShareSuccess, which shares what the presenter returns.
        ShuttleShare shuttleShare = new ShuttleShare();
        shuttleShare.desc = "";
        shuttleShare.title = "您的好友邀请您使用校园巴士";
        shuttleShare.imageUrl = "https://cdn.example/shuttle_bus/share/mini_program_share/miniprogram_shuttle_share_thumb_image.jpg";
        shuttleShare.litePath = "pages/index?pageIndex=67&title=校园巴士";
        shuttleShare.url = "pages/index?pageIndex=67&title=校园巴士";
        ShuttleUtil.share(this, shuttleShare);

    }

    @OnClick({R.id.toolbar_finish_btn, R.id.btn_school_bus_ticket, R.id.btn_school_bus_share, R.id.btn_school_bus_customer
            , R.id.tv_recommend, R.id.tv_collection, R.id.sc_seach_ly, R.id.sc_top_seach_tv, R.id.sc_seach_ly2, 2131297056})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_school_bus_customer://客服
                CallUs(this);
                break;
            case R.id.btn_school_bus_ticket://车票
                // The tickets page opens only when isLogin returns true.
                boolean isLogin = isLogin();
                if (isLogin) {
                    ShuttleTicketActivity.launch(this);
                }
                break;
            case R.id.btn_school_bus_share://分享
                shareselect();
                break;
            case R.id.toolbar_finish_btn:
                finish();
                break;
            case R.id.tv_recommend:
                // The empty text is switched before setPathSelectTv, which copies it into the
                // empty view.
                isRecommed = true;
                emptyDesc = "暂无推荐线路";
                setPathSelectTv();
                break;
            case R.id.tv_collection:
                isRecommed = false;
                emptyDesc = "暂无收藏线路";
                setPathSelectTv();
                break;
            // All three search entries open SchoolSearchActivity with the same argument, 1.
            case R.id.sc_seach_ly:
            case R.id.sc_seach_ly2:
            case R.id.sc_top_seach_tv:
                SchoolSearchActivity.launch(this, 1);
                break;
            default:
                break;
        }
    }

    private void setPathSelectTv() {
        ((TextView) mEmptyV.findViewById(R.id.desc)).setText(emptyDesc);
        // A non-empty cache is shown at once. An empty one clears the list and queries the
        // presenter, and its callback fills the adapter only if this tab is still active then.
        if (isRecommed) {
            pathLinenSelectTv(tvRecommend);
            pathLineUnSelectTv(tvCollect);
            if (mRecommendLines.size() > 0) {
                mRecommendAdapter.resetData(mRecommendLines);
            } else {
                mPresenter.qurrySchoolList(mCondition);
                mRecommendAdapter.resetData(new ArrayList<>());
            }
        } else {
            pathLinenSelectTv(tvCollect);
            pathLineUnSelectTv(tvRecommend);
            if (mCollectLines.size() > 0) {
                mRecommendAdapter.resetData(mCollectLines);
            } else {
                mPresenter.qurryCollect(mCondition);
                mRecommendAdapter.resetData(new ArrayList<>());
            }
        }
    }

    /**
     * Unselected tab style: normal weight, gray 666666 and 14sp, since setTextSize without a unit
     * uses scaled pixels.
     */
    public void pathLineUnSelectTv(TextView tv) {
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tv.setTextColor(getResources().getColor(R.color.gray_666666));
        tv.setTextSize(14);
    }

    /**
     * Selected tab style: bold, darker gray 222222 and 18sp.
     */
    public void pathLinenSelectTv(TextView tv) {
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv.setTextColor(getResources().getColor(R.color.gray_222222));
        tv.setTextSize(18);
    }

    public static void CallUs(Context context) {
        // The dialog's click listener dials the customer service number through
        // SystemUtil.callService.
        new CustomerDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SystemUtil.callService(context, "4000000000");
            }
        });
    }

    private void showWarritDialog() {
        new Dialogs().showCommonDialog(this, "温馨提示", new SpanUtils(this).append("该线路已下线或者暂停营运，非常抱歉，该您带来不便").create(), "确定", "取消", null, null);

    }

    @Override
    public void showCollectLines(List<ShuttleLine> list) {
        dismissProcessDialog();
        // Unlike showRecommendLines, this callback also stops the pull-to-refresh spinner.
        ToolBarUtils.stopRefresh(mRefreshLayout);
        if (list == null) {
            return;
        }
        // Applies the same seed, merge-or-replace and shared-flag logic as showRecommendLines to
        // the collected cache; the adapter changes only when the collection tab is active.
        if (list!=null&&mCollectLines.size()==0){
            mCollectLines.addAll(list);
        }
        if (mCollectLines.size() > 0 && !isRefresh) {
            compareTimeSelect(mCollectLines, list);
        } else {
            isRefresh = false;
            mCollectLines.clear();
            mCollectLines.addAll(list);
        }
        if (!isRecommed) {
            mRecommendAdapter.resetData(mCollectLines);
        }
    }

    @Override
    public void showShareSuccess(ShuttleShare shuttleShare) {
        dismissProcessDialog();
        ShuttleUtil.share(this, shuttleShare);

    }

    @Override
    public void showLineFailed(String msg) {
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(mRefreshLayout);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Tells the presenter the screen paused; onResume queries again through refresh.
        mPresenter.onPauseQurry();
    }
}
