package net.welnobex.ydbus.module.search.presenter;

import com.baidu.mapapi.model.LatLng;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.model.entity.DayRouteTicketInfo;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.model.AuthModel;
import net.welnobex.ydbus.api.request.GetSuggestRoutesRequest;
import net.welnobex.ydbus.api.response.EventListResponse;
import net.welnobex.ydbus.api.response.GetSuggestRoutesResponse;
import net.welnobex.ydbus.api.response.NearestTicketResponse;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.search.view.SearchView;

/**
 * Commute-line home: the user's nearest ticket, the banner events and the lines suggested near a
 * place.
 */
public class SearchPresenter extends BasePresenter<SearchView> {

    public void loadNearestTicket() {
        if (!UserKeeper.getInstance().isLogin()) {
            return;
        }
        addSubscribe(AuthModel.INSTANCE.loadTodayTicket(UserKeeper.getInstance().getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NearestTicketResponse>() {
                    @Override
                    public void accept(NearestTicketResponse response) {
                        if (hasView() && response.status == 200 && response.data != null && response.data.lineRun != null) {
                            DayRouteTicketInfo info = response.data.lineRun;
                            NearestTicketResponse.InternelTicket ticket = new NearestTicketResponse.InternelTicket();
                            ticket.userId = UserKeeper.getInstance().getUserId();
                            ticket.lineId = info.routeId;
                            ticket.lineName = info.lineName;
                            ticket.lineNo = info.lineNo;
                            ticket.ticketId = info.ticketId;
                            ticket.ticketTime = info.startTime;
                            ticket.startStationName = info.startStationName;
                            ticket.endStationName = info.endStationName;
                            ticket.linePlanId = info.linePlanId;
                            getView().showTicket(ticket);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                }));
    }

    public void loadIssuedEvents() {
        addSubscribe(AuthModel.INSTANCE.fetchSearchBanner()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<EventListResponse>() {
                    @Override
                    public void accept(EventListResponse response) {
                        if (hasView() && response.status == 200 && response.data != null) {
                            getView().showIssuedEvents(response.data.mBanners);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                }));
    }

    public void loadRoutes(LatLng latLng) {
        String userId = UserKeeper.getInstance().isLogin() ? UserKeeper.getInstance().getUserId() : null;
        GetSuggestRoutesRequest request = latLng == null ? new GetSuggestRoutesRequest(userId, 0, 0)
                : new GetSuggestRoutesRequest(userId, latLng.latitude, latLng.longitude);
        addSubscribe(Api.getUserService().getSuggestRoutes(request.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GetSuggestRoutesResponse>() {
                    @Override
                    public void accept(GetSuggestRoutesResponse response) {
                        if (!hasView()) {
                            return;
                        }
                        getView().hideProgress();
                        if (response.status == 200 && response.data != null) {
                            getView().showRoutes(response.data.suggestRoutes);
                        } else {
                            getView().showError();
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
