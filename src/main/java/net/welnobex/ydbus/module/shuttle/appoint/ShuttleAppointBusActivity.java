/*
 * Screen that lists bookable appointment bus lines for a label passed in through the intent. Each
 * onResume and each pull-to-refresh builds a query from the stored operation city, the app's
 * current location and that label, then sends it to the presenter. The presenter answers through
 * showAppointmentLines, showLineFailed or showError, and every one of these closes the progress
 * dialog. Results pick a default schedule per line, then either replace the list or carry over the
 * user's schedule selections, depending on isRefresh. Tapping a row opens the line detail, and the
 * buy buttons open ticket purchase after a login check.
 */
package net.welnobex.ydbus.module.shuttle.appoint;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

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
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.module.schoolline.bean.SchoolBusCondition;
import net.welnobex.ydbus.module.shuttle.bus.line.ShuttleLineDetailActivity2;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketActivity;
import net.welnobex.ydbus.module.taxi.logic.Dialogs;
import net.welnobex.ydbus.module.taxi.logic.SpanUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

/**
 * 描述:预约公交线路
 */

public class ShuttleAppointBusActivity extends AppBaseActivity<ShuttleAppointBusContract.IView, ShuttleAppointBusContract.IPresenter> implements ShuttleAppointBusContract.IView {

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.toolbar_title)
    TextView mTitleTV;
    @BindView(R.id.line_recycler_view)
    RecyclerView mRecommendRecyclerView;
    /**
     * When true, the next result replaces the list outright. When false, schedule selections are
     * carried over. It is set in initView and on swipe, and cleared after one result.
     */
    private boolean isRefresh = false;
    /**
     * Gates the adapter update in showAppointmentLines. The shown code only ever sets it to true.
     */
    private boolean isRecommed = true;
    private ShuttleAppointLinedapter mAdapter;
    /**
     * The query sent on every refresh, filled once in initView from the city, the location and the
     * label.
     */
    private SchoolBusCondition mCondition = new SchoolBusCondition();
    private View mEmptyV;
    /**
     * The lines currently shown. showAppointmentLines rebuilds it and passes it to the adapter.
     */
    private List<ShuttleLine> mAppointLines = new ArrayList<>();
    private String emptyDesc = "暂无预约线路";
    private ShuttleAppointBusBean mSchoolData;

    @Override
    protected int getContentView() {
        return R.layout.shuttle_appoint_bus_fragment_main_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    /**
     * The bean travels under the key "data" and is read back in initView with
     * getSerializableExtra.
     */
    public static void launch(Context mContext, ShuttleAppointBusBean obj) {
        Intent intent = new Intent(mContext, ShuttleAppointBusActivity.class);
        intent.putExtra("data", obj);
        mContext.startActivity(intent);
    }

    @Override
    protected String getPageTitle() {
        return "预约公交";
    }

    @Override
    protected ShuttleAppointBusContract.IPresenter initPresenter() {
        return new ShuttleAppointBusPresenter(mLifecycleProvider, getHandler());
    }

    public void goBuyTicket(ShuttleLine childList) {
        // Does nothing if the line has no schedules.
        ShuttleSchedule selectSchedule = selectScheduleListIndex(childList);
        if (selectSchedule == null) {
            return;
        }
        ShuttleBuyTicketActivity.launch(this, childList.lineId, childList.onStop,
                childList.offStop, null, selectSchedule.opIdx, 792);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        initView();
    }


    protected void initView() {
        isRefresh = true;
        isRecommed = true;
        mSchoolData = (ShuttleAppointBusBean) getIntent().getSerializableExtra("data");
        // Without a stored city, cityId keeps whatever value the condition starts with.
        OperationCity operationCity = (OperationCity) DBUtils.read("operation_city");
        LatLng latLng = App.getInstance().getLatLng();
        if (operationCity != null) {
            mCondition.cityId = operationCity.cityId;
        }
        // Without a location, lat and lng are never set here. refresh() then sends no query unless
        // both already hold positive values.
        if (latLng != null) {
            mCondition.lat = latLng.latitude;
            mCondition.lng = latLng.longitude;
        }

        mCondition.name = mSchoolData.label;

        // The spinner stops at once, because refresh() shows its own progress dialog instead.
        mRefreshLayout.setOnRefreshListener(() -> {
            isRefresh = true;
            refresh();
            mRefreshLayout.setRefreshing(false);
        });
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.new_primary_blue));
        mRefreshLayout.setEnabled(true);
        if (mSchoolData != null) {
            mTitleTV.setText(TextUtils.isEmpty(mSchoolData.label) ? "预约公交" : mSchoolData.label);
        }
        initRecommendView();
    }

    private void initRecommendView() {
        mAdapter = new ShuttleAppointLinedapter(new ArrayList<ShuttleLine>(), this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mRecommendRecyclerView.setLayoutManager(layoutManager);

        mRecommendRecyclerView.setNestedScrollingEnabled(false);
        // A change duration of 0 makes updated rows redraw without the change animation.
        mRecommendRecyclerView.getItemAnimator().setChangeDuration(0);

        mRecommendRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecommendRecyclerView.setAdapter(mAdapter);

        mEmptyV = ToolBarUtils.getEmptyView(LayoutInflater.from(this),
                mRecommendRecyclerView, emptyDesc, R.drawable.ic_empty_custom_line);
        mAdapter.setEmptyView(mEmptyV);


        mAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // When the list is empty, a tap runs refresh() instead of opening a line.
                if (position >= 0 && mAdapter.getData().size() > 0) {
                    ShuttleLine childList = mAdapter.getData().get(position);
                    ShuttleSchedule selectSchedule = selectScheduleListIndex(childList);
                    // If the line has no schedule, the detail screen gets a null stop and index 0.
                    ShuttleLineDetailActivity2.launch(ShuttleAppointBusActivity.this, childList.lineId, selectSchedule != null ? selectSchedule.recommendStop : null,
                            childList.offStop, selectSchedule != null ? selectSchedule.opIdx : 0, 792);

                } else {
                    refresh();
                }
            }
        });

        mAdapter.setOnRecyclerViewItemChildClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                if (position >= 0 && mAdapter.getData().size() > 0) {
                    ShuttleLine childList = mAdapter.getData().get(position);
                    doItemClickView(view, childList);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The presenter is told about every pause, and onResume starts a new query.
        mPresenter.onPauseQurry();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent status bar is requested before super.onCreate.
        TranslucentStatusCompat.requestTranslucentStatus(this);
        super.onCreate(savedInstanceState);
        ToolBarUtils.requestStatusBarLight(this, false);
    }

    private void refresh() {
        // Both coordinates must be positive, so a missing location sends no request and shows no
        // dialog.
        if (!(mCondition.lat > 0 && mCondition.lng > 0)) {
            return;
        }
        // Every presenter callback dismisses this dialog again.
        showProcessDialog(true);
        mPresenter.qurryAppointmentList(mCondition);
    }

    /**
     * 获取选中的班次, 没有选中则取第一个
     */
    private ShuttleSchedule selectScheduleListIndex(ShuttleLine lineObj) {
        List<ShuttleSchedule> scheduleList = lineObj.scheduleList;
        ShuttleSchedule selectSchedule = null;
        if (scheduleList != null && scheduleList.size() > 0) {
            // The loop has no break, so if several schedules are flagged, the last one wins. A
            // null or empty list returns null.
            for (int i = 0; i < scheduleList.size(); i++) {
                ShuttleSchedule obj = scheduleList.get(i);
                if (obj.isSelected) {
                    selectSchedule = obj;
                }
            }
        }
        if (selectSchedule == null && scheduleList != null && scheduleList.size() > 0) {
            selectSchedule = scheduleList.get(0);
        }
        return selectSchedule;
    }

    @Override
    public void showAppointmentLines(List<ShuttleLine> userlist) {
        dismissProcessDialog();
        // A null result leaves the current list and adapter untouched, so old lines stay
        // on screen.
        if (userlist == null || mAppointLines == null) {
            return;
        }

        // On lines with more than one schedule, the first schedule with buy status 0 is flagged.
        // Single-schedule lines are not flagged, but selectScheduleListIndex falls back to their
        // first schedule anyway.
        for (ShuttleLine shuttleLine : userlist) {
            if (shuttleLine.scheduleList != null && shuttleLine.scheduleList.size() > 1) {
                for (int i = 0; i < shuttleLine.scheduleList.size(); i++) {
                    ShuttleSchedule schedule = shuttleLine.scheduleList.get(i);
                    if (schedule.scheduleBuyStatus == 0) {
                        schedule.isSelected = true;
                        break;
                    }
                }
            }
        }
        // On the first result the list is seeded with the new lines. A merge straight after it
        // then copies each line's flags onto themselves, which changes nothing.
        if (mAppointLines.isEmpty()) {
            mAppointLines.addAll(userlist);
        }

        // The first result after initView replaces the list. Later onResume results merge, so a
        // user's schedule choice survives a return to the screen.
        if (!isRefresh) {
            compareTimeSelect(mAppointLines, userlist);
        } else {
            isRefresh = false;
            mAppointLines.clear();
            mAppointLines.addAll(userlist);
        }
        if (isRecommed) {
            mAdapter.resetData(mAppointLines);
        }
    }

    /**
     * 把已有线路的班次选中状态带到新数据上, 再替换为新数据
     */
    private void compareTimeSelect(List<ShuttleLine> mAppointLines, List<ShuttleLine> userlist) {
        if (mAppointLines == null || mAppointLines.isEmpty()) {
            return;
        }
        for (ShuttleLine shuttleLine : userlist) {
            for (ShuttleLine shuttleLine1 : mAppointLines) {
                if (shuttleLine1.lineId.equals(shuttleLine.lineId)) {
                    // Flags are copied by position over the old schedule count, including false
                    // values, and indices past the new list's size are skipped. For example, if
                    // the old index 2 was chosen and the default above flagged index 0, the new
                    // list ends with index 0 false and index 2 true.
                    for (int i = 0; shuttleLine1.scheduleList != null && shuttleLine.scheduleList != null && i < shuttleLine1.scheduleList.size(); i++) {
                        if (i < shuttleLine.scheduleList.size()) {
                            shuttleLine.scheduleList.get(i).isSelected = shuttleLine1.scheduleList.get(i).isSelected;
                        }
                    }
                    // Only the first old line with a matching lineId is used.
                    break;
                }
            }
        }
        // The new lines replace the old ones after their flags are copied, so both lists must stay
        // separate objects until this point.
        mAppointLines.clear();
        mAppointLines.addAll(userlist);
    }

    @Override
    public void showLineFailed(String str) {
        dismissProcessDialog();
    }

    @Override
    public void showError(String str) {
        dismissProcessDialog();
    }

    @OnClick({R.id.toolbar_finish_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_finish_btn:
                finish();
                break;


        }
    }

    private void doItemClickView(View view, ShuttleLine childList) {
        // Both buy-button ids lead to the purchase screen, and only when isShuttleLogin() returns
        // true.
        if ((view.getId() == R.id.btn_buy || view.getId() == R.id.nearby_buy_bnt) && isShuttleLogin()) {
            goBuyTicket(childList);
        }
    }

    /**
     * 选中样式: 字体加粗且变大
     */
    public void pathLinenSelectTv(TextView tv) {
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv.setTextColor(getResources().getColor(R.color.gray_222222));
        tv.setTextSize(18f);
    }

    /**
     * 未选中样式: 字体常规不加粗且变小
     */
    public void pathLineUnSelectTv(TextView tv) {
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tv.setTextColor(getResources().getColor(R.color.gray_666666));
        tv.setTextSize(14f);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including the first display after initData.
        refresh();
    }

    private void showWarritDialog() {
        // Shows a notice with confirm and cancel labels and null for the two trailing arguments.
        Dialogs dialogs = new Dialogs();
        dialogs.showCommonDialog(this, "温馨提示", new SpanUtils(this)
                .append("该线路已下线或者暂停营运，非常抱歉，该您带来不便")
                .create(), "确定", "取消", null, null);
    }
}
