package net.welnobex.ydbus.module.customroute.presenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.model.entity.TicketInfo;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.request.CreateOrderRequest;
import net.welnobex.ydbus.api.request.GetEventInventoryRequest;
import net.welnobex.ydbus.api.request.GetLineBusLocationRequest;
import net.welnobex.ydbus.api.request.GetLineShareUrlRequest;
import net.welnobex.ydbus.api.request.GetRouteDetailRequest;
import net.welnobex.ydbus.api.response.CreateOrderResponse;
import net.welnobex.ydbus.api.response.GetEventInventoryResponse;
import net.welnobex.ydbus.api.response.GetRouteDetailResponse;
import net.welnobex.ydbus.api.response.GetShareUrlResponse;
import net.welnobex.ydbus.api.response.GetTicketBusLocationResponse;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.customroute.view.RidingRouteView;

/**
 * One line: its detail, the live buses, the ticket of an event line and its order, the share link.
 */
public class RidingRouteDetailPresenter<V extends RidingRouteView> extends BasePresenter<V> {

    public void loadRouteDetail(String routeId, String routeType) {
        request(Api.getRouteService().getRidingRouteDetail(new GetRouteDetailRequest(routeId, routeType).toMap()),
                new Consumer<GetRouteDetailResponse>() {
                    @Override
                    public void accept(GetRouteDetailResponse response) {
                        if (response.status == 200) {
                            getView().onRouteLoaded(response.route);
                        } else {
                            getView().toastMessage(response.msg);
                        }
                    }
                });
    }

    public void loadBusGps(String routeId) {
        request(Api.getRouteService().getTicketBusLocation(new GetLineBusLocationRequest(routeId).toMap()),
                new Consumer<GetTicketBusLocationResponse>() {
                    @Override
                    public void accept(GetTicketBusLocationResponse response) {
                        if (response.status == 200 && response.data != null && response.data.busGpsEntityList != null) {
                            getView().showBusMarkers(response.data.busGpsEntityList);
                        }
                    }
                });
    }

    public void loadTicketInfo(Route route) {
        getView().showProgress();
        request(Api.getOrderService().loadEventLineInventory(new GetEventInventoryRequest(UserKeeper.getInstance().getUserId(), route.routeId).toMap()),
                new Consumer<GetEventInventoryResponse>() {
                    @Override
                    public void accept(GetEventInventoryResponse response) {
                        if (response.status == 200 && response.data != null && response.data.ticketInfo != null) {
                            getView().showTicketInfo(response.data.ticketInfo);
                        } else {
                            getView().toastMessage(response.msg);
                        }
                    }
                });
    }

    public void createOrder(Route route, TicketInfo ticketInfo, int count) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < count; i++) {
            ids.append(i == 0 ? "" : ",").append(ticketInfo.ticketId);
        }
        getView().showProgress();
        request(Api.getOrderService().createOrder(new CreateOrderRequest(route.routeId, UserKeeper.getInstance().getUserId(),
                        ids.toString(), route.startStationId, route.endStationId, null).toMap()),
                new Consumer<CreateOrderResponse>() {
                    @Override
                    public void accept(CreateOrderResponse response) {
                        if (response.status == 200 && response.data != null) {
                            getView().onOrderCreated(response.data.userOrder, response.time);
                        } else if (response.status == 403) {
                            getView().showUnpaidOrderDialog();
                        } else if (response.status == 413) {
                            getView().toastMessage(R.string.inventory_not_enough);
                        } else {
                            getView().toastMessage(response.msg);
                        }
                    }
                });
    }

    public void loadShareInfo(String lineId, String lineType) {
        request(Api.getLineService().getLineShareUrl(new GetLineShareUrlRequest(UserKeeper.getInstance().getUserId(), lineId, lineType).toMap()),
                new Consumer<GetShareUrlResponse>() {
                    @Override
                    public void accept(GetShareUrlResponse response) {
                        if (response.status == 200 && response.data != null) {
                            getView().shareWebpage(response.data.url, response.data.title, response.data.desc);
                        } else {
                            getView().toastMessage(R.string.get_share_url_fail);
                        }
                    }
                });
    }

    private <T> void request(Observable<T> observable, final Consumer<T> onResult) {
        addSubscribe(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T response) throws Exception {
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
