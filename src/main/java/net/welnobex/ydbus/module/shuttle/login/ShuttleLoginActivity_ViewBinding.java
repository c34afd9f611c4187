/*
 * Connects the login activity's fields to the views in its layout, and sends clicks on four views
 * to the activity's handlers. The constructor looks up each required view under the given root,
 * assigns it to the activity field, and attaches a debouncing click listener wherever a handler
 * exists. unbind later reverses all of this. The activity's content view must already be set when
 * the binding is built, or the lookups throw. unbind may run only once.
 */
package net.welnobex.ydbus.module.shuttle.login;

import android.view.View;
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

public class ShuttleLoginActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null; a null value marks the binding as cleared.
   */
  private ShuttleLoginActivity target;

  /**
   * These view fields keep the click targets only so that unbind can remove their listeners; the
   * main layout is never assigned to an activity field.
   */
  private View viewSendVernifyCode;

  private View viewLogin;

  private View viewGetVoice;

  private View viewMainLayout;

  @UiThread
  public ShuttleLoginActivity_ViewBinding(ShuttleLoginActivity target) {
    // Uses the window's decor view as the root, so the search covers the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShuttleLoginActivity_ViewBinding(final ShuttleLoginActivity target, View source) {
    this.target = target;

    View view;
    // Each description string is used only in the exception thrown when the ID is absent or the
    // view has a different type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLoginEtPhoneNum = Utils.findRequiredViewAsType(source, R.id.login_et_phone_num, "field 'mLoginEtPhoneNum'", EditText.class);
    target.mDeletView = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDeletView'", ImageView.class);
    target.mLoginEtVernifyCode = Utils.findRequiredViewAsType(source, R.id.login_et_vernify_code, "field 'mLoginEtVernifyCode'", EditText.class);
    // Found as a plain View first because the same view backs both the field and the click
    // listener, then cast for the field.
    view = Utils.findRequiredView(source, R.id.login_btn_send_vernify_code, "field 'mLoginBtnSendVernifyCode' and method 'onGetVernifyCodeClick'");
    target.mLoginBtnSendVernifyCode = Utils.castView(view, R.id.login_btn_send_vernify_code, "field 'mLoginBtnSendVernifyCode'", TextView.class);
    viewSendVernifyCode = view;
    // The debouncing listener ignores further clicks until the main thread has posted back, so a
    // fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetVernifyCodeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn_login, "field 'mLoginBtnLogin' and method 'onLoginClick'");
    target.mLoginBtnLogin = Utils.castView(view, R.id.login_btn_login, "field 'mLoginBtnLogin'", TextView.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_tv_get_voice, "field 'mTvGetVoiceCode' and method 'getVoiceCode'");
    target.mTvGetVoiceCode = Utils.castView(view, R.id.login_tv_get_voice, "field 'mTvGetVoiceCode'", TextView.class);
    viewGetVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVoiceCode();
      }
    });
    target.mDividePhoneView = Utils.findRequiredView(source, R.id.divide_phone, "field 'mDividePhoneView'");
    target.mDivideCodeView = Utils.findRequiredView(source, R.id.divide_code, "field 'mDivideCodeView'");
    // The main layout gets no field; only its click handler is bound, and that handler receives
    // the clicked view.
    view = Utils.findRequiredView(source, R.id.main_layout, "method 'onClick'");
    viewMainLayout = view;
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
    ShuttleLoginActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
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

    // Removing the listeners drops the anonymous classes that capture target, so these views no
    // longer hold the activity.
    viewSendVernifyCode.setOnClickListener(null);
    viewSendVernifyCode = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewGetVoice.setOnClickListener(null);
    viewGetVoice = null;
    viewMainLayout.setOnClickListener(null);
    viewMainLayout = null;
  }
}
