package net.welnobex.ydbus.module.user.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.DBUtils;

import net.welnobex.model.entity.UserInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.ConfigParameter;
import net.welnobex.ydbus.base.PermissionActivity;
import net.welnobex.ydbus.buried.BuriedLogin;
import net.welnobex.ydbus.bus.BusProvider;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.base.Constant;
import net.welnobex.ydbus.module.carpool.base.UrlConstant;
import net.welnobex.ydbus.module.carpool.push.PushManager;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;
import net.welnobex.ydbus.module.common.browser.WebViewActivity;
import net.welnobex.ydbus.module.home.HomNewActivity;
import net.welnobex.ydbus.utils.SpanUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

import org.greenrobot.eventbus.EventBus;

/***
 * 登录页面 获取验证码
 */
public class LoginActivity extends PermissionActivity<LoginContract.ILoginView, LoginContract.ILoginPresenter> implements LoginContract.ILoginView, Constant {
    /**
     * Request code for starting this screen with startActivityForResult, as launch4Login does.
     */
    public static final int REQUEST_LOGIN = 1000;

    public static final int LOGIN_FOR_TOKEN_ERROR = 3001; //token 异常
    private LoginCondition mCondition = new LoginCondition();
    @BindView(R.id.delete)
    ImageView mDeletView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.login_et_phone_num)
    EditText mLoginEtPhoneNum;
    @BindView(R.id.login_et_vernify_code)
    EditText mLoginEtVernifyCode;
    @BindView(R.id.login_tv_get_voice)
    TextView mTvGetVoiceCode;
    @BindView(R.id.login_btn_send_vernify_code)
    TextView mLoginBtnSendVernifyCode;
    @BindView(R.id.login_btn_login)
    TextView mLoginBtnLogin;
    @BindView(R.id.divide_phone)
    View mDividePhoneView;
    @BindView(R.id.divide_code)
    View mDivideCodeView;
    private String mUserName;
    /**
     * Set from the "ban" extra. When true, an existing user who logs in is sent to the home screen
     * with NEW_TASK and CLEAR_TOP.
     */
    private boolean mIsBan = false;


    public static void launch(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }
    /**
     * The caller receives RESULT_OK after a successful login and RESULT_CANCELED after back is
     * pressed.
     */
    public static void launch4Login(Activity context, int code) {
        context.startActivityForResult(new Intent(context, LoginActivity.class), code);
    }
    /**
     * ADJUST_PAN shifts the window to keep the focused field visible instead of resizing it.
     * STATE_HIDDEN keeps the keyboard closed when the screen opens.
     */
    private void initInPutMethod() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Login is enabled only when both the trimmed phone and the trimmed code are non-empty. The
     * send button's color is touched only while it is enabled, so the gray color set during the
     * countdown is not overwritten.
     */
    private void resetLoginBtn() {
        String mobile = mLoginEtPhoneNum.getText().toString().trim();
        String code = mLoginEtVernifyCode.getText().toString().trim();
        if (mLoginBtnSendVernifyCode.isEnabled()) {
            if (!TextUtils.isEmpty(mobile)) {
                mLoginBtnSendVernifyCode.setTextColor(getResources().getColor(R.color.main_color_normal));
            } else {
                mLoginBtnSendVernifyCode.setTextColor(getResources().getColor(R.color.new_text_primary_black));
            }
        }
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(code)) {
            mLoginBtnLogin.setEnabled(true);
        } else {
            mLoginBtnLogin.setEnabled(false);
        }
    }


    private void updatePushInfo() {
        mPresenter.updatePushInfo(App.Instance());
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_login;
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
        showProcessDialog();
        // The untrimmed text is sent here, unlike resetLoginBtn, which checks trimmed text.
        String phone = mLoginEtPhoneNum.getText().toString();
        mPresenter.getVernifyCodeForVoice(phone);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Log.d("login", "示例应用登录");
        mIsBan = getIntent().getBooleanExtra("ban", false);
        initInPutMethod();
        initViews(savedInstanceState);
    }

    @BindView(R.id.tv_pro)
    TextView tvPro;
    @BindView(R.id.login_select_protocol)
    CheckBox cBox;
    protected void initViews(Bundle savedInstanceState) {
        ImageView imageView = ToolBarUtils.addBtn2ToolbarRight(mToolbar, R.drawable.ic_login_delete);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.finish();
            }
        });
        // Prefills the number that onLoginClick stored on the last attempt and puts the cursor at
        // its end.
        mUserName = (String) DBUtils.read("username");
        if (!ValidateUtils.isEmptyText(mUserName)) {
            mLoginEtPhoneNum.setText(mUserName);
            mLoginEtPhoneNum.setSelection(mUserName.length());
            mLoginEtPhoneNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            mLoginBtnSendVernifyCode.setTextColor(getResources().getColor(R.color.FF1B6FFF));
        }
        // Only the focused field's divider is blue. The delete icon's visibility is refreshed on
        // every focus change of the phone field.
        mLoginEtPhoneNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mDividePhoneView.setBackgroundResource(R.color.blue_1B6FFF);
                } else {
                    mDividePhoneView.setBackgroundResource(R.color.gray_d3d3d3);
                }
                mDivideCodeView.setBackgroundResource(R.color.gray_d3d3d3);
                mDeletView.setVisibility(mLoginEtPhoneNum.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        mLoginEtVernifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mDivideCodeView.setBackgroundResource(R.color.blue_1B6FFF);
                } else {
                    mDivideCodeView.setBackgroundResource(R.color.gray_d3d3d3);
                }
                mDividePhoneView.setBackgroundResource(R.color.gray_d3d3d3);
            }
        });
        ToolBarUtils.renderEditText(mLoginEtPhoneNum, mDeletView);
        ToolBarUtils.renderEditText(mLoginEtVernifyCode, null);
        mLoginEtPhoneNum.addTextChangedListener(new TextWatcher() {
            /**
             * This method is called to notify you that, within <code>s</code>,
             * the <code>count</code> characters beginning at <code>start</code>
             * have just replaced old text that had length <code>before</code>.
             * It is an error to attempt to make changes to <code>s</code> from
             * this callback.
             *
             * @param s
             * @param start
             * @param before
             * @param count
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit to either field re-evaluates the login and send buttons.
                resetLoginButton(LoginActivity.this);
            }

            /**
             * This method is called to notify you that, within <code>s</code>,
             * the <code>count</code> characters beginning at <code>start</code>
             * are about to be replaced by new text with length <code>after</code>.
             * It is an error to attempt to make changes to <code>s</code> from
             * this callback.
             *
             * @param s
             * @param start
             * @param count
             * @param after
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            /**
             * This method is called to notify you that, somewhere within
             * <code>s</code>, the text has been changed.
             * It is legitimate to make further changes to <code>s</code> from
             * this callback, but be careful not to get yourself into an infinite
             * loop, because any changes you make will cause this method to be
             * called again recursively.
             * (You are not told where the change took place because other
             * afterTextChanged() methods may already have made other changes
             * and invalidated the offsets.  But if you need to know here,
             * you can use {@link Spannable#setSpan} in {@link #onTextChanged}
             * to mark your place and then look up from here where the span
             * ended up.
             *
             * @param s
             */
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mLoginEtVernifyCode.addTextChangedListener(new TextWatcher() {
            /**
             * This method is called to notify you that, within <code>s</code>,
             * the <code>count</code> characters beginning at <code>start</code>
             * have just replaced old text that had length <code>before</code>.
             * It is an error to attempt to make changes to <code>s</code> from
             * this callback.
             *
             * @param s
             * @param start
             * @param before
             * @param count
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                resetLoginButton(LoginActivity.this);
            }

            /**
             * This method is called to notify you that, within <code>s</code>,
             * the <code>count</code> characters beginning at <code>start</code>
             * are about to be replaced by new text with length <code>after</code>.
             * It is an error to attempt to make changes to <code>s</code> from
             * this callback.
             *
             * @param s
             * @param start
             * @param count
             * @param after
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            /**
             * This method is called to notify you that, somewhere within
             * <code>s</code>, the text has been changed.
             * It is legitimate to make further changes to <code>s</code> from
             * this callback, but be careful not to get yourself into an infinite
             * loop, because any changes you make will cause this method to be
             * called again recursively.
             * (You are not told where the change took place because other
             * afterTextChanged() methods may already have made other changes
             * and invalidated the offsets.  But if you need to know here,
             * you can use {@link Spannable#setSpan} in {@link #onTextChanged}
             * to mark your place and then look up from here where the span
             * ended up.
             *
             * @param s
             */
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Each link segment is immediately followed by its color and click handler.
        // updateDrawState removes the default link underline.
        SpanUtils span = new SpanUtils(this);
        span.append("未注册的手机号登录将自动注册，且代表您已阅读");
        span.append("并同意");
        span.append("《用户协议》");
        span.setForegroundColor(getResources().getColor(R.color.blue_1B6FFF));
        span.setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewActivity.launch(LoginActivity.this,"用户协议",UrlConstant.H5_PROTOCOL);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        });
        span.append("和");
        span.append("《隐私政策》");
        span.setForegroundColor(getResources().getColor(R.color.blue_1B6FFF));
        span.setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewActivity.launch(LoginActivity.this,"隐私政策",ConfigParameter.H5_PRIACY);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        });
        tvPro.setText(span.create());
        // Without LinkMovementMethod, taps on the ClickableSpans in a TextView are not delivered.
        tvPro.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onBackPressed() {
        // An explicit cancel result lets launch4Login callers tell a back press apart from a
        // login.
        setResult(Activity.RESULT_CANCELED, null);
        super.onBackPressed();
    }

    @OnClick({R.id.login_btn_login, R.id.login_btn_send_vernify_code, R.id.main_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn_send_vernify_code:
                onGetVernifyCodeClick();
                break;
            case R.id.login_btn_login:
                onLoginClick();
                break;
            case R.id.main_layout:
                AndroidUtils.hideSoftInput(this, mLoginEtPhoneNum);
                break;
        }
    }

    @Override
    public void onCountDown(Long secondsUntilDone) {
        // A value of 60 or more means the countdown is over and the button becomes "resend".
        // Otherwise the remaining seconds are shown. For example, 15 elapsed shows 45.
        if (secondsUntilDone >= 60) {
            mLoginBtnSendVernifyCode.setEnabled(true);
            mLoginBtnSendVernifyCode.setText("重新发送");
            if (!TextUtils.isEmpty(mLoginEtPhoneNum.getText().toString().trim())) {
                mLoginBtnSendVernifyCode.setTextColor(getResources().getColor(R.color.main_color_normal));
            } else {
                mLoginBtnSendVernifyCode.setTextColor(getResources().getColor(R.color.new_text_primary_black));
            }
        } else {
            mLoginBtnSendVernifyCode.setEnabled(false);
            mLoginBtnSendVernifyCode.setTextColor(getResources().getColor(R.color.new_text_gray));
            mLoginBtnSendVernifyCode.setText(getString(R.string.has_send_code, 60 - secondsUntilDone));
        }
    }

    @Override
    protected void onDestroy() {
        BuriedLogin.upLoadQuitPage(this);
        super.onDestroy();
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
        // The countdown starts only after a text code is sent, never after a voice code.
        mPresenter.startCountDown();
    }

    public void onGetVernifyCodeClick() {
        showProcessDialog();
        Editable text = mLoginEtPhoneNum.getText();
        mPresenter.getVernifyCode(text);
    }

    public void onLoginClick() {
        // The agreement checkbox gates the login request before any input is read.
        if (!cBox.isChecked()) {
            toastMsg("请阅读用户协议及隐私政策并同意！");
            return;
        }
        if (mLoginEtPhoneNum != null) {
            AndroidUtils.hideSoftInput(this, mLoginEtPhoneNum);
        }
        showProcessDialog();
        String phoneNum = mLoginEtPhoneNum.getText().toString();
        // The number is stored before the request, so it is prefilled next time even if the login
        // fails.
        DBUtils.write("username", phoneNum);
        String verifyCode = mLoginEtVernifyCode.getText().toString();
        mCondition.phoneNum = phoneNum;
        mCondition.regCode = verifyCode;
        mPresenter.login(mCondition);
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        dismissProcessDialog();
        //登录
        updatePushInfo();
        // The user is stored before the push connection and before both buses are notified, so
        // listeners reacting to the event see the logged-in state.
        UserKeeper.getInstance().login(userInfo);
        PushManager.connect();
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_LOGIN));
        BusProvider.getDefaultBus().post(new EventBusEvent(EventType.TYPE_LOGIN));

        // A new registration that comes with an event URL opens that page instead of returning
        // directly.
        if (userInfo.isNewReg && !TextUtils.isEmpty(userInfo.eventUrl)) {
            //新用户
            WebBrowserActivity.launchForUrl(LoginActivity.this, userInfo.eventUrl, WebBrowserActivity.TYPE_NEW_USE);
            setResult(Activity.RESULT_OK, null);
            finish();
            overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out_center);
        } else {
            //老用户
            if (!mIsBan) {
                setResult(RESULT_OK, null);
            } else {
                Intent intent = new Intent(this, HomNewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            // RESULT_OK is set in both branches. The ban branch additionally opens the home
            // screen.
            setResult(RESULT_OK, null);
            finish();
            overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // If a login completed elsewhere while this screen was in the background, it closes itself
        // with RESULT_OK.
        if (UserKeeper.getInstance().isLogin()) {
            setResult(RESULT_OK);
            finish();
        }
        BuriedLogin.upLoadStartPage(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void showError(int id) {
        dismissProcessDialog();
        toastMsg(id);
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        // Empty messages only dismiss the dialog without showing a toast.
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
        return new LoginPresenter(mLifecycleProvider, getHandler());
    }
    /**
     * Static bridge that the text watchers use to refresh the buttons.
     */
    static void resetLoginButton(LoginActivity activity) {
        activity.resetLoginBtn();
    }
}
