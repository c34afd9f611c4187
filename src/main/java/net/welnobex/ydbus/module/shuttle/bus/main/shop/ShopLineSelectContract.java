/*
 * Pairs a view with a presenter. The view receives error text, a boolean check result with its
 * message, and a line's detail. The presenter runs the check for a numeric id and looks up a
 * line's ticket information by line id.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLineDetail;

public interface ShopLineSelectContract {
    interface IView extends  AppBaseView<IPresenter>{
        void onError(String msg);

        void onSuccess(Boolean isSuccess, String msg);

        void showLineSuccess(ShuttleLineDetail result);
    }
    /**
     * Subclasses receive the lifecycle provider and handler that the base presenter uses to bind
     * and deliver requests.
     */
    abstract class IPresenter extends AppBaseActivityPresenter<IView>{
        public IPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler mHandler) {
            super(lifecycleProvider, mHandler);
        }

        public abstract void judegeBreakfast(long beakfastId);

        public abstract void queryLineTicketInfo(String lineId);
    }
}
