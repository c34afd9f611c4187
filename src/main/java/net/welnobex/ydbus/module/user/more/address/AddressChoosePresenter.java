/*
 * Runs the address picker's two place searches: a keyword search that can be biased by a
 * coordinate, and a reverse search by map coordinate. Each kind keeps its own Disposable, so a new
 * call cancels only the earlier search of the same kind. Both kinds report to the view through the
 * same onPoiLoaded callback. Requests are built on the io scheduler and results arrive through the
 * paused handler. Each chain also stops at ON_DESTROY, and destroy disposes whatever is still
 * running.
 */
package net.welnobex.ydbus.module.user.more.address;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.mdroid.lib.core.utils.Toost;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.welnobex.model.entity.Address;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.request.SearchAddressByLatlng;
import net.welnobex.ydbus.api.request.SearchAddressRequest;
import net.welnobex.ydbus.api.response.SearchAddressResponse;
import net.welnobex.ydbus.keeper.UserKeeper;

public class AddressChoosePresenter extends AddressChooseContract.IAddressChoosePresenter {

    /**
     * Current keyword search. It is replaced on each loadCorrelationPoi call and disposed first,
     * so an older reply cannot overwrite a newer one.
     */
    private Disposable mSubscribe;
    /**
     * Current coordinate search. It is kept apart from mSubscribe so that moving the map does not
     * cancel a pending keyword search.
     */
    private Disposable mLatLngSubscribe;

    public AddressChoosePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    public AMap configMap(Context context, AMap map) {
        return map;
    }

    @Override
    protected void destroy() {
        // Each subscription is checked on its own, since either may never have started (null) or
        // may already be finished.
        if (mSubscribe != null && !mSubscribe.isDisposed()) {
            mSubscribe.dispose();
        }
        if (mLatLngSubscribe != null && !mLatLngSubscribe.isDisposed()) {
            mLatLngSubscribe.dispose();
        }
    }

    @Override
    public void loadCorrelationPoi(String keyword, String city, final LatLng latLng) {
        // Cancels the previous keyword search before starting another; without this, a slow
        // earlier reply could arrive after a later one and show stale results.
        if (mSubscribe != null && !mSubscribe.isDisposed()) {
            mSubscribe.dispose();
        }
        // Wrapping the keyword in just plus switchMap creates the request object and the service
        // call inside the chain, so they run on the io thread chosen by subscribeOn, not on the
        // caller's thread.
        mSubscribe = Observable.just(keyword)
                .switchMap(new Function<String, Observable<SearchAddressResponse>>() {
                    @Override
                    public Observable<SearchAddressResponse> apply(@NonNull String s) {
                        SearchAddressRequest request = new SearchAddressRequest();
                        // The user id is added only when logged in; otherwise the search goes out
                        // without it.
                        if (UserKeeper.getInstance().isLogin()) {
                            request.setUserId(UserKeeper.getInstance().getUserId());
                        }
                        request.setKeyWord(s);
                        // When latLng is null the search carries no coordinates; otherwise both go
                        // out as decimal strings, e.g. 31.23 becomes "31.23".
                        if (latLng != null) {
                            request.setLat(String.valueOf(latLng.latitude));
                            request.setLng(String.valueOf(latLng.longitude));
                        }
                        return Api.getLineService().searchAddress(request.toMap());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<SearchAddressResponse>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull SearchAddressResponse response) throws Exception {
                        // The view can be gone by the time the reply arrives, and a null response
                        // is skipped rather than read.
                        if (mView != null && response != null) {
                            // Only status 200 counts as success; any other status shows the server
                            // message as a toast and makes no view callback.
                            if (response.status == 200) {
                                mView.onPoiLoaded(response.data.result);
                            } else {
                                Toost.show(response.msg);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        // Any transport or parsing failure shows one fixed message; the throwable
                        // itself is not shown.
                        Toost.show("网络异常");
                    }
                });
    }


    @Override
    public void loadPoiByLatlon(LatLng target) {
        // Same cancel-before-restart rule as the keyword search, applied to coordinate searches
        // only.
        if (mLatLngSubscribe != null && !mLatLngSubscribe.isDisposed()) {
            mLatLngSubscribe.dispose();
        }
        mLatLngSubscribe = Observable.just(target)
                .switchMap(new Function<LatLng, Observable<SearchAddressResponse>>() {
                    @Override
                    public Observable<SearchAddressResponse> apply(LatLng latLng) {
                        SearchAddressByLatlng latlng = new SearchAddressByLatlng();

                        if (UserKeeper.getInstance().isLogin()) {
                            latlng.userId = UserKeeper.getInstance().getUserId();
                        }

                        // Coordinates are sent as strings made with String.valueOf on the doubles.
                        latlng.lng = String.valueOf(latLng.longitude);
                        latlng.lat = String.valueOf(latLng.latitude);

                        return Api.getLineService().searchAddressByLatlng(latlng.toMap());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<SearchAddressResponse>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull SearchAddressResponse response) throws Exception {
                        // Same status rule as the keyword search: 200 passes the result list to
                        // the view, and anything else shows the message as a toast.
                        if (response.status == 200) {
                            mView.onPoiLoaded(response.data.result);
                        } else {
                            Toost.show(response.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        Toost.show("网络异常");
                    }
                });
    }
}
