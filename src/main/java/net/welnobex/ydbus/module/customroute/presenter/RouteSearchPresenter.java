package net.welnobex.ydbus.module.customroute.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.model.entity.CrowdfundingRoute;
import net.welnobex.model.entity.LocationInfo;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.BaseResponse;
import net.welnobex.ydbus.api.request.ApplyNewRouteRequest;
import net.welnobex.ydbus.api.request.SearchRouteByCoordinateRequest;
import net.welnobex.ydbus.api.response.RouteSearchResultResponse;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.customroute.view.RouteSearchView;

/**
 * Lines between two places, and proposing one when none runs there.
 */
public class RouteSearchPresenter<V extends RouteSearchView> extends BasePresenter<V> {

    public void searchRoutes(LocationInfo start, LocationInfo end) {
        final String userId = UserKeeper.getInstance().getUserId();
        getView().showProgress();
        addSubscribe(Api.getRouteService().searchRouteByCoordinate(new SearchRouteByCoordinateRequest(start, end, userId).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RouteSearchResultResponse>() {
                    @Override
                    public void accept(RouteSearchResultResponse response) {
                        if (!hasView()) {
                            return;
                        }
                        getView().hideProgress();
                        if (response.status != 200 || response.data == null) {
                            getView().showError();
                            return;
                        }
                        getView().showContent();
                        getView().showRoutes(response.data.searchRoutes, response.data.nearestRoutes == null ? null
                                : CrowdfundingRoute.formatRoutes(response.data.nearestRoutes, userId), null);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (hasView()) {
                            getView().showError();
                        }
                        handleAPIServerError(throwable);
                    }
                }));
    }

    public void submitRouteRequest(LocationInfo start, LocationInfo end, long time) {
        getView().showProgress();
        ApplyNewRouteRequest request = new ApplyNewRouteRequest(start, end, time, UserKeeper.getInstance().getUserId());
        addSubscribe(Api.getRouteService().applyNewRoute(request.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) {
                        if (!hasView()) {
                            return;
                        }
                        getView().hideProgress();
                        if (response.status == 200) {
                            getView().openUserNeededRoute();
                        } else {
                            getView().toastMessage(response.msg);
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
