/*
 * Shows the custom bus routes found between a start and an end location, and lets the user open a
 * route, buy a ticket, retry, or request a new route. The two locations arrive as JSON intent
 * extras and are restored in onPostCreate, where saved state overrides the intent. They then feed
 * a RouteSearchPresenter search that runs on every resume. The presenter answers through the
 * RouteSearchView callbacks, which switch the screen between a result list, an empty view and an
 * error view. Actions that need an account send a logged-out user to login first.
 */
package net.welnobex.ydbus.module.customroute;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.divider.decoration.DividerDecoration;

import java.util.List;

import net.welnobex.model.DateTimeUtils;
import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.CrowdfundingRoute;
import net.welnobex.model.entity.LocationInfo;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.manager.UserManager;
import net.welnobex.ydbus.utils.DensityUtils;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.module.auth.LoginActivity;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.buyticket.BuyTicketActivity;
import net.welnobex.ydbus.module.customroute.adapter.NRouteSearchAdapter;
import net.welnobex.ydbus.module.customroute.presenter.RouteSearchPresenter;
import net.welnobex.ydbus.module.customroute.view.RouteSearchView;
import net.welnobex.ydbus.module.user.UserNeededRouteActivity;

public class RouteSearchResultActivity extends BaseMvpActivity implements RouteSearchView {

    @Bind(R.id.routeSearchResultRecyclerView)
    RecyclerView routeSearchResultRecyclerView;
    @Bind(R.id.search_empty_view)
    LinearLayout mSearchEmptyView;
    @Bind(R.id.route_search_errorView)
    FrameLayout mSearchErrorView;
    @Bind(R.id.route_search_result_start_time)
    TextView mTvStartTime;
    @Bind(R.id.route_search_result_start_station)
    TextView mTvStartStation;
    @Bind(R.id.route_search_result_end_station)
    TextView mTvEndStation;
    @Bind(R.id.apply_new_route_container)
    FrameLayout mApplyNewRouteContainer;

    /**
     * Both locations are filled in onPostCreate. The title and the empty view read their names, so
     * both must be present once onPostCreate has run.
     */
    private LocationInfo mStartLocation;
    private LocationInfo mEndLocation;
    private NRouteSearchAdapter mRouteAdapter;
    /**
     * Time the empty view was shown, in epoch millis. It stays 0 until showEmptyView runs, and it
     * is sent with the route request after a token-error login.
     */
    private long mSearchTime;

    private PopupWindow mIntroducePopup;

    /**
     * Both locations are sent as JSON strings under the same keys that onSaveInstanceState writes,
     * so onPostCreate reads either source the same way.
     */
    public static void start(Context context, LocationInfo start, LocationInfo endLocation) {
        context.startActivity(new Intent(context, RouteSearchResultActivity.class)
                .putExtra("extra_start_location", GsonUtils.toJson(start))
                .putExtra("extra_end_location", GsonUtils.toJson(endLocation)));
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public RouteSearchPresenter<RouteSearchView> newPresenter() {
        return new RouteSearchPresenter<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_search_result);
        ButterKnife.bind(this);

        setupRecyclerView();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared before inflating because this runs each time the menu is prepared;
        // without the clear, the introduce item would be added again on every call.
        if (getSupportActionBar() != null) {
            menu.clear();
            getMenuInflater().inflate(R.menu.line_introduce, menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_line_introduce: {
                showLineIntroducePopup();
                break;
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showLineIntroducePopup() {
        mIntroducePopup = new PopupWindow(this);
        View content = View.inflate(this, R.layout.pop_window_line_introduce, null);
        // With margin m, the popup is the screen width minus 2m wide and is offset m from the
        // toolbar's left edge, leaving m on each side. For example, a 1080px screen and a 35px
        // margin give a 1010px popup.
        int compatP = DensityUtils.dp2px(this, 9.6f);
        content.setPadding(compatP, 0, compatP, 0);
        int screenWidth = DensityUtils.getScreenWidth();
        int margin = DensityUtils.dp2px(this, 11.52f);
        mIntroducePopup.setWidth(screenWidth - margin * 2);
        mIntroducePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mIntroducePopup.setContentView(content);
        mIntroducePopup.setTouchable(true);
        mIntroducePopup.setOutsideTouchable(true);
        // A transparent background is set together with outside touchability so that a tap outside
        // the popup dismisses it.
        mIntroducePopup.setBackgroundDrawable(new ColorDrawable(0));
        mIntroducePopup.showAsDropDown(findViewById(R.id.toolbar), margin, 0);
    }

    private void setupRecyclerView() {
        routeSearchResultRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        // A transparent divider 6.72dp tall serves as spacing between route rows.
        routeSearchResultRecyclerView.addItemDecoration(new DividerDecoration.Builder(this)
                .size(DensityUtils.dp2px(this, 6.72f))
                .color(0).build());
        mRouteAdapter = new NRouteSearchAdapter();
        mRouteAdapter.setListener(new NRouteSearchAdapter.RouteSearchActionListener() {
            @Override
            public void onRouteClick(Route route) {
                RidingRouteDetailActivity.start(RouteSearchResultActivity.this, route);
            }

            @Override
            public void onBuyTicketClick(Route route) {
                // Buying needs an account, so a logged-out user is sent to login. A null route is
                // ignored without feedback.
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.start(RouteSearchResultActivity.this);
                } else {
                    if (route != null) {
                        BuyTicketActivity.start(RouteSearchResultActivity.this, route
                                .routeId);
                    }
                }
            }
        });

        routeSearchResultRecyclerView.setAdapter(mRouteAdapter);

    }

    /**
     * Repeats the same search that onPostResume runs, using the current locations.
     */
    @OnClick(R.id.route_search_tv_retry)
    public void onRouteRetryClick() {
        ((RouteSearchPresenter) getPresenter()).searchRoutes(mStartLocation, mEndLocation);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only locations that are present are written. onPostCreate skips missing or empty
        // strings, so an absent key leaves the intent value in force.
        if (mStartLocation != null) {
            outState.putString("extra_start_location", GsonUtils.toJson
                    (mStartLocation));
        }
        if (mEndLocation != null) {
            outState.putString("extra_end_location", GsonUtils.toJson
                    (mEndLocation));
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Intent extras are read first and saved state second, so after recreation the saved
        // values win wherever they exist.
        String extraStart = getIntent().getStringExtra("extra_start_location");
        if (StringUtils.isNotEmpty(extraStart))
            mStartLocation = GsonUtils.fromJson(extraStart, LocationInfo.class);

        String extraEnd = getIntent().getStringExtra("extra_end_location");
        if (StringUtils.isNotEmpty(extraEnd))
            mEndLocation = GsonUtils.fromJson(extraEnd, LocationInfo.class);

        if (savedInstanceState != null) {

            String extraSavedStart = savedInstanceState.getString
                    ("extra_start_location");
            if (StringUtils.isNotEmpty(extraSavedStart))
                mStartLocation = GsonUtils.fromJson(extraSavedStart, LocationInfo.class);

            String extraSavedEnd = savedInstanceState.getString("extra_end_location");
            if (StringUtils.isNotEmpty(extraSavedEnd))
                mEndLocation = GsonUtils.fromJson(extraSavedEnd, LocationInfo.class);
        }

        // Assumes both locations were found above. With start "A" and end "B", the title reads
        // A-B.
        tvToolBarTitle.setText(mStartLocation.locationName + "-" + mEndLocation.locationName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the most recently created popup is referenced here. It is dismissed so that its
        // window does not outlive the activity.
        if (mIntroducePopup != null && mIntroducePopup.isShowing()) {
            mIntroducePopup.dismiss();
        }
    }

    @Override
    protected void onPostResume() {
        // Searching on every resume refreshes the results after the user returns from login,
        // ticket purchase or route application. onPostCreate has already filled the locations by
        // this point.
        super.onPostResume();
        ((RouteSearchPresenter) getPresenter()).searchRoutes(mStartLocation, mEndLocation);
    }

    @OnClick(R.id.apply_new_route)
    public void onApplyNewRouteClick() {
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.start(this);
        } else {
            ApplyNewRouteActivity.startWithLocations(this, mStartLocation,
                    mEndLocation);
        }
    }

    /**
     * Behaves the same as onApplyNewRouteClick, but is reached from the button inside the empty
     * view.
     */
    @OnClick(R.id.empty_apply_new_route)
    public void onEmptyApplyNewRouteClick() {
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.start(this);
        } else {
            ApplyNewRouteActivity.startWithLocations(this, mStartLocation,
                    mEndLocation);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a token-error login returns OK, the route request is resubmitted with mSearchTime,
        // the time captured by showEmptyView.
        if (requestCode == net.welnobex.ydbus.module.user.login.LoginActivity.LOGIN_FOR_TOKEN_ERROR && resultCode
                == RESULT_OK) {
            ((RouteSearchPresenter) getPresenter()).submitRouteRequest(mStartLocation, mEndLocation, mSearchTime);
        }
    }

    @Override
    public void showRoutes(List<Route> customRoutes, List<CrowdfundingRoute>
            crowdfundingRoutes,
                           List<String> nearestStations) {
        // Only custom routes are displayed; crowdfunding routes and nearest stations are ignored.
        // This method does not call showContent itself.
        if (StringUtils.isNotEmptyList(customRoutes)) {
            mRouteAdapter.setRoutes(customRoutes);
        } else {
            showEmptyView();
        }
    }

    @Override
    public void openUserNeededRoute() {
        UserNeededRouteActivity.start(this);
        // finish removes this screen, so pressing back from the needed-route list does not return
        // here.
        finish();
    }

    @Override
    public void showEmptyView() {
        routeSearchResultRecyclerView.setVisibility(View.GONE);
        mApplyNewRouteContainer.setVisibility(View.GONE);
        // The displayed time and mSearchTime come from two separate clock reads, so they can
        // differ by a few milliseconds. The stored value is the one later submitted.
        mTvStartTime.setText(DateTimeUtils.formatTime2HHMM(System.currentTimeMillis()));
        mSearchTime = System.currentTimeMillis();
        mTvStartStation.setText(mStartLocation.locationName);
        mTvEndStation.setText(mEndLocation.locationName);
        mSearchEmptyView.setVisibility(View.VISIBLE);
        mSearchErrorView.setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        // Content is the only state that shows the apply-new-route container; the empty and error
        // states hide it.
        mApplyNewRouteContainer.setVisibility(View.VISIBLE);
        mSearchEmptyView.setVisibility(View.GONE);
        routeSearchResultRecyclerView.setVisibility(View.VISIBLE);
        mSearchErrorView.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        mApplyNewRouteContainer.setVisibility(View.GONE);
        mSearchEmptyView.setVisibility(View.GONE);
        routeSearchResultRecyclerView.setVisibility(View.GONE);
        mSearchErrorView.setVisibility(View.VISIBLE);
    }
}
