/*
 * Login screen built on MVP. It reads the phone number and verification code fields, passes
 * send-code, voice-code and login actions to a LoginPresenter, and gets callbacks through
 * LoginView. A countdown locks the send-code button for 60 ticks and then shows the voice-code
 * link. The phone number survives recreation through the saved state and otherwise falls back to
 * UserManager's user name. The screen closes with RESULT_OK on login or when it resumes already
 * logged in, and with RESULT_CANCELED on back.
 */
package net.welnobex.ydbus.module.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.YdBusApplication;
import net.welnobex.ydbus.module.auth.presenter.LoginPresenter;
import net.welnobex.ydbus.module.auth.view.LoginView;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.user.UserManager;
import net.welnobex.ydbus.util.DialogUtils;
import net.welnobex.ydbus.util.StringUtils;

public class LoginActivity extends BaseMvpActivity implements LoginView {
    @Bind(R.id.login_et_phone_num) EditText mLoginEtPhoneNum;
    @Bind(R.id.login_et_vernify_code) EditText mLoginEtVernifyCode;
    @Bind(R.id.login_btn_send_vernify_code) Button mLoginBtnSendVernifyCode;
    @Bind(R.id.login_btn_login) Button mLoginBtnLogin;
    @Bind(R.id.login_tv_get_voice) TextView mTvGetVoiceCode;

    private String userName;

    /**
     * Every getPresenter() result below is cast to LoginPresenter, which works because this
     * returns newPresenter().
     */
    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, LoginActivity.class);
        context.startActivity(starter);
    }

    /**
     * 使用startActivityForResult方式开启登录界面
     * 如果登录成功，会调用setResult(Activity.RESULT_OK)
     * 否则，调用setResult(Activity.RESULT_CANCELED)
     * @param activity
     * @param requestCode
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent starter = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(starter, requestCode);
    }

    public LoginPresenter<LoginView> newPresenter() {
        return new LoginPresenter<>();
    }

    /**
     * Called when the activity is first created.
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Finalize view injection.
        ButterKnife.bind(this);
        // 配置输入法
        configureSoftInput();
    }

    @Override
    protected void onResume() {
        // The check runs on every resume, so the screen closes with RESULT_OK whenever it comes
        // back while a user is logged in.
        super.onResume();
        UserManager userManager = UserManager.getInstance();
        if (userManager.isLoggedIn()) {
            // 登录成功
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    private void configureSoftInput() {
        // Keeps the keyboard hidden when the screen opens and pans the window instead of resizing
        // it when the keyboard appears.
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Runs after onCreate has bound the views, so initViews can use the fields; it receives
        // the same saved state bundle.
        super.onPostCreate(savedInstanceState);
        initViews(savedInstanceState);
    }

    protected void initViews(Bundle savedInstanceState) {
        // The voice-code link stays hidden until onCountdownTick reaches the end of a countdown.
        mTvGetVoiceCode.setVisibility(View.INVISIBLE);
        UserManager userManager = UserManager.getInstance();
        if (savedInstanceState != null) {
            this.userName = savedInstanceState.getString("extra_user_name");
        }
        // A saved value takes priority; an empty or missing one falls back to the user name kept
        // by UserManager.
        if (StringUtils.isEmpty(userName)) {
            this.userName = userManager.getUserName();
        }
        mLoginEtPhoneNum.setText(this.userName);

        mLoginEtVernifyCode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        // The listener gets both key down and key up. Acting only on ACTION_UP
                        // submits once per Enter press, and returning false still lets the field
                        // handle the key.
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            onLoginClick();
                        }
                        break;
                }
                return false;
            }
        });
    }

    @OnClick(R.id.login_btn_login)
    public void onLoginClick() {
        String phoneNum = mLoginEtPhoneNum.getText().toString();
        String vernifyCode = mLoginEtVernifyCode.getText().toString();
        ((LoginPresenter) getPresenter()).login(phoneNum, vernifyCode);
    }

    @OnClick(R.id.login_tv_get_voice)
    public void getVoiceCode() {
        String phoneNum = mLoginEtPhoneNum.getText().toString();
        ((LoginPresenter) getPresenter()).requestVoiceCode(phoneNum);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the current field text under the key that initViews reads back.
        userName = mLoginEtPhoneNum.getText().toString();
        outState.putString("extra_user_name", userName);
    }

    @Override
    public void onLoginSuccess() {
        // User info is requested before finish(). The call passes the application context, which
        // outlives this activity.
        fetchUserInfo();
        setResult(Activity.RESULT_OK, null);
        finish();
    }

    @Override
    public void startCountdown() {
        ((LoginPresenter) getPresenter()).startCountdown();
    }

    @Override
    public void onCountdownTick(Long tick) {
        //定时，更新倒计时
        if (tick < 60) {//如果间隔小于规定的间隔
            mLoginBtnSendVernifyCode.setEnabled(false);
            mLoginBtnSendVernifyCode.setText(getString(R.string.has_send_code, 60 - tick));
        } else {
            mLoginBtnSendVernifyCode.setEnabled(true);
            mLoginBtnSendVernifyCode.setText(getString(R.string.send_verification_code));
            mTvGetVoiceCode.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onVoiceCodeSent() {
        DialogUtils.showToast(R.string.send_voice_vernify_code_success, this);
        ((LoginPresenter) getPresenter()).startCountdown();
    }

    private void fetchUserInfo() {
        ((LoginPresenter) getPresenter()).loadUserInfo(YdBusApplication.getInstance());
    }

    @Override
    public void onBackPressed() {
        // Setting the cancel result explicitly means startForResult callers get RESULT_CANCELED
        // when the user backs out.
        setResult(Activity.RESULT_CANCELED, null);
        super.onBackPressed();
    }

    @OnClick(R.id.login_btn_send_vernify_code)
    public void onGetVernifyCodeClick() {
        // Passes the Editable itself instead of a String, unlike the other handlers.
        Editable phoneNum = mLoginEtPhoneNum.getText();
        ((LoginPresenter) getPresenter()).sendVerifyCode(phoneNum);
    }

}
