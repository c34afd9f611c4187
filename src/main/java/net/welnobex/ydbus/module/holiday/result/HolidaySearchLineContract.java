/*
 * Contract between the station route screen and its presenter: the presenter takes a destination
 * id and a coordinate pair and answers through the view with a list of routes or an error message.
 */
package net.welnobex.ydbus.module.holiday.result;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.base.AppBaseFragmentPresenter;
import net.welnobex.ydbus.base.AppBaseView;

/**
 * 根据车站获取旅游专线
 */
public interface HolidaySearchLineContract {
    abstract class IHolidayPresenter extends AppBaseFragmentPresenter<IHolidayView> {

        public IHolidayPresenter(LifecycleProvider<Lifecycle.Event> lifecycle, PausedHandler handler) {
            super(lifecycle, handler);
        }

        /**
         * 获取途经车站的旅游线路
         *
         * @param lat 纬度
         * @param lon 经度
         */
        public abstract void searchTouristList(String destinationId, double lat, double lon);
    }

    interface IHolidayView extends AppBaseView<IHolidayPresenter> {
        /**
         * Also called with an empty list when the server reports nothing found.
         */
        void showSearchTouristListSuccess(List<Route> lines);
        void showError(String msg);
    }
}
