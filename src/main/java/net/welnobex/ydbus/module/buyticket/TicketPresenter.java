package net.welnobex.ydbus.module.buyticket;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import net.welnobex.model.entity.LinePlan;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.model.OrderModel;
import net.welnobex.ydbus.api.request.GetUnPayOrderRequest;
import net.welnobex.ydbus.api.request.QueryTicketRequest;
import net.welnobex.ydbus.api.response.CreateOrderResponse;
import net.welnobex.ydbus.api.response.QueryTicketResponse;
import net.welnobex.ydbus.api.response.UnpaidOrderResponse;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.base.BasePresenter;

/**
 * The runs of a line on sale, the order for the chosen runs and counts, and the user's unpaid order.
 */
public class TicketPresenter extends BasePresenter<BuyTicketView> {

    public void queryTicket(String routeId, String userId) {
        getView().showProgress();
        request(Api.getLineService().fetchLineTicket(new QueryTicketRequest(routeId, userId, null).toMap()),
                new Consumer<QueryTicketResponse>() {
                    @Override
                    public void accept(QueryTicketResponse response) {
                        if (response.status == 200) {
                            getView().showTicketInfo(response.data);
                        } else if (response.isNotFound()) {
                            getView().showNoLinePlan();
                        } else {
                            getView().toastMessage(response.msg);
                        }
                    }
                });
    }

    /**
     * Each run's ticket is listed as often as its count.
     */
    public void createOrder(HashMap<LinePlan, Integer> counts, String upStationId, String downStationId, String lineId) {
        StringBuilder tickets = new StringBuilder();
        for (Map.Entry<LinePlan, Integer> entry : counts.entrySet()) {
            for (int i = 0; i < entry.getValue(); i++) {
                tickets.append(tickets.length() == 0 ? "" : ",").append(entry.getKey().ticketId);
            }
        }
        getView().showProgress();
        request(OrderModel.INSTANCE.createOrder(tickets.toString(), upStationId, downStationId, lineId,
                        UserKeeper.getInstance().getUserId(), null),
                new Consumer<CreateOrderResponse>() {
                    @Override
                    public void accept(CreateOrderResponse response) {
                        if (response.status == 200 && response.data != null) {
                            getView().onOrderCreated(response.data.userOrder, response.time);
                        } else if (response.status == 403) {
                            getView().showUnpaidOrderDialog();
                        } else {
                            getView().toastMessage(response.msg);
                        }
                    }
                });
    }

    /**
     * Opens the unpaid order that blocks a new one, where it can be paid or cancelled.
     */
    public void cancelUnpaidOrder() {
        request(Api.getOrderService().getUnPaidOrder(new GetUnPayOrderRequest(UserKeeper.getInstance().getUserId()).toMap()),
                new Consumer<UnpaidOrderResponse>() {
                    @Override
                    public void accept(UnpaidOrderResponse response) {
                        if (response.status == 200 && response.data != null && response.data.order != null) {
                            getView().openOrderDetail(response.data.order);
                        } else {
                            getView().toastMessage(response.msg);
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
