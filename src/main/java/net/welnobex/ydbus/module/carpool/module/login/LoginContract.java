package net.welnobex.ydbus.module.carpool.module.login;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.module.carpool.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.module.carpool.base.AppBaseView;
import net.welnobex.ydbus.module.carpool.bean.apibean.User;

/**
 * 登录
 */
public interface LoginContract {

    abstract class ILoginPresenter extends AppBaseActivityPresenter<ILoginView> {

        public ILoginPresenter(LifecycleProvider lifecycleProvider, PausedHandler pausedHandler) {
            super(lifecycleProvider, pausedHandler);
        }

        public abstract void getVerifyCode(LoginCondition condition);

        public abstract void login(LoginCondition condition);
    }

    interface ILoginView extends AppBaseView<ILoginPresenter> {
        void showCodeSuccess();

        void showVoiceCodeSuccess();

        void showLoginSuccess(User user);
    }
}
