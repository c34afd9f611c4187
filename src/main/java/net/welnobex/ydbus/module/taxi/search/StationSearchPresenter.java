/*
 * Runs the address search for the station screen: converts the given coordinates with
 * NaviUtil.gdTobdEncrypt, calls the taxi address API on the io scheduler and delivers the outcome
 * to the view through the PausedHandler. A successful ApiResult hands its poiAddres list to
 * onSearchSuccess; an unsuccessful result or a thrown error goes to showError.
 */
package net.welnobex.ydbus.module.taxi.search;

import android.annotation.SuppressLint;

import androidx.lifecycle.Lifecycle;

import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.module.carpool.utils.NaviUtil;
import net.welnobex.ydbus.module.taxi.bean.PoiAddres;
import net.welnobex.ydbus.module.taxi.search.StationSearchContract.IStationSearchPresenter;
import net.welnobex.ydbus.network.taxi.ApiTaxiService;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class StationSearchPresenter extends IStationSearchPresenter {
    private Disposable mSearchDisposable;
    public StationSearchPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    protected void destroy() {
    }

    /**
     * A request in flight is cancelled when a newer search starts; it is not cancelled on
     * destroy, which does nothing.
     */
    @SuppressLint("CheckResult")
    @Override
    public void doSearchSuccess(String word, double latitude, double lontitude) {
        // The API receives the converted coordinates, not the raw ones; when the activity has no
        // location it passes 0,0, and that pair is converted too.
        LatLng latLng = NaviUtil.gdTobdEncrypt(latitude, lontitude);
        // Disposing drops the older reply, so a slow answer for a previous word cannot replace
        // newer results.
        if (mSearchDisposable != null) {
            mSearchDisposable.dispose();
        }
        mSearchDisposable = ApiTaxiService.getAddressApi().searchTaxiAddress(word, latLng.latitude, latLng.longitude)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<ApiResult<PoiAddres>>() {
            @Override
            public void accept(ApiResult<PoiAddres> addressListNetResult) throws Exception {
                // On failure the server's msg is shown as given; a thrown error is turned into
                // text by ExceptionUtil instead.
                if (addressListNetResult.isSuccess()) {
                    // The view inserts a current-position row into this list, so it is changed
                    // after delivery.
                    mView.onSearchSuccess(addressListNetResult.data.poiAddres);
                }else {
                    mView.showError(addressListNetResult.msg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.showError(ExceptionUtil.getMessage(throwable));
            }
        });
    }
}
