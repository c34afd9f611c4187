/*
 * Collects a home address, an office address and on-work and off-work times, then submits them as
 * a new custom-route request through the presenter. Addresses come either as intent extras from a
 * launcher or back from AddressChooseActivity through onActivityResult, with request code 0 for
 * home and 1 for office. Times come from WorkTimePickDialog callbacks. After each change,
 * resetSubmit enables the submit button only when all four values are set, and doSubmit repeats
 * those checks with a toast for each missing value. On success the presenter calls
 * onApplyNewRouteSuccess, which reports RESULT_OK, closes this screen and opens
 * NewRouteResultActivity; on failure the progress dialog closes and the message is shown.
 */
package net.welnobex.ydbus.module.user.line.fresh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.search.core.PoiInfo;

import com.mdroid.lib.core.base.Status;

import net.welnobex.model.entity.LocationInfo;
import net.welnobex.model.entity.UserInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.module.base.Constant;
import net.welnobex.ydbus.module.user.line.fresh.dialog.WorkTimePickDialog;
import net.welnobex.ydbus.module.user.more.address.AddressChooseActivity;
import net.welnobex.ydbus.widget.MoreItemView;

/*
 * 发起新的定制线路
 * */
public class ApplyNewRouteActivity extends AppBaseActivity<SponsorRouterContract.ISponsorRouterView, SponsorRouterContract.ISponsorRouterPresenter>
 implements SponsorRouterContract.ISponsorRouterView, Constant {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.submit)
    TextView mSubmit;
    @BindView(R.id.item_home_address)
    MoreItemView mHomeAddressView;
    @BindView(R.id.item_office_address)
    MoreItemView mOfficeAddressView;
    @BindView(R.id.item_on_work)
    MoreItemView mOnworkTimeView;
    @BindView(R.id.item_off_work)
    MoreItemView mOffworkTimeView;


    /**
     * Intent extra keys for the prefilled start and end locations; launch and launchForResult
     * write them, and initData reads them back as Serializable values.
     */
    private static final String EXTRA_START_STATION_INFO="extra_start_station_info";
    private static final String EXTRA_END_STATION_INFO="extra_end_station_info";

    /**
     * Start (home) and end (office) locations. Each stays null until an extra or an address pick
     * supplies it, and doSubmit sends nothing while either is null.
     */
    private LocationInfo mStartStation;
    private LocationInfo mEndStation;

    /**
     * Work times as date-time strings built by getTimeStr. For example, picking hour 08 and minute
     * 30 stores the fixed date followed by " 08:30:00". Each stays null until a time is picked.
     */
    private String mOnTime;
    private String mOffTime;


    /**
     * Starts the screen with nothing prefilled, so the user must pick both addresses.
     */
    public static void launch(Context context){
        Intent intent = new Intent(context,ApplyNewRouteActivity.class);
        context.startActivity(intent);
    }

    public static void launch(Context context, LocationInfo startLocation,LocationInfo endLocation){
        Intent intent=new Intent(context,ApplyNewRouteActivity.class);
        intent.putExtra(EXTRA_START_STATION_INFO,startLocation);
        intent.putExtra(EXTRA_END_STATION_INFO,endLocation);
        context.startActivity(intent);
    }

    /**
     * Same as the two-location launch, but started for a result. The calling activity's
     * onActivityResult receives request code 1018, and RESULT_OK after a successful submission.
     */
    public static void launchForResult(Activity context, LocationInfo startLocation,LocationInfo endLocation){
        Intent intent=new Intent(context,ApplyNewRouteActivity.class);
        intent.putExtra(EXTRA_START_STATION_INFO,startLocation);
        intent.putExtra(EXTRA_END_STATION_INFO,endLocation);
        context.startActivityForResult(intent,1018);
    }

    @Override
    protected SponsorRouterContract.ISponsorRouterPresenter initPresenter() {
        return new ApplyNewRoutePresenter(mLifecycleProvider,getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_apply_new_route;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "发起新线路";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar,getPageTitle());
        // Either extra may be absent, which leaves the field null and its row blank. resetSubmit
        // is called here only to sync the button; no time has been picked yet, so submit stays
        // disabled.
        mStartStation= (LocationInfo) getIntent().getSerializableExtra(EXTRA_START_STATION_INFO);
        mEndStation= (LocationInfo) getIntent().getSerializableExtra(EXTRA_END_STATION_INFO);
        if (mStartStation!=null){
            mHomeAddressView.setDesc(mStartStation.locationName);
            resetSubmit();
        }
        if (mEndStation!=null){
            mOfficeAddressView.setDesc(mEndStation.locationName);
            resetSubmit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result key depends on the request code: 0 reads the home extra and any other code
        // reads the company extra. A cancelled pick or a missing extra gives null and returns
        // without touching the current state.
        PoiInfo place = data == null || data.getExtras() == null ? null
                : (PoiInfo) data.getExtras().get(requestCode == 0 ? "extra_address_home" : "extra_address_company");
        if (place == null) {
            return;
        }
        // Copies the POI name, address and coordinates into a LocationInfo, the same type the
        // intent extras carry, so doSubmit reads both sources the same way.
        LocationInfo location = new LocationInfo();
        location.locationName = place.name;
        location.locationDesc = place.address;
        location.latitude = place.location.latitude;
        location.longitude = place.location.longitude;
        // Only codes 0 and 1 store the location; any other code builds it and then drops it.
        if (requestCode == 0) {
            mStartStation = location;
            mHomeAddressView.setDesc(place.name);
        } else if (requestCode == 1) {
            mEndStation = location;
            mOfficeAddressView.setDesc(place.name);
        }
        resetSubmit();
    }

    /**
     * One handler serves all five clickable views and dispatches by view id. The address rows open
     * the chooser with a matching type extra and request code, the time rows open a picker dialog,
     * and submit runs doSubmit.
     */
    @OnClick({R.id.item_home_address, R.id.item_office_address,R.id.item_on_work,R.id.item_off_work,R.id.submit})
    public void onStartStationNameClick(View v){
        if (v.getId()==R.id.item_home_address){
            Intent intent = new Intent(getApplicationContext(),AddressChooseActivity.class);
           intent.putExtra("extra_address_type",0);
            // Request code 0 here must match the home branch in onActivityResult, or the picked
            // place would land in the wrong field.
            startActivityForResult(intent,0);
        }else if (v.getId()==R.id.item_office_address){
            Intent intent = new Intent(getApplicationContext(),AddressChooseActivity.class);
            intent.putExtra("extra_address_type",1);
            startActivityForResult(intent,1);
        }else if (v.getId()==R.id.item_on_work){

            WorkTimePickDialog dialog=new WorkTimePickDialog(this,0);
            dialog.setListener(new WorkTimePickDialog.OnTimeListener() {
                @Override
                public void onTimeListener(String hour, String minute) {
                    // The row shows only hour:minute, while mOnTime keeps the full date-time
                    // string that is sent to the server.
                    mOnworkTimeView.setDesc(hour+":"+minute);
                    mOnTime=getTimeStr(hour+":"+minute+":00");
                    resetSubmit();
                }
            });
            dialog.show();
        }else if (v.getId()==R.id.item_off_work){
            WorkTimePickDialog dialog=new WorkTimePickDialog(this,1);
            dialog.setListener(new WorkTimePickDialog.OnTimeListener() {
                @Override
                public void onTimeListener(String hour, String minute) {
                    mOffworkTimeView.setDesc(hour+":"+minute);
                    mOffTime=getTimeStr(hour+":"+minute+":00");
                    resetSubmit();
                }
            });
            dialog.show();
        }else if (v.getId() == R.id.submit){
            doSubmit();
        }
    }

    /**
     * Checks home, office, on-work time and off-work time in that order, toasts the first missing
     * value and sends nothing.
     */
    private void doSubmit() {

        if (mStartStation==null){//起点位置不能为空
            toastMsg("请选择家庭住址");
            return;
        }
        if (mEndStation==null){//终点位置不能为空
            toastMsg("请选择公司地址");
            return;
        }

        if (TextUtils.isEmpty(mOnTime)||mOnTime==null){
            toastMsg("请选择上班时间");
            return;
        }

        if (TextUtils.isEmpty(mOffTime)||mOffTime==null){
            toastMsg("请选择下班时间");
            return;
        }

        // Coordinates become strings here and are parsed back to doubles by the presenter's
        // saveUserInfoChange.
        UserInfo.User userInfo=new UserInfo.User();
        userInfo.worktimeBegin=mOnTime;
        userInfo.worktimeEnd=mOffTime;
        userInfo.homeName=mStartStation.locationName;
        userInfo.homeLat=String.valueOf(mStartStation.latitude);
        userInfo.homeLon=String.valueOf(mStartStation.longitude);
        userInfo.officeName=mEndStation.locationName;
        userInfo.officeLat=String.valueOf(mEndStation.latitude);
        userInfo.officeLon=String.valueOf(mEndStation.longitude);
        // The progress dialog stays up until showError dismisses it or the screen finishes on
        // success.
        showProcessDialog();
        mPresenter.saveUserInfoChange(userInfo);
    }

    /**
     * Recomputes the button state from scratch each time: enabled only when both locations are
     * non-null and both time strings are non-empty.
     */
    private void resetSubmit() {
        boolean isEnable=true;
        if (mStartStation==null){
            isEnable=false;
        }
        if (mEndStation==null){
            isEnable=false;
        }
        if (TextUtils.isEmpty(mOnTime)){
            isEnable=false;
        }
        if (TextUtils.isEmpty(mOffTime)){
            isEnable=false;
        }

        mSubmit.setEnabled(isEnable);
    }


    /**
     * Puts a fixed calendar date and a space in front of the time, so only the time part carries
     * meaning.
     */
    private String getTimeStr(String time){
        return "2017-01-01 "+time;
    }

    @Override
    public void onApplyNewRouteSuccess() {
        toastMsg("发起线路成功");
        // setResult must come before finish so that a launchForResult caller gets RESULT_OK. The
        // result screen is started afterwards from this same context.
        setResult(RESULT_OK);
        finish();
        NewRouteResultActivity.launch(this);
    }

    @Override
    public void showError(String error) {
        dismissProcessDialog();
        toastMsg(error);
    }

    @Override
    public void showError(int errorId) {
        dismissProcessDialog();
        toastMsg(errorId);
    }
}
