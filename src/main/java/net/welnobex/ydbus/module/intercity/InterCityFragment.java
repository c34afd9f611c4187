/*
 * Shows intercity bus routes whose start city matches either the located city or a city the user
 * picks from a drop-down popup. The presenter fetches every route; onInterCitySearched keeps the
 * full list in mAllRoutes and hands a filtered copy to the adapter, and mRoutes then points at the
 * adapter's data so click positions index the rows on screen. A location fix, requested in
 * onStart, changes only mCurrentCity, and the new filter takes effect on the next search or city
 * pick. Swipe-to-refresh, the error view's retry tap and the first lazy load all call
 * searchLineByCity.
 */
package net.welnobex.ydbus.module.intercity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppLocationFragment;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.common.ticket.BuyTicketActivity;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.module.user.route.detail.LineDetailActivity;
import net.welnobex.ydbus.utils.DimensionUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * 城际班线查询
 */
public class InterCityFragment
        extends AppLocationFragment<InterCityContract.IInterCityView, InterCityContract.IInterCityPresenter>
        implements InterCityContract.IInterCityView {

    @BindView(R.id.inter_city_selected_city)
    TextView mInterCitySelectedCity;

    @BindView(R.id.inter_city_select_city_ll)
    LinearLayout mInterCitySelectCityLl;

    @BindView(R.id.inter_city_route_rv)
    RecyclerView mInterCityRouteRv;
    /**
     * Every route from the last search, unfiltered; the city popup builds its city list from it
     * and refilters it locally on each pick.
     */
    private List<Route> mAllRoutes = new ArrayList<>();


    /**
     * Rows currently shown; reassigned to the adapter's data after each resetData so that the
     * position handed to the click listeners indexes the same list the adapter draws.
     */
    private List<Route> mRoutes = new ArrayList<>();
    private InterCityAdapter mAdapter;

    /**
     * City name used for filtering, without a trailing 市: set from a location fix, from a pick in
     * the popup, or to the default 深圳 when a search returns and no city is known yet.
     */
    private String mCurrentCity;
    /**
     * City ticked in the popup; null until the popup first opens, when it takes the value of
     * mCurrentCity.
     */
    private String mCurrentSelectCity;
    /**
     * Set to true by lazyInitView after its first search, so later lazy calls skip the load.
     */
    private boolean mIsDataLoaded  = false;

    @BindView(R.id.main_search_inter_city_refresh)
    SwipeRefreshLayout mRefreshLayout;

    @Override
    protected InterCityPresenter initPresenter() {
        // The presenter gets the lifecycle provider and this fragment's handler, so its request is
        // disposed on destroy and its results are posted through that handler.
        return new InterCityPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_inter_city;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mInterCityRouteRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Swipe-to-refresh is allowed only while the list sits at its very top; any offset
                // above 0 disables it, so a downward drag scrolls the list instead of starting a
                // refresh.
                mRefreshLayout.setEnabled(mInterCityRouteRv.computeVerticalScrollOffset() <= 0);
            }
        });
        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull re-fetches all routes; onInterCitySearched or showError stops the spinner
                // again.
                mPresenter.searchLineByCity();
            }
        });
        // The header shows the default city until the first search result writes the actual city.
        mInterCitySelectedCity.setText(getString(R.string.current_off_city, "深圳"));
        mInterCityRouteRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new InterCityAdapter(mRoutes);
        mInterCityRouteRv.addItemDecoration(new DrawableDivider(mAdapter));
        // Shown by the adapter when the filtered list is empty, for example when no route starts
        // in the current city or the server answered 404.
        mAdapter.setEmptyView(ToolBarUtils.getEmptyView(mInflater, mInterCityRouteRv, "暂无城际线路"));

        mAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position comes from the adapter and mRoutes is the adapter's own data list, so
                // this lookup returns the tapped row's route.
                Route route = mRoutes.get(position);
                LineDetailActivity.launch(getActivity(), route.routeId, "intercity");
            }
        });
        mAdapter.setOnRecyclerViewItemChildClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                if (view.getId() == R.id.inter_city_item_buy_ticket) {
                    // Buying needs a signed-in user; otherwise the login screen opens and the tap
                    // is dropped, so the user must tap buy again after logging in.
                    if (!UserKeeper.getInstance().isLogin()) {
                        LoginActivity.launch(getActivity());
                        return;
                    }
                    Route route = mRoutes.get(position);
                    BuyTicketActivity.launch(getActivity(), route.routeId);
                }
            }
        });
        mInterCityRouteRv.setAdapter(mAdapter);
        // When opened from InterCityActivity (the "from" argument equals its simple name), the
        // search starts here instead of waiting for lazyInitView, unless lazyInitView has already
        // started it (the page is shown alone, so it is visible at once): the routes load once.
        if(getArguments()!=null){
            String from =  getArguments().getString("from");
            if(from !=null && from.equals(InterCityActivity.class.getSimpleName()) && !mIsDataLoaded){
                mPresenter.searchLineByCity();
            }
        }

        // Hooks the retry tap on the error view if it exists by now; showError calls this again
        // when it switches to the error state.
        initError();
    }

    @Override
    protected void lazyInitView(View view) {
        // The flag makes only the first call here start a search.
        if(!mIsDataLoaded){
            mPresenter.searchLineByCity();
            mIsDataLoaded = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start asks for a location again, so returning to the page can change mCurrentCity,
        // which the list picks up on its next search.
        requestLocationWithCheck();
    }


    @Override
    protected void requestLocation() {
        super.requestLocation();
        // Starts the location client after the base class's own handling; onLocationChanged stops
        // it again.
        activateGode();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation == null) {
            return;
        }
        // Stopping after the first non-null fix makes each request a one-shot lookup, even when
        // that fix carries no city name.
        deactivateGode();

        String city = aMapLocation.getCity();
        if (TextUtils.isEmpty(city)) {
            return;
        }
        //如果是市级别，去掉“市”，如果是区级别，保留区字
        if (city.contains("市")) {
            // Cuts at the first 市, e.g. 深圳市 gives 深圳, so it can equal Route.startCity in the
            // filter; a name without 市 leaves mCurrentCity as it was.
            mCurrentCity = city.substring(0, city.indexOf("市"));
        }
    }

    @Override
    public void onInterCitySearched(List<Route> routes) {
        // Kept whole so the city popup can list every start city and refilter without another
        // request.
        mAllRoutes = routes;
        ToolBarUtils.stopRefresh(mRefreshLayout);
        // Leaves the loading or error state even when the list is empty; the adapter's empty view
        // then covers that case.
        switchStatus(Status.STATUS_NORMAL);
        if (!TextUtils.isEmpty(mCurrentCity)) {
            mInterCitySelectedCity.setText(getString(R.string.current_off_city, mCurrentCity));
        } else {
            // With no located or picked city, the default is written into mCurrentCity as well, so
            // later searches and the popup use it too.
            mCurrentCity = "深圳";
            mInterCitySelectedCity.setText(getString(R.string.current_off_city, "深圳"));
        }
        // Example: routes starting in 深圳 and 广州 with mCurrentCity 深圳 leave only the 深圳 routes on
        // screen, while mAllRoutes keeps both.
        mAdapter.resetData(filterInterCityRouteByCity(routes, mCurrentCity));
        mRoutes = mAdapter.getData();
    }

    private List<Route> filterInterCityRouteByCity(List<Route> routes, String city) {
        // A null route list yields an empty result instead of failing in the loop below.
        if (routes == null) {
            return Collections.emptyList();
        }
        List<Route> selectedByCity = new ArrayList<>();
        for (Route route : routes) {
            // Exact, case-sensitive match on startCity; a null city matches nothing, so the result
            // is then empty.
            if (city != null && city.equals(route.startCity)) {
                selectedByCity.add(route);
            }
        }
        return selectedByCity;
    }

    @OnClick(R.id.inter_city_select_city_ll)
    public void onSelectCityClick() {
        showCityChoose();
    }

    private void showCityChoose() {
        Context context = getActivity();

        // The popup first opens with the tick on the current city; after that, the last pick is
        // kept.
        if (mCurrentSelectCity == null) {
            mCurrentSelectCity = mCurrentCity;
        }

        final PopupWindow popupWindow = new PopupWindow(context);

        View contentView = View.inflate(context, R.layout.popup_window_select_city, null);

        TextView currentStartCityTv = (TextView) contentView.findViewById(R.id.popwindow_select_city_current_start_city);
        currentStartCityTv.setText(getString(R.string.current_off_city, mCurrentSelectCity));
        RelativeLayout currentLocationRl = (RelativeLayout) contentView.findViewById(R.id.popwindow_select_city_current_location_container);
        // The located-city row is hidden while mCurrentCity is null; once it is set (by location,
        // the default or an earlier pick) it is shown with 市 appended again.
        if (mCurrentCity == null) {
            currentLocationRl.setVisibility(View.GONE);
        } else {
            currentLocationRl.setVisibility(View.VISIBLE);
            TextView currentLocationTv = (TextView) contentView.findViewById(R.id.popwindow_select_city_current_location_city);
            currentLocationTv.setText(getString(R.string.current_city, mCurrentCity + "市"));
        }
        final LinearLayout llOpenedCityContainer = (LinearLayout) contentView.findViewById(R.id.popwindow_select_city_opened_citys_container);
        List<String> openedCitys = new ArrayList<>();
        // Cities come from a HashSet, so the row order is not fixed and may differ between
        // searches.
        openedCitys.addAll(findOpenedCity());
        for (int i = 0; i < openedCitys.size(); i++) {

            final String openedCity = openedCitys.get(i);
            final RelativeLayout relativeLayout = new RelativeLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtils.dip2px(context, 38.4f));

            relativeLayout.setLayoutParams(layoutParams);

            final TextView cityNameTv = new TextView(context);
            // The text and the arrow copy their parent row's selected state, so selecting the row
            // alone switches the text to the selector's colour and shows the arrow.
            cityNameTv.setDuplicateParentStateEnabled(true);
            ColorStateList colorStateList = context.getResources().getColorStateList(R.color.selector_text_black_blue);
            cityNameTv.setTextColor(colorStateList);
            cityNameTv.setText(openedCity);

            int padding = DimensionUtils.dip2px(context, 9.6f);
            RelativeLayout.LayoutParams cityNameRlp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            cityNameRlp.leftMargin = padding;
            cityNameTv.setLayoutParams(cityNameRlp);
            cityNameTv.setGravity(Gravity.CENTER_VERTICAL);
            relativeLayout.addView(cityNameTv);

            final ImageView downImg = new ImageView(context);
            RelativeLayout.LayoutParams downImgRlp = new RelativeLayout.LayoutParams(
                    DimensionUtils.dip2px(context, 28.8f),
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            downImgRlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            downImg.setLayoutParams(downImgRlp);
            downImg.setScaleType(ImageView.ScaleType.CENTER);
            downImg.setDuplicateParentStateEnabled(true);
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{
                            android.R.attr.state_selected},
                    context.getResources().getDrawable(R.drawable.icon_arrow_blue_down));
            // Unselected rows get a transparent drawable, so the arrow is drawn only on the
            // selected row.
            stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, new ColorDrawable(Color.TRANSPARENT));
            downImg.setImageDrawable(stateListDrawable);

            relativeLayout.addView(downImg);

            llOpenedCityContainer.addView(relativeLayout);

            // Pre-ticks the row of the last picked city, or of the current city on first open.
            if (openedCity != null && openedCity.equals(mCurrentSelectCity)) {
                relativeLayout.setSelected(true);
            }

            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int childCount = llOpenedCityContainer.getChildCount();
                    // Clears the tick from every row before ticking this one, so exactly one row
                    // is selected after a tap.
                    for (int j = 0; j < childCount; j++) {
                        llOpenedCityContainer.getChildAt(j).setSelected(false);
                    }
                    relativeLayout.setSelected(true);
                    // Refilters the stored full list locally; a city pick sends no new request.
                    mAdapter.resetData(filterInterCityRouteByCity(mAllRoutes, openedCity));
                    mRoutes = mAdapter.getData();
                    mCurrentSelectCity = openedCity;
                    // mCurrentCity follows the pick too, so a later refresh filters by the picked
                    // city until a new location fix replaces it.
                    mCurrentCity = openedCity;
                    popupWindow.dismiss();
                }
            });
        }

        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches and focus let a tap beside the popup or the back key dismiss it, which
        // runs the dismiss listener below.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0x63, 0x00, 0x00, 0x00)));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the window dimming and writes the ticked city into the header, also when
                // the popup closes without a pick.
                setBackgroundAlpha(1f);
                mInterCitySelectedCity.setText(getString(R.string.current_off_city, mCurrentSelectCity));
            }
        });
        popupWindow.setAnimationStyle(R.style.PopwindowAnimationDrop);
        popupWindow.showAsDropDown(mInterCitySelectCityLl);
        // Dims the whole activity window while the popup is open; the dismiss listener resets it
        // to 1.
        setBackgroundAlpha(0.5f);
    }

    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // alpha is 0.5 while the city popup is open and 1 once it closes.
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 	找到所有开通班线的城市
     */
    private HashSet<String> findOpenedCity() {
        // With no search result yet, or an empty one, the set is empty and the popup lists no
        // cities.
        if(ValidateUtils.isEmptyList(mAllRoutes)){
            return new HashSet<String>();
        }
        HashSet<String> cityNames = new HashSet<>();
        for (int i = 0; i < mAllRoutes.size(); i++) {
            Route r = mAllRoutes.get(i);
            // The set drops duplicate start cities; a null startCity is kept as one entry.
            cityNames.add(r.startCity);
        }
        return cityNames;
    }

    private void initError() {
        // Nothing is hooked while mErrorView is null; showError calls this again after switching
        // to the error state.
        if (mErrorView != null) {
            mErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the loading state at once; the search result or showError replaces it.
                    switchStatus(Status.STATUS_LOADING);
                    mPresenter.searchLineByCity();
                }
            });
        }
    }

    @Override
    public void showError(String msg) {
        ToolBarUtils.stopRefresh(mRefreshLayout);
        toastMsg(msg);
        // With rows already on screen the error is only a toast and the list stays; with none, the
        // error view with its retry tap is shown.
        if(mRoutes.size()>0){
            switchStatus(Status.STATUS_NORMAL);
        }else{
            switchStatus(Status.STATUS_ERROR);
            initError();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }



}
