package net.welnobex.ydbus.module.search.presenter;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.api.model.InterCityModel;
import net.welnobex.ydbus.api.response.SearchInterCityResponse;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.search.view.SearchView2;

/**
 * Intercity lines: 404 means there are none.
 */
public class SearchPresenter3 extends BasePresenter<SearchView2> {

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
                        if (response.status == 200) {
                            getView().showRoutes(response.data.interCityRoutes);
                        } else if (response.status == 404) {
                            getView().showRoutes(new ArrayList<Route>(0));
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
