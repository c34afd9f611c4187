package net.welnobex.ydbus.module.eventsline.presenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.model.entity.TicketInfo;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.BaseResponse;
import net.welnobex.ydbus.api.request.CreateOrderRequest;
import net.welnobex.ydbus.api.request.GetEventInventoryRequest;
import net.welnobex.ydbus.api.request.UserIdRequest;
import net.welnobex.ydbus.api.response.CreateOrderResponse;
import net.welnobex.ydbus.api.response.GetEventInventoryResponse;
import net.welnobex.ydbus.api.response.GetEventRouteResponse;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.eventsline.view.EventRoutesView;

/**
 * The event's lines, one line's inventory, and the order for a count of its ticket.
 */
public class EventRoutesPresenter extends BasePresenter<EventRoutesView> {

    public void loadRoutes() {
        UserIdRequest request = new UserIdRequest();
        request.setUserId(UserKeeper.getInstance().getUserId());
        getView().showProgress();
        call(Api.getRouteService().getEventRoutes(request.toMap()), new Consumer<GetEventRouteResponse>() {
            @Override
            public void accept(GetEventRouteResponse response) {
                if (response.isResponseOK() && response.data != null && response.data.mEventsRoute != null
                        && !response.data.mEventsRoute.isEmpty()) {
                    getView().showContent();
                    getView().showRoutes(response.data.mEventsRoute, response.data.eventsDate);
                } else if (response.isFailure()) {
                    getView().showError();
                } else {
                    getView().showEmptyView();
                }
            }
        });
    }

    public void queryTicketInfo(final Route route) {
        getView().showProgress();
        call(Api.getOrderService().loadEventLineInventory(
                new GetEventInventoryRequest(UserKeeper.getInstance().getUserId(), route.routeId).toMap()),
                new Consumer<GetEventInventoryResponse>() {
                    @Override
                    public void accept(GetEventInventoryResponse response) {
                        if (response.isResponseOK() && response.data != null) {
                            getView().showBuyDialog(response.data.ticketInfo, route);
                        } else {
                            getView().toastMessage(response.msg);
                        }
                    }
                });
    }

    /**
     * The ticket id is sent once per ticket, e.g. "T7,T7" for two.
     */
    public void createOrder(Route route, TicketInfo ticketInfo, int count) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < count; i++) {
            ids.append(i == 0 ? "" : ",").append(ticketInfo.ticketId);
        }
        getView().showProgress();
        call(Api.getOrderService().createOrder(new CreateOrderRequest(route.routeId, UserKeeper.getInstance().getUserId(),
                ids.toString(), route.startStationId, route.endStationId, null).toMap()),
                new Consumer<CreateOrderResponse>() {
                    @Override
                    public void accept(CreateOrderResponse response) {
                        if (response.isResponseOK() && response.data != null) {
                            getView().openPayPage(response.data.userOrder, response.time);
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
                        if (hasView()) {
                            getView().showError();
                        }
                    }
                }));
    }
}
