/*
 * Pairs the airport home screen's view with its abstract presenter. The presenter takes an
 * AirportHomeCondition for each request, and in AirportHomePresenter each request answers through
 * one view method.
 */
package net.welnobex.ydbus.module.carpool.module.airport;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleMessage;
import net.welnobex.ydbus.module.carpool.base.AppBaseFragmentPresenter;
import net.welnobex.ydbus.module.carpool.base.AppBaseView;
import net.welnobex.ydbus.module.carpool.bean.airportbean.CarpoolAreaList;
import net.welnobex.ydbus.module.carpool.bean.airportbean.InitResult;
import net.welnobex.ydbus.module.carpool.bean.airportbean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.airportbean.TakeRaidNote;
import net.welnobex.ydbus.module.carpool.bean.apibean.IndexOrder;

/**
 * 机场契约
 */
public interface AirportContract {
    /**
     * Callbacks for presenter results: init ends in showAreas then showInit, getAreaList ends in
     * showAreaListSuccess, and confirmPay ends in cancelBySystem.
     */
    interface IAirportView extends AppBaseView<IAirportPresenter> {
        void showTakeRideNoteSuccess(TakeRaidNote note);

        void cancelBySystem();

        void showInit(InitResult initResult);

        void showCurrentCitySuccess(OperationCity city);

        void showAirportOperationAreaSuccess(ServiceArea area);

        void showIndexOrder(IndexOrder indexOrder);

        void showAreaListSuccess(CarpoolAreaList areaList);

        void showAreas(List<ServiceArea> serviceAreaList);

        void showMsg(ShuttleMessage shuttleMessage);
    }

    /**
     * Bound to a lifecycle provider and a PausedHandler given to the constructor.
     * AirportHomePresenter uses them to end requests at ON_DESTROY and to deliver results through
     * the handler.
     */
    abstract class IAirportPresenter extends AppBaseFragmentPresenter<IAirportView> {
        /**
         * Protected, unlike the other requests, and takes no condition because the city comes from
         * stored data.
         */
        protected abstract void getAreaList();

        public IAirportPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }

        public abstract void getTakeRideNote(AirportHomeCondition condition);

        public abstract void confirmPay(AirportHomeCondition condition);

        public abstract void query(AirportHomeCondition condition);

        public abstract void queryOperationInfo(AirportHomeCondition condition);

        public abstract void queryCurrentCity(AirportHomeCondition condition);

        public abstract void init(AirportHomeCondition condition);

        public abstract void msg(AirportHomeCondition condition);

    }
}
