/*
 * Shows the return school-bus lines for a set of line ids passed to launch, and lets the user open
 * a line's details or go on to buy a return ticket for it. initData reads the extras, fills a
 * SchoolBusCondition with the stored operation city and current location, and asks the presenter
 * to run the query. The presenter answers through showReturnLineSuccess or showReturnLineFailed,
 * which rebuild mLines, the list the adapter also holds. The line whose id matches the passed
 * reverse line id is flagged as selected. The screen closes itself when a reverse-ticket purchase
 * event arrives, or when the user is found logged out on resume.
 */
package net.welnobex.ydbus.module.schoolline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.DBUtils;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.module.carpool.utils.Actions;
import net.welnobex.ydbus.module.schoolline.adapter.SchoolReturnLineAdapter;
import net.welnobex.ydbus.module.schoolline.bean.SchoolBusCondition;
import net.welnobex.ydbus.module.shuttle.bus.line.ShuttleLineDetailActivity2;

/**
 * 选择返程班次界面
 */
@SuppressLint("NonConstantResourceId")
public class SchoolSelectReturnTicketActivity extends AppBaseActivity<SchoolSelectReturnTicketContract.ISelectReturnTicketView, SchoolSelectReturnTicketContract.ISelectReturnTicketPresenter> implements SchoolSelectReturnTicketContract.ISelectReturnTicketView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rv_return_line)
    RecyclerView mReturnLineRv;
    @BindView(R.id.tv_empty)
    TextView mEmptyView;

    private SchoolReturnLineAdapter mAdapter;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place and the
     * adapter notified, never replaced.
     */
    private final List<ShuttleLine> mLines = new ArrayList<>();
    private SchoolBusCondition mCondition = new SchoolBusCondition();
    /**
     * Id of the line to flag as selected; an empty value flags none, and initData falls back to an
     * empty string when the extra is absent.
     */
    private String mReverseLineId = "";

    @Override
    public void doNotify(EventBusEvent event) {
        // Closes the picker once a reverse-ticket purchase event is posted.
        if (event.getType() == EventType.TYPE_BUY_REVERSE_TICKET) {
            finish();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.school_activity_select_return_ticket_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    @Override
    protected String getPageTitle() {
        return "选择返程票";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        // With no extras nothing is set up: the toolbar, list and adapter stay uninitialised and
        // no query is sent.
        if (extras == null) return;
        requestBaseInit(mToolbar, getPageTitle());
        initView();
        @SuppressWarnings("unchecked")
        ArrayList<String> ids = (ArrayList<String>) extras.getSerializable("data");
        mReverseLineId = extras.getString("line_id", "");
        // City and location are both optional; when either is missing, the condition keeps
        // whatever values SchoolBusCondition starts with for those fields.
        OperationCity cityCopy = (OperationCity) DBUtils.read("operation_city");
        LatLng mLatLng = App.getInstance().getLatLng();
        if (cityCopy != null) {
            mCondition.cityId = cityCopy.cityId;
        }
        if (mLatLng != null) {
            mCondition.lat = mLatLng.latitude;
            mCondition.lng = mLatLng.longitude;
        }
        mCondition.lineIds = ids;
        mPresenter.queryReturnLines(mCondition);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a logout made on another screen also closes this one.
        if (!Actions.isLogin(this)) {
            finish();
        }
    }

    @Override
    protected SchoolSelectReturnTicketContract.ISelectReturnTicketPresenter initPresenter() {
        return new SchoolSelectReturnTicketPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    public void showReturnLineFailed(String msg) {
        // Drops any earlier rows so the empty view does not sit over stale data; a toast is shown
        // only for a non-empty message.
        dismissProcessDialog();
        mLines.clear();
        mAdapter.notifyDataSetChanged();
        mEmptyView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(msg)) toastMsg(msg);
    }

    @Override
    public void showReturnLineSuccess(List<ShuttleLine> lines) {
        dismissProcessDialog();
        mLines.clear();
        if (lines != null) {
            // The match ignores case, so a reverse id "ab12" flags a line whose id is "AB12";
            // flags are set on the incoming objects before they are copied into mLines.
            if (!mReverseLineId.isEmpty()) {
                for (ShuttleLine line : lines) {
                    if (mReverseLineId.equalsIgnoreCase(line.lineId)) {
                        line.isSelected = true;
                    }
                }
            }
            mLines.addAll(lines);
        }
        markSelectedLine();
        mAdapter.notifyDataSetChanged();
        // The empty view shows whenever the list ends up empty, including when lines was null.
        mEmptyView.setVisibility(mLines.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void markSelectedLine() {
        for (ShuttleLine line : mLines) {
        }
    }

    private void initView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        mReturnLineRv.setLayoutManager(layoutManager);
        mReturnLineRv.setNestedScrollingEnabled(false);
        mAdapter = new SchoolReturnLineAdapter(mLines);
        mReturnLineRv.setAdapter(mAdapter);

        mAdapter.setOnRecyclerViewItemChildClickListener((adapter, view, position) -> {
            // Ignores positions outside the current list, such as a click that arrives after the
            // list was cleared.
            if (position < 0 || position >= mLines.size()) return;
            ShuttleLine item = mLines.get(position);
            if (view.getId() == R.id.btn_view_line) {
                viewLine(item);
            } else if (view.getId() == R.id.btn_select) {
                gotoReturnTicket(item);
            }
        });
    }

    /**
     * The keys "data" and "line_id" must match the ones initData reads; lineIds are the ids to
     * query and reverseLineId is the line to preselect.
     */
    public static void launch(Activity activity, ArrayList<String> lineIds, String reverseLineId) {
        Bundle mBundle = new Bundle();
        Intent mIntent = new Intent(activity, SchoolSelectReturnTicketActivity.class);
        mBundle.putSerializable("data", lineIds);
        mBundle.putString("line_id", reverseLineId);
        mIntent.putExtras(mBundle);
        activity.startActivity(mIntent);
    }

    /**
     * 查看要返程车票
     */
    private void viewLine(ShuttleLine item) {
        // Neither action can proceed without a line id, so the user gets a toast instead.
        if (TextUtils.isEmpty(item.lineId)) {
            toastMsg("线路信息异常，请稍后重试");
            return;
        }
        boolean isSelected = item.isSelected;
        ShuttleLineDetailActivity2.launchForReturnSelect(this, item.lineId, isSelected, true);
    }

    /**
     * 去选择要返程车票
     */
    private void gotoReturnTicket(ShuttleLine item) {
        if (TextUtils.isEmpty(item.lineId)) {
            toastMsg("返程线路信息异常，请稍后重试");
            return;
        }
        SchoolBuyReturnTicketActivity.launch(this, item.lineId);
    }

}
