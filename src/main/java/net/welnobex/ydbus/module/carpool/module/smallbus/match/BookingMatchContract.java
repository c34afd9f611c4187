/*
 * Contract between the recommended-lines presenter and its view. The presenter's single abstract
 * request, getRecommendLines, ends in either onGetRecommendLinesSuccess with a BookingLineRoute or
 * onGetRecommendLinesFailed with a message.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.match;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import net.welnobex.ydbus.module.carpool.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.module.carpool.base.AppBaseView;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.localbean.BookingLineRoute;

public interface BookingMatchContract {

    abstract class IConfirmViewPresenter extends AppBaseActivityPresenter<IConfirmView> {

        public IConfirmViewPresenter(LifecycleProvider<Lifecycle.Event> lifecycle, PausedHandler mHandler) {
            super(lifecycle, mHandler);
        }

        /**
         * Implementations must call back exactly one of the view's two methods below once the
         * request finishes.
         */
        public abstract void getRecommendLines(int areaId, String chooseEarliestTime, String chooseLatestTime, Station mOnStation, int passengerNumber, Station mOffStation);

    }

    interface IConfirmView extends AppBaseView<IConfirmViewPresenter> {
        void onGetRecommendLinesSuccess(BookingLineRoute lineRoute);

        void onGetRecommendLinesFailed(String msg);
    }

}
