/*
 * A screen where the user edits home and company addresses and work start and end times, then
 * saves them through a UserPresenter. State lives in three fields: user and two Calendars for the
 * start and end times. onPostCreate restores them from the saved Bundle, or asks the presenter to
 * load the user. The presenter answers through showUserInfo or showNewUser, which call
 * updateViews. That method fills the views and adds wheel listeners that write each picked time
 * back into user. Address choices return through onActivityResult, and save sends the edited user
 * object to the presenter.
 */
package net.welnobex.ydbus.module.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import net.welnobex.model.entity.UserInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.response.UpdateUserInfoResponse;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.module.user.presenter.UserPresenter;
import net.welnobex.ydbus.module.user.view.UserAccountView;
import net.welnobex.ydbus.util.FormatUtils;

public class UserAccountActivity extends BaseMvpActivity implements UserAccountView {
    /**
     * The view fields are set by UserAccountActivity$$ViewBinder during ButterKnife.bind and are
     * null after unbind.
     */
    @Bind(R.id.homeAddress)
    TextView homeAddress;
    @Bind(R.id.companyAddress)
    TextView companyAddress;
    @Bind(R.id.workStartTime)
    TextView workStartTimeView;
    @Bind(R.id.startTimeHourPicker)
    WheelHourPicker startTimeHourPicker;
    @Bind(R.id.startTimeMinutePicker)
    WheelMinutePicker startTimeMinutePicker;

    @Bind(R.id.workEndTime)
    TextView workEndTimeView;
    @Bind(R.id.endTimeMinutePicker)
    WheelMinutePicker endTimeMinutePicker;
    @Bind(R.id.endTimeHourPicker)
    WheelHourPicker endTimeHourPicker;

    /**
     * This is null until it is loaded or restored. The wheel listeners and onActivityResult change
     * it in place, so edits build up in this object until the save click.
     */
    private UserInfo.User user;
    /**
     * Only HOUR_OF_DAY and MINUTE are set from user input; the date part comes from
     * Calendar.getInstance() or from the restored Bundle.
     */
    private Calendar startTime;
    private Calendar endTime;

    @Override
    public BasePresenter createPresenter() {
        return providePresenter();
    }

    /**
     * No extras are passed; all data comes from the presenter or from saved state.
     */
    public static void start(Context context) {
        final Intent intent = new Intent(context, UserAccountActivity.class);
        context.startActivity(intent);
    }

    public UserPresenter<UserAccountView> providePresenter() {
        return new UserPresenter<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_account);
        // This must follow setContentView, because the view lookups need the inflated layout.
        ButterKnife.bind(this);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onPostCreate. user is stored as a JSON string
        // rather than as a serializable object.
        outState.putSerializable("extra_start_time", startTime);
        outState.putSerializable("extra_end_time", endTime);
        String json = GsonUtils.toJson(user);
        outState.putString("extra_user_info", json);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        startTime = Calendar.getInstance();
        endTime = Calendar.getInstance();
        // On a fresh start both Calendars keep the current time. When restoring, they are replaced
        // by the saved values.
        if (savedInstanceState != null) {
            startTime = (Calendar) savedInstanceState.getSerializable("extra_start_time");
            endTime = (Calendar) savedInstanceState.getSerializable("extra_end_time");
        }
        // The user is rebuilt from its JSON without contacting the server only if the string is
        // present and parses to a non-null User. Otherwise the presenter reloads it, as on a fresh
        // start.
        if (savedInstanceState != null) {
            String json = savedInstanceState.getString("extra_user_info");
            if (json != null) {
                user = GsonUtils.fromJson(json, UserInfo.User.class);
            }
            if (user != null) updateViews();
            else ((UserPresenter) getPresenter()).loadUserInfo();
        } else ((UserPresenter) getPresenter()).loadUserInfo();
    }

    /**
     * This requires a non-null user, because every line after the first two reads its fields. It
     * runs once per showUserInfo, showNewUser or restore, and adds the wheel listeners again each
     * time.
     */
    protected void updateViews() {
        homeAddress.setText(user == null ? getString(R.string.set_home_address) : getString(R.string.home_address, user.homeName));
        companyAddress.setText(user == null ? getString(R.string.set_company_address) : getString(R.string.company_address, user.officeName));
        // With no stored begin time, the picker shows startTime's hour and minute; otherwise the
        // values are parsed from worktimeBegin.
        startTimeHourPicker.setCurrentHour(user.worktimeBegin == null ? startTime.get(Calendar.HOUR_OF_DAY) : FormatUtils.parseHour(user.worktimeBegin));
        startTimeMinutePicker.setCurrentMinute(user.worktimeBegin == null ? startTime.get(Calendar.MINUTE) : FormatUtils.parseMinute(user.worktimeBegin));

        // When worktimeBegin is null, startTime is set to the present hour and minute. A Calendar
        // restored from the Bundle therefore takes the current time here, while the picker above
        // was set from the restored value.
        startTime.set(Calendar.HOUR_OF_DAY, user.worktimeBegin == null ? Calendar.getInstance().get(Calendar.HOUR_OF_DAY) : FormatUtils.parseHour(user.worktimeBegin));
        startTime.set(Calendar.MINUTE, user.worktimeBegin == null ? Calendar.getInstance().get(Calendar.MINUTE) : FormatUtils.parseMinute(user.worktimeBegin));

        endTimeHourPicker.setCurrentHour(user.worktimeEnd == null ? endTime.get(Calendar.HOUR_OF_DAY) : FormatUtils.parseHour(user.worktimeEnd));
        endTimeMinutePicker.setCurrentMinute(user.worktimeEnd == null ? endTime.get(Calendar.MINUTE) : FormatUtils.parseMinute(user.worktimeEnd));
        endTime.set(Calendar.HOUR_OF_DAY, user.worktimeEnd == null ? Calendar.getInstance().get(Calendar.HOUR_OF_DAY) : FormatUtils.parseHour(user.worktimeEnd));
        endTime.set(Calendar.MINUTE, user.worktimeEnd == null ? Calendar.getInstance().get(Calendar.MINUTE) : FormatUtils.parseMinute(user.worktimeEnd));

        // The labels are refreshed only after both Calendars are set, so they show the values just
        // applied.
        updateEndTimeView();
        updateStartTimeView();
        // Each wheel reports its value as a String. Picking "08" sets HOUR_OF_DAY to 8, and the
        // whole Calendar is then reformatted into worktimeBegin, so the stored string keeps both
        // the hour and the minute.
        startTimeHourPicker.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelSelected(int position, String data) {
                startTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(data));
                user.worktimeBegin = DateTimeUtils.formatDateToString(startTime.getTime());
                updateStartTimeView();
            }
        });
        startTimeMinutePicker.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelSelected(int position, String data) {
                startTime.set(Calendar.MINUTE, Integer.parseInt(data));
                user.worktimeBegin = DateTimeUtils.formatDateToString(startTime.getTime());
                updateStartTimeView();
            }
        });
        // The end wheels mirror the start wheels but write into endTime and worktimeEnd.
        endTimeHourPicker.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelSelected(int position, String data) {
                endTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(data));
                user.worktimeEnd = DateTimeUtils.formatDateToString(endTime.getTime());
                updateEndTimeView();
            }
        });

        endTimeMinutePicker.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelSelected(int position, String data) {
                endTime.set(Calendar.MINUTE, Integer.parseInt(data));
                user.worktimeEnd = DateTimeUtils.formatDateToString(endTime.getTime());
                updateEndTimeView();
            }
        });
    }

    /**
     * The label shows whatever DateTimeUtils.formatArrivalStationTime makes of the Calendar's full
     * timestamp.
     */
    private void updateStartTimeView() {
        workStartTimeView.setText(DateTimeUtils.formatArrivalStationTime(startTime.getTimeInMillis()));
    }

    private void updateEndTimeView() {
        workEndTimeView.setText(DateTimeUtils.formatArrivalStationTime(endTime.getTimeInMillis()));
    }


    /**
     * The extra type 0 and request code 0 mark a home choice, and onActivityResult also expects
     * result code 0 for this request.
     */
    @OnClick(R.id.homeAddress)
    public void onHomeAddressClick() {
        Intent intent = new Intent(getApplicationContext(), AddressChooseActivity.class);
        intent.putExtra("extra_address_type", 0);
        startActivityForResult(intent, 0);
    }

    /**
     * The extra type 1 and request code 1 mark a company choice, matched by result code 1 on
     * return.
     */
    @OnClick(R.id.companyAddress)
    public void onCompanyAddressClick() {
        Intent intent = new Intent(getApplicationContext(), AddressChooseActivity.class);
        intent.putExtra("extra_address_type", 1);
        startActivityForResult(intent, 1);
    }

    /**
     * This sends the whole user object with all local edits. A null user means nothing was loaded,
     * so a network error toast is shown instead.
     */
    @OnClick(R.id.saveChange)
    public void onSaveChangeClick() {
        if (user != null) ((UserPresenter) getPresenter()).updateUserInfo(user);
        else toastMessage(R.string.network_error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch is chosen by requestCode and the chooser's matching resultCode: 0 reads the
        // home extra and 1 reads the company extra; the chooser's back (2) changes nothing. The
        // coordinates are stored as strings.
        if (requestCode == 0 && resultCode == 0) {
            // Without returned data there is no place to apply.
            if (data == null) return;
            PoiInfo home = data.getParcelableExtra("extra_address_home");
            // Only the label and the local user change here; the server sees the new address only
            // after the save click.
            homeAddress.setText(getString(R.string.home_address, home.name));
            user.homeLat = String.valueOf(home.location.latitude);
            user.homeLon = String.valueOf(home.location.longitude);
            user.homeName = home.name;
        } else if (requestCode == 1 && resultCode == 1) {
            PoiInfo company = data.getParcelableExtra("extra_address_company");
            companyAddress.setText(getString(R.string.company_address, company.name));
            user.officeLat = String.valueOf(company.location.latitude);
            user.officeLon = String.valueOf(company.location.longitude);
            user.officeName = company.name;
        } else if (requestCode == LoginActivity.LOGIN_FOR_TOKEN_ERROR) {
            if (resultCode == RESULT_OK) {
                ((UserPresenter) getPresenter()).loadUserInfo();
            } else finish();
        }
    }

    @Override
    public void showUserInfo(UserInfo.User user) {
        // This replaces any unsaved local edits with the loaded user.
        this.user = user;
        updateViews();
    }

    @Override
    public void showNewUser() {
        // A blank User makes updateViews take the null-time branches, so the pickers start at the
        // current time.
        this.user = new UserInfo.User();
        updateViews();
    }

    @Override
    public void onUpdateUserInfoSuccess(UpdateUserInfoResponse response) {

    }

    @Override
    public void onUpdateUserInfoError() {

    }
}
