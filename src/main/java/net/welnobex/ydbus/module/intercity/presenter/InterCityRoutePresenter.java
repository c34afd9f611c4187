package net.welnobex.ydbus.module.intercity.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.api.model.InterCityModel;
import net.welnobex.ydbus.api.response.SearchInterCityResponse;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.intercity.view.InterCityRouteView;

/**
 * Loads the inter-city routes; a 404 is an empty list.
 */
public class InterCityRoutePresenter extends BasePresenter<InterCityRouteView> {

    public void loadRoutes() {
        addSubscribe(InterCityModel.INSTANCE.searchInterCity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SearchInterCityResponse>() {
                    @Override
                    public void accept(SearchInterCityResponse response) {
                        if (!hasView()) {
                            return;
                        }
                        getView().hideProgress();
                        if (response.status == 200 && response.data != null) {
                            getView().showRoutes(response.data.interCityRoutes);
                        } else if (response.status == 404) {
                            getView().showRoutes(null);
                        } else {
                            getView().showError();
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
