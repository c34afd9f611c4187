/*
 * Shows the user's phone number, nickname, sex and birthday from UserManager's cached info, and
 * lets each field except the phone be changed. Nickname and sex edits go through
 * SetUserInfoActivity under request code 1000 and come back in onActivityResult, while the
 * birthday comes from a date picker. Each change updates the label, then the cached UserInfo when
 * present, then the presenter, in that order. Logout asks for confirmation, clears the login and
 * closes the screen.
 */
package net.welnobex.ydbus.module.user;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.welnobex.model.entity.UserInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.manager.UserManager;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.utils.DialogUtils;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.user.presenter.UserPresenter;

/**
 * des：个人信息界面
 */

public class UserInfoActivity extends BaseMvpActivity {

    @Bind(R.id.userinfo_nickname_container)
    RelativeLayout mNicknameContainer;

    @Bind(R.id.userinfo_sexual_container)
    RelativeLayout mSexualContainer;

    @Bind(R.id.userinfo_tv_user_birthday)
    TextView mTvUserBirthday;

    @Bind(R.id.userinfo_tv_phonenum)
    TextView mTvPhonenum;

    @Bind(R.id.userinfo_nickname_tv)
    TextView mTvNickname;

    @Bind(R.id.userinfo_sexual_tv)
    TextView mTvSexual;


    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public UserPresenter<Object> newPresenter() {
        return new UserPresenter<>();
    }


    public static void start(Context context) {
        Intent starter = new Intent(context, UserInfoActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, and bind must run before loadUserInfo,
        // since both later steps need the views.
        setContentView(R.layout.layout_user_info);
        ButterKnife.bind(this);
        loadUserInfo();

    }

    /**
     * 加载用户的信息
     */
    private void loadUserInfo() {
        // The phone number is shown even without cached info; the other three labels are filled
        // only when UserInfo exists, with a missing value shown as an empty string.
        mTvPhonenum.setText(UserManager.getInstance().getPhoneNumber());
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            mTvSexual.setText(userInfo.user.sex == null ? "" : userInfo.user.sex);
            mTvNickname.setText(userInfo.user.nickName == null ? "" : userInfo.user.nickName);
            mTvUserBirthday.setText(userInfo.user.birthday == null ? "" : userInfo.user.birthday);
        }
    }

    /**
     * 点击昵称区域
     */
    @OnClick(R.id.userinfo_nickname_container)
    public void onNickNameClick() {
        Intent starter = new Intent(this, SetUserInfoActivity.class);
        // Both edit screens use request code 1000; the extra tells SetUserInfoActivity which value
        // to edit, and the result code tells onActivityResult which one came back.
        starter.putExtra("extra_set_userinfo_type", "set_type_nickname");
        startActivityForResult(starter, 1000);
    }


    /**
     * 点击性别区域
     */
    @OnClick(R.id.userinfo_sexual_container)
    public void onSexualClick() {
        Intent starter = new Intent(this, SetUserInfoActivity.class);
        starter.putExtra("extra_set_userinfo_type", "set_type_sexual");
        startActivityForResult(starter, 1000);
    }

    /**
     * 点击登出
     */
    @OnClick(R.id.user_info_tv_logout)
    public void onLogoutClick() {
        DialogUtils.showConfirmDialog(R.string.did_you_confirm_logout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only after the user confirms the dialog.
                UserManager.getInstance().logout();
                finish();
            }
        }, this);
    }

    /**
     * 点击出生日期
     */
    @OnClick(R.id.userinfo_tv_user_birthday_container)
    public void onBirthdayClick() {

        // The picker opens on 1 January 1980 (month 0), not on the stored birthday.
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                StringBuilder builder = new StringBuilder();
                builder.append(year).append("-");
                // monthOfYear is zero-based, so 1 is added, and single-digit months and days are
                // zero-padded: 1990, 2, 5 becomes 1990-03-05.
                if (monthOfYear + 1 < 10) {
                    builder.append(0);
                }
                builder.append(monthOfYear + 1).append("-");
                if (dayOfMonth < 10) {
                    builder.append(0);
                }
                builder.append(dayOfMonth);
                mTvUserBirthday.setText(builder.toString());
                UserInfo userInfo = UserManager.getInstance().getUserInfo();
                // The cached user info, when present, and the screen are updated before the
                // presenter sends the change.
                if (userInfo != null) {
                    userInfo.user.birthday = builder.toString();
                    UserManager.getInstance().saveUserInfo(userInfo);
                }
                ((UserPresenter) getPresenter()).updateBirthday(builder.toString());
            }
        }, 1980, 0, 1).show();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1000) {
            // A cancelled edit only shows a toast; nothing is saved.
            if (resultCode == RESULT_CANCELED) {
                toastMessage(R.string.not_change_anything);
            } else if (resultCode == 1000) {
                //修改成功的回调,刷新界面
                String nickName = data.getStringExtra("extra_set_userinfo_result");
                // Result code 1000 carries the new nickname in extra_set_userinfo_result.
                mTvNickname.setText(nickName);

                UserInfo userInfo = UserManager.getInstance().getUserInfo();
                if (userInfo != null) {
                    userInfo.user.nickName = nickName;
                    UserManager.getInstance().saveUserInfo(userInfo);
                }
                ((UserPresenter) getPresenter()).updateNickName(nickName);

            } else if (resultCode == 1010) {
                //设置性别结果
                int result = data.getIntExtra("extra_set_userinfo_sexual", 0);
                UserInfo userInfo = UserManager.getInstance().getUserInfo();
                String sex = null;
                // Result code 1010 carries the choice as an int; 2000 maps to male, and any other
                // value, including the default 0 when the extra is missing, maps to female.
                if (result == 2000) {
                    mTvSexual.setText(R.string.male);
                    sex = getString(R.string.male);
                } else {
                    mTvSexual.setText(R.string.female);
                    sex = getString(R.string.female);
                }
                if (userInfo != null) {
                    userInfo.user.sex = sex;
                    UserManager.getInstance().saveUserInfo(userInfo);
                }
                ((UserPresenter) getPresenter()).updateSex(sex);
            }
        }

        // A cancelled result for request LOGIN_FOR_TOKEN_ERROR closes this screen.
        if (requestCode == LoginActivity.LOGIN_FOR_TOKEN_ERROR && resultCode == RESULT_CANCELED) {
            finish();
        }
        // The base class receives every result after this screen's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
