/*
 * Fetches the intercity route list in the background and reports it to the view through the
 * fragment's handler, with the subscription dropped at ON_DESTROY. Both search methods map results
 * the same way: status 200 delivers the routes, 404 delivers an empty list, any other status
 * passes the server message to showError, and a failed request reports a fixed network error
 * message. searchLineByCity asks InterCityModel, while searchLineByCityLogin calls the service
 * directly with the signed-in user's id.
 */
package net.welnobex.ydbus.module.intercity;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.model.InterCityModel;
import net.welnobex.ydbus.api.request.SearchInterCityRequest;
import net.welnobex.ydbus.api.response.SearchInterCityResponse;
import net.welnobex.ydbus.keeper.UserKeeper;

public class InterCityPresenter extends InterCityContract.IInterCityPresenter {

    public InterCityPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler mHandler) {
        super(mLifecycleProvider, mHandler);
    }

    @Override
    protected void destroy() {
    }

    @Override
    public void searchLineByCity() {

        InterCityModel.INSTANCE.searchInterCity()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<SearchInterCityResponse>() {
                    @Override
                    public void accept(@NonNull SearchInterCityResponse response) throws Exception {

                        if(response.status == 200) {
                            mView.onInterCitySearched(response.data.interCityRoutes);
                        }else if(response.status == 404){
                            // A 404 is treated as having no routes: an empty list goes to the
                            // view, which shows its empty view rather than the retry screen.
                            mView.onInterCitySearched(new ArrayList<Route>(0));
                        }else {
                            mView.showError(response.msg);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Any thrown error, whatever its cause, shows the same fixed message;
                        // showError still keeps the list on screen if it has rows.
                        mView.showError("网络异常");
                    }
                });

    }

    @Override
    public void searchLineByCityLogin() {
        // A signed-out user gets a null id, so the request carries no user.
        String userId = UserKeeper.getInstance().isLogin() ? UserKeeper.getInstance().getUserId() : null;
        Api.getInterCityService().searchLineByCity(new SearchInterCityRequest(userId).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<SearchInterCityResponse>() {
                    @Override
                    public void accept(@NonNull SearchInterCityResponse response) throws Exception {

                        if(response.status == 200) {
                            mView.onInterCitySearched(response.data.interCityRoutes);
                        }else if(response.status == 404){
                            mView.onInterCitySearched(new ArrayList<Route>(0));
                        }else {
                            mView.showError(response.msg);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showError("网络异常");
                    }
                });
    }
}
