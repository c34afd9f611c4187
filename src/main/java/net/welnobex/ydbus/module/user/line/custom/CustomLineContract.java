/*
 * Declares an empty view interface and a presenter base for the custom-lines screen. The presenter
 * base only forwards its lifecycle provider and paused handler to AppBaseActivityPresenter.
 */
package net.welnobex.ydbus.module.user.line.custom;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;

public interface CustomLineContract {
    interface ICouponView extends AppBaseView<ICouponPresenter> {

    }

    abstract class ICouponPresenter extends AppBaseActivityPresenter<CustomLineContract.ICouponView> {

        public ICouponPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
            super(lifecycleProvider, pausedHandler);
        }


    }
}
