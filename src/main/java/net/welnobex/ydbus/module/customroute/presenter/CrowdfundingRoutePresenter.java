package net.welnobex.ydbus.module.customroute.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.model.entity.CrowdfundingRoute;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.BaseResponse;
import net.welnobex.ydbus.api.request.ApplyCrowdfundingRouteRequest;
import net.welnobex.ydbus.api.request.GetRouteDetailRequest;
import net.welnobex.ydbus.api.response.GetRouteDetailResponse;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.customroute.view.CrowdfundingRouteView;

/**
 * A line collecting applicants: reloads it and applies for a seat on it.
 */
public class CrowdfundingRoutePresenter extends BasePresenter<CrowdfundingRouteView> {

    public void loadRoute(String routeId) {
        addSubscribe(Api.getRouteService().getRidingRouteDetail(new GetRouteDetailRequest(routeId, null).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GetRouteDetailResponse>() {
                    @Override
                    public void accept(GetRouteDetailResponse response) {
                        if (hasView() && response.status != 200) {
                            getView().toastMessage(response.msg);
                        } else if (hasView() && response.route != null) {
                            getView().showRoute(response.route);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleAPIServerError(throwable);
                    }
                }));
    }

    public void applyRoute(final CrowdfundingRoute route) {
        getView().showProgress();
        ApplyCrowdfundingRouteRequest request = new ApplyCrowdfundingRouteRequest(UserKeeper.getInstance().getUserId(), route.route.routeId);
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
                        getView().toastMessage(response.msg);
                        if (response.status == 200) {
                            loadRoute(route.route.routeId);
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
