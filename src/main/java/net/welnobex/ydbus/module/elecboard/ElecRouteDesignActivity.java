/*
 * Lets the user choose a start and an end address, swap them, and open a route result screen,
 * while a presenter keeps a search history. At startup a one-shot location fix sets the start to
 * the first nearby POI and, 800 ms later, runs the search automatically. Clicking the start, end,
 * switch or search control, or a history row, cancels that pending search. The end address may
 * arrive as JSON in the launch intent. Picked addresses return through onActivityResult and go to
 * whichever side the isEditingStart flag names. History is saved on each accepted search and
 * reloaded in onResume.
 */
package net.welnobex.ydbus.module.elecboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import rx.Subscriber;
import rx.Subscription;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.Address;
import net.welnobex.model.entity.RouteDesignHistory;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.util.DensityUtils;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.elecboard.presenter.ElecRouteDesignPresenter;
import net.welnobex.ydbus.module.elecboard.view.ElecRouteDesignView;

public class ElecRouteDesignActivity extends BaseMvpActivity implements View.OnClickListener,
        ElecRouteDesignView {

    @Bind(R.id.elec_route_design_tv_start)
    TextView mTvStart;
    @Bind(R.id.elec_route_design_tv_end)
    TextView mTVEnd;
    @Bind(R.id.elec_route_design_iv_switch)
    ImageView mIvSwitch;
    @Bind(R.id.elec_route_design_iv_search)
    ImageView mIvSearch;
    @Bind(R.id.elec_route_design_ll_history_item)
    LinearLayout mLlHistoryItem;
    @Bind(R.id.elec_route_design_tv_clear_history)
    TextView mTvClearHistory;
    @Bind(R.id.elec_route_design_ll_search_history)
    LinearLayout mLlSearchHistory;

    /**
     * Both addresses stay null until a location fix, a picked result, the intent extra or a swap
     * fills them. searchRoute stops at whichever one is still null.
     */
    private Address startAddress;
    private Address endAddress;
    private LocationClient locationClient;
    /**
     * Holds the pending auto-search timer. Most click handlers and onDestroy cancel it when it is
     * still active.
     */
    private Subscription locationSubscription;

    @Override
    public BasePresenter createPresenter() {
        // Every later getPresenter() call is cast to ElecRouteDesignPresenter, so this must keep
        // returning that type.
        return newPresenter();
    }

    public ElecRouteDesignPresenter newPresenter() {
        return new ElecRouteDesignPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_line_design);
        // Binding has to come before bindClickEvents, which subscribes to clicks on the bound
        // views. initLocationClient only builds the client and attaches the listener; the client
        // is started in onPostCreate.
        ButterKnife.bind(this);
        initLocationClient();
        bindClickEvents();
    }

    private void bindClickEvents() {
        // Every button below is wired the same way, with a 500 ms window passed to throttleFirst(). Each has
        // an empty error handler.
        com.jakewharton.rxbinding.view.RxView.clicks(mTvStart).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The flag is set before launching the picker so onActivityResult knows to fill
                // the start side.
                isEditingStart = true;
                // Cancels the auto-search so a location-triggered search cannot open the result
                // screen while the user is choosing an address.
                if (locationSubscription != null && !locationSubscription.isUnsubscribed()) {
                    locationSubscription.unsubscribe();
                }
                ElecSearchActivity.launchForResult(ElecRouteDesignActivity.this);
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });

        com.jakewharton.rxbinding.view.RxView.clicks(mTVEnd).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                isEditingStart = false;
                if (locationSubscription != null && !locationSubscription.isUnsubscribed()) {
                    locationSubscription.unsubscribe();
                }
                ElecSearchActivity.launchForResult(ElecRouteDesignActivity.this);
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });

        com.jakewharton.rxbinding.view.RxView.clicks(mIvSwitch).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (locationSubscription != null && !locationSubscription.isUnsubscribed()) {
                    locationSubscription.unsubscribe();
                }
                // Either side may be null, and the swap moves the null as well. A label is
                // rewritten for a non-null address and cleared for a null one.
                Address tempStation = startAddress;
                // Example: start A and end null become start null and end A. The start label is
                // then cleared and the end label shows A's name.
                startAddress = endAddress;
                endAddress = tempStation;
                if (startAddress != null) {
                    mTvStart.setText(startAddress.name);
                } else {
                    mTvStart.setText("");
                }
                if (endAddress != null) {
                    mTVEnd.setText(endAddress.name);
                } else {
                    mTVEnd.setText("");
                }
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });

        com.jakewharton.rxbinding.view.RxView.clicks(mIvSearch).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (locationSubscription != null && !locationSubscription.isUnsubscribed()) {
                    locationSubscription.unsubscribe();
                }
                // Runs the same validation and navigation as the auto-search. A missing side only
                // shows a toast.
                searchRoute();
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });

        com.jakewharton.rxbinding.view.RxView.clicks(mTvClearHistory).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                ((ElecRouteDesignPresenter) getPresenter()).clearHistory();
                ((ElecRouteDesignPresenter) getPresenter()).loadHistory();
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     * Checks the start first and then the end, and toasts only the first one missing. When both
     * are set, it records the pair and opens the result screen. The button handler and the
     * location timer both call it.
     */
    public void searchRoute() {
        if (startAddress == null) {
            toastMessage(R.string.please_set_start_station);
            return;
        }
        if (endAddress == null) {
            toastMessage(R.string.please_set_end_station);
            return;
        }

        ((ElecRouteDesignPresenter) getPresenter()).saveHistory(startAddress, endAddress);
        ElecDesignResultActivity.start(this, startAddress, endAddress);
    }

    private void initLocationClient() {
        LocationClientOption option = new LocationClientOption();
        // Requests bd09ll coordinates together with the address string and the POI list, since the
        // listener uses the first POI's name and the address string.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(false);
        option.setIgnoreKillProcess(false);
        option.setIsNeedLocationPoiList(true);
        locationClient = new LocationClient(this, option);
        locationClient.registerLocationListener(locationListener);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // start() writes this extra as JSON. An empty extra is skipped, and a parse failure is
        // logged, so the end address stays null and its label stays unchanged.
        String addressJson = getIntent().getStringExtra("end_address");
        try {
            if (StringUtils.isNotEmpty(addressJson)) {
                endAddress = GsonUtils.fromJson(addressJson, Address.class);
            }
        } catch (Exception e) {
            timber.log.Timber.e("format end address error");
        }
        if (endAddress != null) {
            mTVEnd.setText(endAddress.name);
        }
        // The end address is restored before locating starts, so an auto-search triggered by the
        // fix can already find it.
        locationClient.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((ElecRouteDesignPresenter) getPresenter()).loadHistory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping and unregistering here keeps a late fix from writing into a destroyed activity.
        // A still-pending auto-search is cancelled for the same reason.
        locationClient.stop();
        locationClient.unRegisterLocationListener(locationListener);
        if (locationSubscription != null && !locationSubscription.isUnsubscribed()) {
            locationSubscription.unsubscribe();
        }
    }

    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null) {
                // -1 marks "no usable fix". Only the network, GPS, offline and cache fix types
                // copy real coordinates, and any other type skips straight to stopping the client.
                double lat = -1;
                double lng = -1;
                switch (bdLocation.getLocType()) {
                    case BDLocation.TypeNetWorkLocation:
                    case BDLocation.TypeGpsLocation:
                    case BDLocation.TypeOffLineLocation:
                    case BDLocation.TypeCacheLocation:
                        lat = bdLocation.getLatitude();
                        lng = bdLocation.getLongitude();
                        break;
                }
                if (lat != -1 && lng != -1) {
                    List<Poi> poiList = bdLocation.getPoiList();
                    // A fix without nearby POIs is ignored. The address uses the first POI's name
                    // but the fix's own coordinates and address string.
                    if (StringUtils.isNotEmpty(poiList)) {
                        Poi poi = poiList.get(0);
                        Address address = new Address();
                        address.name = poi.getName();
                        address.lat = lat;
                        address.lng = lng;
                        address.addressDetail = bdLocation.getAddrStr();
                        // The label shows the current-location text, but startAddress.name holds
                        // the POI name, and that name is what history rows display.
                        mTvStart.setText(R.string.my_current_location);
                        startAddress = address;
                        scheduleLocationSearch();
                    }
                }
                // Stops after any non-null callback, usable or not, so the screen takes at most
                // one fix per launch.
                locationClient.stop();
            }
        }
    };

    // Runs the route search on the main thread shortly after the current location became the start.
    private void scheduleLocationSearch() {
        // The timer emits once and then completes. onCompleted runs searchRoute on the main
        // thread, and the returned Subscription replaces any earlier reference.
        locationSubscription = rx.Observable.timer(800L, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        searchRoute();
                        // Marks the finished timer as unsubscribed, so the isUnsubscribed() checks
                        // elsewhere skip it.
                        locationSubscription.unsubscribe();
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(Long aLong) {

                    }
                });
    }

    /**
     * Defaults to false, so a result that arrives before either label was clicked fills the end
     * address.
     */
    private boolean isEditingStart = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1012: result of the address search screen
        if (requestCode == 1012 && resultCode == RESULT_OK) {
            String addressJson = data.getStringExtra("result_data");
            Address address;
            try {
                // An empty or unparsable result becomes null and is ignored, which leaves both
                // addresses and labels as they were.
                address = StringUtils.isNotEmpty(addressJson) ? GsonUtils.fromJson(addressJson, Address.class) : null;
            } catch (Exception e) {
                address = null;
            }
            if (address != null) {
                if (isEditingStart) {
                    startAddress = address;
                    mTvStart.setText(startAddress.name);
                } else {
                    endAddress = address;
                    mTVEnd.setText(endAddress.name);
                }
            }
        }
    }

    /**
     * Serialises the address to JSON under "end_address", the key onPostCreate reads back.
     */
    public static void start(Context context, Address address) {
        Intent intent = new Intent(context, ElecRouteDesignActivity.class);
        intent.putExtra("end_address", GsonUtils.toJson(address));
        context.startActivity(intent);
    }

    @Override
    public void showHistory(List<RouteDesignHistory> historyList) {
        // Removing old rows first stops repeated loads from stacking duplicates. A null or empty
        // list hides the whole history section.
        mLlHistoryItem.removeAllViews();
        if (StringUtils.isNotEmpty(historyList)) {
            mLlSearchHistory.setVisibility(View.VISIBLE);
            addHistoryItems(historyList);
        } else {
            mLlSearchHistory.setVisibility(View.GONE);
        }
    }

    private void addHistoryItems(List<RouteDesignHistory> historyList) {
        for (RouteDesignHistory history : historyList) {
            if (history.startAddress != null
                    && history.endAddress != null) {
                TextView textView = new TextView(this);
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        DensityUtils.dp2px(this, 50.88f)));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(R.dimen.text_size_second_title));
                textView.setTextColor(getResources().getColor(R.color.new_text_primary_black));
                textView.setText(history.startAddress.name
                        .concat("-")
                        .concat(history.endAddress.name));
                // The tag carries the entry to onClick, and the activity is the row's click
                // listener.
                textView.setTag(history);
                textView.setOnClickListener(this);
                mLlHistoryItem.addView(textView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only history rows use this listener, and the tag check ignores any view that carries no
        // RouteDesignHistory.
        Object tag = v.getTag();
        if (tag != null
                && tag instanceof RouteDesignHistory) {
            RouteDesignHistory history = (RouteDesignHistory) tag;
            if (history.startAddress != null
                    && history.endAddress != null) {
                if (locationSubscription != null && !locationSubscription.isUnsubscribed()) {
                    locationSubscription.unsubscribe();
                }
                // Opens the result directly from the stored pair. It neither saves history again
                // nor changes the current start and end fields.
                ElecDesignResultActivity.start(this, history.startAddress, history.endAddress);
            }
        }
    }
}
