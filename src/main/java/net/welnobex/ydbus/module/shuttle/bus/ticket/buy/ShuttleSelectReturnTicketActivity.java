/*
 * Lists candidate return lines for a shuttle ticket and lets the user open a line's details or go
 * on to buy its return ticket. launch passes a list of line ids and the id of a line to pre-mark.
 * initData reads both, fills a SchoolBusCondition with the saved operation city and current
 * location, and asks the presenter to query. The presenter answers through showReturnLineSuccess
 * or showReturnLineFailed, which refill the shared mLines list that backs the adapter. The screen
 * closes when the user is no longer logged in on resume, or when a reverse-ticket purchase event
 * arrives.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.buy;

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
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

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

@SuppressLint("NonConstantResourceId")
public class ShuttleSelectReturnTicketActivity extends AppBaseActivity<ShuttleSelectReturnTicketContract.ISelectReturnTicketView, ShuttleSelectReturnTicketContract.ISelectReturnTicketPresenter>
        implements ShuttleSelectReturnTicketContract.ISelectReturnTicketView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rv_return_line)
    RecyclerView mReturnLineRv;
    @BindView(R.id.tv_empty)
    TextView mEmptyView;

    private SchoolReturnLineAdapter mAdapter;
    /**
     * Backs the adapter directly, so it is cleared and refilled in place and then followed by
     * notifyDataSetChanged, never replaced.
     */
    private final List<ShuttleLine> mLines = new ArrayList<>();

    /**
     * Condition sent to the presenter; the city and coordinates keep their defaults when no saved
     * city or location is available.
     */
    private SchoolBusCondition mCondition = new SchoolBusCondition();
    /**
     * Id of a line to flag as selected in the results, compared ignoring case; empty means no line
     * is flagged.
     */
    private String mReverseLineId = "";

    /**
     * The bundle keys data and line_id must match the ones read in initData.
     */
    public static void launch(Activity context, ArrayList<String> queryLineIds, String fromLineId) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, ShuttleSelectReturnTicketActivity.class);
        bundle.putSerializable("data", queryLineIds);
        bundle.putString("line_id", fromLineId);//返回线路ID
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void gotoReturnTicket(ShuttleLine item) {
        // A line without an id cannot be bought, so the user gets a toast and stays on this list.
        if (TextUtils.isEmpty(item.lineId)) {
            toastMsg("返程线路信息异常，请稍后重试");
            return;
        }
        ShuttleBuyReturnTicketActivity.launch(this, item.lineId);
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        mReturnLineRv.setLayoutManager(layoutManager);
        mReturnLineRv.setNestedScrollingEnabled(false);
        mAdapter = new SchoolReturnLineAdapter(mLines);
        mReturnLineRv.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemChildClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                // Rejects a negative or out-of-range position before indexing mLines.
                if (position < 0 || position >= mLines.size()) {
                    return;
                }
                ShuttleLine welnobexLine = mLines.get(position);
                // Only the view-line and select buttons are handled; clicks on other child views
                // are ignored.
                if (view.getId() == R.id.btn_view_line) {
                    viewLine(welnobexLine);
                } else if (view.getId() == R.id.btn_select) {
                    gotoReturnTicket(welnobexLine);
                }
            }
        });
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
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is set up, not even the toolbar or the adapter, and no query is
        // sent.
        if (bundle == null) {
            return;
        }
        requestBaseInit(mToolbar, getPageTitle());
        initView();
        // The ids were stored as a Serializable ArrayList in launch, so they are cast back here; a
        // missing entry leaves lineIds null in the condition.
        ArrayList<String> lineIds = (ArrayList<String>) bundle.getSerializable("data");
        mReverseLineId = bundle.getString("line_id", "");
        OperationCity city = (OperationCity) DBUtils.read("operation_city");
        LatLng latLng = App.getInstance().getLatLng();
        if (city != null) {
            mCondition.cityId = city.cityId;
        }
        if (latLng != null) {
            mCondition.lat = latLng.latitude;
            mCondition.lng = latLng.longitude;
        }
        mCondition.lineIds = lineIds;
        // The query is sent once per screen creation, and its result arrives through
        // showReturnLineSuccess or showReturnLineFailed.
        mPresenter.queryReturnLines(mCondition);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so logging out on another screen closes this one when the user
        // comes back.
        if (!Actions.isLogin(this)) {
            finish();
        }
    }

    private void markSelectedLine() {
        for (ShuttleLine selectedBusLine : mLines) {
        }
    }

    @Override
    protected ShuttleSelectReturnTicketContract.ISelectReturnTicketPresenter initPresenter() {
        return new ShuttleSelectReturnTicketPresenter(mLifecycleProvider, getHandler());
    }

    private void viewLine(ShuttleLine item) {
        if (TextUtils.isEmpty(item.lineId)) {
            toastMsg("线路信息异常，请稍后重试");
            return;
        }
        // The line's selected flag, which is set from mReverseLineId, is passed on to the detail
        // screen.
        boolean isSelected = item.isSelected;
        ShuttleLineDetailActivity2.launchForReturnSelect(this, item.lineId, isSelected, false);
    }

    @Override
    public void doNotify(EventBusEvent event) {
        switch (event.getType()) {
            // A reverse-ticket purchase event closes this list; other event types are ignored.
            case EventType.TYPE_BUY_REVERSE_TICKET:
                finish();
                break;
        }
    }

    @Override
    public void showReturnLineFailed(String message) {
        // On failure the list is emptied and the empty view shown; an empty message gives no
        // toast.
        dismissProcessDialog();
        mLines.clear();
        mAdapter.notifyDataSetChanged();
        mEmptyView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(message))
            toastMsg(message);
    }

    @Override
    public void showReturnLineSuccess(List<ShuttleLine> data) {
        dismissProcessDialog();
        mLines.clear();
        if (null != data) {
            // Lines whose id matches mReverseLineId ignoring case, such as ab12 against AB12, are
            // flagged before being added; a null data list leaves mLines empty.
            if (!mReverseLineId.isEmpty()) {
                for (ShuttleLine l : data) {
                    if (mReverseLineId.equalsIgnoreCase(l.lineId)) {
                        l.isSelected = true;
                    }
                }
            }
            mLines.addAll(data);
        }
        markSelectedLine();
        mAdapter.notifyDataSetChanged();
        // The empty view follows the result, so an empty or null data list shows it.
        mEmptyView.setVisibility(mLines.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
