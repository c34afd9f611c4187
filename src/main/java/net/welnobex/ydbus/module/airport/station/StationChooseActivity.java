/*
 * Shows the airport stations fetched by the presenter and returns the tapped one to the caller.
 * initData prepares the list and asks for the first load, and the presenter answers through
 * showStationListSuccess or showError. On success, any station whose code matches the last choice
 * stored for the current user is moved to the top and flagged as latest. Tapping a row puts that
 * station under the extra "station" with RESULT_OK and closes the screen, while the finish button
 * closes it with no result set.
 */
package net.welnobex.ydbus.module.airport.station;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.airport.Station;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class StationChooseActivity extends AppBaseActivity<StationChooseContract.IStationChooseView, StationChooseContract.IStationChoosePresenter> implements StationChooseContract.IStationChooseView, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {


    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;
    @BindView(R.id.station_choose_finish_btn)
    TextView stationChooseFinishBtn;
    private StationChooseAdapter mAdapter;
    /**
     * This is the list handed to the adapter in initAdapter; showError reads its size and
     * onItemClick reads rows from it by position.
     */
    private List<Station.StationItem> stationList = new ArrayList<>();
    /**
     * Suffix of the preference key: the full key is the current user id followed by this text, so
     * each user has a separate last choice.
     */
    public static final String AIRPORT_LATEST_CHOOSE_STATION = "airport_latest_choose_station";
    /**
     * Request code used by launchForResult; the caller's onActivityResult receives it together
     * with the chosen station.
     */
    public static final int REQUEST_AIRPORT_STATION = 20;

    private void initAdapter() {
        mAdapter = new StationChooseAdapter(stationList);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // DrawableDivider takes its sizes from the adapter, which serves as its DrawableProvider.
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecyclerView, "暂无站点信息", R.drawable.icon_ticket_empty));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_airport_station_choose;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected String getPageTitle() {
        return "";
    }

    @Override
    protected StationChooseContract.IStationChoosePresenter initPresenter() {
        return new StationChoosePresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The state layout is switched to normal at once, and the process dialog acts as the
        // loading indicator for the first load.
        mStateView.switchStatus(Status.STATUS_NORMAL);
        showProcessDialog(true);
        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.getStationList();
            }
        });
        // The adapter must exist before the first request, because showStationListSuccess calls
        // resetData on mAdapter.
        initAdapter();
        mPresenter.getStationList();
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, StationChooseActivity.class);
        context.startActivity(intent);
    }

    /**
     * The result goes to the fragment's onActivityResult because the fragment starts the activity;
     * context is used only to build the intent.
     */
    public static void launchForResult(Context context, Fragment from) {
        Intent intent = new Intent(context, StationChooseActivity.class);
        from.startActivityForResult(intent, REQUEST_AIRPORT_STATION);
    }

    @Override
    public void showError(String msg) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
        ToastUtils.showToastCenter(this, msg);
        dismissProcessDialog();
        // If rows are already shown, a failed refresh keeps them visible and only shows a toast.
        // If there are none, the error view appears, and tapping it shows the dialog and requests
        // the list again.
        if (stationList.size() > 0) {
            mStateView.switchStatus(Status.STATUS_NORMAL);
        } else {
            mStateView.switchStatus(Status.STATUS_ERROR);
            mStateView.setBtnBg(R.drawable.bg_rect_blue_border_white_solid);
            mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProcessDialog();
                    mPresenter.getStationList();
                }
            });
        }
    }

    @Override
    public void showStationListSuccess(List<Station.StationItem> stationList) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
        dismissProcessDialog();
        mStateView.switchStatus(Status.STATUS_NORMAL);
        SharedPreferences sp = getSharedPreferences("ydbus", MODE_PRIVATE);
        // With no stored choice for this user, the list is shown in the order the server sent.
        String latest = sp.getString(UserKeeper.getInstance().getUserId() + AIRPORT_LATEST_CHOOSE_STATION, "");
        if (TextUtils.isEmpty(latest)) {
            mAdapter.resetData(stationList);
        } else {
            // Move the most recently chosen station to the top
            for (int i = 0; i < stationList.size(); i++) {
                Station.StationItem stationItem = stationList.get(i);
                // The parameter shadows the field, so this reorders the list that was passed in.
                // Removing at i and inserting at 0 puts the next unchecked item at i+1, so none is
                // skipped. For example, [A, B, C] with latest B becomes [B, A, C] at i=1, and then
                // C is checked at i=2. Every matching station is moved and flagged.
                if (stationItem.code.equals(latest)) {
                    stationList.remove(stationItem);
                    stationItem.isLatest = true;
                    stationList.add(0, stationItem);
                }
            }
            mAdapter.resetData(stationList);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes the field list, which is the list the adapter was built with.
        Station.StationItem station = this.stationList.get(position);
        Intent intent = new Intent();
        intent.putExtra("station", station);
        setResult(RESULT_OK, intent);
        finish();
    }


    @OnClick({R.id.station_choose_finish_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.station_choose_finish_btn:
                // Finishing without setResult gives the caller RESULT_CANCELED, the Android
                // default.
                this.finish();
                break;
        }
    }
}
