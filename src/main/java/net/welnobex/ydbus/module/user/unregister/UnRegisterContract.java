/*
 * Pairs the unregister screen with its presenter. The presenter side lists the four requests the
 * activity makes: account deletion, code sending, order checking and the resend countdown. The
 * view side lists the callbacks the activity implements to learn outcomes: success and failure
 * pairs for deletion, code and order check, plus onCountDown for timer ticks.
 */
package net.welnobex.ydbus.module.user.unregister;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.QueryOrderBean;

public interface UnRegisterContract {
    abstract class IUnRegisterPresenter extends AppBaseActivityPresenter<IUnRegisterView> {
        /**
         * The activity supplies the lifecycle provider and paused handler in its initPresenter.
         */
        public IUnRegisterPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler mHandler) {
            super(lifecycleProvider, mHandler);
        }

        public abstract void unregisterAccount(String phone, String code);

        public abstract void startCountDown();

        public abstract void getUnregisterCode(String phone);

        public abstract void queryOrder(String phone);
    }

    public interface IUnRegisterView extends AppBaseView<IUnRegisterPresenter> {

        void onUnregisterAccountFail(String smg);

        void onUnregisterAccountSucess();

        void onCodeSucess();

        void onCodeFail(String smg);

        void onCountDown(Long sec);

        void onQueryOrderSucess(QueryOrderBean b);

        void onQueryOrderFail(String smg);
    }
}
