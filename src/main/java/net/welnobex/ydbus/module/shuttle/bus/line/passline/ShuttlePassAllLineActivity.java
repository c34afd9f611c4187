/*
 * Lists the shuttle lines near one stop. launch() puts the city id, coordinates and stop name into
 * the Intent, and initData() sets up the RecyclerView with ShuttlePassLineAdapter, fills
 * mCondition from those extras and asks the presenter for lines. The presenter answers through
 * onPassStopLineSuccess, which keeps only lines whose lineBuyStatus is 0, or through showError. A
 * row tap opens the line detail with the selected schedule's opIdx. A child-view tap opens ticket
 * purchase when isShuttleLogin() passes.
 */
package net.welnobex.ydbus.module.shuttle.bus.line.passline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.module.shuttle.bus.line.ShuttleLineDetailActivity2;
import net.welnobex.ydbus.module.shuttle.bus.line.passline.viewmode.ShuttlePassLineContract;
import net.welnobex.ydbus.module.shuttle.bus.line.passline.viewmode.ShuttlePassLinePresenter;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketActivity;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class ShuttlePassAllLineActivity extends AppBaseActivity<ShuttlePassLineContract.IShuttlePassLineView, ShuttlePassLineContract.IShuttlePassLinePresenter> implements ShuttlePassLineContract.IShuttlePassLineView, BaseRecyclerViewAdapter.OnLoadingMoreListener, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener, BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener {

    /**
     * Intent extra keys written by launch() and read back in initData().
     */
    private static final String KEY_LAT = "KEY_LAT";
    private static final String KEY_LNG = "KEY_LNG";
    private static final String key_stop_name = "key_stop_name";
    private static final String key_city_id = "key_city_id";
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;
    /**
     * Passed to the adapter's constructor. Both click handlers index into this list by position.
     */
    private List<ShuttleLine> mShuttleLines = new ArrayList<>();
    private ShuttlePassLineAdapter mAdapter;

    @BindView(R.id.nearbyline_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.passline_tv_stop_name)
    TextView tvstopName;
    /**
     * One condition object is reused for the first load, for error retries and for more pages, so
     * pageNo and the location carry over from one request to the next.
     */
    private ShuttlePassLineCondition mCondition = new ShuttlePassLineCondition();

    /**
     * Keeps, in their original order, the lines whose lineBuyStatus is 0. For example, statuses
     * [0, 1, 0] keep the first and third lines.
     */
    private List<ShuttleLine> filterList(List<ShuttleLine> l){
        List<ShuttleLine> list = new ArrayList<>();
        for (int i=0;i<l.size();i++){
            if(l.get(i).lineBuyStatus == 0){
                list.add(l.get(i));
            }
        }
        return list;
    }

    /**
     * The stop name is shown in the header and the toolbar. The coordinates and city id only feed
     * the query.
     */
    public static void launch(Context context,int cityId,String stopname, double lat, double lng) {
        Intent intent = new Intent(context, ShuttlePassAllLineActivity.class);
        intent.putExtra(key_city_id, cityId);
        intent.putExtra(KEY_LAT, lat);
        intent.putExtra(KEY_LNG, lng);
        intent.putExtra(key_stop_name, stopname);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_shuttle_activity_pass_line_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        // The page starts in the loading state.
        return Status.STATUS_LOADING;
    }

    @Override
    protected String getPageTitle() {
        return "附近站点";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //初始化Recycer
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new ShuttlePassLineAdapter(mShuttleLines);
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.setAdapter(mAdapter);

        // When the adapter has no rows it shows an empty view with the "暂无线路" text.
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecyclerView, "暂无线路", R.drawable.ic_empty_custom_line));
        ToolBarUtils.setRecyclerViewLoadMore(mAdapter, mRecyclerView);

        mAdapter.setOnLoadingMoreListener(this);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);

        // Missing extras fall back to 0 for the city id and both coordinates.
        int cityId = getIntent().getIntExtra(key_city_id, 0);
        double lat = getIntent().getDoubleExtra(KEY_LAT, 0);
        double lng = getIntent().getDoubleExtra(KEY_LNG, 0);
        String stopName = getIntent().getStringExtra(key_stop_name);
        tvstopName.setText(stopName + "附近线路");
        requestBaseInit(mToolbar, stopName);

        mCondition.cityId = cityId;
        mCondition.lat = lat;
        mCondition.lng = lng;
        // The device id and the fixed platform string are part of mCondition, so every query sends
        // them.
        mCondition.deviceId = App.getInstance().getDeviceId();
        mCondition.platform = "android";
        // The process dialog is closed again in onPassStopLineSuccess or showError.
        showProcessDialog(true);
        mPresenter.queryPassStopLine(mCondition);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
        // Only a logged-in user reaches ticket purchase. Otherwise the tap opens nothing from
        // here.
        ShuttleLine shuttleLine = mShuttleLines.get(position);
        if (isShuttleLogin()) {
            ShuttleBuyTicketActivity.launch(this, shuttleLine.lineId, null, null, null, -1);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        ShuttleLine shuttleLine = mShuttleLines.get(position);
        List<ShuttleSchedule> scheduleList = shuttleLine.scheduleList;
        // opIdx stays 0 when the schedule list is null or empty, or when no entry in it is
        // selected. Otherwise it takes the first selected schedule, so selections [false, true,
        // true] yield the second schedule's opIdx.
        int opIdx = 0;
        if (scheduleList != null && scheduleList.size() > 0) {
            for (int index = 0; index < scheduleList.size(); index++) {
                ShuttleSchedule shuttleSchedule = scheduleList.get(index);
                if (shuttleSchedule.isSelected) {
                    opIdx = shuttleSchedule.opIdx;
                    break;
                }
            }
        }
        ShuttleLineDetailActivity2.launch(this, shuttleLine.lineId, null, null, opIdx);
    }

    /*根据定位获取线路Callback*/
    @Override
    public void onPassStopLineSuccess(List<ShuttleLine> shuttleLines) {
        dismissProcessDialog();
        // A null list leaves the adapter unchanged, but the dialog is still closed.
        if (shuttleLines != null) {
            List<ShuttleLine> filterList = filterList(shuttleLines);
            // Paging is switched off, and the filtered list replaces the adapter's contents
            // instead of being appended to them.
            mAdapter.setHasMore(false);
            mAdapter.resetData(filterList);
        }
    }

    @Override
    public void requestMoreData() {
        showProcessDialog();
        // pageNo is advanced on the shared condition before the query is sent.
        mCondition.pageNo += 1;
        mPresenter.queryPassStopLine(mCondition);
    }

    //城市班车失败Callback
    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
        // While more rows are loading, the failure goes to the adapter's load-more footer.
        // Otherwise the state layout's error view gets a click handler that sends the same
        // condition again.
        if (mAdapter.isLoadingMore()) {
            mAdapter.loadMoreFailure();
        } else {
            mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProcessDialog();
                    mPresenter.queryPassStopLine(mCondition);
                }
            });
        }
    }

    @Override
    protected ShuttlePassLineContract.IShuttlePassLinePresenter initPresenter() {
        // The presenter shares this activity's lifecycle provider and handler.
        return new ShuttlePassLinePresenter(mLifecycleProvider, getHandler());
    }
}
