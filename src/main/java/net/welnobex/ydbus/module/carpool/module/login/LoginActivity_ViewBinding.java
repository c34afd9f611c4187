/*
 * Binds LoginActivity's view fields to layout views by id and routes clicks on the protocol,
 * send-code, login, voice and main_layout views to its onClick. The constructor fills the fields
 * and attaches listeners, and unbind undoes both once. After unbind, the activity's view fields
 * are null.
 */
package net.welnobex.ydbus.module.carpool.module.login;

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

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets a second unbind call be detected.
   */
  private LoginActivity target;

  /**
   * The clicked views are kept so unbind can detach their listeners. main_layout has no activity
   * field, so only this binding holds it.
   */
  private View protocolClickView;
  private View sendCodeClickView;
  private View loginClickView;
  private View voiceClickView;
  private View mainLayoutClickView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so any view in the window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // The quoted text names the field or method, and it appears in the error raised when a
    // required view is missing or of the wrong type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_protocol, "field 'mProtocolView' and method 'onClick'");
    target.mProtocolView = Utils.castView(view, R.id.tv_protocol, "field 'mProtocolView'", TextView.class);
    protocolClickView = view;
    // The debouncing listener ignores a second tap that comes too soon after the first, so one tap
    // can't send two code or login requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mUserNameView = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'mUserNameView'", EditText.class);
    target.mDeletView = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDeletView'", ImageView.class);
    target.mDividePhoneView = Utils.findRequiredView(source, R.id.divide_phone, "field 'mDividePhoneView'");
    target.mDivideCodeView = Utils.findRequiredView(source, R.id.divide_code, "field 'mDivideCodeView'");
    target.mCodeView = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mCodeView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_verify_code, "field 'mSendCodeView' and method 'onClick'");
    target.mSendCodeView = Utils.castView(view, R.id.tv_verify_code, "field 'mSendCodeView'", TextView.class);
    sendCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'mLoginView' and method 'onClick'");
    target.mLoginView = Utils.castView(view, R.id.tv_login, "field 'mLoginView'", TextView.class);
    loginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_voice, "field 'mVoiceView' and method 'onClick'");
    target.mVoiceView = Utils.castView(view, R.id.btn_voice, "field 'mVoiceView'", TextView.class);
    voiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // main_layout is bound only for its click, which onClick uses to hide the keyboard.
    view = Utils.findRequiredView(source, R.id.main_layout, "method 'onClick'");
    mainLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Throws IllegalStateException if called twice. It clears the activity's view fields and then
   * removes each click listener so the views stop calling back into the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mProtocolView = null;
    target.mUserNameView = null;
    target.mDeletView = null;
    target.mDividePhoneView = null;
    target.mDivideCodeView = null;
    target.mCodeView = null;
    target.mSendCodeView = null;
    target.mLoginView = null;
    target.mVoiceView = null;

    protocolClickView.setOnClickListener(null);
    protocolClickView = null;
    sendCodeClickView.setOnClickListener(null);
    sendCodeClickView = null;
    loginClickView.setOnClickListener(null);
    loginClickView = null;
    voiceClickView.setOnClickListener(null);
    voiceClickView = null;
    mainLayoutClickView.setOnClickListener(null);
    mainLayoutClickView = null;
  }
}
