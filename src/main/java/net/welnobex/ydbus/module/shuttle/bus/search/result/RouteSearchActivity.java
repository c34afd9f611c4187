/*
 * Shows shuttle route search results for a start and end address, and lets the user re-pick, swap,
 * book, share or request custom lines from them. The start and end addresses, the page index and
 * the direction type live in mCondition, which the presenter reads on each search. refresh() sends
 * either the normal or the long-line search, chosen by searchType. Results come back through
 * onRouteSearchSuccess or onLongRouteSearchSuccess, which fill the two adapters and set the
 * empty-state views. Clicks on list rows and on buttons inside rows go through itemClick and
 * itemChildClick, which pick a schedule and open booking, detail, group or share flows.
 */
package net.welnobex.ydbus.module.shuttle.bus.search.result;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;
import com.tencent.mm.opensdk.utils.Log;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.LocationInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleGroupInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSearchLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShare;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShareCondition;
import net.welnobex.ydbus.module.base.Constant;
import net.welnobex.ydbus.module.shuttle.ShuttleUtil;
import net.welnobex.ydbus.module.shuttle.bus.RequestCode;
import net.welnobex.ydbus.module.shuttle.bus.enums.LineTypeEnum;
import net.welnobex.ydbus.module.shuttle.bus.group.GroupActivity;
import net.welnobex.ydbus.module.shuttle.bus.line.ShuttleLineDetailActivity2;
import net.welnobex.ydbus.module.shuttle.bus.line.passline.ShuttlePassAllLineActivity;
import net.welnobex.ydbus.module.shuttle.bus.search.BuriedRouteSearch;
import net.welnobex.ydbus.module.shuttle.bus.search.SearchActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketActivity;
import net.welnobex.ydbus.module.shuttle.user.custom.ShuttleCustomLineActivity;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * 搜索结果页
 */
public class RouteSearchActivity extends AppBaseActivity<RouteSearchContract.IRouteSearchView, RouteSearchContract.IRouteSearchPresenter> implements
        RouteSearchContract.IRouteSearchView, Constant, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener, BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener, BaseRecyclerViewAdapter.OnLoadingMoreListener{
    @BindView(R.id.search_layout)
    LinearLayout searchLayout;
    @BindView(R.id.empty_top)
    LinearLayout emptyTop;
    @BindView(R.id.state_layout)
    StateViewLayout mStateViewLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.customRecyclerView)
    RecyclerView mCustomRecyclerView;
    @BindView(R.id.tv_start_location)
    TextView tvStartLocation;
    @BindView(R.id.route_exchange)
    ImageView routeExchange;
    @BindView(R.id.btn_sponsor_line)
    TextView btnSponsorLine;
    @BindView(R.id.tv_end_location)
    TextView tvEndLocation;
    @BindView(R.id.tv_search_destintion)
    TextView tvDestintion;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.scroll_view)
    View scrollView;
    @BindView(R.id.recommed_title)
    TextView recommedTitle;
    @BindView(R.id.similar_title)
    TextView similarTitle;
    @BindView(R.id.long_line_empty_top)
    View LayoutLongLineEmptyTop;
    @BindView(R.id.tv_empty_content)
    TextView tvLongLineEmptyContent;
    /**
     * Device location passed in by the launcher; it is only forwarded to SearchActivity when an
     * address is re-picked.
     */
    private LocationInfo mCurLocationInfo;
    @BindView(R.id.custom_layout)
    View customLayout;
    //启动页开始地点
    private ShuttleAddress mStartStationInfo;
    //启动页终点地点
    private ShuttleAddress mEndStationInfo;
    /**
     * Adapter for regular result lines, backed by mLines; onItemClick and onItemChildClick index
     * mLines by adapter position.
     */
    private RouteSearchAdapter mSearchAdapter;
    /**
     * Adapter for the custom-line section, backed by mCustomLines; its own anonymous listeners
     * index mCustomLines instead of mLines.
     */
    private RouteSearchAdapter mCustomSearchAdapter;
    /**
     * Shared request state: start/end addresses, page index, direction type, and the lineId or
     * customLineId of the last row acted on.
     */
    private RouteSearchCondition mCondition = new RouteSearchCondition();
    private List<ShuttleSearchLine> mLines = new ArrayList<>();
    private List<ShuttleSearchLine> mCustomLines = new ArrayList<>();
    public static final String SEARCH_TYPE_FOR_NORMAL = "normal";//普通查询
    public static final String SEARCH_TYPE_FOR_LONG = "long_line";//长线查询
    /**
     * Decides which presenter calls refresh() makes; any empty value from the intent falls back to
     * normal.
     */
    private String searchType = SEARCH_TYPE_FOR_NORMAL;
    /**
     * Set back to true in initData so that upLoadStarPage reports only the first result that
     * arrives.
     */
    private boolean isfirst = true;

    /**
     * 长线
     * @param context
     * @param searchTypeForBiz
     */
    public static void launch(Context context,@Nullable String searchTypeForBiz){
        // Sends only the biz type, so the start, end and location extras are absent and the
        // matching fields read null in initData.
        context.startActivity(new Intent(context,RouteSearchActivity.class)
                .putExtra("key_biz_type",searchTypeForBiz));
    }
    public static void launch(Context context, ShuttleAddress startLocationInfo,
                              ShuttleAddress endLocationInfo, LocationInfo locationInfo, @Nullable String searchTypeForBiz) {
        // The two addresses and the location must be Serializable, because initData reads them
        // back with getSerializableExtra.
        context.startActivity(new Intent(context, RouteSearchActivity.class)
                .putExtra("start_station", startLocationInfo)
                .putExtra("end_station", endLocationInfo)
                .putExtra("location_info", locationInfo)
                .putExtra("key_biz_type",searchTypeForBiz));
    }
    /**
     * Wires both lists to the shared click handlers and hides the empty view until a search result
     * decides whether to show it.
     */
    private void initViews() {
        mSearchAdapter = new RouteSearchAdapter(mLines);
        mSearchAdapter.setLocation(mStartStationInfo, mEndStationInfo);
        mSearchAdapter.setOnRecyclerViewItemChildClickListener(this);
        mSearchAdapter.setOnRecyclerViewItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DrawableDivider(mSearchAdapter));
        mRecyclerView.setAdapter(mSearchAdapter);
        // A change duration of zero stops the row flicker that notifyItemChanged would cause on
        // each countdown tick from showCountDown.
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        // The main list is made non-focusable so it doesn't take focus inside the surrounding
        // scroll view.
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setFocusable(false);
        mRecyclerView.setHasFixedSize(true);

        mCustomSearchAdapter = new RouteSearchAdapter(mCustomLines);
        mCustomSearchAdapter.setLocation(mStartStationInfo, mEndStationInfo);
        mCustomRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCustomRecyclerView.addItemDecoration(new DrawableDivider(mCustomSearchAdapter));
        mCustomRecyclerView.setAdapter(mCustomSearchAdapter);
        mCustomRecyclerView.getItemAnimator().setChangeDuration(0);

        mCustomSearchAdapter.setOnRecyclerViewItemChildClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                // Looks up the row in mCustomLines, not mLines, so the shared handler gets the
                // custom line at that position.
                ShuttleSearchLine line = mCustomLines.get(position);
                itemChildClick(view, line);
            }
        });

        mCustomSearchAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ShuttleSearchLine line = mCustomLines.get(position);
                itemClick(view, line);
            }
        });

        btnSponsorLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom-line page opens only when isShuttleLogin passes; otherwise the click
                // does nothing here.
                if (isShuttleLogin()) {
                    ShuttleCustomLineActivity.launch(RouteSearchActivity.this, mStartStationInfo,
                            mEndStationInfo);
                }
            }
        });
        emptyTop.setVisibility(View.GONE);
    }

    @OnClick({R.id.tv_start_location, R.id.route_exchange, R.id.tv_end_location, R.id.btn_custom, R.id.search_result_pass_line_ly, R.id.iv_back})
    public  void onViewClicked(View view) {
        switch (view.getId()) {
            // Swaps the addresses in both the fields and mCondition before refreshing, so the
            // labels and the request agree; refresh also resets paging to page 1.
            case R.id.route_exchange://交换起点终点地址
                ShuttleAddress temp = mEndStationInfo;
                mEndStationInfo = mStartStationInfo;
                mStartStationInfo = temp;
                mCondition.startLocation = mStartStationInfo;
                mCondition.endLocation = mEndStationInfo;
                refresh();
                break;
            case R.id.tv_start_location: {//修改起点或者终点地址
                // Long-line mode passes the extra "line_type_long" argument to the picker; the
                // result comes back in onActivityResult under the same request code.
                if (SEARCH_TYPE_FOR_LONG.equals(searchType)){
                    SearchActivity.launch(RouteSearchActivity.this,mCurLocationInfo, RequestCode.TYPE_SEARCH_START,"line_type_long");
                }else {
                    SearchActivity.launch(RouteSearchActivity.this,mCurLocationInfo, RequestCode.TYPE_SEARCH_START);
                }
            }
            break;
            case R.id.tv_end_location: {
                if (SEARCH_TYPE_FOR_LONG.equals(searchType)){
                    SearchActivity.launch(RouteSearchActivity.this,mCurLocationInfo, RequestCode.TYPE_SEARCH_END,"line_type_long");
                }else {
                    SearchActivity.launch(RouteSearchActivity.this,mCurLocationInfo, RequestCode.TYPE_SEARCH_END);
                }
            }
            break;
            case R.id.btn_custom://用户点击了定制
                if (isShuttleLogin()) {
                    ShuttleCustomLineActivity.launch(this, mStartStationInfo, mEndStationInfo);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.search_result_pass_line_ly:
                // Reports the click, then opens nearby lines around the end address; this reads
                // mEndStationInfo fields directly, so it needs an end address.
                BuriedRouteSearch.upLoadNearbyClick();
                ShuttlePassAllLineActivity.launch(this, mCondition.getCityId(), mEndStationInfo.name,
                        mEndStationInfo.lat, mEndStationInfo.lng);
                break;
        }
    }

    /**
     * 地点搜索回来之后改变
     *
     * @param stationType
     * @param mAdress
     */
    private void changeStation(int stationType, ShuttleAddress mAdress) {
        // A picker result without an address leaves both stations and the current results
        // unchanged.
        if (mAdress == null){
            return ;
        }
        // Any code other than the start code replaces the end address.
        if (stationType == RequestCode.TYPE_SEARCH_START) {
            mStartStationInfo = mAdress;
        } else {
            mEndStationInfo = mAdress;
        }
        mCondition.startLocation = mStartStationInfo;
        mCondition.endLocation = mEndStationInfo;
        refresh();
    }

    @Override
    protected Status getCurrentStatus() {
        // The page starts in the loading state until a search result or an error arrives.
        return Status.STATUS_LOADING;
    }

    @Override
    protected int getContentView() {
        return R.layout.module_shuttle_activity_activity_route_search_result_ui;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding fills the @BindView fields and registers the @OnClick handler; the views are
        // null until this runs.
        ButterKnife.bind(this);
    }

    @Override
    public String getPageTag() {
        return "shuttleBus/searchResult";
    }

    @Override
    protected String getPageTitle() {
        return "搜索结果";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Shows the progress dialog before any request; it is dismissed in the success, error or
        // failure callbacks.
        showProcessDialog(true);
        isfirst = true;
        mStartStationInfo = (ShuttleAddress) getIntent().getSerializableExtra("start_station");
        mEndStationInfo = (ShuttleAddress) getIntent().getSerializableExtra("end_station");
        mCurLocationInfo = (LocationInfo) getIntent().getSerializableExtra("location_info");
        // Reads the biz type before initViews so that refresh and the pickers choose the right
        // mode.
        searchType = getIntent().getStringExtra("key_biz_type");
        if (ValidateUtils.isEmptyText(searchType)){
            searchType = SEARCH_TYPE_FOR_NORMAL;
        }
        mCondition.startLocation = mStartStationInfo;
        mCondition.endLocation = mEndStationInfo;
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored, including the refresh after login that request code
        // 2000 would trigger.
        if (data == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            // 2000 is the code passed to isShuttleLogin(2000) in itemChildClick, so returning from
            // that login with OK reruns the search.
            if (requestCode == 2000) {
                refresh();
            }
            ShuttleAddress adress = (ShuttleAddress) data.getSerializableExtra("data");
            if (requestCode == RequestCode.TYPE_SEARCH_START) {
                changeStation(requestCode, adress);
            }
            if (requestCode == RequestCode.TYPE_SEARCH_END) {
                changeStation(requestCode, adress);
            }
        }
    }

    @Override
    protected RouteSearchContract.IRouteSearchPresenter initPresenter() {
        return new RouteSearchPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reruns the search every time the page comes back to the foreground, so booking or
        // custom-line changes made on other pages show up.
        refresh();
    }

    @Override
    protected void onDestroy() {
        BuriedRouteSearch.upLoadQuitPage(this);
        super.onDestroy();
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View v, final int position) {
        ShuttleSearchLine line = mLines.get(position);
        itemChildClick(v,line);
    }

    /**
     * Uses the last schedule marked selected, or the first schedule if none is marked; e.g.
     * schedules [A, B selected, C selected] give C. The schedule is used only by the buy-ticket
     * button.
     */
    private void itemChildClick(View v,ShuttleSearchLine line){
        // The row's lineId is stored in mCondition before any branch, so later presenter calls
        // read it.
        mCondition.lineId = line.lineId;
        ShuttleSchedule schedule = null;
        if (line.scheduleList != null && !line.scheduleList.isEmpty()) {
            for (ShuttleSchedule item : line.scheduleList) {
                if (item.isSelected) {
                    schedule = item;
                }
            }
            if (schedule == null) {
                schedule = line.scheduleList.get(0);
            }
        }
        switch (v.getId()) {
            case R.id.btn_join:
                // Passing 2000 lets onActivityResult refresh after a login that starts from this
                // button.
                if (!isShuttleLogin(2000)) {
                    return;
                }
                showJoinDialog(line);
                break;
            case R.id.btn_custom_share: {
                if (!isShuttleLogin(2000)) {
                    return;
                }
                // The dialog stays up until showShareSuccess or showShareFailed dismisses it.
                showProcessDialog();
                ShuttleShareCondition condition = new ShuttleShareCondition();
                condition.customLineId = String.valueOf(line.customLineId);
                condition.type = "customLine";
                mPresenter.share(condition);
            }
            break;
            case R.id.btn_share_group: {
                if (!isShuttleLogin()) {
                    return;
                }
                //点击加入拼团
                if (!line.lineGroupInfo.joinedGroup) {
                    ShuttleSchedule schedule2 = line.scheduleList.get(0);
                    GroupActivity.launch(RouteSearchActivity.this, line.lineGroupInfo.lineGroupId + "",
                            schedule2.onStop, schedule2.offStop, schedule2.time);
                }
            }
            break;
            case R.id.buy_ticket_bnt: {
                if (!isShuttleLogin()) {
                    return;
                }
                // Without any schedule the buy button does nothing.
                if (schedule != null) {
                    ShuttleBuyTicketActivity.launch(RouteSearchActivity.this, line.lineId, schedule.onStop,
                            schedule.offStop, schedule.time, schedule.opIdx);
                }
            }
            break;
        }
    }


    @Override
    public void onItemClick(View view, int position) {
        ShuttleSearchLine line = mLines.get(position);
        itemClick(view, line);
    }

    /**
     * Picks the first schedule with buy status 0, but a selected schedule overrides it; e.g. [s1
     * status 1, s2 status 0, s3 selected] picks s3 with s3's opIdx. With no selected schedule
     * opIdx stays -1, and with neither a match nor a selection nothing opens.
     */
    private void itemClick(View view, ShuttleSearchLine line) {
        ShuttleSchedule schedule = null;
        int opIdx = -1;
        if (line.scheduleList != null && line.scheduleList.size() > 0) {
            boolean hasStatusZero = false;
            for (int i = 0; i < line.scheduleList.size(); i++) {
                ShuttleSchedule scheduleIn = line.scheduleList.get(i);
                if (scheduleIn.scheduleBuyStatus == 0) {
                    // Only the first status-0 schedule is kept; later status-0 schedules don't
                    // replace it.
                    if (!hasStatusZero) {
                        hasStatusZero = true;
                        schedule = scheduleIn;
                    }
                }
                if (scheduleIn.isSelected) {
                    opIdx = scheduleIn.opIdx;
                    schedule = scheduleIn;
                }
            }
        }
        if (schedule == null) {
            return;
        }
        ShuttleLineDetailActivity2.launch(RouteSearchActivity.this, line.lineId,
                schedule.onStop, schedule.offStop, opIdx);
    }

    /**
     * Single entry point for searching: it redraws the labels, returns paging to page 1, and sends
     * the request that matches the direction type and search mode.
     */
    private void refresh() {
        Log.d("refresh","刷新----type = "+mCondition.type);
        // With null stations, such as after the short launch, reading name throws; the catch keeps
        // the old labels and the search is still sent.
        try {
            tvStartLocation.setText(mStartStationInfo.name);
            tvEndLocation.setText(mEndStationInfo.name);
            tvDestintion.setText(mEndStationInfo.name);
        }catch (Exception e){}

        mCondition.index = 1;
        // Type 0 searches and type 1 uses the switch variant; any other type sends no request.
        if (mCondition.type == 0) {
            if (SEARCH_TYPE_FOR_LONG.equals(searchType)){
                mPresenter.searchRidingLongRoute(mCondition);
            }else {
                mPresenter.searchRidingRoute(mCondition);
            }
        }
        if (mCondition.type == 1) {
            if (SEARCH_TYPE_FOR_LONG.equals(searchType)){
                mPresenter.switchRidingLongRoute(mCondition);
            }else {
                mPresenter.switchRidingRoute(mCondition);
            }
        }
    }

    /**
     * Marks the first schedule as selected so that itemChildClick and itemClick pick it by
     * default; isSelected on other schedules is left as it is.
     */
    private void selectFirstSchedule(ShuttleSearchLine line) {
        if (ValidateUtils.isNotEmptyList(line.scheduleList)) {
            for (int j = 0; j < line.scheduleList.size(); j++) {
                ShuttleSchedule options = line.scheduleList.get(0);
                if (j == 0) {
                    options.isSelected = true;
                }
            }
        }
    }

    /**
     * On confirm, the row's customLineId goes into mCondition before joinCustomLine; the outcome
     * comes back through showActionSuccess or showActionFailed.
     */
    private void showJoinDialog(ShuttleSearchLine line) {
        CenterDialog.create(this, "确认定制该线路？", null, "取消", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }
        }, "确定", new IDialog.OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                showProcessDialog();
                mCondition.customLineId = line.customLineId;
                mPresenter.joinCustomLine(mCondition);
            }
        }).show().getContent().setVisibility(View.GONE);
    }

    @Override
    public void onRouteSearchSuccess(List<ShuttleSearchLine> lines, List<ShuttleSearchLine> customLineList) {
        dismissProcessDialog();
        LayoutLongLineEmptyTop.setVisibility(View.GONE);
        // When both lists are empty, only the empty view shows; the early return skips the page
        // report and the countdown.
        if (ValidateUtils.isEmptyList(lines) && ValidateUtils.isEmptyList(customLineList)) {
            emptyTop.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            return;
        } else {
            emptyTop.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            // The custom section appears only when custom lines exist, even if regular lines are
            // empty.
            if (!ValidateUtils.isEmptyList(customLineList)) {
                customLayout.setVisibility(View.VISIBLE);
            } else {
                customLayout.setVisibility(View.GONE);
            }
            for (ShuttleSearchLine line : lines) {
                selectFirstSchedule(line);
            }
            for (ShuttleSearchLine line : customLineList) {
                selectFirstSchedule(line);
            }
            mSearchAdapter.resetData(lines);
            if (lines.size() == 0) {
                recommedTitle.setVisibility(View.GONE);
            } else {
                recommedTitle.setVisibility(View.VISIBLE);
            }
            mCustomSearchAdapter.resetData(customLineList);
            if (customLineList.size() == 0) {
                similarTitle.setVisibility(View.GONE);
            } else {
                similarTitle.setVisibility(View.VISIBLE);
            }
        }
        // The countdown is started after each non-empty result; its ticks arrive in showCountDown.
        upLoadStarPage();
        mPresenter.countDown(mCondition);
    }

    @Override
    public void onLongRouteSearchSuccess(List<ShuttleSearchLine> lines) {
        // Long-line results have no custom section, so it is hidden along with the normal empty
        // view.
        emptyTop.setVisibility(View.GONE);
        customLayout.setVisibility(View.GONE);
        dismissProcessDialog();
        if (ValidateUtils.isEmptyList(lines)){
            // An empty long-line result shows the city-to-city message and hides the list.
            showLongRouteEmptyView();

        }else {
            LayoutLongLineEmptyTop.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            for (ShuttleSearchLine line : lines) {
                selectFirstSchedule(line);
            }
            mSearchAdapter.resetData(lines);
        }
        upLoadStarPage();
    }


    /**
     * 长线 空view
     */
    private void showLongRouteEmptyView(){
        LayoutLongLineEmptyTop.setVisibility(View.VISIBLE);
        String emptyStr = "";
        // Type 0 names the start city first, otherwise the end city; e.g. start A and end B give
        // "A-B" for type 0 and "B-A" for type 1.
        if (mCondition.type == 0){
            emptyStr = "很抱歉," + mCondition.startLocation.cityName+"-"+mCondition.endLocation.cityName+ "\n暂未开通线路";
        }else {
            emptyStr = "很抱歉," + mCondition.endLocation.cityName+"-"+mCondition.startLocation.cityName+ "\n暂未开通线路";
        }
        tvLongLineEmptyContent.setText(emptyStr);
        scrollView.setVisibility(View.GONE);
    }

    /**
     * Loading more moves to the next page and repeats the normal search for the current direction
     * type; refresh() is what sets the index back to 1.
     */
    @Override
    public void requestMoreData() {
        mCondition.index++;
        if (mCondition.type == 0)
            mPresenter.searchRidingRoute(mCondition);
        if (mCondition.type == 1)
            mPresenter.switchRidingRoute(mCondition);
    }

    @Override
    public void showError(String error) {
        dismissProcessDialog();
        toastMsg(error);
        // The retry listener is reattached on each error; tapping the error view shows the dialog
        // and runs the search again from page 1.
        mStateViewLayout.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProcessDialog(true);
                refresh();
            }
        });
    }

    @Override
    public void showActionSuccess(String msg) {
        // A successful action such as joining a custom line reruns the search, so the row shows
        // its new state.
        dismissProcessDialog();
        refresh();
    }

    @Override
    public void showActionFailed(int code, String message) {
        dismissProcessDialog();
        // Code 50001 gets a dialog that leads to the custom-line page, opened with no addresses;
        // any other code only shows the message as a toast.
        if (code == 50001) {
            CenterDialog.create(this, "提示", "您已提交过5条线路定制需求，如需继续提交，请先前往“我的定制”管理已提交需求。", "取消",
                    new IDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            dialog.dismiss();
                        }
                    }, "立即前往", new IDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogPlus dialog, View view) {
                            dialog.dismiss();
                            ShuttleCustomLineActivity.launch(RouteSearchActivity.this, null, null);
                        }
                    }).show();
        } else {
            toastMsg(message);
        }
    }

    @Override
    public void showCountDown(Long aLong) {
        // Each tick takes one off remainTime for every group line that has group info, then
        // redraws only those rows.
        ArrayList<Integer> tempList = new ArrayList<>();
        for (int i = 0; i < mLines.size(); i++) {
            ShuttleSearchLine line = mLines.get(i);
            if (line.lineType == LineTypeEnum.GROUP.getType()){
                ShuttleGroupInfo lineGroupInfo = line.lineGroupInfo;
                if (lineGroupInfo != null) {
                    lineGroupInfo.remainTime -= 1;
                    tempList.add(i);
                }
            }
        }
        // Rows are redrawn after all counters are updated, so each rebind reads the new remaining
        // time.
        for (int i : tempList){
            mSearchAdapter.notifyItemChanged(i);
        }
    }

    @Override
    public void showShareFailed(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    @Override
    public void showShareSuccess(ShuttleShare data) {
        dismissProcessDialog();
        ShuttleUtil.share(this, data);
    }

    /**
     * 首次加载结果后上报埋点
     */
    private void upLoadStarPage() {
        // Both stations are needed because the report sends their names and coordinates as
        // "lng,lat"; e.g. lng 116.3, lat 39.9 give "116.3,39.9".
        if (isfirst && mStartStationInfo != null && mEndStationInfo != null) {
            isfirst = false;
            String startPoint = mStartStationInfo.lng + "," + mStartStationInfo.lat;
            String endPoint = mEndStationInfo.lng + "," + mEndStationInfo.lat;
            // The result count sent is the size of the regular adapter's data, which does not
            // include custom lines.
            BuriedRouteSearch.upLoadStartPage(RouteSearchActivity.this, mStartStationInfo.name, startPoint,
                    mEndStationInfo.name, endPoint, mSearchAdapter.getData().size());
        }
    }
}
