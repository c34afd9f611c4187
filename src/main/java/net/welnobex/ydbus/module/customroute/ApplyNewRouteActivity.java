/*
 * Collects a start place, an end place and a riding time, then asks `RoutePresenter.applyRoute`
 * for a new route. The places come from `startWithLocations` as JSON extras, from saved state, or
 * from `AddressChooseActivity` results. The hour and minute wheels write into `ridingCalendar`,
 * which `onPostCreate` creates and `onSaveInstanceState` stores. A finished login resumes the
 * application. A successful application closes this screen and opens the user's route list.
 */
package net.welnobex.ydbus.module.customroute;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelHourPicker;
import com.aigestudio.wheelpicker.widget.curved.WheelMinutePicker;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.Calendar;

import net.welnobex.model.DateTimeUtils;
import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.LocationInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.customroute.presenter.RoutePresenter;
import net.welnobex.ydbus.module.customroute.view.ApplyNewRouteView;
import net.welnobex.ydbus.module.user.AddressChooseActivity;
import net.welnobex.ydbus.module.user.UserRoutesActivity;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.util.DensityUtils;
import net.welnobex.ydbus.util.StringUtils;

/**
 * Description：申请线路
 */
public class ApplyNewRouteActivity extends BaseMvpActivity implements ApplyNewRouteView {

    @Bind(R.id.startStationNameView)
    TextView startStationNameView;
    @Bind(R.id.endStationNameView)
    TextView endStationNameView;
    @Bind(R.id.startRidingTimeView)
    TextView startRidingTimeView;
    @Bind(R.id.timeMinutePicker)
    WheelMinutePicker timeMinutePicker;
    @Bind(R.id.timeHourPicker)
    WheelHourPicker timeHourPicker;

    // data
    private LocationInfo startLocation;
    /**
     * Null until passed in, restored or chosen; null values are handed to applyRoute unchanged.
     */
    private LocationInfo endLocation;
    /**
     * Created in onPostCreate, so the wheel listeners and the apply button rely on it being set by
     * then.
     */
    private Calendar ridingCalendar;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ApplyNewRouteActivity.class);
        context.startActivity(intent);
    }

    /**
     * The places travel as JSON under the same keys onSaveInstanceState uses, so both arrive in
     * the same string form.
     */
    public static void startWithLocations(Context context, LocationInfo start, LocationInfo end) {
        Intent intent = new Intent(context, ApplyNewRouteActivity.class);
        intent.putExtra("extra_start_station_info", GsonUtils.toJson(start));
        intent.putExtra("extra_end_station_info", GsonUtils.toJson(end));
        context.startActivity(intent);
    }

    public RoutePresenter<ApplyNewRouteView> newPresenter() {
        return new RoutePresenter<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_new_route);
        ButterKnife.bind(this);

        initPickers();
    }

    /**
     * Both wheels are laid out horizontally, with 14 dp text and 8 dp spacing converted to pixels.
     */
    private void initPickers() {
        timeHourPicker.setOrientation(LinearLayout.HORIZONTAL);
        timeHourPicker.setTextSize(DensityUtils.dp2px(getApplicationContext(), 14));
        timeHourPicker.setItemSpace(DensityUtils.dp2px(getApplicationContext(), 8));
        timeHourPicker.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelSelected(int position, String data) {
                // The selected label is parsed as a number; a label "08" sets the hour to 8, and
                // the shown time is refreshed.
                ridingCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(data));
                updateTimeView();
            }
        });

        timeMinutePicker.setOrientation(LinearLayout.HORIZONTAL);
        timeMinutePicker.setTextSize(DensityUtils.dp2px(getApplicationContext(), 14));
        timeMinutePicker.setItemSpace(DensityUtils.dp2px(getApplicationContext(), 8));
        timeMinutePicker.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelSelected(int position, String data) {
                // Works like the hour wheel but sets the minute, so the two wheels together define
                // the time of day.
                ridingCalendar.set(Calendar.MINUTE, Integer.parseInt(data));
                updateTimeView();
            }
        });

        initHintStyles();
    }

    /**
     * Each station hint is rewrapped with a 10 dip size span over its full length, so the hint
     * draws smaller than typed text.
     */
    private void initHintStyles() {
        // String spannableWrapping
        CharSequence startHint = startStationNameView.getHint();
        SpannableString startHintString = new SpannableString(startHint);
        AbsoluteSizeSpan startHintSpannableStringSize = new AbsoluteSizeSpan(10, true);
        startHintString.setSpan(startHintSpannableStringSize, 0, startHintString.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString hint = new SpannableString(startHintString);
        startStationNameView.setHint(hint);

        // String spannableWrapping
        CharSequence endHint = endStationNameView.getHint();
        SpannableString endHintString = new SpannableString(endHint);
        AbsoluteSizeSpan endHintSpannableStringSize = new AbsoluteSizeSpan(10, true);
        endHintString.setSpan(endHintSpannableStringSize, 0, endHintString.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString endHintSS = new SpannableString(endHintString);
        endStationNameView.setHint(endHintSS);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Starts at the current time; a saved calendar replaces it in restoreState.
        ridingCalendar = Calendar.getInstance();
        // Recreated screens restore their saved state; a fresh start reads the intent extras,
        // which are missing when started through start().
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            startLocation = GsonUtils.fromJson(getIntent().getStringExtra("extra_start_station_info")
                    , LocationInfo.class);
            endLocation = GsonUtils.fromJson(getIntent().getStringExtra("extra_end_station_info")
                    , LocationInfo.class);
        }

        if (startLocation != null) {
            startStationNameView.setText(startLocation.locationName);
        }
        if (endLocation != null) {
            endStationNameView.setText(endLocation.locationName);
        }

        // The time is shown even when no wheel has moved yet.
        updateTimeView();
    }

    private void updateTimeView() {
        startRidingTimeView.setText(DateTimeUtils.formatArrivalStationTime(ridingCalendar.getTimeInMillis()));
    }

    /**
     * The calendar is always taken from the bundle. A place is replaced only when its JSON string
     * is non-empty, so a place never saved stays null.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            ridingCalendar = (Calendar) savedInstanceState.getSerializable("extra_start_riding_time");
        }
        String startLocationJsonString = savedInstanceState != null
                ? savedInstanceState.getString("extra_start_station_info") : "";
        if (StringUtils.isNotEmpty(startLocationJsonString)) {
            startLocation = GsonUtils.fromJson(startLocationJsonString, LocationInfo.class);
        }
        String endLocationJsonString = savedInstanceState != null
                ? savedInstanceState.getString("extra_end_station_info") : "";
        if (StringUtils.isNotEmpty(endLocationJsonString)) {
            endLocation = GsonUtils.fromJson(endLocationJsonString, LocationInfo.class);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The calendar is always saved; each place only when set, matching restoreState's
        // non-empty checks.
        outState.putSerializable("extra_start_riding_time", ridingCalendar);
        if (startLocation != null) {
            outState.putString("extra_start_station_info", GsonUtils.toJson(startLocation));
        }
        if (endLocation != null) {
            outState.putString("extra_end_station_info", GsonUtils.toJson(endLocation));
        }
    }

    /**
     * Start and end use address types 0 and 1, and the same values serve as request codes;
     * onActivityResult branches on those codes.
     */
    @OnClick({R.id.startStationNameView, R.id.endStationNameView})
    public void onStartStationNameClick(View v) {
        if (v.getId() == R.id.startStationNameView) {
            Intent intent = new Intent(getApplicationContext(), AddressChooseActivity.class);
            intent.putExtra("extra_address_type", 0);
            startActivityForResult(intent, 0);
        } else if (v.getId() == R.id.endStationNameView) {
            Intent intent = new Intent(getApplicationContext(), AddressChooseActivity.class);
            intent.putExtra("extra_address_type", 1);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            PoiInfo home;
            if (data != null && (home = data.getParcelableExtra("extra_address_home")) != null) {
                startLocation = new LocationInfo();
                startLocation.longitude = home.location.longitude;
                startLocation.latitude = home.location.latitude;
                startLocation.locationDesc = home.address;
                startLocation.locationName = home.name;

                startStationNameView.setText(startLocation.locationName);
            }
        } else if (requestCode == 1) {
            PoiInfo company;
            if (data != null && (company = data.getParcelableExtra("extra_address_company")) != null) {
                endLocation = new LocationInfo();
                endLocation.longitude = company.location.longitude;
                endLocation.latitude = company.location.latitude;
                endLocation.locationDesc = company.address;
                endLocation.locationName = company.name;

                endStationNameView.setText(endLocation.locationName);
            }
        } else if (requestCode == LoginActivity.LOGIN_FOR_TOKEN_ERROR) {
            // result of the login started before applying for a route
            if (resultCode == RESULT_OK) {
                ((RoutePresenter) getPresenter()).applyRoute(startLocation, endLocation, ridingCalendar.getTimeInMillis());
            } else if (resultCode == RESULT_CANCELED) {
                finish();
            }
        }
    }


    /**
     * Sends the current places and the time in milliseconds; the presenter answers through
     * onRouteApplied or onTokenError.
     */
    @OnClick(R.id.applyNewRouteButton)
    public void onApplyNewRouteButtonClick() {
        ((RoutePresenter) getPresenter()).applyRoute(startLocation, endLocation, ridingCalendar.getTimeInMillis());
    }

    @Override
    public void onRouteApplied() {
        finish();
        UserRoutesActivity.startActivity(ApplyNewRouteActivity.this);
    }

    @Override
    public void onTokenError() {
        super.onTokenError();
    }
}
