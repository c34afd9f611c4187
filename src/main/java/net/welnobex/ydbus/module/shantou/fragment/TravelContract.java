/*
 * Pairs the trip form's view and presenter. The presenter takes a TravelCondition for each request
 * and answers only through the view's callbacks.
 */
package net.welnobex.ydbus.module.shantou.fragment;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseFragmentPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.bean.apibean.shantou.ShanTouBus;

public interface TravelContract {
    interface ITravelView extends AppBaseView<ITravelPresenter> {
        void showBuses(List<ShanTouBus> buses);
        void showError(String error);

        /**
         * The success callbacks carry no data. In TravelPresenter, every failure, whether reported
         * by the server or thrown, arrives as a showError string.
         */
        void showSubmitSuccess();
        void showRentTripDepartTimeCheckSuccess();
    }

    /**
     * An abstract class rather than an interface, so that it can extend AppBaseFragmentPresenter
     * and pass the lifecycle and handler up.
     */
    abstract class ITravelPresenter extends AppBaseFragmentPresenter<ITravelView> {

        public ITravelPresenter(LifecycleProvider<Lifecycle.Event> lifecycle, PausedHandler handler) {
            super(lifecycle, handler);
        }
        public abstract void queryBuses(TravelCondition condition);
        public abstract void rentCheckDepartTime(TravelCondition condition);
        public abstract void submit(TravelCondition condition);
    }
}
