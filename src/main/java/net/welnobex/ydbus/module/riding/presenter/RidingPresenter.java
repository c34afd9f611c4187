package net.welnobex.ydbus.module.riding.presenter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.model.entity.DayRouteTicketInfo;
import net.welnobex.model.entity.LinePlanEvaluation;
import net.welnobex.model.entity.PrintTicket;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.request.CanOpenTicketRequest;
import net.welnobex.ydbus.api.request.GetEventImageRequest;
import net.welnobex.ydbus.api.request.GetNotEvaluatedRequest;
import net.welnobex.ydbus.api.request.GetRouteDetailRequest;
import net.welnobex.ydbus.api.request.GetTicketBusLocationRequest;
import net.welnobex.ydbus.api.request.GetTodayRoutesRequest;
import net.welnobex.ydbus.api.request.GetValidTicketRequest;
import net.welnobex.ydbus.api.request.OpenTicketRequest;
import net.welnobex.ydbus.api.request.SubmitEvaluateRequest;
import net.welnobex.ydbus.api.response.GetValidTicketResponse;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.base.BaseView;
import net.welnobex.ydbus.module.base.ListItem;
import net.welnobex.ydbus.module.riding.adapter.RidingRoutesAdapter;
import net.welnobex.ydbus.module.riding.view.CharterLineView;
import net.welnobex.ydbus.module.riding.view.RidingEvaluateView;
import net.welnobex.ydbus.module.riding.view.RidingView;
import net.welnobex.ydbus.module.riding.view.RidingView2;

/**
 * Today's rides and rides waiting for a rating, the tickets of a ride (open, check, refresh), a
 * ride's route, buses and guide, a charter trip's buses, and ratings. Each screen gets the
 * callbacks of its own view type.
 */
public class RidingPresenter<V extends BaseView> extends BasePresenter<V> {
    private String mLinePlanId;
    private String mTicketId;
    private List<PrintTicket> mTickets = new ArrayList<>();

    private String userId() {
        return UserKeeper.getInstance().getUserId();
    }

    private <T> void call(Observable<T> request, Consumer<T> onResult) {
        addSubscribe(request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (hasView()) {
                        getView().hideProgress();
                        onResult.accept(result);
                    }
                }, this::handleAPIServerError));
    }

    public void loadRoutes(double lat, double lng) {
        call(Observable.zip(Api.getUserService().getTodayRoutes(new GetTodayRoutesRequest(userId()).toMap()),
                Api.getEvaluationService().getNotEvaluated(new GetNotEvaluatedRequest(userId()).toMap()),
                (today, evaluations) -> {
                    List<ListItem> items = new ArrayList<>();
                    items.add(new RidingRoutesAdapter.TodayTitleItem());
                    if (today.isResponseOK() && today.data != null && today.data.dayRouteTicketInfos != null
                            && !today.data.dayRouteTicketInfos.isEmpty()) {
                        for (DayRouteTicketInfo info : today.data.dayRouteTicketInfos) {
                            items.add(new RidingRoutesAdapter.DayRouteItem(info));
                        }
                    } else {
                        items.add(new RidingRoutesAdapter.EmptyItem());
                    }
                    if (evaluations.isResponseOK() && evaluations.data != null && evaluations.data.LinePlanEvaluationList != null
                            && !evaluations.data.LinePlanEvaluationList.isEmpty()) {
                        items.add(new RidingRoutesAdapter.WaitEvaluateTitleItem());
                        for (LinePlanEvaluation evaluation : evaluations.data.LinePlanEvaluationList) {
                            items.add(new RidingRoutesAdapter.EvaluationItem(evaluation));
                        }
                    }
                    return items;
                }), items -> ((RidingView) getView()).showRoutes(items));
    }

    public void loadTickets(String linePlanId, String ticketId) {
        mLinePlanId = linePlanId;
        mTicketId = ticketId;
        call(validTickets(), response -> {
            if (response.isResponseOK() && response.data != null) {
                mTickets = response.data.ticketPrintEntityList;
                ((RidingView) getView()).showTickets(mTickets);
            } else {
                getView().showError();
            }
        });
    }

    private Observable<GetValidTicketResponse> validTickets() {
        return Api.getOrderService().getValidTicket(new GetValidTicketRequest(userId(), mLinePlanId, mTicketId).toMap());
    }

    public void refreshTickets() {
        addSubscribe(validTickets().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (hasView() && response.isResponseOK() && response.data != null) {
                        mTickets = response.data.ticketPrintEntityList;
                        for (PrintTicket ticket : mTickets) {
                            ((RidingView) getView()).addTicket(ticket);
                        }
                        ((RidingView) getView()).scheduleRefresh();
                    }
                }, throwable -> {
                    if (hasView()) {
                        ((RidingView) getView()).resumeRefresh();
                    }
                }));
    }

    public void checkOpenTicket(String ticketPrintId) {
        call(Api.getOrderService().checkCanOpenTicket(new CanOpenTicketRequest(ticketPrintId, userId()).toMap()), response -> {
            RidingView view = (RidingView) getView();
            if (response.isResponseOK() && response.data != null && response.data.canOpenTicket) {
                view.showWarningDialog(true, response.data.openTime, ticketPrintId);
            } else if (response.isResponseOK() && response.data != null) {
                for (PrintTicket ticket : mTickets) {
                    if (ticketPrintId.equals(ticket.ticketPrintId)) {
                        view.showCannotOpenTicketDialog(ticket);
                    }
                }
            } else {
                view.showOpenTicketError(ticketPrintId);
            }
        });
    }

    public void openTicket(String ticketPrintId) {
        call(Api.getOrderService().openTicket(new OpenTicketRequest(userId(), ticketPrintId, null).toMap()), response -> {
            if (response.isResponseOK() && response.data != null && response.data.ticketPrintEntity != null) {
                ((RidingView) getView()).addTicket(response.data.ticketPrintEntity);
            } else {
                ((RidingView) getView()).showOpenTicketError(ticketPrintId);
            }
        });
    }

    public void loadRoute(String routeId, String lineType) {
        call(Api.getRouteService().getRidingRouteDetail(new GetRouteDetailRequest(routeId, lineType).toMap()), response -> {
            if (response.isResponseOK() && response.route != null) {
                ((RidingView2) getView()).showRoute(response.route);
            }
        });
    }

    public void loadBusGps(String linePlanId) {
        call(Api.getRouteService().getTicketBusLocation(new GetTicketBusLocationRequest(linePlanId).toMap()), response -> {
            if (response.isResponseOK() && response.data != null) {
                ((RidingView2) getView()).showBuses(response.data.busGpsEntityList);
            }
        });
    }

    public void queryGuide(String routeId) {
        call(Api.getLineService().getEventLineImage(new GetEventImageRequest(routeId).toMap()), response -> {
            if (response.isResponseOK() && response.issuedEvent != null) {
                ((RidingView2) getView()).onEventIssued(response.issuedEvent);
            } else {
                getView().toastMessage(response.msg);
            }
        });
    }

    public void queryBusPositions(String planId) {
        call(Api.getCharterService().getCharterBusLocation(new GetTicketBusLocationRequest(planId).toMap()), response -> {
            if (response.isResponseOK() && response.data != null) {
                ((CharterLineView) getView()).onBusPositionsLoaded(response.data.busGpsEntityList);
            }
        });
    }

    public void submitEvaluation(LinePlanEvaluation evaluation, int timeLevel, int serviceLevel, int comfortLevel, String content) {
        call(Api.getEvaluationService().submitEvaluate(new SubmitEvaluateRequest(userId(), evaluation.linePlanEvaluationId,
                evaluation.linePlanId, timeLevel, comfortLevel, serviceLevel, content).toMap()), response -> {
            if (response.isResponseOK()) {
                ((RidingEvaluateView) getView()).onSubmitSuccess(evaluation);
            } else if (response.status == 402) {
                getView().onTokenError();
            } else {
                getView().toastMessage(R.string.submit_evaluate_fail_please_try_again);
            }
        });
    }
}
