/*
 * Provides the shuttle login screen. The user enters a phone number, requests an SMS code, types
 * the code and logs in, while LoginPresenter does the checks and requests and calls back into the
 * view methods here. Each action shows a progress dialog before it calls the presenter, and each
 * view callback dismisses it. A successful SMS request starts a 60-second count-down that disables
 * the send button and reveals the voice-code link when it ends. On login the user is stored, login
 * events are posted, and the screen finishes with RESULT_OK, opening a web page or the home screen
 * first in some cases.
 */
package net.welnobex.ydbus.module.shuttle.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;

import net.welnobex.model.entity.UserInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.PermissionActivity;
import net.welnobex.ydbus.bus.BusProvider;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.base.Constant;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;
import net.welnobex.ydbus.module.home.HomNewActivity;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 滴滴定制公交，登录
 *
 */
@Deprecated
public class ShuttleLoginActivity extends PermissionActivity<LoginContract.ILoginView, LoginContract.ILoginPresenter>
        implements LoginContract.ILoginView, Constant {

    public static final int REQUEST_LOGIN = 1000;
    public static final int LOGIN_FOR_TOKEN_ERROR = 3001;

    @BindView(R.id.login_et_phone_num)
    EditText mLoginEtPhoneNum;
    @BindView(R.id.divide_phone)
    View mDividePhoneView;
    @BindView(R.id.login_et_vernify_code)
    EditText mLoginEtVernifyCode;
    @BindView(R.id.divide_code)
    View mDivideCodeView;
    @BindView(R.id.login_btn_login)
    TextView mLoginBtnLogin;
    @BindView(R.id.login_btn_send_vernify_code)
    TextView mLoginBtnSendVernifyCode;
    @BindView(R.id.login_tv_get_voice)
    TextView mTvGetVoiceCode;
    @BindView(R.id.delete)
    ImageView mDeletView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private String mUserName;
    /**
     * A single condition object is reused for every login attempt; only phone and code are
     * overwritten each time.
     */
    private LoginCondition mCondition = new LoginCondition();
    /**
     * Read from the "ban" intent extra; when true, a normal login success also starts the home
     * screen in a cleared task.
     */
    private boolean mIsBan = false;

    /**
     * Shared entry point for both text watchers, so either field's edits re-evaluate the buttons.
     */
    static void onTextInputChanged(ShuttleLoginActivity activity) {
        activity.resetLoginBtn();
    }

    private void initInPutMethod() {
        // Keeps the keyboard hidden on entry and pans the window instead of resizing it when the
        // keyboard does appear.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, ShuttleLoginActivity.class));
    }

    public static void launch4Login(Activity context, int requestCode) {
        // The caller gets RESULT_OK on login, or RESULT_CANCELED on back press, in
        // onActivityResult under requestCode.
        context.startActivityForResult(new Intent(context, ShuttleLoginActivity.class), requestCode);
    }

    private void resetLoginBtn() {
        // Both values are trimmed, so a field holding only spaces counts as empty; for example "
        // " leaves the login button disabled.
        String phoneInputStr = mLoginEtPhoneNum.getText().toString().trim();
        String vernifyCodeStr = mLoginEtVernifyCode.getText().toString().trim();

        // The send button is only recoloured while enabled, so typing during the count-down does
        // not overwrite its gray count-down colour.
        if (mLoginBtnSendVernifyCode.isEnabled()) {
            if (!TextUtils.isEmpty(phoneInputStr)) {
                mLoginBtnSendVernifyCode.setTextColor(getResources().getColor(R.color.main_color_normal));
            } else {
                mLoginBtnSendVernifyCode.setTextColor(getResources().getColor(R.color.new_text_primary_black));
            }
        }
        // Login is enabled only when both trimmed fields are non-empty; the format is checked
        // later by the presenter.
        if (!TextUtils.isEmpty(phoneInputStr) && !TextUtils.isEmpty(vernifyCodeStr)) {
            mLoginBtnLogin.setEnabled(true);
        } else {
            mLoginBtnLogin.setEnabled(false);
        }

    }

    /**
     * 更新推送信息
     */
    private void updatePushInfo() {
        mPresenter.updatePushInfo(App.Instance());
    }

    @Override
    protected int getContentView() {
        return R.layout.module_didi_bus_activity_login_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @OnClick(R.id.login_tv_get_voice)
    public void getVoiceCode() {
        // The dialog is dismissed by either onGetVerifyCodeByVoiceSuccess or showError, whichever
        // the presenter calls.
        showProcessDialog();
        String phoneNum = mLoginEtPhoneNum.getText().toString();
        mPresenter.getVernifyCodeForVoice(phoneNum);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        Log.d("ShuttleLogin", "滴滴定制公交登录");
        // Defaults to false when the launching intent has no "ban" extra, as with launch and
        // launch4Login.
        mIsBan = getIntent().getBooleanExtra("ban", false);
        initInPutMethod();
        initViews(savedInstanceState);

    }

    protected void initViews(Bundle savedInstanceState) {
        // The toolbar's right button closes the screen with finish, without the RESULT_CANCELED
        // that back press sets.
        ToolBarUtils.addBtn2ToolbarRight(mToolbar, R.drawable.ic_login_delete)
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The voice-code link stays hidden until a count-down reaches its end in onCountDown.
        mTvGetVoiceCode.setVisibility(View.GONE);
        mUserName = UserKeeper.getInstance().getAccountName();
        // The saved account name is filled in before the text watchers are added, so resetLoginBtn
        // does not run for it; the send button colour is set here by hand instead.
        if (!ValidateUtils.isEmptyText(mUserName)) {
            mLoginEtPhoneNum.setText(mUserName);
            mLoginEtPhoneNum.setSelection(mUserName.length());
            mLoginEtPhoneNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            mLoginBtnSendVernifyCode.setTextColor(getResources().getColor(R.color.main_color_normal));
        }
        mLoginEtPhoneNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mDividePhoneView.setBackgroundResource(R.color.main_color_normal);
                } else {
                    mDividePhoneView.setBackgroundResource(R.color.gray_d3d3d3);
                }
                // Whichever way the phone field's focus changes, the code underline is reset to
                // gray; the code field's listener does the same for the phone underline.
                mDivideCodeView.setBackgroundResource(R.color.gray_d3d3d3);
                // The clear icon shows only when the phone field has text at the moment its focus
                // changes.
                mDeletView.setVisibility(mLoginEtPhoneNum.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        mLoginEtVernifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mDivideCodeView.setBackgroundResource(R.color.main_color_normal);
                } else {
                    mDivideCodeView.setBackgroundResource(R.color.gray_d3d3d3);
                }
                mDividePhoneView.setBackgroundResource(R.color.gray_d3d3d3);
            }
        });
        // The phone field is given the clear icon; the code field gets none.
        ToolBarUtils.renderEditText(mLoginEtPhoneNum, mDeletView);
        ToolBarUtils.renderEditText(mLoginEtVernifyCode, null);
        mLoginEtPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextInputChanged(ShuttleLoginActivity.this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mLoginEtVernifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextInputChanged(ShuttleLoginActivity.this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Sets the cancelled result before super so a caller that used launch4Login sees
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED, null);
        super.onBackPressed();
    }

    @OnClick(R.id.main_layout)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_layout:
                // Tapping the background hides the keyboard.
                AndroidUtils.hideSoftInput(this, mLoginEtPhoneNum);
                break;
        }
    }


    @Override
    public void onCountDown(Long sec) {
        // For sec 0 to 59 the button is disabled and shows 60 minus sec, so 60 down to 1. At 60 it
        // is re-enabled as "resend", coloured by whether a phone number is present, and the voice
        // link appears.
        if (sec < 60) {
            mLoginBtnSendVernifyCode.setEnabled(false);
            mLoginBtnSendVernifyCode.setTextColor(getResources().getColor(R.color.new_text_gray));
            mLoginBtnSendVernifyCode.setText(getString(R.string.has_send_code, 60 - sec));
        } else {
            mLoginBtnSendVernifyCode.setEnabled(true);
            mLoginBtnSendVernifyCode.setText("重新发送");
            if (!TextUtils.isEmpty(mLoginEtPhoneNum.getText().toString().trim())) {
                mLoginBtnSendVernifyCode.setTextColor(getResources().getColor(R.color.main_color_normal));
            } else {
                mLoginBtnSendVernifyCode.setTextColor(getResources().getColor(R.color.new_text_primary_black));
            }
            mTvGetVoiceCode.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetVerifyCodeByVoiceSuccess() {
        dismissProcessDialog();
        toastMsg("语音验证码已发送");
    }

    @Override
    public void onGetVerifyCodeSuccess() {
        dismissProcessDialog();
        toastMsg("验证码已发送");
        // The count-down starts only after the server accepts the SMS request, not when the button
        // is tapped.
        mPresenter.startCountDown();
    }

    @OnClick(R.id.login_btn_send_vernify_code)
    public void onGetVernifyCodeClick() {
        showProcessDialog();
        Editable textPhoneNum = mLoginEtPhoneNum.getText();
        // The live Editable is passed on; the presenter converts it to a string after checking it.
        mPresenter.getVernifyCode(textPhoneNum);
    }

    @OnClick(R.id.login_btn_login)
    public void onLoginClick() {
        // This null check covers only hiding the keyboard; the field is read unconditionally
        // below.
        if (mLoginEtPhoneNum != null) {
            AndroidUtils.hideSoftInput(this, mLoginEtPhoneNum);
        }

        showProcessDialog();
        String userNameText = mLoginEtPhoneNum.getText().toString();
        String vernifyCode = mLoginEtVernifyCode.getText().toString();

        // Raw, untrimmed text is sent; the presenter rejects a malformed phone or an empty code.
        mCondition.phoneNum = userNameText;
        mCondition.regCode = vernifyCode;

        mPresenter.login(mCondition);
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        dismissProcessDialog();
        //登录成功
        UserKeeper.getInstance().login(userInfo);

        updatePushInfo();

        // The same login event is posted on both EventBus and BusProvider's bus, so subscribers of
        // either one are told.
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_LOGIN));
        BusProvider.getDefaultBus().post(new EventBusEvent(EventType.TYPE_LOGIN));

        // A newly registered user with an event URL is sent to that page with request code 20 and
        // the screen closes with a bottom-in animation. Every other login takes the else branch.
        if (userInfo.isNewReg && !TextUtils.isEmpty(userInfo.eventUrl)) {
            WebBrowserActivity.launchForUrl(ShuttleLoginActivity.this, userInfo.eventUrl, 20);

            setResult(RESULT_OK, null);
            finish();
            overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out_center);
        } else {
            // With mIsBan set, the home screen is started with NEW_TASK and CLEAR_TOP; RESULT_OK
            // is still set below in both cases.
            if (!mIsBan) {
                setResult(RESULT_OK, null);
            } else {
                Intent intent = new Intent(this, HomNewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            setResult(RESULT_OK, null);
            finish();
            overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If a login already happened elsewhere, for example on another screen while this one was
        // paused, the screen returns RESULT_OK and closes at once.
        if (UserKeeper.getInstance().isLogin()) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so the phone-permission check repeats when the
        // screen returns to the foreground.
        showReadPhoneWithCheck();
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        // The dialog is always dismissed, but a toast appears only for a non-empty message, such
        // as a null server msg.
        if (!TextUtils.isEmpty(msg)) {
            toastMsg(msg);
        }
    }

    @Override
    public void showReadPhone() {
        super.showReadPhone();
    }

    @Override
    protected LoginContract.ILoginPresenter initPresenter() {
        // The presenter gets this activity's lifecycle provider and handler, which its streams use
        // to deliver results and to stop at ON_DESTROY.
        return new LoginPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    public void showError(int resId) {
        dismissProcessDialog();
        toastMsg(resId);
    }
}
