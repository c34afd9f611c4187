package net.welnobex.ydbus.module.auth.view;

import net.welnobex.ydbus.module.base.BaseView;

/**
 * Phone and code login.
 */
public interface LoginView extends BaseView {
    void onLoginSuccess();

    void startCountdown();

    void onCountdownTick(Long tick);

    void onVoiceCodeSent();
}
