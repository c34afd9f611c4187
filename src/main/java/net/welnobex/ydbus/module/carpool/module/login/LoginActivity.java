/*
 * Runs a phone-number and verification-code login screen that talks to a presenter through
 * LoginContract. Tapping send-code or voice fills the shared mCondition and asks the presenter for
 * a code. The presenter answers through the show* callbacks. A successful SMS send starts a
 * 60-second countdown that keeps the send button disabled, while text watchers enable the login
 * button only for an 11-character phone and a 6-character code. On login success it posts a login
 * event, sets RESULT_OK and finishes, first opening the home screen when started with the "ban"
 * extra.
 */
package net.welnobex.ydbus.module.carpool.module.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.DBUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.base.AppBrowseActivity;
import net.welnobex.ydbus.module.carpool.base.PermissionActivity;
import net.welnobex.ydbus.module.carpool.base.UrlConstant;
import net.welnobex.ydbus.module.carpool.bean.apibean.User;
import net.welnobex.ydbus.module.carpool.bus.EventType;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;
import net.welnobex.ydbus.module.home.HomNewActivity;
import net.welnobex.ydbus.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class LoginActivity extends PermissionActivity<LoginContract.ILoginView, LoginContract.ILoginPresenter>
    implements LoginContract.ILoginView {

  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.tv_protocol)
  TextView mProtocolView;
  @BindView(R.id.et_username)
  EditText mUserNameView;
  @BindView(R.id.delete)
  ImageView mDeletView;
  @BindView(R.id.divide_phone)
  View mDividePhoneView;
  @BindView(R.id.divide_code)
  View mDivideCodeView;
  @BindView(R.id.et_code)
  EditText mCodeView;
  @BindView(R.id.tv_verify_code)
  TextView mSendCodeView;
  @BindView(R.id.tv_login)
  TextView mLoginView;
  @BindView(R.id.btn_voice)
  TextView mVoiceView;

  /**
   * Shared by doSendCode and doLogin, so the type set by the last code request stays in it and is
   * sent again with the login request; it starts as "sms".
   */
  private LoginCondition mCondition = new LoginCondition();
  /**
   * Filled from the "ban" intent extra in onCreate; when true, login() opens the home screen
   * before finishing.
   */
  private boolean mIsBan = false;

    public static void launch(Context context){
        context.startActivity(new Intent(context, LoginActivity.class));
    }

  /**
   * The caller receives RESULT_OK with no data only from login(); closing the screen any other way
   * sets no result here.
   */
  public static void launch4Login(Activity context, int request_code) {
    context.startActivityForResult(new Intent(context, LoginActivity.class), request_code);
  }

  /**
   * Called with the seconds left from the showCodeSuccess timer. Above zero it keeps the button
   * disabled and grey and shows the seconds. At zero it re-enables the button, reveals the voice
   * option and colours the button red only when a phone number is typed.
   */
  public void onCountDown(long countTime) {
    if (countTime > 0) {
      mSendCodeView.setEnabled(false);
      mSendCodeView.setTextColor(getResources().getColor(R.color.gray_c3c3c3));
      mSendCodeView.setText(String.format("%1$ds后重发", countTime));
    } else {
      mVoiceView.setVisibility(View.VISIBLE);
      mSendCodeView.setEnabled(true);
      mSendCodeView.setText("重新发送");
      if (!TextUtils.isEmpty(mUserNameView.getText().toString().trim())) {
        mSendCodeView.setTextColor(getResources().getColor(R.color.red_FF502E));
      } else {
        mSendCodeView.setTextColor(getResources().getColor(R.color.text_primary_black));
      }
    }
  }

    /**
     * The null checks cover views already cleared by unbind. Only emptiness is checked here,
     * because resetLoginBtn enables the login button only for full-length input.
     */
    private void doLogin() {
    if (mUserNameView == null) return;
    if (mCodeView == null) return;
    AndroidUtils.hideSoftInput(this, mUserNameView);
    String phone = mUserNameView.getText().toString();
    if (TextUtils.isEmpty(phone)) {
      ToastUtils.showToastCenter(this, "请输入手机号");
      return;
    }
    String code = mCodeView.getText().toString();
    if (TextUtils.isEmpty(code)) {
      ToastUtils.showToastCenter(this, "请输入验证码");
      return;
    }
    // The dialog is closed by showLoginSuccess or showError.
    showProcessDialog();
    // The phone is stored before the result arrives, so initData pre-fills it on the next visit
    // even if this login fails.
    DBUtils.write("key_user_phone", phone);
    mCondition.phoneNumber = phone;
    mCondition.code = code;
    mPresenter.login(mCondition);
  }


  /**
   * Sends "sms" or "voice" as the type. The button is disabled until showError,
   * showVoiceCodeSuccess or the end of the countdown enables it again, so a second tap can't
   * resend meanwhile.
   */
  private void doSendCode(String type) {
    String phone = mUserNameView.getText().toString();
    if (!ValidateUtils.isValidMobile(phone)) {
      ToastUtils.showToastCenter(this, "请输入11位有效电话号码");
      return;
    }
    mSendCodeView.setEnabled(false);
    mCondition.phoneNumber = phone;
    mCondition.type = type;
    showProcessDialog();
    mPresenter.getVerifyCode(mCondition);
  }

  @Override
  protected int getContentView() {
    return R.layout.module_carpool_activity_login_ui;
  }

  /**
   * Even when the home screen is opened, the result is still set and this screen still finishes,
   * with a fade transition.
   */
  private void login() {
    if (mIsBan) {
      Intent intent = new Intent(this, HomNewActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
    }
    setResult(Activity.RESULT_OK, null);
    finish();
    overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
  }

    @Override
    protected LoginContract.ILoginPresenter initPresenter() {
      return new LoginPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected Status getCurrentStatus() {
      return null;
    }

    @Override
    protected String getPageTitle() {
      return "登录";
    }

  /**
   * A tap on main_layout, the background, only hides the keyboard.
   */
  @OnClick({R.id.tv_protocol, R.id.main_layout, R.id.tv_verify_code, R.id.tv_login, R.id.btn_voice})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.main_layout:
        if (mUserNameView != null) {
          AndroidUtils.hideSoftInput(this, mUserNameView);
        }
        break;
      case R.id.tv_verify_code:
        doSendCode("sms");
        break;
      case R.id.tv_login:
        doLogin();
        break;
      case R.id.tv_protocol:
        AppBrowseActivity.launch(this, "用户协议", UrlConstant.H5_PROTOCOL);
        break;
      case R.id.btn_voice:
        doSendCode("voice");
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    ToolBarUtils.requestStatusBarLight(this, true);
    super.onCreate(savedInstanceState);
      // mToolbar is used right after super.onCreate, so the view fields must already be bound by
      // that point.
      ToolBarUtils.addBtn2ToolbarRight(mToolbar, R.drawable.ic_close_dark)
              .setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      finish();
                  }
              });
    mProtocolView.getPaint().setUnderlineText(true);
    mIsBan = this.getIntent().getBooleanExtra("ban", false);
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    // Keeps the keyboard hidden on entry and pans the window instead of resizing it when the
    // keyboard opens.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    // A stored phone number is put back with the cursor at its end, and the send-code button turns
    // red because a number is already present.
    String phoneNumber = (String) DBUtils.read("key_user_phone");
    if (!TextUtils.isEmpty(phoneNumber)) {
      mUserNameView.setText(phoneNumber);
      mUserNameView.setSelection(phoneNumber.length());
      mUserNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
      mSendCodeView.setTextColor(getResources().getColor(R.color.red_FF502E));
    }

    // The span from 9 to 13 colours the last four characters of this 13-character text.
    SpannableString spannableString = new SpannableString("未收到验证码？试试语音验证");
    ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.red_FF502E));
    spannableString.setSpan(colorSpan, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    mVoiceView.setText(spannableString);

    // Each field's divider takes the focus colour only while that field has focus, and the other
    // divider is reset to grey.
    mUserNameView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          mDividePhoneView.setBackgroundResource(R.color.main_color_normal);
        } else {
          mDividePhoneView.setBackgroundResource(R.color.gray_d3d3d3);
        }
        mDivideCodeView.setBackgroundResource(R.color.gray_d3d3d3);
        // The delete icon shows only while the phone field has text.
        mDeletView.setVisibility(mUserNameView.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
      }
    });

    mCodeView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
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

    ToolBarUtils.renderEditText(mUserNameView, mDeletView);
    // Both watchers re-check the login button on every edit of either field.
    mUserNameView.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        refreshLoginBtn(LoginActivity.this);
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    mCodeView.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        refreshLoginBtn(LoginActivity.this);
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  static void refreshLoginBtn(LoginActivity loginActivity) {
    loginActivity.resetLoginBtn();
  }

  /**
   * Send-code colour is only changed while the button is enabled, so the countdown's grey is not
   * overwritten. Login is enabled only if the trimmed phone has exactly 11 characters and the code
   * exactly 6. For example, a 10-digit phone or a 5-digit code leaves it disabled.
   */
  private void resetLoginBtn() {

    String phone = mUserNameView.getText().toString().trim();
    String code = mCodeView.getText().toString().trim();

    if (mSendCodeView.isEnabled()){
      if (!TextUtils.isEmpty(phone)){
        mSendCodeView.setTextColor(getResources().getColor(R.color.red_FF502E));
      } else {
        mSendCodeView.setTextColor(getResources().getColor(R.color.text_primary_black));
      }
    }

    if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code) && code.length() == 6 && phone.length() ==11) {
      mLoginView.setEnabled(true);
    } else {
      mLoginView.setEnabled(false);
    }
  }

  @Override
  public void showReadPhone() {
    super.showReadPhone();
  }

  @Override
  protected void onStart() {
    super.onStart();
    showReadPhoneWithCheck();
  }

  /**
   * interval emits 0, 1, 2 and so on, the first after one second. Mapped to 60 minus the tick and
   * cut to 61 items, it yields 60 down to 0, so the last call reaches onCountDown's reset branch.
   * The binding stops the timer when the activity is destroyed.
   */
  @Override
  public void showCodeSuccess() {
    ToastUtils.showToastCenter(this, "发送验证码成功");
    dismissProcessDialog();
    Observable.interval(1_000, TimeUnit.MILLISECONDS)
      .subscribeOn(AndroidSchedulers.mainThread())
      .map(new Function<Long, Integer>() {
        @Override
        public Integer apply(@NonNull Long increaseTime) throws Exception {
          return (60 - increaseTime.intValue());
        }
      })
      .take(61)
      .observeOn(AndroidSchedulers.mainThread())
      .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
      .subscribe(new Consumer<Integer>() {
        @Override
        public void accept(@NonNull Integer integer) throws Exception {
        LoginActivity.this.onCountDown(integer);
        }
      }, new Consumer<Throwable>() {
        // If the timer fails, the button is enabled again so the user isn't left without a way to
        // resend.
        @Override
        public void accept(@NonNull Throwable throwable) throws Exception {
          mSendCodeView.setEnabled(true);
          mSendCodeView.setTextColor(getResources().getColor(R.color.text_primary_black));
          mSendCodeView.setText("重发验证码");
        }
      });
  }

  /**
   * No countdown follows a voice code, so the send button is enabled at once.
   */
  @Override
  public void showVoiceCodeSuccess() {
    ToastUtils.showToastCenter(this, "发送语音验证码成功");
    mSendCodeView.setEnabled(true);
    dismissProcessDialog();
  }

  @Override
  public void showLoginSuccess(User user) {
    // Posted before finishing so other subscribers can react to the new login.
    EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_LOGIN));
    dismissProcessDialog();
    login();
  }

  /**
   * Also used for login failures, and it re-enables the send button in every case. A null or empty
   * message shows no toast.
   */
  @Override
  public void showError(String error) {
    mSendCodeView.setEnabled(true);
    dismissProcessDialog();
    if (!TextUtils.isEmpty(error)) {
      ToastUtils.showToastCenter(this, error);
    }
  }
}
