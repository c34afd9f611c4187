/*
 * Shows intercity routes filtered to one start city and lets the user switch that city from a
 * drop-down popup. After creation the presenter is asked for routes and a Baidu location client is
 * started; the first location fix trims the city name into locatedCity and stops the client. When
 * routes arrive, showRoutes keeps the full list and filters it by locatedCity if a fix has already
 * come in, otherwise by 深圳. The popup offers one row per distinct start city of the loaded routes,
 * and picking one refilters the list; filterRoutesByCity also records its argument in
 * selectedCity.
 */
package net.welnobex.ydbus.module.intercity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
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

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.auth.LoginActivity;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.customroute.RidingRouteDetailActivity;
import net.welnobex.ydbus.module.intercity.adapter.InterCityRouteAdapter;
import net.welnobex.ydbus.module.intercity.presenter.InterCityRoutePresenter;
import net.welnobex.ydbus.module.intercity.view.InterCityRouteView;
import net.welnobex.ydbus.user.UserManager;
import net.welnobex.ydbus.util.DensityUtils;
import net.welnobex.ydbus.util.StringUtils;

/**
 * 跨城专线列表
 */
public class InterCityRouteActivity extends BaseMvpActivity<InterCityRoutePresenter> implements InterCityRouteView {

	/**
	 * Holds the currently displayed subset of routes; the full list lives in routes.
	 */
	private InterCityRouteAdapter adapter;
	@Bind(R.id.inter_city_selected_city)
	TextView mInterCitySelectedCity;
	@Bind(R.id.inter_city_select_city_ll)
	LinearLayout mInterCitySelectCityLl;
	@Bind(R.id.inter_city_route_rv)
	RecyclerView mInterCityRouteRv;
	/**
	 * Full route list from the last non-empty showRoutes call; both filterRoutesByCity and
	 * getStartCities read it, so the popup offers no cities before routes load.
	 */
	private List<Route> routes = new ArrayList<>();
	/**
	 * Start city whose routes are shown; set by every filterRoutesByCity call and stays null until
	 * the first one.
	 */
	private String selectedCity;
	/**
	 * City name from the location fix with its suffix cut off; stays null if no fix arrived or the
	 * name has none of the three suffixes.
	 */
	private String locatedCity;
	private LocationClient locationClient;

	/**
	 * Handles a single fix: it derives locatedCity, then stops the client and unregisters itself,
	 * so later fixes are not received.
	 */
	private BDLocationListener locationListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			String city = location.getCity();//待修改的城市名
			if (city != null) {
				// The suffixes are tried in order and the text before the first occurrence is
				// kept, e.g. "深圳市" has 市 at index 2, giving substring(0, 2) = "深圳".
				if (city.contains("市"))
					locatedCity = city.substring(0, city.indexOf("市"));//从位置信息中获取定位的市
				else if (city.contains("区"))
					locatedCity = city.substring(0, city.indexOf("区"));
				else if (city.contains("县"))
					locatedCity = city.substring(0, city.indexOf("县"));
			}
			// Stopping here keeps location updates to one; onDestroy repeats stop and unregister
			// for the case where no fix ever arrived.
			locationClient.stop();
			locationClient.unRegisterLocationListener(this);
		}
	};


	/**
	 * Delegates to createInterCityPresenter, which builds a new presenter on each call.
	 */
	@Override
	public InterCityRoutePresenter createPresenter() {
		return createInterCityPresenter();
	}

	public InterCityRoutePresenter createInterCityPresenter() {
		return new InterCityRoutePresenter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inter_city_route);
		// Must precede initViews, which dereferences the bound view fields.
		ButterKnife.bind(this);
		initViews();

	}

	private void initViews() {
		// Until routes load, the header shows the default city regardless of location.
		mInterCitySelectedCity.setText(getString(R.string.current_off_city, "深圳"));
		mInterCityRouteRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		// Gaps of 6.72dp with color 0, which is fully transparent, so rows are separated by empty
		// space.
		mInterCityRouteRv.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this).size(DensityUtils.dip2px(this, 6.72f)).color(0).build());
		adapter = new InterCityRouteAdapter();
		adapter.setListener(new InterCityRouteAdapter.OnRouteClickListener() {
			@Override
			public void onRouteClick(String id) {
				RidingRouteDetailActivity.startById(InterCityRouteActivity.this, id, "intercity");
			}

			@Override
			public void onBuyTicketClick(String routeId) {
				// A logged-out user is sent to login only; the purchase screen is not opened
				// afterwards from here.
				if (!UserManager.getInstance().isLoggedIn())
					LoginActivity.start(InterCityRouteActivity.this);
				else
					BuyInterCityTicketActivity.start(InterCityRouteActivity.this, routeId);
			}
		});
		mInterCityRouteRv.setAdapter(adapter);
	}

	/**
	 * Runs after onCreate so the bound list view exists for the state view; the route request is
	 * issued before the location client starts, so the two results can arrive in either order.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mStateView.attachContentView(mInterCityRouteRv);
		showProgress();
		getPresenter().loadRoutes();
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll"); //设置返回值的坐标类型。
		option.setIsNeedAddress(true);
		option.setIsNeedLocationDescribe(true); //获取位置描述信息
		option.setIsNeedLocationPoiList(true); //获取周边POI信息
		// The client and listener are created once; start is called on every pass through this
		// method.
		if (locationClient == null) {
			locationClient = new LocationClient(this, option);
			locationClient.registerLocationListener(locationListener);
		}
		locationClient.start();
	}

	@Override
	public void showRoutes(List<Route> routes) {
		// No routes leaves both the stored list and the adapter unchanged and only shows the empty
		// state.
		if (StringUtils.isEmpty(routes)) {
			showEmptyView();
		} else {
			this.routes = routes;
			List<Route> targetRoutes;
			// locatedCity is only set if the location fix arrived before the routes did; otherwise
			// the default city is used.
			if (locatedCity != null) {
				targetRoutes = filterRoutesByCity(locatedCity);
				mInterCitySelectedCity.setText(getString(R.string.current_off_city, locatedCity));
			} else {
				targetRoutes = filterRoutesByCity("深圳");
				mInterCitySelectedCity.setText(getString(R.string.current_off_city, "深圳"));
			}
			// The adapter ignores an empty list, so if no route starts in the chosen city the
			// adapter keeps its previous rows.
			adapter.setRoutes(targetRoutes);
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (locationClient != null) {
			locationClient.stop();
			locationClient.unRegisterLocationListener(locationListener);
		}
	}

	@OnClick(R.id.inter_city_select_city_ll)
	public void onSelectCityClick() {
		// A new popup and new city rows are built on every click; nothing is reused from a
		// previous opening.
		final PopupWindow popupWindow = new PopupWindow(this);
		View contentView = View.inflate(this, R.layout.popup_window_select_city, null);
		((TextView) contentView.findViewById(R.id.popwindow_select_city_current_start_city)).setText(getString(R.string.current_off_city, this.selectedCity));
		RelativeLayout currenLocatedCityContainer = (RelativeLayout) contentView.findViewById(R.id.popwindow_select_city_current_location_container);
		// The located-city row is hidden when no location fix has produced a city name.
		if (locatedCity == null)
			currenLocatedCityContainer.setVisibility(View.GONE);
		else {
			currenLocatedCityContainer.setVisibility(View.VISIBLE);
			((TextView) contentView.findViewById(R.id.popwindow_select_city_current_location_city)).setText(getString(R.string.current_city, locatedCity));
		}
		final LinearLayout citiesContainer = (LinearLayout) contentView.findViewById(R.id.popwindow_select_city_opened_citys_container);
		List<String> cities = new ArrayList<>();
		// Cities come from a HashSet, so each start city appears once and row order follows set
		// iteration, not route order.
		cities.addAll(getStartCities());
		for (int i = 0; i < cities.size(); i++) {
			final String city = cities.get(i);
			final RelativeLayout cityItem = new RelativeLayout(this);
			cityItem.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 38.4f)));
			TextView textView = new TextView(this);
			// Text and arrow mirror the row's selected state, letting the color selector and the
			// arrow drawable react when the row is selected.
			textView.setDuplicateParentStateEnabled(true);
			textView.setTextColor(getResources().getColorStateList(R.color.selector_text_black_blue));
			textView.setText(city);
			int textMarginLeft = DensityUtils.dip2px(this, 9.6f);
			RelativeLayout.LayoutParams textCityNameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			textCityNameParams.leftMargin = textMarginLeft;
			textView.setLayoutParams(textCityNameParams);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			cityItem.addView(textView);

			ImageView imageView = new ImageView(this);
			RelativeLayout.LayoutParams imageLp = new RelativeLayout.LayoutParams(DensityUtils.dip2px(this, 28.8f), ViewGroup.LayoutParams.MATCH_PARENT);
			imageLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imageView.setLayoutParams(imageLp);
			imageView.setScaleType(ImageView.ScaleType.CENTER);
			imageView.setDuplicateParentStateEnabled(true);
			// The arrow appears only on the selected row; unselected rows get a transparent
			// drawable of the same slot.
			StateListDrawable stateListDrawable = new StateListDrawable();
			stateListDrawable.addState(new int[]{android.R.attr.state_selected},
					getResources().getDrawable(R.mipmap.icon_arrow_blue_down));
			stateListDrawable.addState(new int[]{-android.R.attr.state_selected},
					new ColorDrawable(Color.TRANSPARENT));
			imageView.setImageDrawable(stateListDrawable);
			cityItem.addView(imageView);
			citiesContainer.addView(cityItem);
			//默认选中
			if (city != null && city.equals(this.selectedCity)) {
				cityItem.setSelected(true);
			}
			//设置点击事件
			cityItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int childCount = citiesContainer.getChildCount();
					for (int i = 0; i < childCount; i++) {
						citiesContainer.getChildAt(i).setSelected(false);
					}
					cityItem.setSelected(true);
					List<Route> targetRoutes = filterRoutesByCity(city);
					adapter.setRoutes(targetRoutes);
					selectedCity = city;
					popupWindow.dismiss();
				}
			});
		}
		popupWindow.setContentView(contentView);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// Dims the activity window while the popup is open; the dismiss listener restores full
		// opacity.
		setWindowAlpha(0.3f);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(99, 0, 0, 0)));
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(1f);
				// Runs on every dismissal, including outside taps, so the header shows whatever
				// selectedCity is at that point, once one has been set.
				if (selectedCity != null)
					mInterCitySelectedCity.setText(getString(R.string.current_off_city, selectedCity));
			}
		});
		popupWindow.setAnimationStyle(R.style.PopwindowAnimationDrop);
		// The popup drops down below the toolbar view.
		popupWindow.showAsDropDown(findViewById(R.id.toolbar));
	}

	/**
	 * Exact, case-sensitive match on route.startCity; a null city yields an empty list, and
	 * selectedCity is updated even when nothing matches.
	 */
	private List<Route> filterRoutesByCity(String city) {
		selectedCity = city;
		List<Route> targetRoutes = new ArrayList<>();
		for (Route route : routes) {
			if (city != null && city.equals(route.startCity)) {
				targetRoutes.add(route);
			}
		}
		return targetRoutes;
	}

	/**
	 * Collects distinct start cities of the full route list; a route with a null startCity
	 * contributes a null entry.
	 */
	private HashSet<String> getStartCities() {
		HashSet<String> cities = new HashSet<>();
		for (int i = 0; i < routes.size(); i++) {
			String startCity = routes.get(i).startCity;
			cities.add(startCity);
		}
		return cities;
	}

	/**
	 * Changes the alpha of the whole activity window, 0 transparent to 1 opaque.
	 */
	public void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = alpha;
		getWindow().setAttributes(lp);
	}

	/**
	 * Retry repeats only the route load; the location client is not restarted.
	 */
	@Override
	protected void onRetryClick() {
		getPresenter().loadRoutes();
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, InterCityRouteActivity.class);
		context.startActivity(intent);
	}
}
