/*
 * Wires LoginActivity's views and click handlers once its layout is set. Each view is looked up by
 * id and cast into the matching field. For the send-code, login and voice-code views, a debounced
 * listener calls the activity's handler. unbind clears the same five fields so the activity stops
 * holding the views.
 */
package net.welnobex.ydbus.module.auth;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.welnobex.ydbus.R;

public class LoginActivity$$ViewBinder<T extends net.welnobex.ydbus.module.auth.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted description if the id is not in the layout, so every
    // id used here must exist in activity_login.
    View view;
    view = finder.findRequiredView(source, R.id.login_et_phone_num, "field 'mLoginEtPhoneNum'");
    target.mLoginEtPhoneNum = finder.castView(view, R.id.login_et_phone_num, "field 'mLoginEtPhoneNum'");
    view = finder.findRequiredView(source, R.id.login_et_vernify_code, "field 'mLoginEtVernifyCode'");
    target.mLoginEtVernifyCode = finder.castView(view, R.id.login_et_vernify_code, "field 'mLoginEtVernifyCode'");
    view = finder.findRequiredView(source, R.id.login_btn_send_vernify_code, "field 'mLoginBtnSendVernifyCode' and method 'onGetVernifyCodeClick'");
    target.mLoginBtnSendVernifyCode = finder.castView(view, R.id.login_btn_send_vernify_code, "field 'mLoginBtnSendVernifyCode'");
    // DebouncingOnClickListener ignores further clicks until the main thread runs the re-enable it
    // posts after the current click, so a rapid double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetVernifyCodeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.login_btn_login, "field 'mLoginBtnLogin' and method 'onLoginClick'");
    target.mLoginBtnLogin = finder.castView(view, R.id.login_btn_login, "field 'mLoginBtnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
    view = finder.findRequiredView(source, R.id.login_tv_get_voice, "field 'mTvGetVoiceCode' and method 'getVoiceCode'");
    target.mTvGetVoiceCode = finder.castView(view, R.id.login_tv_get_voice, "field 'mTvGetVoiceCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVoiceCode();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mLoginEtPhoneNum = null;
    target.mLoginEtVernifyCode = null;
    target.mLoginBtnSendVernifyCode = null;
    target.mLoginBtnLogin = null;
    target.mTvGetVoiceCode = null;
  }
}
