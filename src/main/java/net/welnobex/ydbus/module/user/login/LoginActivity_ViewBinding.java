/*
 * Binds the login screen's views into the LoginActivity fields and sends their clicks back to it,
 * then undoes both in unbind. The constructor looks up each required view under the source root
 * and sets debouncing listeners that call the activity's onClick or getVoiceCode. The four views
 * that get listeners are kept in fields so unbind can detach them. unbind can run only once; a
 * second call finds the target cleared and throws.
 */
package net.welnobex.ydbus.module.user.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View sendVernifyCodeView;

  private View loginBtnView;

  private View voiceCodeView;

  private View mainLayoutView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so each id below must resolve somewhere in the
    // activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an error naming the quoted field if the id is absent or has
    // another type, so a layout change shows up at bind time rather than as a later null.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLoginEtPhoneNum = Utils.findRequiredViewAsType(source, R.id.login_et_phone_num, "field 'mLoginEtPhoneNum'", EditText.class);
    target.mDeletView = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDeletView'", ImageView.class);
    target.mLoginEtVernifyCode = Utils.findRequiredViewAsType(source, R.id.login_et_vernify_code, "field 'mLoginEtVernifyCode'", EditText.class);
    // Fetched as a plain View first so the same instance can fill the field and also receive the
    // click listener.
    view = Utils.findRequiredView(source, R.id.login_btn_send_vernify_code, "field 'mLoginBtnSendVernifyCode' and method 'onClick'");
    target.mLoginBtnSendVernifyCode = Utils.castView(view, R.id.login_btn_send_vernify_code, "field 'mLoginBtnSendVernifyCode'", TextView.class);
    sendVernifyCodeView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a double tap sends one code request, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn_login, "field 'mLoginBtnLogin' and method 'onClick'");
    target.mLoginBtnLogin = Utils.castView(view, R.id.login_btn_login, "field 'mLoginBtnLogin'", TextView.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_tv_get_voice, "field 'mTvGetVoiceCode' and method 'getVoiceCode'");
    target.mTvGetVoiceCode = Utils.castView(view, R.id.login_tv_get_voice, "field 'mTvGetVoiceCode'", TextView.class);
    voiceCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVoiceCode();
      }
    });
    target.mDividePhoneView = Utils.findRequiredView(source, R.id.divide_phone, "field 'mDividePhoneView'");
    target.mDivideCodeView = Utils.findRequiredView(source, R.id.divide_code, "field 'mDivideCodeView'");
    target.tvPro = Utils.findRequiredViewAsType(source, R.id.tv_pro, "field 'tvPro'", TextView.class);
    target.cBox = Utils.findRequiredViewAsType(source, R.id.login_select_protocol, "field 'cBox'", CheckBox.class);
    // The main layout has no field and is bound only for its click, which goes to the same onClick
    // as the buttons.
    view = Utils.findRequiredView(source, R.id.main_layout, "method 'onClick'");
    mainLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // The local copy lets the fields be cleared after the target reference is dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLoginEtPhoneNum = null;
    target.mDeletView = null;
    target.mLoginEtVernifyCode = null;
    target.mLoginBtnSendVernifyCode = null;
    target.mLoginBtnLogin = null;
    target.mTvGetVoiceCode = null;
    target.mDividePhoneView = null;
    target.mDivideCodeView = null;
    target.tvPro = null;
    target.cBox = null;

    // Removing the listeners stops the views from holding the anonymous classes that capture the
    // activity.
    sendVernifyCodeView.setOnClickListener(null);
    sendVernifyCodeView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    voiceCodeView.setOnClickListener(null);
    voiceCodeView = null;
    mainLayoutView.setOnClickListener(null);
    mainLayoutView = null;
  }
}
