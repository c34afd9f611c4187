/*
 * Pairs the holiday page's view and presenter. The presenter's loadTouristDestinationList fetches
 * destinations and reports back through the view's showTouristDestinationListSuccess with a list,
 * or through showError with a message.
 */
package net.welnobex.ydbus.module.holiday;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseFragmentPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.HolidayDest;

public interface HolidayContract {

    interface IHolidayView extends AppBaseView<IHolidayPresenter> {

        void showError(String error);

        void showTouristDestinationListSuccess(List<HolidayDest> list);
    }


    abstract class IHolidayPresenter extends AppBaseFragmentPresenter<IHolidayView> {

        /**
         * Passes the lifecycle provider and paused handler straight to the base presenter, whose
         * fields the subclass uses to bind and deliver results.
         */
        public IHolidayPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler
                pausedHandler) {
            super(lifecycleProvider, pausedHandler);
        }

        public abstract void loadTouristDestinationList() ;
    }
}
