/*
 * Defines the callbacks the ad-settings screen receives and the two requests its presenter must
 * serve. The view gets an update result, a query result or a failure, and the presenter base adds
 * the lifecycle and handler wiring.
 */
package net.welnobex.ydbus.module.user.adv;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;

public interface AdvSettingContract {
    interface IAdvSettingView extends AppBaseView<IAdvSettingPresenter> {
        void onAdvSettingSuccess();
        void onShowAdvSettingSuccess(AdvSettingBean bean);
        /**
         * Gets an empty string when the server rejects the request, or the exception message when
         * the call itself fails.
         */
        void onFial(String message);
    }

    abstract class  IAdvSettingPresenter extends  AppBaseActivityPresenter<IAdvSettingView>{

        public IAdvSettingPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        /**
         * The flag is forwarded to the server as given; callers pass 1 for on and 0 for off.
         */
        public abstract void advertisingSetting(int switchFlag);
        public abstract void queryAdvertisingSetting();
    }
}
