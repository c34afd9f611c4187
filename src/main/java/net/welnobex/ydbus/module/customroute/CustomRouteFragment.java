/*
 * Runs the custom-route screen: start and end station pickers, a row of quick-entry shortcuts, and
 * a list of suggested routes supplied by a BuyTimePresenter. Once the view exists, the list and
 * station labels are set up, any saved start and end locations are restored from JSON, and
 * suggested routes are requested. Each onResume starts a Baidu location fix; the result fills an
 * unset station with the current position and asks the presenter for nearby routes. The presenter
 * answers through showSuggestRoutes and showQuickEntries. A station label's selected state records
 * whether that station is set, and swapping exchanges the labels and the location objects
 * together.
 */
package net.welnobex.ydbus.module.customroute;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.Collections;
import java.util.List;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.Entry;
import net.welnobex.model.entity.LocationInfo;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.base.BaseFragment;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.buyticket.BuyTicketActivity;
import net.welnobex.ydbus.module.chartered.SubmitCharteredBusActivity;
import net.welnobex.ydbus.module.customroute.presenter.BuyTimePresenter;
import net.welnobex.ydbus.module.customroute.adapter.SuggestRoutesAdapter;
import net.welnobex.ydbus.module.customroute.view.CustomRouteView;
import net.welnobex.ydbus.module.elecboard.ElecHomeActivity;
import net.welnobex.ydbus.module.eventsline.EventRoutesActivity;
import net.welnobex.ydbus.module.auth.LoginActivity;
import net.welnobex.ydbus.module.intercity.InterCityRouteActivity;
import net.welnobex.ydbus.module.location.StationSearchActivity;
import net.welnobex.ydbus.user.UserManager;
import net.welnobex.ydbus.util.BitmapUtils;
import net.welnobex.ydbus.util.DensityUtils;
import net.welnobex.ydbus.util.DialogUtils;
import net.welnobex.ydbus.util.FormatUtils;
import net.welnobex.ydbus.util.StringUtils;

public class CustomRouteFragment extends BaseFragment implements SuggestRoutesAdapter.OnRouteActionListener, CustomRouteView {
    private static final String TAG = CustomRouteFragment.class.getSimpleName();
    /**
     * A label that is selected means its station has a value; the location callback reads these
     * flags to decide which station to fill.
     */
    @Bind(R.id.suggestRouteRecyclerView) RecyclerView suggestRouteRecyclerView;
    @Bind(R.id.custom_tv_start_station) TextView startStationNameView;
    @Bind(R.id.custom_tv_end_station) TextView endStationNameView;
    @Bind(R.id.quick_entry_container) LinearLayout mLLQuickEntry;
    private SuggestRoutesAdapter routesAdapter;
    /**
     * Start and end hold the chosen stations, and either may be null. currentLoction holds the
     * last located position and is sent to the station search as JSON.
     */
    private LocationInfo startLoction, endLoction, currentLoction;
    private LocationClient locationClient;

    /**
     * Indexed by the numbers createQuickEntryView maps entry ids to: sz_bus 0, intercity 1,
     * events_line 2, charter 3.
     */
    private int[] entryIcons = {
            R.mipmap.icon_electric_board,
            R.mipmap.icon_inter_city,
            R.mipmap.icon_event_line,
            R.mipmap.icon_charter_bus,
    };

    public BuyTimePresenter<CustomRouteView> newPresenter() {
        return new BuyTimePresenter<>();
    }

    /**
     * Delegates to newPresenter, so the casts to BuyTimePresenter in the load methods hold.
     */
    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_route, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onViewCreated.
        outState.putString("extra_start_location", GsonUtils.toJson(startLoction));
        outState.putString("extra_end_location", GsonUtils.toJson(endLoction));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupRecyclerView clears both selected flags, so the saved-state branch below has to run
        // after it to set them again.
        setupRecyclerView();
        RecyclerViewHelper.setup(suggestRouteRecyclerView);

        if (savedInstanceState != null) {
            String startJson = savedInstanceState.getString("extra_start_location");
            if (StringUtils.isNotEmpty(startJson)) {
                startLoction = GsonUtils.fromJson(startJson, LocationInfo.class);
            }
            String endJosn = savedInstanceState.getString("extra_end_location");
            if (StringUtils.isNotEmpty(endJosn)) {
                endLoction = GsonUtils.fromJson(endJosn, LocationInfo.class);
            }
            restoreStationNames();
            // Selection is set from whether each location was restored, not from the label text.
            startStationNameView.setSelected(startLoction != null);
            endStationNameView.setSelected(endLoction != null);
        }
        boolean hasPermission = getActivity().getPackageManager().checkPermission(
                "android.permission.ACCESS_FINE_LOCATION", getActivity().getPackageName()) ==
                PackageManager.PERMISSION_GRANTED;
        // A missing permission only shows a message. Locating still starts in onResume.
        if (!hasPermission) {
            DialogUtils.showMessage(R.string.not_get_a_location_permission, getContext());
        }
        loadSuggestedRoutes();
    }

    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // The view may be unbound while a fix is still pending, because ButterKnife nulls the
            // labels in onDestroyView. In that case stop the client and drop the result.
            if (startStationNameView == null) {
                locationClient.stop();
                return;
            }
            int locType = bdLocation.getLocType();
            // Only these four result types count as a usable fix. Any other type loads nearby
            // routes with zero coordinates instead.
            if (locType == BDLocation.TypeNetWorkLocation ||
                    locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeOffLineLocation ||
                    locType == BDLocation.TypeCacheLocation) {
                LocationInfo location = new LocationInfo();
                // The display name is chosen in order: the first POI name, then the street, then
                // the city.
                if (StringUtils.isNotEmpty(bdLocation.getPoiList())) {
                    location.locationName = bdLocation.getPoiList().get(0).getName();
                } else {
                    String street = bdLocation.getAddress().street;
                    if (StringUtils.isNotEmpty(street)) {
                        location.locationName = street;
                    } else {
                        location.locationName = bdLocation.getAddress().city;
                    }
                }
                location.locationDesc = bdLocation.getAddrStr();
                location.latitude = bdLocation.getLatitude();
                location.longitude = bdLocation.getLongitude();
                boolean isSetStartStation = startStationNameView.isSelected();
                boolean isSetEndStation = endStationNameView.isSelected();
                currentLoction = location;
                // Trace: with neither station set, or only the start set, the start becomes the
                // current location and the end is reset to its prompt. With only the end set, the
                // end becomes the current location and the start is reset. With both set, no
                // branch runs, but currentLoction is still updated and nearby routes still load.
                if (!isSetStartStation && !isSetEndStation) {
                    startLoction = location;
                    startStationNameView.setText(R.string.my_current_location);
                    startStationNameView.setSelected(true);
                    endStationNameView.setText(R.string.please_input_des_address);
                    endStationNameView.setSelected(false);
                } else if (isSetStartStation && !isSetEndStation) {
                    startLoction = location;
                    startStationNameView.setText(R.string.my_current_location);
                    startStationNameView.setSelected(true);
                    endStationNameView.setText(R.string.please_input_des_address);
                    endStationNameView.setSelected(false);
                } else if (!isSetStartStation) {
                    endLoction = location;
                    endStationNameView.setText(R.string.my_current_location);
                    endStationNameView.setSelected(true);
                    startStationNameView.setText(R.string.please_input_start_address);
                    startStationNameView.setSelected(false);
                }
                // Nearby routes are requested for the fix's coordinates whichever branch ran
                // above.
                loadNearbyRoutes(location.latitude, location.longitude);
            } else {
                loadNearbyRoutes(0, 0);
            }
            // Stopping after each result makes every startLocating call deliver a single fix.
            locationClient.stop();
        }
    };

    private void startLocating() {
        // The option is built on every call but only used when the client is first created. Later
        // calls restart the existing client with its original options.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // Address, description and POI list are requested because the listener builds the location
        // name and description from them.
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        if (locationClient == null) {
            locationClient = new LocationClient(getActivity(), option);
            locationClient.registerLocationListener(locationListener);
        }

        // Runs on every onResume, so each return to the screen triggers a new fix.
        locationClient.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        startLocating();
    }

    private void loadSuggestedRoutes() {
        ((BuyTimePresenter) getPresenter()).loadData();
    }

    /**
     * Besides the list, this resets both station labels to unselected and applies any names
     * already held in the location fields.
     */
    private void setupRecyclerView() {
        restoreStationNames();
        endStationNameView.setSelected(false);
        startStationNameView.setSelected(false);

        suggestRouteRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Rows are separated by a gray 6.72dp divider.
        suggestRouteRecyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getContext())
                .color(BitmapUtils.getColor(getContext(), R.color.new_window_background_gray))
                .size(DensityUtils.dp2px(getContext(), 6.72f))
                .build());

        routesAdapter = new SuggestRoutesAdapter();
        routesAdapter.setListener(this);
        suggestRouteRecyclerView.setAdapter(routesAdapter);
    }

    /**
     * Only locations with a non-empty name change their label. Otherwise the label keeps whatever
     * text it already shows.
     */
    private void restoreStationNames() {
        if (startLoction != null && StringUtils.isNotEmpty(startLoction.locationName)) {
            startStationNameView.setText(startLoction.locationName);
        }

        if (endLoction != null && StringUtils.isNotEmpty(endLoction.locationName)) {
            endStationNameView.setText(endLoction.locationName);
        }
    }

    private void loadNearbyRoutes(double latitude, double longitude) {
        ((BuyTimePresenter) getPresenter()).loadRoutes(latitude, longitude, 0);
    }

    @OnClick(R.id.custom_iv_replace)
    public void onAddressToggle() {
        String startAddress = startStationNameView.getText().toString();
        String endAddress = endStationNameView.getText().toString();
        startStationNameView.setText(endAddress);
        endStationNameView.setText(startAddress);
        startStationNameView.setSelected(!startStationNameView.isSelected());
        endStationNameView.setSelected(!endStationNameView.isSelected());
        LocationInfo tempLoc = startLoction;
        startLoction = endLoction;
        endLoction = tempLoc;
    }

    @Override
    public void onRouteClick(Route route) {
        // Null routes are ignored rather than opening the detail screen.
        if (route != null) {
            RidingRouteDetailActivity.start(getContext(), route);
        }
    }

    @Override
    public void onBuyClick(Route route) {
        if (route != null) {
            // A logged-out user is sent to login only, so the purchase needs another tap after
            // logging in.
            if (!UserManager.getInstance().isLoggedIn()) {
                LoginActivity.start(getActivity());
            } else {
                BuyTicketActivity.start(getActivity(), route.routeId);
            }
        }
    }

    @OnClick(R.id.custom_tv_start_station)
    public void onStartStattionClikc() {
        // needSet is true only when the start is empty and the end is already chosen.
        boolean needSet = (startLoction == null && endLoction != null);
        // currentLoction is null until the first usable fix arrives.
        String locationJson = GsonUtils.toJson(currentLoction);
        StationSearchActivity.launch(getContext(), true, locationJson, needSet);
    }

    @OnClick(R.id.custom_tv_end_station)
    public void onEndStationClick() {
        boolean needSet;
        if (endLoction == null) {
            // This mirrors the start handler: needSet is true only when the end is empty and the
            // start is chosen.
            needSet = startLoction != null;
        } else {
            needSet = false;
        }
        String locationJson = GsonUtils.toJson(currentLoction);
        StationSearchActivity.launch(getContext(), false, locationJson, needSet);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client outlives the view and is created once per fragment, so it is stopped and its
        // listener removed only here.
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
        }
    }

    @Override
    public void showSuggestRoutes(List<Route> list) {

        // An empty result shows the empty view and leaves the adapter's earlier routes in place.
        if (StringUtils.isEmpty(list)) {
            showEmptyView();
        } else {
            showContent();
            routesAdapter.setRoutes(list);
        }
    }

    @Override
    public void showQuickEntries(List<Entry> quickEntries) {
        if (StringUtils.isEmpty(quickEntries)) {
            // With no entries from the presenter, the single default board entry is shown instead.
            showDefaultQuickEntry();
        } else {
            // Old views are cleared first so that repeated calls do not stack duplicate entries.
            mLLQuickEntry.removeAllViews();
            // Sorts the caller's list in place using Entry's natural order.
            Collections.sort(quickEntries);
            for (int i = 0; i < quickEntries.size(); i++) {
                View view = createQuickEntryView(quickEntries.get(i));
                mLLQuickEntry.addView(view);
            }
        }
    }

    private View createQuickEntryView(final Entry entry) {
        final Context context = getActivity();
        LinearLayout layout = new LinearLayout(context);
        // Width 0 with weight 1 gives each entry an equal share of the row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        layout.setLayoutParams(layoutParams);
        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(LinearLayout.VERTICAL);

        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(
                DensityUtils.dp2px(getActivity(), 19), DensityUtils.dp2px(getActivity(), 19));
        imageView.setLayoutParams(imageLp);
        // The icon and the text mirror the parent's pressed and enabled states, so the whole
        // column reacts as one button.
        imageView.setDuplicateParentStateEnabled(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        layout.addView(imageView);

        // An entry id is first mapped to an icon index. Ids not listed keep -1 and fall to the
        // default icon at index 0.
        int resourceId = -1;
        switch (entry.entryID) {
            case "sz_bus":
                resourceId = 0;
                break;
            case "intercity":
                resourceId = 1;
                break;
            case "charter":
                resourceId = 3;
                break;
            case "events_line":
                resourceId = 2;
                break;
        }
        switch (resourceId) {
            case 0:
                imageView.setImageResource(entryIcons[0]);
                break;
            case 1:
                imageView.setImageResource(entryIcons[1]);
                break;
            case 2:
                imageView.setImageResource(entryIcons[2]);
                break;
            case 3:
                imageView.setImageResource(entryIcons[3]);
                break;
            default:
                imageView.setImageResource(entryIcons[0]);
                break;
        }

        TextView text = new TextView(context);
        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorStateList colorStateList = context.getResources().getColorStateList(
                R.color.selector_text_main_tab);
        text.setTextColor(colorStateList);
        text.setDuplicateParentStateEnabled(true);
        text.setLayoutParams(textLp);
        text.setText(entry.entryName);
        text.setTextSize(12);
        text.setPadding(0, DensityUtils.dp2px(context, 9.6f), 0, 0);
        layout.addView(text);

        // Only the text's enabled state changes. The layout stays clickable, so a disabled entry
        // can still respond with a message.
        if (entry.isEnable) {
            text.setEnabled(true);
        } else {
            text.setEnabled(false);
        }

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is mapped again here. An enabled entry with an id not listed does nothing
                // when tapped.
                if (entry.isEnable) {
                    int entryId = -1;
                    switch (entry.entryID) {
                        case "sz_bus":
                            entryId = 0;
                            break;
                        case "intercity":
                            entryId = 1;
                            break;
                        case "charter":
                            entryId = 3;
                            break;
                        case "events_line":
                            entryId = 2;
                            break;
                    }
                    switch (entryId) {
                        case 0:
                            ElecHomeActivity.start(context);
                            break;
                        case 1:
                            InterCityRouteActivity.start(context);
                            break;
                        case 2:
                            EventRoutesActivity.start(context, entry.entryName);
                            break;
                        case 3:
                            SubmitCharteredBusActivity.start(context);
                            break;
                    }
                } else {
                    // Tells the user that this named entry is disabled.
                    toastMessage(FormatUtils.format(R.string.entry_is_disable, entry.entryName));
                }
            }
        });

        return layout;
    }

    @Override
    public void showDefaultQuickEntry() {
        mLLQuickEntry.removeAllViews();
        // The fallback entry is an enabled board entry with serialNum 0, which produces icon index
        // 0 and opens ElecHomeActivity when tapped.
        Entry entry = new Entry();
        entry.entryID = "sz_bus";
        entry.isEnable = true;
        entry.entryName = getString(R.string.electric_board);
        entry.serialNum = 0;
        View electricEntryView = createQuickEntryView(entry);
        mLLQuickEntry.addView(electricEntryView);
    }

    /**
     * Zero coordinates are the same request made when a fix fails.
     */
    protected void requestDefaultRoutes() {
        loadNearbyRoutes(0, 0);
    }
}
