/*
 * Pairs the holiday-line view with its presenter. The presenter loads the routes for a destination
 * id. The view then receives either a list of routes, which may be empty, or an error message. The
 * presenter is built with a lifecycle provider and a PausedHandler that subclasses use to schedule
 * and scope their requests.
 */
package net.welnobex.ydbus.module.holiday.line;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.base.AppBaseFragmentPresenter;
import net.welnobex.ydbus.base.AppBaseView;

public interface HolidayLineContract {
  interface IHolidayView extends AppBaseView<IHolidayPresenter>{
    void showError(String error);
    void showTouristListByDestIdSuccess(List<Route> touristList);
  }

  abstract class IHolidayPresenter extends AppBaseFragmentPresenter<IHolidayView>{
    public IHolidayPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider,
                   PausedHandler handler) {
      super(lifecycleProvider, handler);
    }

    public abstract void getTouristListByDestId(String destId);

  }
}
