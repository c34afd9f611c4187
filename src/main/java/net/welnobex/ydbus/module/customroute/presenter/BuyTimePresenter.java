package net.welnobex.ydbus.module.customroute.presenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.Entry;
import net.welnobex.model.entity.TicketInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.BaseResponse;
import net.welnobex.ydbus.api.model.AuthModel;
import net.welnobex.ydbus.api.request.CreateOrderRequest;
import net.welnobex.ydbus.api.request.GetSuggestRoutesRequest;
import net.welnobex.ydbus.api.request.GetTimeTicketInfoListOfRouteRequest;
import net.welnobex.ydbus.api.request.GetUnPayOrderRequest;
import net.welnobex.ydbus.api.request.NeedMoreTicketsRequest;
import net.welnobex.ydbus.api.response.CreateOrderResponse;
import net.welnobex.ydbus.api.response.GetQuickEntryListResponse;
import net.welnobex.ydbus.api.response.GetSuggestRoutesResponse;
import net.welnobex.ydbus.api.response.GetTimeTicketInfoListOfRouteResponse;
import net.welnobex.ydbus.api.response.UnpaidOrderResponse;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.base.BaseView;
import net.welnobex.ydbus.module.customroute.view.BuyTicketView;
import net.welnobex.ydbus.module.customroute.view.CustomRouteView;

/**
 * Day tickets of a line and their order (BuyTicketView), and the custom-line tab's suggested lines
 * and quick entries (CustomRouteView).
 */
public class BuyTimePresenter<V extends BaseView> extends BasePresenter<V> {

    public void loadTickets(String routeId) {
        request(Api.getRouteService().getTimeTicketInfoListOfRoute(new GetTimeTicketInfoListOfRouteRequest(UserKeeper.getInstance().getUserId(), routeId).toMap()),
                new Consumer<GetTimeTicketInfoListOfRouteResponse>() {
                    @Override
                    public void accept(GetTimeTicketInfoListOfRouteResponse response) {
                        if (response.status == 200 && response.data != null) {
                            ((BuyTicketView) getView()).setTicketList(response.data.ticketInfos);
                        } else {
                            getView().toastMessage(response.msg);
                        }
                    }
                });
    }

    public void requestMoreTickets(String routeId) {
        NeedMoreTicketsRequest request = new NeedMoreTicketsRequest(UserKeeper.getInstance().getUserId(), routeId);
        request.type = NeedMoreTicketsRequest.TYPE_TICKET;
        request(Api.getRouteService().needMoreTickets(request.toMap()), new Consumer<BaseResponse>() {
            @Override
            public void accept(BaseResponse response) {
                getView().toastMessage(response.msg);
            }
        });
    }

    public void createOrder(String routeId, List<TicketInfo> tickets, String startStationId, String endStationId) {
        if (tickets == null || tickets.isEmpty()) {
            getView().toastMessage(R.string.prompt_should_not_create_a_null_order);
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (TicketInfo ticket : tickets) {
            ids.append(ids.length() == 0 ? "" : ",").append(ticket.ticketId);
        }
        getView().showProgress();
        request(Api.getOrderService().createOrder(new CreateOrderRequest(routeId, UserKeeper.getInstance().getUserId(),
                        ids.toString(), startStationId, endStationId, null).toMap()),
                new Consumer<CreateOrderResponse>() {
                    @Override
                    public void accept(CreateOrderResponse response) {
                        BuyTicketView view = (BuyTicketView) getView();
                        if (response.status == 200 && response.data != null) {
                            view.onOrderCreated(response.data.userOrder, response.time);
                        } else if (response.status == 403) {
                            view.showUnpaidOrderDialog();
                        } else {
                            view.onCreateOrderFailed();
                        }
                    }
                });
    }

    public void queryUnpaidOrder() {
        request(Api.getOrderService().getUnPaidOrder(new GetUnPayOrderRequest(UserKeeper.getInstance().getUserId()).toMap()),
                new Consumer<UnpaidOrderResponse>() {
                    @Override
                    public void accept(UnpaidOrderResponse response) {
                        if (response.status == 200 && response.data != null && response.data.order != null) {
                            ((BuyTicketView) getView()).openOrderDetail(response.data.order);
                        } else {
                            getView().toastMessage(response.msg);
                        }
                    }
                });
    }

    public void loadRoutes(double lat, double lng, int index) {
        request(Api.getUserService().getSuggestRoutes(new GetSuggestRoutesRequest(UserKeeper.getInstance().getUserId(), lat, lng).toMap()),
                new Consumer<GetSuggestRoutesResponse>() {
                    @Override
                    public void accept(GetSuggestRoutesResponse response) {
                        if (response.status == 200 && response.data != null) {
                            ((CustomRouteView) getView()).showSuggestRoutes(response.data.suggestRoutes);
                        } else {
                            getView().showError();
                        }
                    }
                });
    }

    public void loadData() {
        addSubscribe(AuthModel.INSTANCE.loadEntry()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GetQuickEntryListResponse>() {
                    @Override
                    public void accept(GetQuickEntryListResponse response) {
                        if (!hasView()) {
                            return;
                        }
                        if (response.status == 200 && response.data != null && response.data.mEntryList != null) {
                            ((CustomRouteView) getView()).showQuickEntries(
                                    GsonUtils.jsonToObjectList(GsonUtils.toJson(response.data.mEntryList), Entry.class));
                        } else {
                            ((CustomRouteView) getView()).showDefaultQuickEntry();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (hasView()) {
                            ((CustomRouteView) getView()).showDefaultQuickEntry();
                        }
                    }
                }));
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
