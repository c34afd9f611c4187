/*
 * Screen where the user sets home and office places and the work start and end times. On start it
 * shows a progress dialog and asks the presenter for the account; onUserInfoLoaded stores the user
 * and fills the rows. Picked places (from AddressChooseActivity results) edit that same user
 * object, while picked times (from WorkTimePickDialog) go into mOnTime and mOffTime. Saving checks
 * the rows, copies the times into the user and hands it to the presenter. The success callback
 * closes the screen, while a failure only shows a toast.
 */
package net.welnobex.ydbus.module.user.more.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.search.core.PoiInfo;
import com.mdroid.lib.core.base.Status;

import net.welnobex.model.entity.UserInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.response.UpdateUserInfoResponse;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.module.user.line.fresh.dialog.WorkTimePickDialog;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.widget.MoreItemView;

public class UserAddressActivity extends
        AppBaseActivity<UserAddressContract.IUserAddressView, UserAddressContract.IUserAddressPresenter>
        implements UserAddressContract.IUserAddressView {

    public static final String EXTRA_USER_INFO = "extra_user_info";
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.item_home_address)
    MoreItemView mHomeAddressView;
    @BindView(R.id.item_office_address)
    MoreItemView mOfficeAddressView;
    @BindView(R.id.item_on_work)
    MoreItemView mOnWorkView;
    @BindView(R.id.item_off_work)
    MoreItemView mOffWorkView;

    private static final String EXTRA_START_TIME = "extra_start_time";
    private static final String EXTRA_END_TIME = "extra_end_time";

    // 上班时间
    private String mOnTime;
    // 下班时间
    private String mOffTime;

    /**
     * Starts the screen with no extras; the user data is fetched afterwards rather than passed in.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, UserAddressActivity.class);
        context.startActivity(intent);
    }

    /**
     * The loaded user being edited. It stays null until onUserInfoLoaded, and while it is null,
     * result handling, row filling and saving do nothing.
     */
    private UserInfo.User mUserInfo;

    @Override
    protected UserAddressContract.IUserAddressPresenter initPresenter() {
        return new UserAddressPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_user_address;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "家/工作地址";
    }

    /**
     * Order matters: toolbar first, then the dialog, then the request. onUserInfoLoaded and
     * onUserInfoLoadFail are what dismiss the dialog.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        //标题栏初始化
        requestBaseInit(mToolbar, getPageTitle());
        //加载菊花提示
        showProcessDialog();
        //请求数据
        mPresenter.loadUserAccountInfo();
    }

    /**
     * Fills the rows from mUserInfo. Stored times are kept as the server sent them, and only their
     * hours and minutes are shown.
     */
    protected void initViews() {
        if (null == mUserInfo) {
            return;
        }
        //home
        mHomeAddressView.setDesc(TextUtils.isEmpty(mUserInfo.homeName)? "":mUserInfo.homeName);
        //office
        mOfficeAddressView.setDesc(TextUtils.isEmpty(mUserInfo.officeName)? "":mUserInfo.officeName);

        // on time
        if (!TextUtils.isEmpty(mUserInfo.worktimeBegin)) {
            // The row shows HH:mm while mOnTime keeps the full server value, so a time the user
            // leaves untouched is saved back unchanged.
            mOnWorkView.setDesc(StringUtils.getHHmmFromDate(mUserInfo.worktimeBegin));
            mOnTime = mUserInfo.worktimeBegin;
        } else {
            // With no stored start time, the row shows 09:00 and mOnTime becomes the fixed date
            // prefix plus "09:00:00". This is the same shape getTimeStr gives picked times.
            String onTime = "09:00";
            mOnWorkView.setDesc(onTime);
            mOnTime = getTimeStr(onTime + ":00");
        }

        // off time
        if (!TextUtils.isEmpty(mUserInfo.worktimeEnd)) {
            mOffWorkView.setDesc(StringUtils.getHHmmFromDate(mUserInfo.worktimeEnd));
            mOffTime = mUserInfo.worktimeEnd;
        } else {
            // Same fallback for the end time: 18:00 on screen, and the fixed date prefix plus
            // "18:00:00" in mOffTime.
            String offTime = "18:00";
            mOffWorkView.setDesc(offTime);
            mOffTime = getTimeStr(offTime+ ":00");
        }
    }

    /**
     * Request codes for the address picker; the same values are also passed to it as
     * extra_address_type.
     */
    public static final int RESULT_HOME = 0;
    public static final int RESULT_COMPANY = 1;
    public static final int RESULT_NULL = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The extra key follows the request code: RESULT_HOME reads extra_address_home, and any
        // other code reads extra_address_company. A missing intent, missing extras or an unloaded
        // user all give null.
        PoiInfo place = data == null || data.getExtras() == null || mUserInfo == null ? null
                : (PoiInfo) data.getExtras().get(requestCode == RESULT_HOME ? "extra_address_home" : "extra_address_company");
        // Nothing changes when no place came back, for example when no intent was returned.
        if (place == null) {
            return;
        }
        // The name and both coordinates are written into mUserInfo so the next save sends them;
        // the row shows only the name.
        if (requestCode == RESULT_HOME) {
            mUserInfo.homeName = place.name;
            mUserInfo.homeLat = String.valueOf(place.location.latitude);
            mUserInfo.homeLon = String.valueOf(place.location.longitude);
            mHomeAddressView.setDesc(place.name);
        } else if (requestCode == RESULT_COMPANY) {
            mUserInfo.officeName = place.name;
            mUserInfo.officeLat = String.valueOf(place.location.latitude);
            mUserInfo.officeLon = String.valueOf(place.location.longitude);
            mOfficeAddressView.setDesc(place.name);
        }
    }

    @OnClick(R.id.item_office_address)
    public void onCompanyAddressClick() {
        Intent intent = new Intent(getApplicationContext(), AddressChooseActivity.class);
        intent.putExtra("extra_address_type", RESULT_COMPANY);
        // The request code decides which branch of onActivityResult handles the returned place.
        startActivityForResult(intent, RESULT_COMPANY);
    }

    @OnClick(R.id.item_home_address)
    public void onHomeAddressClick() {
        Intent intent = new Intent(getApplicationContext(), AddressChooseActivity.class);
        intent.putExtra("extra_address_type", RESULT_HOME);
        startActivityForResult(intent, RESULT_HOME);
    }

    @OnClick(R.id.item_on_work)
    public void onWorkClick() {
        // The picker updates only this row and mOnTime; mUserInfo takes the value at save time.
        WorkTimePickDialog dialog = new WorkTimePickDialog(this, 0);
        dialog.setListener(new WorkTimePickDialog.OnTimeListener() {
            @Override
            public void onTimeListener(String hour, String min) {
                mOnWorkView.setDesc(hour + ":" + min);
                // E.g. hour "08" and min "30" give "08:30" on screen, and here the fixed date
                // prefix plus "08:30:00".
                mOnTime = getTimeStr(hour + ":" + min + ":00");
            }
        });
        dialog.show();
    }

    @OnClick(R.id.item_off_work)
    public void offWorkClick() {
        // Same as onWorkClick but for the end time, the off-work row and mOffTime.
        WorkTimePickDialog dialog = new WorkTimePickDialog(this, 1);
        dialog.setListener(new WorkTimePickDialog.OnTimeListener() {
            @Override
            public void onTimeListener(String hour, String min) {
                mOffWorkView.setDesc(hour + ":" + min);
                mOffTime = getTimeStr(hour + ":" + min + ":00");
            }
        });
        dialog.show();
    }

    /**
     * Puts a fixed date and a space in front of a time of day to form a date-time string; only the
     * time part varies between calls.
     */
    private String getTimeStr(String time) {
        StringBuilder sb = new StringBuilder();
        sb.append("2017-01-01");
        sb.append(" ");
        sb.append(time);
        return sb.toString();
    }


    @OnClick(R.id.saveChange)
    public void onSaveChangeClick() {
        // Saving needs a loaded user; until the load finishes, the button does nothing.
        if (null == mUserInfo) {
            return;
        }
        // The address checks read the row text, not mUserInfo, so a row filled from the server
        // passes without a new pick.
        if (TextUtils.isEmpty(mHomeAddressView.getDesc())) {
            ToastUtils.showToastCenter(this, "请选择家庭住址");
            return;
        }

        if (TextUtils.isEmpty(mOfficeAddressView.getDesc())) {
            ToastUtils.showToastCenter(this, "请选择公司地址");
            return;
        }

        if (TextUtils.isEmpty(mOnTime)) {
            ToastUtils.showToastCenter(this, "请选择上班时间");
            return;
        }

        if (TextUtils.isEmpty(mOffTime)) {
            ToastUtils.showToastCenter(this, "请选择下班时间");
            return;
        }
        //加载菊花提示
        showProcessDialog();
        // Times are copied into the user only here, so a picked time reaches mUserInfo only when
        // saved.
        mUserInfo.worktimeBegin = mOnTime;
        mUserInfo.worktimeEnd = mOffTime;

        mPresenter.saveUserInfoChange(mUserInfo);
    }

    @Override
    public void onUserInfoLoadFail(String error) {
        // A load failure closes the screen, since there is nothing to edit without the user.
        ToastUtils.showToastCenter(this, error);
        dismissProcessDialog();
        finish();
    }

    @Override
    public void onUserInfoLoaded(UserInfo.User info) {
        dismissProcessDialog();
        // Stored before initViews, which returns early while the user is null.
        this.mUserInfo = info;
        initViews();
    }

    @Override
    public void onUserInfoUpdateFail(String msg) {
        dismissProcessDialog();
        // A save failure keeps the screen open with the edits in place, so saving can be tried
        // again.
        ToastUtils.showToastCenter(this, msg);
    }

    @Override
    public void onUserInfoUpdateSuccess(UpdateUserInfoResponse updateUserInfoResponse) {
        // Success closes the screen.
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, "保存成功");
        finish();
    }
}
