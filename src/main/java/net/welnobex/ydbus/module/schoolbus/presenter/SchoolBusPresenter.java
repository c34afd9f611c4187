package net.welnobex.ydbus.module.schoolbus.presenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.School;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.request.GetSchoolLineSyncRequest;
import net.welnobex.ydbus.api.request.GetSchoolRequest;
import net.welnobex.ydbus.api.response.GetSchoolLineResponse;
import net.welnobex.ydbus.api.response.GetSchoolResponse;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.base.ListItem;
import net.welnobex.ydbus.module.schoolbus.adapter.SchoolAdapter;
import net.welnobex.ydbus.module.schoolbus.adapter.SchoolBusAdapter;
import net.welnobex.ydbus.module.schoolbus.view.SchoolBusView;

/**
 * School bus routes (all, or one school's) and the schools matching a name.
 */
public class SchoolBusPresenter extends BasePresenter<SchoolBusView> {

    public void loadData() {
        getView().showProgress();
        addSubscribe(Observable.zip(
                Api.getRouteService().searchSchoolLineSync(routeRequest(null).toMap()),
                Api.getRouteService().getSchoolListSync(new GetSchoolRequest(null).toMap()),
                new BiFunction<GetSchoolLineResponse, GetSchoolResponse, List<List<ListItem>>>() {
                    @Override
                    public List<List<ListItem>> apply(GetSchoolLineResponse lines, GetSchoolResponse schools) {
                        List<ListItem> routeItems = new ArrayList<>();
                        for (Route route : routes(lines)) {
                            routeItems.add(new SchoolBusAdapter.RouteItem(route));
                        }
                        List<ListItem> schoolItems = new ArrayList<>();
                        for (School school : schools(schools)) {
                            schoolItems.add(new SchoolAdapter.SchoolItem(school));
                        }
                        List<List<ListItem>> items = new ArrayList<>();
                        items.add(routeItems);
                        items.add(schoolItems);
                        return items;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<List<ListItem>>>() {
                    @Override
                    public void accept(List<List<ListItem>> items) {
                        if (hasView()) {
                            getView().hideProgress();
                            getView().onDataLoaded(items.get(0), items.get(1));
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

    public void searchSchools(String keyword) {
        addSubscribe(Api.getRouteService().getSchoolListAsync(new GetSchoolRequest(keyword).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GetSchoolResponse>() {
                    @Override
                    public void accept(GetSchoolResponse response) {
                        if (hasView()) {
                            getView().onSchoolsLoaded(schools(response));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleAPIServerError(throwable);
                    }
                }));
    }

    public void loadSchoolRoutes(String schoolId) {
        getView().showProgress();
        addSubscribe(Api.getRouteService().searchSchoolLine(routeRequest(schoolId).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GetSchoolLineResponse>() {
                    @Override
                    public void accept(GetSchoolLineResponse response) {
                        if (hasView()) {
                            getView().hideProgress();
                            getView().onRoutesLoaded(routes(response));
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

    private static GetSchoolLineSyncRequest routeRequest(String schoolId) {
        return new GetSchoolLineSyncRequest(UserKeeper.getInstance().getUserId(), schoolId);
    }

    private static List<Route> routes(GetSchoolLineResponse response) {
        return response.data == null || response.data.schoolRoutes == null
                ? new ArrayList<Route>() : response.data.schoolRoutes;
    }

    private static List<School> schools(GetSchoolResponse response) {
        return response.data == null || response.data.schoolList == null
                ? new ArrayList<School>() : response.data.schoolList;
    }
}
