package net.welnobex.ydbus.module.intercity.presenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.BaseResponse;
import net.welnobex.ydbus.api.request.CanBuyInterCityRequest;
import net.welnobex.ydbus.api.request.CreateOrderRequest;
import net.welnobex.ydbus.api.request.GetIntercityInventoryRequest;
import net.welnobex.ydbus.api.response.CreateOrderResponse;
import net.welnobex.ydbus.api.response.GetCanBuyDateResponse;
import net.welnobex.ydbus.api.response.InterCityInventoryResponse;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.intercity.view.BuyInterCityView;

/**
 * Dates a route can be bought on, its plans on one date, and the order for a count of one plan.
 */
public class BuyInterCityPresenter extends BasePresenter<BuyInterCityView> {

    public void loadDates(String routeId) {
        getView().showProgress();
        call(Api.getOrderService().loadCanBuyInterCityDate(
                new CanBuyInterCityRequest(routeId, UserKeeper.getInstance().getUserId()).toMap()),
                new Consumer<GetCanBuyDateResponse>() {
                    @Override
                    public void accept(GetCanBuyDateResponse response) {
                        if (response.isResponseOK() && response.data != null) {
                            getView().showDates(response.data.dataList);
                        } else {
                            getView().showNoTicketDialog();
                        }
                    }
                });
    }

    public void loadTickets(String date, String routeId) {
        getView().showProgress();
        call(Api.getOrderService().loadInterCityInventory(
                new GetIntercityInventoryRequest(UserKeeper.getInstance().getUserId(), routeId, date).toMap()),
                new Consumer<InterCityInventoryResponse>() {
                    @Override
                    public void accept(InterCityInventoryResponse response) {
                        if (response.isResponseOK() && response.data != null && response.data.interCityRoute != null) {
                            getView().showRouteAndTickets(response.data.interCityRoute, response.data.inventoryList);
                        } else {
                            getView().showNoTicketDialog();
                        }
                    }
                });
    }

    /**
     * The plan's ticket id is sent once per ticket, e.g. "T7,T7" for two.
     */
    public void createOrder(int count, String ticketId, String onStationId, String offStationId, String routeId) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < count; i++) {
            ids.append(i == 0 ? "" : ",").append(ticketId);
        }
        getView().showProgress();
        call(Api.getOrderService().createOrder(new CreateOrderRequest(routeId, UserKeeper.getInstance().getUserId(),
                ids.toString(), onStationId, offStationId, null).toMap()),
                new Consumer<CreateOrderResponse>() {
                    @Override
                    public void accept(CreateOrderResponse response) {
                        if (response.isResponseOK() && response.data != null) {
                            getView().onOrderCreated(response.data.userOrder, response.time);
                        } else if (response.status == BaseResponse.FORBIDDEN) {
                            getView().showUnpaidOrderDialog();
                        } else {
                            getView().toastMessage(response.msg);
                        }
                    }
                });
    }

    private <R extends BaseResponse> void call(Observable<R> request, final Consumer<R> onResult) {
        addSubscribe(request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<R>() {
                    @Override
                    public void accept(R response) throws Exception {
                        if (hasView()) {
                            getView().hideProgress();
                            onResult.accept(response);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleAPIServerError(throwable);
                    }
                }));
    }
}
