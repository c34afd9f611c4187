/*
 * Shows trip plans between a start address and an end address passed as JSON, and opens a route
 * detail screen for the tapped plan. launch serializes both addresses, onPostCreate parses them
 * and sets the title, and each onResume asks the presenter for trip plans in the current operation
 * city. onPause stops the presenter's refreshing. Results come back through showTripPlanSuccess,
 * which keeps routeDesignResultList in step with the adapter. The item click handler packs that
 * list, with both addresses' coordinates and names, into a TripPlanTransfer.
 */
package net.welnobex.ydbus.module.transport.elecboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.Address;
import net.welnobex.model.entity.RouteDesignResult;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.triplan.TripPlanRes;
import net.welnobex.ydbus.bean.localbean.triplan.TripPlanTransfer;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.index.design.IndexRouteDesignDetailActivity;
import net.welnobex.ydbus.module.index.fragment.recommend.IndexRecommendRouteAdapter;
import net.welnobex.ydbus.module.transport.elecboard.presenter.ElecDesignResultPresenter;
import net.welnobex.ydbus.module.transport.elecboard.view.ElecDesignResultView;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;
import net.welnobex.ydbus.widget.StateView;

/**
 * 功能：出行路线展示
 */
public class ElecDesignResultNewActivity extends BaseMvpActivity<ElecDesignResultPresenter> implements ElecDesignResultView {
    public static final String EXTRA_START_ADDRESS = "start_address";
    public static final String EXTRA_END_ADDRESS = "end_address";

    @BindView(R.id.design_result_rv)
    RecyclerView mDesignResultRv;
    @BindView(R.id.design_result_sv)
    StateView mDesignResultSv;

    private Address mStartAddress;
    private Address mEndAddress;
    private IndexRecommendRouteAdapter mResultAdapter;
    /**
     * Business type from the intent, 0 when the extra is absent.
     */
    private int bizType;
    /**
     * The adapter is built over this same list object in initView; showTripPlanSuccess refills the
     * list before passing data to the adapter.
     */
    private List<TripPlanRes> routeDesignResultList = new ArrayList<>();
    private View mEmptyView;

    /**
     * Writes both addresses as JSON and bizType under the "key_biz_type" key.
     */
    public static void launch(Context context, Address startAddress, Address endAddress,int bizType) {
        Intent intent = new Intent(context, ElecDesignResultNewActivity.class);
        intent.putExtra(EXTRA_START_ADDRESS, GsonUtils.toJson(startAddress));
        intent.putExtra(EXTRA_END_ADDRESS, GsonUtils.toJson(endAddress));
        intent.putExtra("key_biz_type",bizType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_design_result);
        ButterKnife.bind(this);
        bizType=getIntent().getIntExtra("key_biz_type",0);
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPresenter().stopRefresh();
    }

    /**
     * Parsing here runs before the first onResume, so the trip-plan query sees the parsed
     * addresses.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Intent intent = getIntent();
        String startJson = intent.getStringExtra(EXTRA_START_ADDRESS);
        String endJson = intent.getStringExtra(EXTRA_END_ADDRESS);

        if (ValidateUtils.isEmptyText(startJson) || ValidateUtils.isEmptyText(endJson)) {
            toastMessage(R.string.params_error);
            finish();
            return;
        }
        try {
            mStartAddress = GsonUtils.fromJson(startJson, Address.class);
            mEndAddress = GsonUtils.fromJson(endJson, Address.class);
        } catch (Exception e) {

        }
        // A null address here means either parsing threw or the JSON yielded null.
        if (mStartAddress == null || mEndAddress == null) {
            toastMessage(R.string.params_error);
            finish();
            return;
        }
        String tile = mStartAddress.name + "-" + mEndAddress.name;
        tvToolBarTitle.setText(tile);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The app's current city is preferred; the operation city is the fallback when no current
        // city is set.
        OperationCity city = App.getInstance().getCurrentCity();
        if(city == null){
            city = App.getInstance().getOperationCity();
        }
        // Skipped when onPostCreate finished the activity for bad input. Otherwise the query
        // repeats on every resume.
        if (mStartAddress != null && mEndAddress != null) {
            getPresenter().queryTripPlan(mStartAddress, mEndAddress,city.cityId);
        }
    }

    @Override
    public void onRouteDesignLoaded(List<RouteDesignResult> designResults) {

    }

    @Override
    public void showTripPlanSuccess(List<TripPlanRes> data) {
        // Non-empty data replaces the local list before resetData, so the index in a click event
        // refers to the same plan in both places.
        if (ValidateUtils.isNotEmptyList(data)) {
            routeDesignResultList.clear();
            routeDesignResultList.addAll(data);
            mDesignResultSv.setViewState(0);
            mResultAdapter.resetData(data);
        } else {
            // An empty response clears both the local list and the adapter, so earlier plans do
            // not stay on screen. The empty view is added to the state view only on the first
            // empty response.
            routeDesignResultList.clear();
            mResultAdapter.resetData(routeDesignResultList);
            mDesignResultSv.setViewState(0);
            if (mEmptyView == null) {
                mEmptyView = ToolBarUtils.getEmptyView(LayoutInflater.from(this),
                        mDesignResultSv, "暂无相关信息，请输入搜索吧", R.drawable.ic_empty_search_address);
                mDesignResultSv.addView(mEmptyView);
            }

        }
    }

    @NonNull
    @Override
    public ElecDesignResultPresenter createPresenter() {
        return new ElecDesignResultPresenter(mLifecycleProvider, getHandler());
    }

    private void initView(){
        mDesignResultRv.setLayoutManager(new LinearLayoutManager(this));
        mResultAdapter = new IndexRecommendRouteAdapter(routeDesignResultList);
        mResultAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Ignores a click that arrives after an empty response has cleared the list.
                if(ValidateUtils.isEmptyList(routeDesignResultList))
                    return;
                // The transfer object carries the full plan list, the tapped index, and both
                // endpoints' latitude, longitude and name; this is everything handed to the detail
                // screen.
                TripPlanTransfer tripPlanTransfer = new TripPlanTransfer();
                tripPlanTransfer.tripPlanResList = routeDesignResultList;
                tripPlanTransfer.position = i;
                tripPlanTransfer.startLat = mStartAddress.lat;
                tripPlanTransfer.startLng = mStartAddress.lng;
                tripPlanTransfer.startName = mStartAddress.name;
                tripPlanTransfer.endLat = mEndAddress.lat;
                tripPlanTransfer.endLng = mEndAddress.lng;
                tripPlanTransfer.endName = mEndAddress.name;
                IndexRouteDesignDetailActivity.launch(ElecDesignResultNewActivity.this, tripPlanTransfer);
            }
        });
        mDesignResultRv.setAdapter(mResultAdapter);
    }
}
