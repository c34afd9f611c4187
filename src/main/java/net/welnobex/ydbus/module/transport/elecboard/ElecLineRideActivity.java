/*
 * Runs the ride-reminder screen for a bus line: the user chooses an alighting station, and the
 * screen shows the time, stations left, distance and an arriving notice from the location
 * reminder. launch packs the line detail and boarding station as JSON in a bundle, plus a business
 * type and an upper selection index; onCreate reads the type, and onPostCreate posts a query on
 * the event bus asking whether a ride is already set. The reply (HasSetRideResponse or its feeder
 * twin) either restores that ride or falls back to initRide, which parses the intent and opens
 * SelectDownStationFragment. onOffStationSelect starts LocationService or LocationFeederService,
 * and TakeBusResponse events then refresh the display through setOffRemindInfo.
 */
package net.welnobex.ydbus.module.transport.elecboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jakewharton.rxbinding2.view.RxView;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.mdroid.lib.core.utils.TranslucentStatusCompat;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.response.TakeBusResponse;
import net.welnobex.ydbus.bus.BusProvider;
import net.welnobex.ydbus.bus.event.CancleRideEvent;
import net.welnobex.ydbus.bus.event.HasSetRideEvent;
import net.welnobex.ydbus.bus.event.HasSetRideFeederEvent;
import net.welnobex.ydbus.bus.event.HasSetRideFeederResponse;
import net.welnobex.ydbus.bus.event.HasSetRideResponse;
import net.welnobex.ydbus.enums.BizTypeEnum;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.transport.elecboard.presenter.ElecLineRidePresenter;
import net.welnobex.ydbus.module.transport.elecboard.view.ElecLineRideView;
import net.welnobex.ydbus.service.LocationFeederService;
import net.welnobex.ydbus.service.LocationService;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

import org.greenrobot.eventbus.Subscribe;

public class ElecLineRideActivity extends BaseMvpActivity<ElecLineRidePresenter> implements ElecLineRideView {
    /**
     * Bundle keys; both values are JSON strings written by launch and read back by initRide and
     * the two ride-set handlers.
     */
    public static final String BUS_LINE_RIDE_ARGS = "bus_line_ride_args";
    public static final String RIDE_ARGS_LINE_DETAIL = "ride_args_line_detail";
    public static final String RIDE_ARGS_STATION = "ride_args_station";

    @BindView(R.id.elec_line_ride_iv_bg)
    ImageView mIvBg;
    @BindView(R.id.elec_line_signal)
    ImageView mISignal;
    @BindView(R.id.elec_line_ride_iv_back)
    ImageView mIvBack;
    @BindView(R.id.elec_line_ride_tv_line_no)
    TextView mTvLineNo;
    @BindView(R.id.elec_line_ride_tv_cancle_remind)
    TextView mTvCancleRemind;
    @BindView(R.id.elec_line_ride_tv_off_station)
    TextView mTvOffStation;
    @BindView(R.id.elec_line_ride_ll_next_station)
    LinearLayout mLlNextStation;
    @BindView(R.id.elec_line_ride_tv_minute)
    TextView mTvMinute;
    @BindView(R.id.elec_line_ride_tv_distance)
    TextView mTvDistance;
    @BindView(R.id.elec_line_ride_tv_real_time_info)
    TextView mTvRealTimeInfo;
    @BindView(R.id.elec_line_ride_ll_reach)
    View mLLReach;
    /**
     * Boarding station, taken from the intent in initRide or from an existing ride in the ride-set
     * handlers; it is passed to the picker and the location reminder.
     */
    private BusStation mBusStation;
    /**
     * Null until onOffStationSelect runs; setOffStation uses it to preselect the chosen station in
     * the picker.
     */
    private BusStation mOffStation;
    private BusLineDetail mBusLineDetail;
    /**
     * Read from "key_biz_type" (default 0); it picks the feeder or normal location service, tags
     * every CancleRideEvent and filters incoming TakeBusResponse events.
     */
    private int bizType;
    /**
     * Copied from the isInit argument of onOffStationSelect; while true, onBackPressed does not
     * post a cancel event, so a ride restored from a ride-set reply survives leaving the screen.
     */
    private boolean isSettingRid;
    /**
     * Becomes true once a non-empty station list has been shown; onMatchFail then stops
     * overwriting the display, and onOffStationSelect resets it for the next station.
     */
    private boolean hasInitLeftInfo = false;

    /**
     * Read from "KEY_SELECTED" (default -1) and only forwarded to the station picker.
     */
    private int mUpSelect;
    String TAG = "ElecLineRideActivity";

    /**
     * Every caller returns right after this, because finish does not stop the rest of the method.
     */
    private void handleIntentError() {
        toastMessage(R.string.inside_error);
        finish();
    }

    /**
     * Validates in order: bundle present, both strings non-empty, both parse, both results
     * non-null; any failure ends in handleIntentError.
     */
    private void initRide() {
        Intent intent = getIntent();

        Bundle rideArgument = intent.getBundleExtra(BUS_LINE_RIDE_ARGS);
        if (rideArgument == null) {
            handleIntentError();
            return;
        }

        String station = rideArgument.getString(RIDE_ARGS_STATION);
        String lineDetail = rideArgument.getString(RIDE_ARGS_LINE_DETAIL);
        if (ValidateUtils.isEmptyText(station) || ValidateUtils.isEmptyText(lineDetail)) {
            handleIntentError();
            return;
        }

        BusLineDetail busLineDetail;
        // A malformed JSON string throws here and is treated like a missing argument.
        try {
            this.mBusStation = GsonUtils.fromJson(station, BusStation.class);
            busLineDetail = GsonUtils.fromJson(lineDetail, BusLineDetail.class);
            this.mBusLineDetail = busLineDetail;
        } catch (Exception e) {
            handleIntentError();
            return;
        }

        // A string that parses to a JSON null gives a null object without throwing, so this second
        // check is needed.
        if (mBusStation == null || busLineDetail == null) {
            handleIntentError();
            return;
        }

        mTvLineNo.setText(StringUtils.setLineNameLu(busLineDetail.lineName));
        // A fresh ride starts by opening the picker straight away so an alighting station can be
        // chosen.
        setOffStation();
    }

    private void initView() {
        mLLReach.setVisibility(View.GONE);
        // throttleFirst passes the first tap and drops any other tap within 500 ms of it, so quick
        // double taps open only one picker; the result is delivered through the activity's
        // handler.
        RxView.clicks(mLlNextStation)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aVoid) throws Exception {
                        setOffStation();
                    }
                });
        // INVISIBLE keeps the layout space; onOffStationSelect shows the button once a station is
        // chosen.
        mTvCancleRemind.setVisibility(View.INVISIBLE);
        mTvCancleRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel event is posted here regardless of isSettingRid, before onBackPressed
                // runs its own check.
                BusProvider.getDefaultBus().post(new CancleRideEvent(bizType));
                onBackPressed();
            }
        });
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Uses business type 0 and upper selection -1.
     */
    public static void launch(Context context, BusLineDetail lineDetail, BusStation selectedStation) {
        launch(context, lineDetail, selectedStation, 0, -1);
    }

    /**
     * isSettingOff is true for a confirmed reminder and false for a match failure; only the true
     * case can show the arriving text and the reach panel. A null body changes nothing.
     */
    private void setOffRemindInfo(TakeBusResponse.Body body, boolean isSettingOff) {
        if (body == null) {
            return;
        }
        String formatTime = StringUtils.getTimeCostMin(body.timeCost);
        SpannableString styledMinute = new SpannableString(formatTime);
        // Shrinks only the last character to 40% size: for a five-character string, characters one
        // to four keep full size and the fifth is drawn at 0.4.
        styledMinute.setSpan(new RelativeSizeSpan(0.4f), formatTime.length() - 1, formatTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvMinute.setText(styledMinute);
        // The animation starts only when the icon is GONE, so later updates do not restart it.
        if (mISignal.getVisibility() == View.GONE) {
            mISignal.setVisibility(View.VISIBLE);
            ((AnimationDrawable) mISignal.getDrawable()).start();
        }

        List leftStations = body.leftStationList;
        // With, say, three stations left and a confirmed reminder without the remind flag, the
        // text becomes 3 plus the station word, " / ", then the formatted distance; the
        // next-station line shows the first list entry. An empty or missing list leaves these
        // views as they were.
        if (ValidateUtils.isNotEmptyList(leftStations)) {
            hasInitLeftInfo = true;
            StringBuilder distanceRemind = new StringBuilder();
            // With the remind flag on a confirmed reminder, the fixed arriving-soon text replaces
            // the station count.
            if (body.shouldRemid && isSettingOff) {
                distanceRemind.append("即将到站");
            } else {
                distanceRemind.append(leftStations.size()).append(getString(R.string.station));
            }
            distanceRemind.append(" / ").append(StringUtils.getDistaceGongLi(body.distance));
            mTvDistance.setText(distanceRemind);
            mTvRealTimeInfo.setText(getString(R.string.next_station, leftStations.get(0)));
        }

        if (body.shouldRemid && isSettingOff) {
            mLLReach.setVisibility(View.VISIBLE);
        }

        // On reaching the station the ride is ended by posting CancleRideEvent with this screen's
        // business type.
        if (body.hasReachStation) {
            BusProvider.getDefaultBus().post(new CancleRideEvent(bizType));
        }
    }

    /**
     * Finds the index of mOffStation in the line's station list by stationdId, or -1 when none is
     * chosen or none matches. The loop does not break, so with duplicate ids the last match wins;
     * for stations A, B, C and chosen B the index is 1.
     */
    private void setOffStation() {
        int index = -1;
        if (mOffStation != null) {
            for (int i = 0; i < mBusLineDetail.busStations.size(); i++) {
                if (mOffStation.stationdId.equals(mBusLineDetail.busStations.get(i).stationdId)) {
                    index = i;
                }
            }
        }
        SelectDownStationFragment.newInstance(mBusLineDetail, mBusStation, index, mUpSelect)
                .show(getSupportFragmentManager(), "");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the downward exit animation in place of the default one.
        overridePendingTransition(0, R.anim.exit_down);
        // Only a ride that was not restored as already set is cancelled on leaving.
        if (!isSettingRid) {
            BusProvider.getDefaultBus().post(new CancleRideEvent(bizType));
        }
    }

    @Override
    @NonNull
    public ElecLineRidePresenter createPresenter() {
        return new ElecLineRidePresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_line_ride);
        TranslucentStatusCompat.requestTranslucentStatus(this);
        ToolBarUtils.requestStatusBarLight(this, false);
        ButterKnife.bind(this);

        // The keys match those written by launch; bizType must be read before initView, whose
        // cancel button uses it.
        bizType = getIntent().getIntExtra("key_biz_type", 0);
        mUpSelect = getIntent().getIntExtra("KEY_SELECTED", -1);

        initView();
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The query is posted once per creation; the matching onHasSetResponse overload handles
        // the reply.
        if (bizType == BizTypeEnum.FEEDER_BUS.getType())
            BusProvider.getDefaultBus().post(new HasSetRideFeederEvent());
        else
            BusProvider.getDefaultBus().post(new HasSetRideEvent());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Requested each time the activity becomes visible.
        requestLocationWithCheck();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void requestLocation() {
        super.requestLocation();
    }

    /**
     * If a ride is already set, its line replaces mBusLineDetail. When its line id with direction
     * differs from the intent's line, a dialog asks: confirm runs initRide, which takes the line
     * and station back from the intent, and cancel leaves the screen. On the same line, or when
     * the intent's line can't be read, the stored boarding and alighting stations are restored
     * with isInit true, which restarts the reminder. With no ride set, initRide begins a fresh
     * selection.
     */
    @Subscribe
    public void onHasSetResponse(HasSetRideResponse hasSetRideResponse) {
        LogUtils.d(TAG, "onHasSetResponse--- " + hasSetRideResponse.isHasSet());
        if (hasSetRideResponse.isHasSet()) {
            mBusLineDetail = hasSetRideResponse.getBusLineDetail();
            Intent intent = getIntent();

            Bundle rideArgument = intent.getBundleExtra(BUS_LINE_RIDE_ARGS);
            if (rideArgument != null) {
                String lineDetail = rideArgument.getString(RIDE_ARGS_LINE_DETAIL);
                try {
                    BusLineDetail oldLineDetail = GsonUtils.fromJson(lineDetail, BusLineDetail.class);
                    if (oldLineDetail != null) {
                        if (!oldLineDetail.getLineIdWithDir().equals(mBusLineDetail.getLineIdWithDir())) {
                            new MaterialDialog.Builder(this).title(R.string.tips)
                                    .content(getString(R.string.change_on_station, oldLineDetail.lineName))
                                    .positiveText(R.string.confirm)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            initRide();
                                            dialog.dismiss();
                                        }
                                    })
                                    .negativeText(R.string.cancel)
                                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            onBackPressed();
                                        }
                                    })
                                    .show();
                            // Returning here leaves the stored stations unused until the dialog
                            // decides.
                            return;
                        }
                    }
                } catch (Exception e) {
                }

            }

            mBusStation = hasSetRideResponse.getOnStation();
            onOffStationSelect(hasSetRideResponse.getOffStation(), true);
        } else {
            initRide();
        }
    }

    /**
     * Same steps as the HasSetRideResponse handler, for the feeder reply.
     */
    @Subscribe
    public void onHasSetResponse(HasSetRideFeederResponse hasSetRideFeederResponse) {
        LogUtils.d(TAG, "onHasSetResponse--- " + hasSetRideFeederResponse.isHasSet());
        if (hasSetRideFeederResponse.isHasSet()) {
            mBusLineDetail = hasSetRideFeederResponse.getBusLineDetail();
            Intent intent = getIntent();

            Bundle rideArgument = intent.getBundleExtra(BUS_LINE_RIDE_ARGS);
            if (rideArgument != null) {
                String lineDetail = rideArgument.getString(RIDE_ARGS_LINE_DETAIL);
                try {
                    BusLineDetail oldLineDetail = GsonUtils.fromJson(lineDetail, BusLineDetail.class);
                    if (oldLineDetail != null) {
                        if (!oldLineDetail.getLineIdWithDir().equals(mBusLineDetail.getLineIdWithDir())) {
                            new MaterialDialog.Builder(this).title(R.string.tips)
                                    .content(getString(R.string.change_on_station, oldLineDetail.lineName))
                                    .positiveText(R.string.confirm)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            initRide();
                                            dialog.dismiss();
                                        }
                                    })
                                    .negativeText(R.string.cancel)
                                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            onBackPressed();
                                        }
                                    })
                                    .show();
                            return;
                        }
                    }
                } catch (Exception e) {
                }

            }

            mBusStation = hasSetRideFeederResponse.getOnStation();
            onOffStationSelect(hasSetRideFeederResponse.getOffStation(), true);
        } else {
            initRide();
        }
    }


    @Subscribe
    public void onTakeBusResponse(TakeBusResponse takeBusResponse) {
        // A response is accepted when its type matches this screen's or is 0: with bizType 2, a
        // response of type 0 or 2 is handled and one of type 3 is dropped.
        if (takeBusResponse.bizType != bizType && takeBusResponse.bizType != 0) return;

        // Status 200 is a set reminder and 305 a failed match; any other status is ignored.
        switch (takeBusResponse.status) {
            case 200:
                this.onOffRemindSet(takeBusResponse.data);
                break;
            case 305:
                this.onMatchFail(takeBusResponse.data);
                break;
        }
    }

    @Override
    public void onMatchFail(TakeBusResponse.Body body) {
        // A failed match may fill the display only until the first station list is shown, and
        // never shows the arriving text or reach panel.
        if (!hasInitLeftInfo) {
            setOffRemindInfo(body, false);
        }
    }

    @Override
    public void onOffRemindSet(TakeBusResponse.Body body) {
        setOffRemindInfo(body, true);
    }

    /**
     * station must be non-null and mBusLineDetail already set, since both are dereferenced.
     * Choosing a new station clears the reach panel and hasInitLeftInfo so fresh updates can
     * refill the display, shows the cancel button, then asks the service matching bizType for a
     * location-based reminder.
     */
    public void onOffStationSelect(BusStation station, boolean isInit) {
        isSettingRid = isInit;
        hasInitLeftInfo = false;
        mOffStation = station;
        mTvOffStation.setText(station.stationName);
        mTvLineNo.setText(StringUtils.setLineNameLu(mBusLineDetail.lineName));
        mLLReach.setVisibility(View.GONE);
        mTvCancleRemind.setVisibility(View.VISIBLE);
        if (bizType == BizTypeEnum.FEEDER_BUS.getType())
            LocationFeederService.requestLocationAndGetRemind(this, mBusLineDetail, mBusStation, mOffStation, bizType);
        else
            LocationService.requestLocationAndGetRemind(this, mBusLineDetail, mBusStation, mOffStation, bizType);
    }

    /**
     * Both objects travel as JSON strings inside one bundle; business type and upper selection go
     * as plain extras under their own keys.
     */
    public static void launch(Context context, BusLineDetail lineDetail, BusStation selectedStation, int bizType, int upSelect) {
        Intent intent = new Intent(context, ElecLineRideActivity.class);
        Bundle args = new Bundle();
        args.putString(RIDE_ARGS_STATION, GsonUtils.toJson(selectedStation));
        args.putString(RIDE_ARGS_LINE_DETAIL, GsonUtils.toJson(lineDetail));
        intent.putExtra("key_biz_type", bizType);
        intent.putExtra("KEY_SELECTED", upSelect);
        intent.putExtra(BUS_LINE_RIDE_ARGS, args);
        context.startActivity(intent);
        // The slide-up entry animation can be applied only when the caller is an Activity.
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(R.anim.enter_up, 0);
    }


}
