package net.welnobex.ydbus.module.customroute.presenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.model.entity.LocationInfo;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.BaseResponse;
import net.welnobex.ydbus.api.model.LineModel;
import net.welnobex.ydbus.api.request.ApplyNewRouteRequest;
import net.welnobex.ydbus.api.response.AllTypeResponse;
import net.welnobex.ydbus.api.response.ListAllLineResponse;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.base.BaseView;
import net.welnobex.ydbus.module.customroute.view.AllLineView;
import net.welnobex.ydbus.module.customroute.view.ApplyNewRouteView;

/**
 * Running lines by type and keyword, the line types, and proposing a new line. retry repeats the
 * last load.
 */
public class RoutePresenter<V extends BaseView> extends BasePresenter<V> {
    private Runnable lastLoad;

    public void loadLineTypes() {
        lastLoad = new Runnable() {
            @Override
            public void run() {
                loadLineTypes();
            }
        };
        request(LineModel.INSTANCE.loadLineTypeDes(), new Consumer<AllTypeResponse>() {
            @Override
            public void accept(AllTypeResponse response) {
                if (response.status != 200) {
                    getView().showError();
                } else if (getView() instanceof AllLineView) {
                    ((AllLineView) getView()).showLineTypes(response.data == null ? null : response.data.lineTypes);
                }
            }
        });
    }

    public void loadRoutes(final int offset, final int size, final String typeKey, final String keyword) {
        lastLoad = new Runnable() {
            @Override
            public void run() {
                loadRoutes(offset, size, typeKey, keyword);
            }
        };
        request(LineModel.INSTANCE.queryRunningLine(offset, size, typeKey, keyword), new Consumer<ListAllLineResponse>() {
            @Override
            public void accept(ListAllLineResponse response) {
                if (response.status != 200) {
                    getView().showError();
                } else if (getView() instanceof AllLineView) {
                    ((AllLineView) getView()).showRoutes(response.data == null ? null : response.data.lineList);
                }
            }
        });
    }

    public void retry() {
        if (lastLoad != null) {
            lastLoad.run();
        }
    }

    public void applyRoute(LocationInfo start, LocationInfo end, long time) {
        getView().showProgress();
        ApplyNewRouteRequest request = new ApplyNewRouteRequest(start, end, time, UserKeeper.getInstance().getUserId());
        request(Api.getRouteService().applyNewRoute(request.toMap()), new Consumer<BaseResponse>() {
            @Override
            public void accept(BaseResponse response) {
                if (response.status == BaseResponse.TOKEN_ERROR) {
                    getView().onTokenError();
                } else if (response.status != 200) {
                    getView().toastMessage(response.msg);
                } else if (getView() instanceof ApplyNewRouteView) {
                    ((ApplyNewRouteView) getView()).onRouteApplied();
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
                        if (hasView()) {
                            getView().showError();
                        }
                        handleAPIServerError(throwable);
                    }
                }));
    }
}
