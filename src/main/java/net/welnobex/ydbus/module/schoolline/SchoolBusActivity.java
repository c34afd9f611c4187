/*
 * Shows a school's shuttle lines in two tabs, recommended lines and group-buy lines, on one list
 * whose adapter is reset with the active tab's cached list. The school comes from the intent extra
 * written by launch. Together with the stored operation city and the app's current location, it
 * fills one query condition that both presenter queries share. Each onResume and each
 * pull-to-refresh calls refresh, which asks the presenter for both lists. Results return through
 * showRecommendLines and showGroupLines, which carry schedule selections into the caches, and a
 * group countdown runs only while the group tab shows lines.
 */
package net.welnobex.ydbus.module.schoolline;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.core.utils.TranslucentStatusCompat;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.bean.HomeBannerBean;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShare;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShareCondition;
import net.welnobex.ydbus.module.schoolline.adapter.SchoolLinedapter;
import net.welnobex.ydbus.module.schoolline.bean.SchoolBean;
import net.welnobex.ydbus.module.schoolline.bean.SchoolBusCondition;
import net.welnobex.ydbus.module.shuttle.ShuttleUtil;
import net.welnobex.ydbus.module.shuttle.bus.enums.GroupOrderStatusEnum;
import net.welnobex.ydbus.module.shuttle.bus.line.ShuttleLineDetailActivity2;
import net.welnobex.ydbus.module.taxi.logic.Dialogs;
import net.welnobex.ydbus.module.taxi.logic.SpanUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class SchoolBusActivity extends AppBaseActivity<SchoolBusContract.IView, SchoolBusContract.IPresenter> implements SchoolBusContract.IView {


    /**
     * When true, the next list result replaces its cache outright instead of carrying over
     * schedule selections; initView and pull-to-refresh set it, and showRecommendLines and
     * showGroupLines clear it when they take the replace path.
     */
    private boolean isRefresh = false;

    @BindView(R.id.toolbar_title)
    TextView mTitleTV;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.tv_recommend)
    TextView tvRecommend;
    @BindView(R.id.tv_ping_tuan)
    TextView tvCollect;

    @BindView(R.id.sc_seach_ly2)
    View mSCSeachLy2;
    @BindView(R.id.line_recycler_view)
    RecyclerView mRecommendRecyclerView;

    private SchoolLinedapter mAdapter;

    /**
     * True while the recommended tab is active and false for the group-buy tab; it decides which
     * cache the adapter shows and whether the group countdown runs.
     */
    private boolean isRecommed = true;
    /**
     * Empty view created in initRecommendView; setPathSelectTv rewrites its description, so it
     * must exist before that method is first called.
     */
    private View mEmptyV;
    private SchoolBean mSchoolData;
    /**
     * Query condition shared by both list requests; initView fills city, coordinates and school
     * name, and a group-share tap also writes the line id into it.
     */
    private SchoolBusCondition mCondition = new SchoolBusCondition();

    /**
     * Per-tab caches of the last received lines; the adapter is reset with one of them according
     * to isRecommed.
     */
    private List<ShuttleLine> mGroupLines = new ArrayList<>();
    private List<ShuttleLine> mRecommendLines = new ArrayList<>();
    /**
     * Text for the empty view, switched between the recommended and group-buy messages along with
     * the tab.
     */
    private String emptyDesc = "暂无营运线路";

    @Override
    protected int getContentView() {
        return R.layout.school_bus_fragment_main_ui;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Translucent status is requested before super.onCreate runs, and the light status bar
        // flag is set to false after it.
        TranslucentStatusCompat.requestTranslucentStatus(this);
        super.onCreate(savedInstanceState);
        ToolBarUtils.requestStatusBarLight(this, false);
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected SchoolBusContract.IPresenter initPresenter() {
        return new SchoolBusPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initView();
    }

    @Override
    protected String getPageTitle() {
        return "校园线";
    }

    protected void initView() {
        isRefresh = true;
        isRecommed = true;
        // Reads the SchoolBean that launch put under the "data" extra.
        mSchoolData = (SchoolBean) getIntent().getSerializableExtra("data");
        OperationCity mOperationCity = (OperationCity) DBUtils.read("operation_city");
        LatLng mLatLng = App.getInstance().getLatLng();
        // City id and coordinates are copied only when available; without a location the
        // coordinates are left as they are, and refresh skips its queries unless both are above
        // zero.
        if (mOperationCity != null)
            mCondition.cityId = mOperationCity.cityId;
        if (mLatLng != null) {
            mCondition.lat = mLatLng.latitude;
            mCondition.lng = mLatLng.longitude;
        }
        mCondition.name = mSchoolData.name;

        // A pull marks the next results as a full replacement before querying again.
        mRefreshLayout.setOnRefreshListener(() -> {
            isRefresh = true;
            refresh();
        });
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.new_primary_blue));
        mRefreshLayout.setEnabled(true);

        if (mSchoolData != null) {
            mTitleTV.setText(TextUtils.isEmpty(mSchoolData.name) ? "校园线" : mSchoolData.name);

        }
        // initRecommendView must come first because setPathSelectTv uses the adapter and empty
        // view it creates; with both caches still empty, setPathSelectTv shows an empty list and
        // requests the recommended lines.
        initRecommendView();
        setPathSelectTv();
    }


    @Override
    public void onBannerInfoListSuccess(HomeBannerBean advList) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
    }


    /**
     * All five bound views route here; the content body click does nothing, and the two tab clicks
     * only set the active tab and its empty text before calling setPathSelectTv.
     */
    @OnClick({R.id.toolbar_finish_btn, R.id.tv_ping_tuan, R.id.sc_seach_ly2, R.id.tv_recommend, R.id.conten_body})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_finish_btn:
                finish();
                break;
            case R.id.conten_body:
                break;
            case R.id.sc_seach_ly2:
                SchoolSearchActivity.launch(this, 0);
                break;
            case R.id.tv_recommend:
                isRecommed = true;
                emptyDesc = "暂无营运线路";
                setPathSelectTv();
                break;
            case R.id.tv_ping_tuan:
                isRecommed = false;
                emptyDesc = "暂无拼团线路";
                setPathSelectTv();
                break;
        }

    }

    /**
     * Builds the one list shared by both tabs: it starts with no data, has nested scrolling off
     * and a zero change-animation duration, and gets the empty view that setPathSelectTv later
     * relabels.
     */
    private void initRecommendView() {
        mAdapter = new SchoolLinedapter(new ArrayList<>());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        mRecommendRecyclerView.setLayoutManager(manager);
        mRecommendRecyclerView.setNestedScrollingEnabled(false);
        mRecommendRecyclerView.getItemAnimator().setChangeDuration(0);
        mRecommendRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecommendRecyclerView.setAdapter(mAdapter);
        mEmptyV = ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecommendRecyclerView, emptyDesc, R.drawable.ic_empty_custom_line);
        mAdapter.setEmptyView(mEmptyV);

        mAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            // A row tap opens line detail with the schedule from selectScheduleListIndex, passing
            // its recommended stop and opIdx, or null and 0 when the line has no schedules; a
            // negative position or an empty list triggers refresh instead.
            if (position >= 0 && mAdapter.getData().size() > 0) {
                ShuttleLine shuttleLine = mAdapter.getData().get(position);
                ShuttleSchedule selectedSchedule = selectScheduleListIndex(shuttleLine);
                ShuttleLineDetailActivity2.launch(this, shuttleLine.lineId, selectedSchedule != null ? selectedSchedule.recommendStop : null, shuttleLine.offStop, selectedSchedule != null ? selectedSchedule.opIdx : 0, 3);
            } else {
                refresh();
            }
        });
        // Child-view taps on rows are forwarded to doItemClickView together with that row's line.
        mAdapter.setOnRecyclerViewItemChildClickListener((adapter, view, position) -> {
            if (position >= 0 && mAdapter.getData().size() > 0) {
                ShuttleLine shuttleLine = mAdapter.getData().get(position);
                doItemClickView(view, shuttleLine);
            }
        });
    }

    private void doItemClickView(View view, ShuttleLine shuttleLine) {
        // For the two buy buttons the purchase page opens only when isShuttleLogin returns true;
        // otherwise the else-if compares against the share id, which does not match, so nothing
        // happens.
        if (((view.getId() == R.id.btn_buy) || (view.getId() == R.id.nearby_buy_bnt)) && isShuttleLogin()) {
            goBuyTicket(shuttleLine);
        } else if (view.getId() == R.id.btn_share_group) {
            if (!isShuttleLogin())
                return;
            mCondition.lineId = shuttleLine.lineId;
            // A group status at or below PREPARED opens the group page by group id; a higher
            // status asks the presenter for share data under a progress dialog that
            // showShareSuccess later dismisses.
            if (shuttleLine.lineGroupInfo.actJoined <= GroupOrderStatusEnum.PREPARED.getStatus()) {
                SchoolGroupActivity.launch(this, shuttleLine.lineGroupInfo.lineGroupId + "", null, null, null);
            } else {
                showProcessDialog();
                ShuttleShareCondition condition = new ShuttleShareCondition();
                condition.type = "group";
                condition.lineGroupId = String.valueOf(shuttleLine.lineGroupInfo.lineGroupId);
                mPresenter.share(condition);
            }
        }
    }

    public void goBuyTicket(ShuttleLine data) {
        // opIdx comes from the schedule marked selected, or from the first one when none is
        // marked, and is -1 (none) when the line has no schedules.
        ShuttleSchedule shuttleSchedule = selectScheduleListIndex(data);

        SchoolBuyTicketActivity.launch(this, data.lineId, data.onStop, data.offStop, null, shuttleSchedule != null ? shuttleSchedule.opIdx : -1);
    }

    /**
     * Entry point that passes the school under the "data" extra that initView reads.
     */
    public static void launch(Context mContext, SchoolBean mCollectionData) {
        Intent intent = new Intent(mContext, SchoolBusActivity.class);
        intent.putExtra("data", mCollectionData);
        mContext.startActivity(intent);
    }

    /**
     * The empty and error callbacks only dismiss the progress dialog; they leave the list and the
     * refresh spinner as they are.
     */
    @Override
    public void showEmpty() {
        dismissProcessDialog();
    }

    @Override
    public void showError(String message) {
        dismissProcessDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lets the presenter pause its queries while the screen is in the background.
        mPresenter.onPauseQurry();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen returns to the foreground, both lists are requested again.
        refresh();
    }


    /**
     * Requests both tabs' lists at once, but only when latitude and longitude are both above zero;
     * otherwise it just stops the pull-to-refresh spinner.
     */
    private void refresh() {
        if (mCondition.lat > 0 && mCondition.lng > 0) {
            showProcessDialog(true);
            mPresenter.qurrySchoolList(mCondition);
            mPresenter.qurrySchoolGroup(mCondition);
        } else {
            ToolBarUtils.stopRefresh(mRefreshLayout);
        }
    }


    /**
     * Returns the last schedule flagged isSelected, because the loop does not stop at the first
     * match; otherwise it returns the first schedule, or null when the list is null or empty.
     * Example: flags [true, false, true] return the third schedule, and [false, false] returns the
     * first.
     */
    private ShuttleSchedule selectScheduleListIndex(ShuttleLine mLine) {
        ShuttleSchedule selectedSchedule = null;
        List<ShuttleSchedule> scheduleList = mLine.scheduleList;
        if (scheduleList != null && scheduleList.size() > 0) {
            for (int j = 0; j < scheduleList.size(); j++) {
                ShuttleSchedule schedule = scheduleList.get(j);
                if (schedule.isSelected) {
                    selectedSchedule = schedule;
                }
            }
        }
        if (selectedSchedule == null && scheduleList != null && scheduleList.size() > 0) {
            selectedSchedule = scheduleList.get(0);
        }
        return selectedSchedule;
    }


    /**
     * 顶部menu 选中效果
     */
    private void setPathSelectTv() {
        // The empty view's text is updated first, so an empty list shows the message for the tab
        // being switched to.
        TextView emptyTv = mEmptyV.findViewById(R.id.desc);
        emptyTv.setText(emptyDesc);
        if (isRecommed) {
            pathLinenSelectTv(tvRecommend);
            pathLineUnSelectTv(tvCollect);
            // A cached list is shown at once; an empty cache shows an empty list and requests that
            // tab's lines, which arrive later through the matching show callback.
            if (mRecommendLines.size() > 0) {
                mAdapter.resetData(mRecommendLines);
                startGropTimes();
            } else {
                mPresenter.qurrySchoolList(mCondition);
                mAdapter.resetData(new ArrayList<>());
            }
        } else {
            pathLinenSelectTv(tvCollect);
            pathLineUnSelectTv(tvRecommend);
            if (mGroupLines.size() > 0) {
                mAdapter.resetData(mGroupLines);
                startGropTimes();
            } else {
                mPresenter.qurrySchoolGroup(mCondition);
                mAdapter.resetData(new ArrayList<>());
            }
        }

    }


    public void pathLineUnSelectTv(TextView tv) {
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tv.setTextColor(getResources().getColor(R.color.gray_666666));
        tv.setTextSize(14);
    }

    /**
     * Selected tab style is bold, dark gray and 18 sp, since setTextSize(float) uses sp;
     * pathLineUnSelectTv applies normal weight, a lighter gray and 14 sp.
     */
    public void pathLinenSelectTv(TextView tv) {
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv.setTextColor(getResources().getColor(R.color.gray_222222));
        tv.setTextSize(18);
    }


    /**
     * 刷新数据
     *
     * @param datas 最新数据
     * @param data  实体数据
     */
    private void compareTimeSelect(List<ShuttleLine> data, List<ShuttleLine> datas) {
        // Copies each old line's schedule isSelected flags onto the new line with the same lineId,
        // index by index over the old schedule list while the new list has that index. It then
        // replaces the contents of data with datas. Example: old line A has flags [false, true]
        // and new A has three schedules, so the new flags become [false, true, unchanged]. Lines
        // found only in datas keep their own flags, and nothing changes when data is null or
        // empty.
        if (data == null || data.isEmpty()) {
            return;
        }
        for (ShuttleLine line : datas) {
            for (ShuttleLine mLine : data) {
                if (mLine.lineId.equals(line.lineId)) {
                    for (int i = 0; mLine.scheduleList != null && line.scheduleList != null && i < mLine.scheduleList.size(); i++) {
                        if (i < line.scheduleList.size()) {
                            line.scheduleList.get(i).isSelected = mLine.scheduleList.get(i).isSelected;
                        }
                    }
                    break;
                }
            }
        }
        data.clear();
        data.addAll(datas);
    }

    @Override
    public void showLineFailed(String msg) {
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(mRefreshLayout);
    }

    @Override
    public void showRecommendLines(List<ShuttleLine> data) {
        dismissProcessDialog();

        // A first non-null result fills the empty cache. Then, unless isRefresh is set,
        // compareTimeSelect carries schedule selections into the new data and swaps it into the
        // cache; with isRefresh set the cache is simply replaced and the flag cleared.
        if (data != null && mRecommendLines.size() == 0) {
            mRecommendLines.addAll(data);
        }
        if (mRecommendLines.size() > 0 && !isRefresh) {
            compareTimeSelect(mRecommendLines, data);
        } else {
            isRefresh = false;
            mRecommendLines.clear();
            mRecommendLines.addAll(data);
        }
        // The adapter and countdown are touched only while the recommended tab is active, and
        // startGropTimes then stops the countdown.
        if (isRecommed) {
            startGropTimes();
            mAdapter.resetData(mRecommendLines);
        }

    }

    @Override
    public void showGroupLines(List<ShuttleLine> data) {
        dismissProcessDialog();
        // Unlike showRecommendLines, this callback also ends the pull-to-refresh spinner.
        ToolBarUtils.stopRefresh(mRefreshLayout);

        // Same cache merge as in showRecommendLines, applied to the group cache.
        if (data != null && mGroupLines.size() == 0) {
            mGroupLines.addAll(data);
        }
        if (mGroupLines.size() > 0 && !isRefresh) {
            compareTimeSelect(mGroupLines, data);
        } else {
            isRefresh = false;
            mGroupLines.clear();
            mGroupLines.addAll(data);
        }

        // If group lines exist while the recommended tab is active, the screen switches itself to
        // the group tab; the adapter follows the group cache only when that tab is active or has
        // just become active.
        if (mGroupLines.size() > 0 && isRecommed) {
            isRecommed = false;
            emptyDesc = "暂无拼团线路";
            pathLinenSelectTv(tvCollect);
            pathLineUnSelectTv(tvRecommend);
            mAdapter.resetData(mGroupLines);
            startGropTimes();
        } else if (!isRecommed) {
            mAdapter.resetData(mGroupLines);
            startGropTimes();
        }

    }

    /**
     * The countdown runs only on the group tab with at least one group line, and every other case
     * stops it.
     */
    private void startGropTimes() {
        if (isRecommed) {
            mPresenter.stopTimeCountDown();
            return;
        }
        if (mGroupLines.size() == 0) {
            mPresenter.stopTimeCountDown();
        } else {
            mPresenter.timeCountDown();
        }
    }

    @Override
    public void showShareSuccess(ShuttleShare data) {
        // Ends the progress dialog shown before the share request in doItemClickView, then hands
        // the share data to ShuttleUtil.
        dismissProcessDialog();
        ShuttleUtil.share(this, data);

    }

    private void showWarritDialog() {
        new Dialogs().showCommonDialog(this, "温馨提示", new SpanUtils(this).
                append("该线路已下线或者暂停营运，非常抱歉，该您带来不便").create(), "确定", "取消", null, null);
    }

    @Override
    public void showCountDown(Long countdown) {
        // Countdown ticks refresh the adapter's group timers only while the group tab is shown;
        // the countdown value itself is not used.
        if (!isRecommed) {
            mAdapter.setGroupTimesDown();
        }
    }
}
