/*
 * Lets the user pick a carpool start area for the city saved under "operation_city". It fetches
 * that city's areas from the airport API, lists the entries held in mAreas, and returns the tapped
 * row's areaId to the caller. initData builds the views first and then starts the first fetch, and
 * a pull to refresh or a tap on the error view repeats the same fetch. A fetch that reaches the
 * API ends in showAreaListSuccess or showError unless the screen is destroyed first; both stop the
 * refresh spinner and dismiss the progress dialog opened by initView or by the retry.
 */
package net.welnobex.ydbus.module.carpool.module.airport.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.mdroid.lib.core.base.BasePresenter;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.base.AppLocationActivity;
import net.welnobex.ydbus.module.carpool.base.StateViewLayout;
import net.welnobex.ydbus.module.carpool.bean.airportbean.CarpoolAreaList;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.airport.AirportApi;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class AirportSelectStartAreaActivity extends AppLocationActivity implements BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {

    /**
     * Request code that launch passes and that comes back with the chosen area.
     */
    public static final int REQUEST_CODE = 100;

    private AirportStartAreaAdapter mAdapter;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.state_layout)
    StateViewLayout stateViewLayout;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Handed to the adapter in initView; onItemClick indexes it with the clicked adapter position,
     * so its order must match the rows the adapter shows.
     */
    private List<CarpoolAreaList.CarPoolArea> mAreas = new ArrayList<>();

    private void getAreaList() {

        // With no saved operation city there is no cityId to query. The method stops the refresh
        // indicator, closes the dialog and returns before any request.
        OperationCity city = (OperationCity) DBUtils.read("operation_city");
        if (city == null) {
            ToolBarUtils.stopRefresh(mRefreshLayout);
            dismissProcessDialog();
            return;
        }
        // The request runs on the IO scheduler and results come back through the activity's
        // handler, so the callbacks below touch views on that handler's thread. bindUntilEvent
        // ends the subscription at ON_DESTROY, so no callback fires after the activity is
        // destroyed.
        AirportApi.getSystemApi()
                .listAreasByCityId(city.cityId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CarpoolAreaList>>() {
                    @Override
                    public void accept(ApiResult<CarpoolAreaList> result) throws Exception {
                        // A response can arrive and still report failure; its server message is
                        // shown the same way as a transport error.
                        if (result.isSuccess()) {
                            showAreaListSuccess(result.data);
                        } else {
                            showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected int getContentView() {
        return R.layout.module_activity_airport_start_area_ui;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; the request is issued directly from getAreaList.
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "选择起点";
    }

    private void initView() {
        // Opened before the first fetch; each exit of getAreaList, including the early return when
        // no city is saved, dismisses it.
        showProcessDialog(true);
        requestBaseInitWithBack(mToolbar, getPageTitle());

        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAreaList();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AirportStartAreaAdapter(mAreas);
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecyclerView, "暂无数据", R.drawable.ic_empty_route));
        // DrawableDivider asks the adapter, as its DrawableProvider, for each row's divider
        // drawable and size.
        mRecyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // initView must run first: it binds the adapter and the refresh listener and opens the
        // dialog that getAreaList then dismisses.
        initView();
        getAreaList();
    }

    /**
     * Started from a fragment, so the result is delivered to that fragment's onActivityResult
     * under REQUEST_CODE.
     */
    public static void launch(Fragment context) {
        Intent intent = new Intent(context.getContext(), AirportSelectStartAreaActivity.class);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    private void showAreaListSuccess(CarpoolAreaList carpoolAreaList) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
        dismissProcessDialog();
    }

    /**
     * Reports the failure, ends the loading UI and turns the state layout's error view into a
     * retry button. setOnClickListener replaces any earlier listener, so repeated errors still
     * leave only one retry action.
     */
    private void showError(String error) {
        toastMsg(error);
        ToolBarUtils.stopRefresh(mRefreshLayout);
        dismissProcessDialog();
        stateViewLayout.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProcessDialog(true);
                getAreaList();
            }
        });
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // position is used directly as an index into mAreas. A null entry is ignored and the
        // screen stays open.
        CarpoolAreaList.CarPoolArea area = mAreas.get(position);
        if (area != null) {
            // The launching intent is reused as the result, so any extras it carried go back along
            // with "on_station", which holds the chosen areaId.
            Intent intent = getIntent();
            intent.putExtra("on_station",area.areaId);
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
