/*
 * Shows candidate routes between a start address and an end address that arrive as JSON, and opens
 * a detail screen when a route is tapped. The launch methods serialize both addresses into the
 * intent, onPostCreate parses them back and sets the title, and onResume asks the presenter to
 * load route designs. onPause stops the presenter's refreshing. Results arrive in
 * onRouteDesignLoaded, which copies them into a local list that the item click handler serializes
 * for the detail screen. Missing or unparsable addresses cause an error toast and close the
 * activity.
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

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.Address;
import net.welnobex.model.entity.RouteDesignResult;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.triplan.TripPlanRes;
import net.welnobex.ydbus.enums.BizTypeEnum;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.transport.elecboard.adapter.ElecDesignResultAdapter;
import net.welnobex.ydbus.module.transport.elecboard.presenter.ElecDesignResultPresenter;
import net.welnobex.ydbus.module.transport.elecboard.view.ElecDesignResultView;
import net.welnobex.ydbus.module.transport.elecboardnew.design.ElecDesignDetailNewActivity;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;
import net.welnobex.ydbus.widget.StateView;

/**
 * 功能：出行路线展示
 */
public class ElecDesignResultActivity extends BaseMvpActivity<ElecDesignResultPresenter> implements ElecDesignResultView {
    /**
     * Intent extra keys; both carry Address objects as JSON strings made by GsonUtils.
     */
    public static final String EXTRA_START_ADDRESS = "start_address";
    public static final String EXTRA_END_ADDRESS = "end_address";

    @BindView(R.id.design_result_rv)
    RecyclerView mDesignResultRv;
    @BindView(R.id.design_result_sv)
    StateView mDesignResultSv;

    private Address mStartAddress;
    private Address mEndAddress;
    private ElecDesignResultAdapter mResultAdapter;
    /**
     * Business type from the intent. It is 0 when the three-argument launch was used, it is
     * compared with FEEDER_BUS to choose the loading mode, and it is forwarded to the detail
     * screen.
     */
    private int bizType;
    /**
     * Copy of the latest non-empty result, kept so the click handler can pass the whole list along
     * with the tapped position.
     */
    private List<RouteDesignResult> routeDesignResultList = new ArrayList<>();
    private View mEmptyView;

    /**
     * Writes no business type, so onCreate reads the default 0.
     */
    public static void launch(Context context, Address startAddress, Address endAddress) {
        Intent intent = new Intent(context, ElecDesignResultActivity.class);
        intent.putExtra(EXTRA_START_ADDRESS, GsonUtils.toJson(startAddress));
        intent.putExtra(EXTRA_END_ADDRESS, GsonUtils.toJson(endAddress));
        context.startActivity(intent);
    }

    public static void launch(Context context, Address startAddress, Address endAddress,int bizType) {
        Intent intent = new Intent(context, ElecDesignResultActivity.class);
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
        // Reads the key that the four-argument launch writes.
        bizType=getIntent().getIntExtra("key_biz_type",0);
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPresenter().stopRefresh();
    }

    /**
     * Parsing happens in onPostCreate, which runs after onCreate and before the first onResume, so
     * the addresses are ready when onResume checks them.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Intent intent = getIntent();
        String startJson = intent.getStringExtra(EXTRA_START_ADDRESS);
        String endJson = intent.getStringExtra(EXTRA_END_ADDRESS);

        // An absent or empty extra stops here, before any parsing.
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
        // This null check covers both a parse exception, which leaves a field unset, and JSON that
        // parses to null.
        if (mStartAddress == null || mEndAddress == null) {
            toastMessage(R.string.params_error);
            finish();
            return;
        }
        String tile = mStartAddress.name + "-" + mEndAddress.name;
        // The title is the two names joined by a hyphen; for example, start "A" and end "B" give
        // "A-B".
        tvToolBarTitle.setText(tile);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the load when onPostCreate finished the activity for bad input. Otherwise the load
        // repeats on every resume, including a return from the detail screen.
        if (mStartAddress != null
                && mEndAddress != null) {
            // The last argument is true only when bizType equals the FEEDER_BUS type.
            getPresenter().loadRouteDesign(mStartAddress, mEndAddress, bizType== BizTypeEnum.FEEDER_BUS.getType());
        }
    }

    @Override
    public void showTripPlanSuccess(List<TripPlanRes> data) {

    }

    @NonNull
    @Override
    public ElecDesignResultPresenter createPresenter() {
        // The presenter gets the lifecycle provider and handler supplied by the base activity.
        return new ElecDesignResultPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    public void onRouteDesignLoaded(List<RouteDesignResult> designResults) {
        // A non-empty result replaces the local list rather than appending to it, so click
        // positions from the adapter index the same entries.
        if (ValidateUtils.isNotEmptyList(designResults)) {
            routeDesignResultList.clear();
            routeDesignResultList.addAll(designResults);
            mDesignResultSv.setViewState(0);
            mResultAdapter.setResultList(designResults);
        } else {
            // An empty result leaves the previous list and adapter contents in place. The empty
            // view is inflated and added to the state view only on the first empty result.
            mDesignResultSv.setViewState(0);
            if (mEmptyView == null) {
                mEmptyView = ToolBarUtils.getEmptyView(LayoutInflater.from(this),
                        mDesignResultSv, "暂无相关信息，请输入搜索吧", R.drawable.ic_empty_search_address);
                mDesignResultSv.addView(mEmptyView);
            }

        }

    }

    private void initView(){
        mDesignResultRv.setLayoutManager(new LinearLayoutManager(this));
        mResultAdapter = new ElecDesignResultAdapter();
        mResultAdapter.setOnItemClickListener(new ElecDesignResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RouteDesignResult result, int position) {
                // The adapter's item is not used. Instead the whole list is serialized together
                // with the tapped index, so the detail screen receives every route and which one
                // was chosen.
                ElecDesignDetailNewActivity.launch(ElecDesignResultActivity.this, GsonUtils.toJson(routeDesignResultList), position,bizType);
            }
        });
        mDesignResultRv.setAdapter(mResultAdapter);
    }
}
