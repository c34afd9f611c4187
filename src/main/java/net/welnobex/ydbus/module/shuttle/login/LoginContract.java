/*
 * Defines the contract between the shuttle login screen and its presenter. The view receives error
 * messages, count-down ticks and the result of each request. The presenter must be built with a
 * lifecycle provider and a paused handler, and it exposes the actions the screen triggers:
 * requesting an SMS or voice code, logging in, starting the resend count-down and updating push
 * info.
 */
package net.welnobex.ydbus.module.shuttle.login;

import android.content.Context;
import android.text.Editable;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.model.entity.UserInfo;
import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;

public interface LoginContract {
    interface ILoginView extends AppBaseView<ILoginPresenter> {

        void showError(int resId);

        void showError(String msg);

        /**
         * Receives the elapsed second count of the presenter's ticker, starting at 0; the activity
         * treats 60 as the end of the count-down.
         */
        void onCountDown(Long integer);

        void onGetVerifyCodeSuccess();

        void onGetVerifyCodeByVoiceSuccess();

        void onLoginSuccess(UserInfo userInfo);
    }

    abstract class ILoginPresenter extends AppBaseActivityPresenter<ILoginView> {

        public ILoginPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
            super(lifecycleProvider, pausedHandler);
        }

        abstract public void getVernifyCodeForVoice(String phoneNum);

        /**
         * The condition must be non-null; the presenter reads phoneNum, regCode and the city id
         * from it.
         */
        abstract public void login(LoginCondition condition);

        abstract public void updatePushInfo(Context context);

        abstract public void startCountDown();

        /**
         * Takes the phone field's Editable, whereas the voice variant takes a plain String.
         */
        abstract public void getVernifyCode(Editable textPhoneNum);
    }
}
