/*
 * Shows the ride screen for one bus line. The caller passes the line and the boarding station as
 * JSON, the user picks a stop to get off at, and live take-bus data then updates the countdown,
 * the remaining stations and the arrival banner. After creation the screen posts
 * RefreshRequestEvent. The LineSelectedEvent handler either uses the event's line, station and
 * body directly, or falls back to loadRideArgs, which parses the intent and opens the stop picker.
 * selectOffStation starts location-based reminders, and TakeBusResponse events feed
 * applyTakeBusInfo, with the four private fields carrying state between these handlers.
 */
package net.welnobex.ydbus.module.elecboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import rx.Subscriber;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.response.TakeBusResponse;
import net.welnobex.ydbus.eventbus.EventBusManager;
import net.welnobex.ydbus.eventbus.event.LineSelectedEvent;
import net.welnobex.ydbus.eventbus.event.RefreshRequestEvent;
import net.welnobex.ydbus.eventbus.event.RideCancelEvent;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.elecboard.presenter.ElecLineRidePresenter;
import net.welnobex.ydbus.module.elecboard.view.ElecLineRideView;
import net.welnobex.ydbus.service.LocationService;
import net.welnobex.ydbus.util.FormatUtils;
import net.welnobex.ydbus.util.StringUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * 乘车界面
 */

public class ElecLineRideActivity extends BaseMvpActivity implements ElecLineRideView {

    @Bind(R.id.elec_line_ride_iv_bg)
    ImageView mIvBg;
    @Bind(R.id.elec_line_ride_iv_car)
    ImageView mIvCar;
    @Bind(R.id.elec_line_ride_iv_back)
    ImageView mIvBack;
    @Bind(R.id.elec_line_ride_tv_line_no)
    TextView mTvLineNo;
    @Bind(R.id.elec_line_ride_tv_cancle_remind)
    TextView mTvCancleRemind;
    @Bind(R.id.elec_line_ride_tv_off_station)
    TextView mTvOffStation;
    @Bind(R.id.elec_line_ride_ll_next_station)
    LinearLayout mLlNextStation;
    @Bind(R.id.elec_line_ride_tv_minute)
    TextView mTvMinute;
    @Bind(R.id.elec_line_ride_tv_real_time_info)
    TextView mTvRealTimeInfo;
    @Bind(R.id.elec_line_ride_iv_horn)
    ImageView mIvHorn;
    @Bind(R.id.elec_line_ride_ll_reach)
    LinearLayout mLLReach;

    /**
     * Current line and boarding station, set either from a LineSelectedEvent or from the intent
     * JSON. Both are read by the stop picker and by the reminder request.
     */
    private BusLineDetail lineDetail;
    private BusStation rideStation;
    private BusStation offStation;

    /**
     * Becomes true once a response with a non-empty remaining-station list has been shown. It
     * blocks later 305 updates until a new stop is chosen.
     */
    private boolean hasLeftStations = false;


    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public ElecLineRidePresenter newPresenter() {
        return new ElecLineRidePresenter();
    }


    /**
     * Serializes both objects with GsonUtils into a bundle nested under bus_line_ride_args.
     * loadRideArgs and onHasSetResponse read the same keys, so the names must stay in sync. The
     * slide-up animation is applied only when the context is an Activity, because
     * overridePendingTransition exists only there.
     */
    public static void start(Context context, BusLineDetail lineDetail, BusStation rideStation) {
        Intent startIntent = new Intent(context, ElecLineRideActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ride_args_station", GsonUtils.toJson(rideStation));
        bundle.putString("ride_args_line_detail", GsonUtils.toJson(lineDetail));
        startIntent.putExtra("bus_line_ride_args", bundle);

        context.startActivity(startIntent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.enter_up, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_line_ride);
        ButterKnife.bind(this);

        initViews();
        initEmpty();
    }

    private void initEmpty() {
    }

    private void initViews() {
        updateBackgroundByTime();

        // The arrival banner stays hidden until a response with shouldRemid shows it. INVISIBLE
        // keeps its space, so the layout does not shift when it appears.
        mLLReach.setVisibility(View.INVISIBLE);

        // throttleFirst passes the first tap and drops further taps for 500 ms, so a quick double
        // tap opens the stop picker only once.
        com.jakewharton.rxbinding.view.RxView.clicks(mLlNextStation)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        showSelectStationDialog();
                    }
                });

        // Cancel is offered only after selectOffStation has started a reminder.
        mTvCancleRemind.setVisibility(View.INVISIBLE);

        mTvCancleRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBusManager.getInstance().post(new RideCancelEvent());
                onBackPressed();
            }
        });

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    // Day background from 6:00 until 18:00, night background otherwise
    private void updateBackgroundByTime() {
        // The hour comes from the device's default time zone. For example, hour 17 gives the day
        // image and hour 18 gives the night image.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour >= 6 && hour < 18) {
            mIvBg.setImageResource(R.mipmap.img_elec_ride_day);
        } else {
            mIvBg.setImageResource(R.mipmap.img_elec_ride_night);
        }
    }

    @Override
    public void onBackPressed() {
        // Pairs exit_down with the enter_up used in start. It runs after super.onBackPressed so
        // that it applies to the transition that call starts.
        super.onBackPressed();
        overridePendingTransition(0, R.anim.exit_down);
    }

    /**
     * The event's line is compared with the line passed in the intent by getLineIdWithDir. If they
     * differ, the user is asked whether to switch: confirming reloads the intent's line and
     * station through loadRideArgs, which replaces the line taken from the event, and cancelling
     * leaves the screen. Matching lines, a missing bundle or unparsable JSON fall through to the
     * event's station and take-bus body.
     */
    @Subscribe
    public void onHasSetResponse(LineSelectedEvent event) {
        if (event.hasSet()) {
            this.lineDetail = event.getLineDetail();
            Bundle rideArgsBundle = getIntent().getBundleExtra("bus_line_ride_args");
            if (rideArgsBundle != null) {
                String prevLineJson = rideArgsBundle.getString("ride_args_line_detail");
                try {
                    BusLineDetail prevLine = GsonUtils.fromJson(prevLineJson, BusLineDetail.class);
                    if (prevLine != null && !prevLine.getLineIdWithDir().equals(lineDetail.getLineIdWithDir())) {
                        new MaterialDialog.Builder(this)
                                .title(R.string.tips)
                                .content(getString(R.string.change_on_station, prevLine.lineName))
                                .positiveText(R.string.confirm)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        loadRideArgs();
                                        dialog.dismiss();
                                    }
                                })
                                .negativeText(R.string.cancel)
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        onBackPressed();
                                    }
                                })
                                .show();
                        // Returns so that the event's station and body are not applied while the
                        // dialog waits for an answer.
                        return;
                    }
                } catch (Exception ignored) {

                }
            }
            this.rideStation = event.getRideStation();
            showTakeBusInfo(event.getTakeBusBody());
        } else {
            loadRideArgs();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Posted in onPostCreate, after onCreate has bound the views, so any handler that reacts
        // to it finds them in place.
        EventBusManager.getInstance().post(new RefreshRequestEvent());
    }

    // 获取乘车信息
    private void loadRideArgs() {
        // Every failure path (no bundle, empty JSON, a parse exception or a null result) shows the
        // internal error toast and finishes through exitWithError. The code after these checks can
        // therefore assume that both fields are non-null.
        Bundle rideArgsBundle = getIntent().getBundleExtra("bus_line_ride_args");
        if (rideArgsBundle == null) {
            exitWithError();
            return;
        }
        String rideStationJson = rideArgsBundle.getString("ride_args_station");
        String lineDetailJson = rideArgsBundle.getString("ride_args_line_detail");
        if (StringUtils.isEmpty(rideStationJson) || StringUtils.isEmpty(lineDetailJson)) {
            exitWithError();
            return;
        }
        try {
            this.rideStation = GsonUtils.fromJson(rideStationJson, BusStation.class);
            this.lineDetail = GsonUtils.fromJson(lineDetailJson, BusLineDetail.class);
        } catch (Exception e) {
            exitWithError();
            return;
        }
        if (this.rideStation == null || this.lineDetail == null) {
            exitWithError();
            return;
        }
        mTvLineNo.setText(this.lineDetail.lineName);
        showSelectStationDialog();
    }

    private void showSelectStationDialog() {
        // Needs lineDetail and rideStation to be set first, since both are handed to the fragment,
        // which is shown with an empty tag.
        SelectDownStationFragment
                .newInstance(lineDetail, rideStation)
                .show(getSupportFragmentManager(), "");
    }

    private void exitWithError() {
        toastMessage(R.string.inside_error);
        finish();
    }

    /**
     * Resets hasLeftStations so that 305 updates apply again for the new stop. It then shows the
     * stop name, hides any earlier arrival banner and reveals cancel before asking LocationService
     * to track the ride against the line, boarding and alighting stations.
     */
    public void selectOffStation(BusStation offStation) {
        hasLeftStations = false;
        this.offStation = offStation;
        mTvOffStation.setText(this.offStation.stationName);

        mLLReach.setVisibility(View.INVISIBLE);
        mTvCancleRemind.setVisibility(View.VISIBLE);

        LocationService.requestLocationAndGetRemind(this, lineDetail, rideStation, this.offStation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Status 200 is a full update that may show the arrival banner. Status 305 is a partial update
     * that is applied only before any remaining-station list has appeared. Any other status shows
     * the server message as a toast. The background is refreshed first, so it switches between day
     * and night while the screen stays open.
     */
    @Subscribe
    public void onTakeBusResponse(TakeBusResponse event) {
        updateBackgroundByTime();
        switch (event.status) {
            case 200:
                showTakeBusInfo(event.data);
                break;
            case 305:
                updateTakeBusInfo(event.data);
                break;
            default:
                toastMessage(event.msg);
        }
    }

    public void showTakeBusInfo(TakeBusResponse.Body data) {
        applyTakeBusInfo(data, true);
    }

    /**
     * shouldRemind lets callers suppress the arrival banner: the banner appears only when both
     * this flag and the body's shouldRemid are true, and it is never hidden here.
     */
    private void applyTakeBusInfo(TakeBusResponse.Body body, boolean shouldRemind) {
        if (body == null) {
            return;
        }
        // The last character of the formatted time is shrunk to 30% size; for a four-character
        // string only index 3 changes. This range needs a non-empty string.
        String minutes = FormatUtils.formatTimeCost(body.timeCost);
        SpannableString spanStr = new SpannableString(minutes);
        spanStr.setSpan(new RelativeSizeSpan(0.3f), minutes.length() - 1, minutes.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvMinute.setText(spanStr);

        List<?> stationNameList = body.leftStationList;
        // For example, a list of three names starting with A gives "3", the station label, " / "
        // and the next-station text built from A. Otherwise the previous text stays.
        if (StringUtils.isNotEmpty(stationNameList)) {
            hasLeftStations = true;
            int stationsNum = stationNameList.size();
            String labelStation = getString(R.string.station);
            String nextStationName = getString(R.string.next_station, stationNameList.get(0));
            mTvRealTimeInfo.setText(stationsNum + labelStation + " / " + nextStationName);
        }

        if (body.shouldRemid && shouldRemind) {
            mLLReach.setVisibility(View.VISIBLE);
        }

        // Arrival posts RideCancelEvent, the same event that the cancel button sends.
        if (body.hasReachStation) {
            EventBusManager.getInstance().post(new RideCancelEvent());
        }
    }

    // Only applied while no remaining station list has been shown yet
    public void updateTakeBusInfo(TakeBusResponse.Body data) {
        if (!hasLeftStations) {
            // Passes false, so a partial update never shows the arrival banner.
            applyTakeBusInfo(data, false);
        }
    }
}
