/*
 * Defines the two sides of the trip-list screen: a view that receives one page of trips or an
 * error message, and a presenter that loads a page by number and size.
 */
package net.welnobex.ydbus.module.user.myroute;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.module.taxi.bean.UserTripBean;

public interface MyRouteContract {

    interface IMyRouteView extends AppBaseView<IMyRoutePresenter> {
        void listUserRouteError(String error);

        void listUserRouteSuccess(List<UserTripBean> datas);

    }

    abstract class IMyRoutePresenter extends AppBaseActivityPresenter<IMyRouteView> {

        public IMyRoutePresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler mHandler) {
            super(mLifecycleProvider, mHandler);
        }

        /**
         * index is the page number, which the activity starts at 1; size is the page length.
         */
        public abstract void listUserRoute(int index, int size);


    }

}
