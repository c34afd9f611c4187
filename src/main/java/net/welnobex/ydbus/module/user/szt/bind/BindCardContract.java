/*
 * Pairs the bind-card screen with its presenter. The view hands a filled condition to bind.
 * BindCardPresenter answers each request through one of three view callbacks: showSuccess,
 * showFailure with a server status, or showNetWorkError with a message.
 */
package net.welnobex.ydbus.module.user.szt.bind;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;

public interface BindCardContract {
    interface IBindCardView extends AppBaseView<IBindCardPrensenter> {

        /**
         * The shown activity acts only on statuses 413 and 409, the only ones the presenter
         * forwards here.
         */
        void showFailure(int status, String e);

        void showNetWorkError(String e);

        void showSuccess();
    }

    abstract class IBindCardPrensenter extends AppBaseActivityPresenter<IBindCardView> {
        public IBindCardPrensenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        abstract void bind(BindCardCondition condition);

    }
}
