/*
 * Defines the contract between the taxi route screen's presenter and its view. The abstract
 * presenter declares one request per operation, keyed by a call request id or an order id. The
 * view declares a Success and Fail callback pair for each operation, through which a presenter
 * reports results.
 */
package net.welnobex.ydbus.module.taxi.logic;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.List;

import net.welnobex.ydbus.base.AppBaseActivityPresenter;
import net.welnobex.ydbus.base.AppBaseView;
import net.welnobex.ydbus.module.taxi.bean.Address;
import net.welnobex.ydbus.module.taxi.bean.CancelTrip;
import net.welnobex.ydbus.module.taxi.bean.OrderPay;
import net.welnobex.ydbus.module.taxi.bean.PassengerStatus;
import net.welnobex.ydbus.module.taxi.bean.PayStatus;
import net.welnobex.ydbus.module.taxi.bean.TaxiBean;
import net.welnobex.ydbus.module.taxi.bean.TripDistance;

public interface TaxiRouteContract {
    /**
     * Subclasses receive their lifecycle provider and handler through the AppBaseActivityPresenter
     * constructor, which is typed to ITaxiRouteView.
     */
    abstract class ITaxiRoutePresenter extends AppBaseActivityPresenter<ITaxiRouteView> {

        public ITaxiRoutePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
            super(lifecycleProvider, handler);
        }


        /**
         * Takes an Address rather than a LatLng, so implementations read the coordinates from the
         * address.
         */
        public abstract void searchNearTaxi(Address address);

        public abstract void queryPayStatus(int callReqsequeneId);

        public abstract void callCostQuery(int callReqsequeneId);

        public abstract void callStatusQuery(int callReqsequeneId);

        public abstract void continueCall(int callReqsequeneId);

        public abstract void cancelCall(int callReqsequeneId);

        /**
         * Stops the status and cost queries together; the nearby-taxi search is stopped separately
         * by destroyNearstTaxidisposable.
         */
        public abstract void destroyCallStatusQueryAndcallCostQuery();

        public abstract void destroyNearstTaxidisposable();

        public abstract void cancelTicketPrint(int orderId);

        public abstract void orderPay(int orderId, int payTypeValue, int couponId);
    }

    interface ITaxiRouteView extends AppBaseView<ITaxiRoutePresenter> {
        void searchNearTaxitSuccess(List<TaxiBean> taxiBeans);

        void searchNearTaxitFail(String message);

        void callStatusQuerySuccess(PassengerStatus passengerStatus);

        void callStatusQueryFail(String localizedMessage);

        /**
         * Receives a callRequestId, so the view can track the id returned for the renewed call.
         */
        void continueCallSuccess(int callRequestId);

        /**
         * Takes no argument; only the fail variant carries data, a message.
         */
        void cancelCallSuccess();


        void continueCallFail(String localizedMessage);

        void cancelCallFail(String localizedMessage);


        void callCostQuerySuccess(TripDistance data);

        void callCostQueryFail(String localizedMessage);

        void queryPayStatusSuccess(PayStatus data);

        void queryPayStatusFail(String localizedMessage);

        void orderPaySuccess(OrderPay data);

        void orderPayFail(String localizedMessage);

        void cancelTicketPrintSuccess(CancelTrip data);

        void cancelTicketPrintFail(String localizedMessage);

    }
}
