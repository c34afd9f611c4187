/*
 * Defines the contract between the login screen's presenter and its view. The view asks the
 * presenter for an SMS or voice code, a login with a LoginCondition, a resend countdown, or a
 * push-info update. The presenter answers through the view's success callbacks, through
 * onCountDown ticks, or through one of two showError forms: one takes a string resource id, the
 * other a message.
 */
package net.welnobex.ydbus.module.user.login;

import android.content.Context;
import android.text.Editable;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.model.entity.UserInfo;
import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;

public interface LoginContract {

  abstract class ILoginPresenter extends AppBaseActivityPresenter<ILoginView> {
    public ILoginPresenter(
        LifecycleProvider<Lifecycle.Event> mLifecycleProvider,
        PausedHandler handler) {
      super(mLifecycleProvider, handler);
    }

    public abstract void getVernifyCode(Editable textPhoneNum);

    public abstract void getVernifyCodeForVoice(String phoneNum);

    public abstract void login(LoginCondition condition);

    public abstract void startCountDown();

    public abstract void updatePushInfo(Context context);
  }

  interface ILoginView extends AppBaseView<ILoginPresenter> {

    void onGetVerifyCodeSuccess();

    void onGetVerifyCodeByVoiceSuccess();

    void onCountDown(Long time);

    void onLoginSuccess(UserInfo userInfo);

    void showError(int res);

    void showError(String message);
  }
}
