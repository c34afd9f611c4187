/*
 * Shows the long-distance routes found between two locations passed in through the launch intent,
 * and lets the user search the opposite direction. initData copies both locations into one shared
 * condition object, builds the list, and asks the presenter to search. The presenter answers with
 * onRouteSearchSuccess or showError, which update the title, the direction button and the adapter.
 * Every later search reuses the same condition: a retry, a returning result or the switch button,
 * which swaps start and end in place. Tapping a row opens line details, and the buy buttons open
 * ticket purchase, or login first when the user is logged out.
 */
package net.welnobex.ydbus.module.longline.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.LocationInfo;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.base.Constant;
import net.welnobex.ydbus.module.common.ticket.BuyTicketActivity;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.module.user.route.detail.LineDetailActivity;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class LonglineSearchResultActivity extends AppBaseActivity<LonglineSearchResultContract.IRouteSearchView, LonglineSearchResultContract.IRouteSearchPresenter>
        implements LonglineSearchResultContract.IRouteSearchView, Constant,BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener
        ,BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener{

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.ic_back)
    ImageView mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.state_layout)
    StateViewLayout mStateViewLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private LonglineSearchResultCondition mCondition = new LonglineSearchResultCondition();
    private LocationInfo mStartStationInfo;
    private LocationInfo mEndStationInfo;
    private List<Route> mRoutes = new ArrayList<>();
    private LonglineSearchResultAdapter mSearchAdapter;
    @BindView(R.id.switch_direction_btn)
    TextView switchDirectionBtn;

    /**
     * The extra keys must match the ones initData reads back with getSerializableExtra, so both
     * LocationInfo values travel as Serializable extras.
     */
    public static void launch(Context context, LocationInfo startLocationInfo, LocationInfo endLocationInfo) {
        Intent intent = new Intent(context, LonglineSearchResultActivity.class);
        intent.putExtra("extra_start_location", startLocationInfo);
        intent.putExtra("extra_end_location", endLocationInfo);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_long_line_search_result;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The dialog stays up until the presenter calls back; both onRouteSearchSuccess and
        // showError dismiss it.
        showProcessDialog(true);
        mStartStationInfo = (LocationInfo) getIntent().getSerializableExtra("extra_start_location");
        mEndStationInfo = (LocationInfo) getIntent().getSerializableExtra("extra_end_location");

        // The condition holds the same references as the two fields, and onRouteSearchSuccess
        // relies on that by comparing references to pick the button label.
        mCondition.startLocation=mStartStationInfo;
        mCondition.endLocation=mEndStationInfo;

        // initViews creates mSearchAdapter, so it has to run before the adapter calls below.
        initViews();

        mSearchAdapter.addFooterView(null);
        mSearchAdapter.notifyDataSetChanged();
        // The same steps (footer, notify, index reset, search) are repeated in the error retry and
        // in onActivityResult.
        mCondition.index = 0;
        mPresenter.searchRidingRoute(mCondition);
    }

    @Override
    protected LonglineSearchResultContract.IRouteSearchPresenter initPresenter() {
        return new LonglineSearchResultPresenter(mLifecycleProvider, getHandler());
    }

    /**
     * The login check comes first, so a logged-out user goes to login even when the route is null.
     * A null route after login does nothing.
     */
    private void doBuyTicket(Route route) {
        if (!UserKeeper.getInstance().isLogin()) {
            LoginActivity.launch(this);
            return;
        }

        if (route != null) {
            BuyTicketActivity.launch(this, route.routeId, route.onStation, route.offStation);
        }

    }

    private void initViews() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only the start location is null-checked before both names are joined into a title such
        // as "A-B".
        if (mStartStationInfo!=null) {
            mTitle.setText(mStartStationInfo.locationName + "-" + mEndStationInfo.locationName);
        }

        // The adapter is built on mRoutes, the same list the click handlers index by position.
        mSearchAdapter = new LonglineSearchResultAdapter(mRoutes);
        mSearchAdapter.setLocation(mStartStationInfo, mEndStationInfo);
        mSearchAdapter.setOnRecyclerViewItemChildClickListener(this);
        mSearchAdapter.setOnRecyclerViewItemClickListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DrawableDivider(mSearchAdapter));
        // This view is shown by the adapter when a search returns no routes.
        mSearchAdapter.setEmptyView(ToolBarUtils.getEmptyView(LayoutInflater.from(this), mRecyclerView, "未找到结果，可以换个词试试", R.drawable.ic_empty_search_address));
        mRecyclerView.setAdapter(mSearchAdapter);
    }


    /**
     * The swap works on the condition, not on the two fields. Starting from A to B, one press
     * searches B to A and a second press searches A to B again. The index goes back to 0 each
     * time.
     */
    @OnClick(R.id.switch_direction_btn)
    public void onClick(View v) {
        if (v.getId() == R.id.switch_direction_btn) {
            showProcessDialog();
            LocationInfo cache = mCondition.startLocation;
            mCondition.startLocation =mCondition.endLocation;
            mCondition.endLocation = cache;
            mCondition.index = 0;
            mPresenter.searchRidingRoute(mCondition);
        }
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
        // position is used directly as an index into mRoutes.
        final Route route = mRoutes.get(position);
        if (view.getId() == R.id.buy_ticket) {
            doBuyTicket(route);
        } else if (view.getId() == R.id.all_line_item_buy_ticket) {
            route.onStation = null;
            route.offStation = null;
            doBuyTicket(route);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Route route = mRoutes.get(position);
        // Rows with childType 1 ignore taps entirely.
        if (route.childType == 1) {
            return;
        }
        // For items of type 22 the stations are cleared in place before line details open, the
        // same way as the all-line buy button.
        if (route.getItemType()==22) {
            route.onStation = null;
            route.offStation = null;
        }
        LineDetailActivity.launch(this,route);
    }

    @Override
    public void onRouteSearchSuccess(List<Route> routes) {
        dismissProcessDialog();
        // The title follows the condition, so after one switch from A to B it reads "B-A".
        mTitle.setText(mCondition.startLocation.locationName + "-" + mCondition.endLocation.locationName);
        dismissProcessDialog();
        // The label test compares references. It picks the first label while the condition's start
        // is still the original start object, and the second label after an odd number of swaps.
        switchDirectionBtn.setVisibility(View.VISIBLE);
        // The label follows the direction of the condition after every successful search,
        // including the first load, not the button press itself.
        if (mCondition.startLocation == mStartStationInfo) {
            switchDirectionBtn.setText("查返程");
        } else {
            switchDirectionBtn.setText("查往程");
        }

        // The whole list is replaced; with an empty result the adapter falls back to the empty
        // view set in initViews.
        mSearchAdapter.resetData(routes);
    }



    @Override
    public void showError(String message) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this,message);
        // The retry listener is set only when nothing has been loaded. Tapping the error view
        // repeats the initial search with the current condition, which may already be swapped.
        if (mRoutes.size() <= 0) {
            mStateViewLayout.getErrorView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProcessDialog(true);
                    mSearchAdapter.addFooterView(null);
                    mSearchAdapter.notifyDataSetChanged();
                    mCondition.index = 0;
                    mPresenter.searchRidingRoute(mCondition);
                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request 1018 causes a new search, and it keeps the current
        // direction.
        if (resultCode!=RESULT_OK) {
            return;
        }

        if (requestCode == 1018) {
            mSearchAdapter.addFooterView(null);
            mSearchAdapter.notifyDataSetChanged();
            mCondition.index = 0;
            mPresenter.searchRidingRoute(mCondition);
        }

    }
}
