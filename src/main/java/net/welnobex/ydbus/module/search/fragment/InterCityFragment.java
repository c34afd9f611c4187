/*
 * Shows inter-city routes filtered by start city in a swipe-to-refresh list. refreshRoutes asks
 * the presenter for routes and requests a location. showRoutes keeps the full list in routes and
 * displays only the routes starting at the located city or at the fixed default city.
 * onLocationGet fills currentCity from bus events tagged for this class. The header popup lists
 * the distinct start cities and refilters on a tap. Bus registration in onCreateView is paired
 * with unregistration in onDestroyView.
 */
package net.welnobex.ydbus.module.search.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bus.BusProvider;
import net.welnobex.ydbus.bus.event.LocationEvent;
import net.welnobex.ydbus.module.auth.LoginActivity;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.buyticket.BuyTicketActivity;
import net.welnobex.ydbus.module.customroute.RidingRouteDetailActivity;
import net.welnobex.ydbus.module.intercity.adapter.InterCityRouteAdapter;
import net.welnobex.ydbus.module.search.presenter.SearchPresenter3;
import net.welnobex.ydbus.module.search.view.SearchView2;
import net.welnobex.ydbus.service.LocationService;
import net.welnobex.ydbus.user.UserManager;
import net.welnobex.ydbus.util.DensityUtils;
import net.welnobex.ydbus.util.RecyclerDividers;
import net.welnobex.ydbus.util.StringUtils;

import org.greenrobot.eventbus.Subscribe;

public class InterCityFragment extends SearchBaseFragment implements SearchView2 {


    @Bind(R.id.inter_city_selected_city)
    TextView mInterCitySelectedCity;
    @Bind(R.id.inter_city_select_city_ll)
    LinearLayout mInterCitySelectCityLl;
    @Bind(R.id.inter_city_route_rv)
    RecyclerView mInterCityRouteRv;
    @Bind(R.id.main_search_inter_city_refresh)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Always given a filtered subset of routes, never the full list.
     */
    private InterCityRouteAdapter routeAdapter;
    /**
     * City name from the latest matching location event, with its suffix cut off. While it is null
     * the popup hides the current-location row and showRoutes falls back to the default city.
     */
    private String currentCity;
    /**
     * Start city of the rows the adapter shows. It is set inside filterRoutesByCity and again by a
     * popup tap, and it marks the selected row and the header text.
     */
    private String selectedCity;
    /**
     * Full unfiltered list from the last non-empty showRoutes call; an empty result leaves the
     * previous list here.
     */
    private List<Route> routes;

    /**
     * The presenter is later cast to SearchPresenter3, so an override of createSearchPresenter
     * must return that type or a subclass.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createSearchPresenter();
    }

    protected SearchPresenter3 createSearchPresenter() {
        return new SearchPresenter3();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inter_city, container, false);
        // Binding before returning the view makes the annotated fields usable from onViewCreated
        // on. Registering on the bus is what lets onLocationGet receive events.
        ButterKnife.bind(this, view);
        BusProvider.getInstance().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mInterCityRouteRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Refresh is enabled only while the list is at its top (offset 0 or less), so
                // pulling down mid-list scrolls instead of refreshing.
                mRefreshLayout.setEnabled(mInterCityRouteRv.computeVerticalScrollOffset() <= 0);
            }
        });
        mRefreshLayout.setColorSchemeResources(R.color.new_primary_blue);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshRoutes();
            }
        });
        mInterCitySelectedCity.setText(getString(R.string.current_off_city, "深圳"));
        mInterCityRouteRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mInterCityRouteRv.addItemDecoration(RecyclerDividers.createDivider(getActivity()));
        routeAdapter = new InterCityRouteAdapter();
        routeAdapter.setListener(new InterCityRouteAdapter.OnRouteClickListener() {
            @Override
            public void onRouteClick(String id) {
                RidingRouteDetailActivity.startById(getActivity(), id, "intercity");
            }

            @Override
            public void onBuyTicketClick(String id) {
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.start(getActivity());
                } else {
                    BuyTicketActivity.start(getActivity(), id);
                }
            }
        });
        mInterCityRouteRv.setAdapter(routeAdapter);

        // Loads at once only when the page is marked visible; otherwise loading waits for
        // onRefreshRequested or loadData.
        if (isPageVisible) {
            refreshRoutes();
        }

    }

    @Override
    public void onRefreshRequested() {
        super.onRefreshRequested();
        refreshRoutes();
    }

    /**
     * The empty body means the superclass version never runs, so a visibility change triggers
     * neither its handling nor a load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //不加载跨城数据
    }

    private void refreshRoutes() {
        // The state view is set to state 0 only when no swipe spinner is running, so a
        // pull-to-refresh does not also switch it.
        if (!mRefreshLayout.isRefreshing()) {
            mStateView.setState(0);
        }
        ((SearchPresenter3) getPresenter()).loadRoutes();
        // Passes this class with the request. showRoutes filters by whatever currentCity holds
        // when it runs.
        LocationService.requestLocation(getActivity(), this.getClass(), 0);
    }

    @Override
    public void hideProgress() {
        mRefreshLayout.setRefreshing(false);
    }

    @Subscribe
    public void onLocationGet(LocationEvent locationEvent) {
        // Untagged events, or events tagged for another class, are ignored, because the bus
        // delivers every location event to all subscribers.
        if (locationEvent.getTag() == null || !locationEvent.getTag().equals(this.getClass().getSimpleName())) return;
        String city = locationEvent.getLocation().getCity();
        // Cuts the name at the first city, district or county suffix, checked in that order, so
        // A市B区 becomes A. A name with none of these suffixes leaves currentCity unchanged.
        if (city.contains("市")) {
            currentCity = city.substring(0, city.indexOf("市"));
        } else if (city.contains("区")) {
            currentCity = city.substring(0, city.indexOf("区"));
        } else if (city.contains("县")) {
            currentCity = city.substring(0, city.indexOf("县"));
        }
    }

    @OnClick(R.id.inter_city_select_city_ll)
    public void onSelectCityClick() {
        final Context ctx = getActivity();
        final PopupWindow popupWindow = new PopupWindow(ctx);
        View view = View.inflate(ctx, R.layout.popup_window_select_city, null);
        TextView currentStartCity = (TextView) view.findViewById(R.id.popwindow_select_city_current_start_city);
        currentStartCity.setText(getString(R.string.current_off_city, selectedCity));
        final RelativeLayout currentCityContainer = (RelativeLayout) view.findViewById(R.id.popwindow_select_city_current_location_container);
        if (currentCity == null) {
            currentCityContainer.setVisibility(View.GONE);
        } else {
            currentCityContainer.setVisibility(View.VISIBLE);
            TextView currentLocationCity = (TextView) view.findViewById(R.id.popwindow_select_city_current_location_city);
            currentLocationCity.setText(getString(R.string.current_city, currentCity));

        }
        final LinearLayout openedCitys = (LinearLayout) view.findViewById(R.id.popwindow_select_city_opened_citys_container);
        List<String> startCities = new ArrayList<>();
        // Copied into a list for indexing; row order follows HashSet iteration, not route order.
        startCities.addAll(getStartCities());
        for (int i = 0; i < startCities.size(); i++) {
            final String city = startCities.get(i);
            final RelativeLayout itemLayout = new RelativeLayout(ctx);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(ctx, 38.4f));
            itemLayout.setLayoutParams(linearParams);
            TextView textView = new TextView(ctx);
            // Text and arrow copy the row's selected state. A selected row takes the selector's
            // text color and shows the blue down arrow, which is transparent otherwise.
            textView.setDuplicateParentStateEnabled(true);
            textView.setTextColor(ctx.getResources().getColorStateList(R.color.selector_text_black_blue));
            textView.setText(city);
            int leftMargin = DensityUtils.dp2px(ctx, 9.6f);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.leftMargin = leftMargin;
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            itemLayout.addView(textView);
            ImageView arrow = new ImageView(ctx);
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(ctx, 28.8f), ViewGroup.LayoutParams.MATCH_PARENT);
            imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            arrow.setLayoutParams(imageParams);
            arrow.setScaleType(ImageView.ScaleType.CENTER);
            arrow.setDuplicateParentStateEnabled(true);
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_selected}, ctx.getResources().getDrawable(R.mipmap.icon_arrow_blue_down));
            drawable.addState(new int[]{-android.R.attr.state_selected}, new ColorDrawable(Color.TRANSPARENT));
            arrow.setImageDrawable(drawable);
            itemLayout.addView(arrow);
            openedCitys.addView(itemLayout);
            // Only the row equal to selectedCity starts selected; a null city never matches.
            if (city != null && city.equals(selectedCity)) { //目前选择的城市
                itemLayout.setSelected(true);
            }
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every row is cleared before the tapped one is selected, so exactly one row
                    // is marked.
                    int childCount = openedCitys.getChildCount();
                    for (int i1 = 0; i1 < childCount; i1++) {
                        View child = openedCitys.getChildAt(i1);
                        child.setSelected(false);
                    }
                    itemLayout.setSelected(true);
                    List<Route> selectedRoutes = filterRoutesByCity(city);
                    routeAdapter.setRoutes(selectedRoutes);
                    // Set before dismiss so the dismiss listener writes this city into the header.
                    selectedCity = city;
                    popupWindow.dismiss();
                }
            });
        }
        popupWindow.setContentView(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With outside touch and focus on, a tap outside or the back key closes the popup and runs
        // the dismiss listener.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Dims the activity window to 30% while the popup is open. The dismiss listener restores
        // full opacity, so any way of closing the popup undoes the dimming.
        setBackgroundAlpha(0.3f);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(99, 0, 0, 0)));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
                mInterCitySelectedCity.setText(getString(R.string.current_off_city, selectedCity));
            }
        });
        popupWindow.setAnimationStyle(R.style.PopwindowAnimationDrop);
        popupWindow.showAsDropDown(mInterCitySelectCityLl);
    }

    /**
     * Reloads routes without the state-view change or the location request that refreshRoutes
     * adds.
     */
    @Override
    protected void loadData() {
        super.loadData();
        ((SearchPresenter3) getPresenter()).loadRoutes();
    }

    /**
     * Given routes A, B, A it returns {A, B}. If StringUtils.isEmpty reports the list empty, the
     * set is empty. A route with a null startCity adds null.
     */
    private HashSet<String> getStartCities() {
        HashSet<String> result;
        if (StringUtils.isEmpty(routes)) {
            result = new HashSet<>();
        } else {
            result = new HashSet<>();
            for (int i = 0; i < routes.size(); i++) {
                result.add(routes.get(i).startCity);
            }
        }
        return result;

    }

    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, not just this fragment's views; it needs
        // an attached activity.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void showRoutes(List<Route> routes) {
        // An empty result shows the empty view and leaves the routes field as it was.
        if (StringUtils.isEmpty(routes)) {
            showEmptyView();
        } else {
            this.routes = routes;
            List<Route> selectedRoutes;
            // filterRoutesByCity also sets selectedCity, which keeps the header, the popup's
            // selected row and the list in step. For example, routes starting at A, B, A with
            // currentCity A show the two A routes under header A.
            if (currentCity != null) {
                selectedRoutes = filterRoutesByCity(currentCity);
                mInterCitySelectedCity.setText(getString(R.string.current_off_city, currentCity));
            } else {
                selectedRoutes = filterRoutesByCity("深圳");
                mInterCitySelectedCity.setText(getString(R.string.current_off_city, "深圳"));
            }
            routeAdapter.setRoutes(selectedRoutes);
        }


    }

    private List<Route> filterRoutesByCity(String startCity) { //filtered by city selected
        List<Route> list;
        // With no list yet, it returns an immutable empty list and leaves selectedCity unchanged.
        // Otherwise selectedCity is set even when nothing matches or startCity is null, and in
        // that case the list is empty.
        if (routes == null) {
            list = Collections.emptyList();
        } else {
            this.selectedCity = startCity;
            list = new ArrayList<>();
            for (Route route : routes) {
                // Exact string match, so a located city matches only when its trimmed name equals
                // the route's start city.
                if (startCity != null && startCity.equals(route.startCity)) {
                    list.add(route);
                }
            }
        }
        return list;
    }
}
