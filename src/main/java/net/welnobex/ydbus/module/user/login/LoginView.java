/*
 * Callbacks that tell the login screen of countdown ticks, a verification code sent by text or
 * voice, and a successful login.
 */
package net.welnobex.ydbus.module.user.login;

import net.welnobex.model.entity.UserInfo;
import net.welnobex.ydbus.module.base.BaseMvpView;

public interface LoginView extends BaseMvpView {
    void onCountDown(Long secondsCount);

    void onGetVerifyCodeSuccess();

    void onLoginSuccess(UserInfo userInfo);

    void onGetVerifyCodeByVoiceSuccess();
}
