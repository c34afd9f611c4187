/*
 * Reads and writes favorite lines through the BusLineModel singleton. loadFavoriteLine queries one
 * category off the main thread and hands the list to the view through the paused handler. saveType
 * writes an item's category directly on the calling thread.
 */
package net.welnobex.ydbus.module.transport.elecboard.favorite.category;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.ydbus.api.model.BusLineModel;

public class FavoritePresenter extends FavoriteContract.IFavoritePresenter {


    public FavoritePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    public void loadFavoriteLine(int typeNormal) {
        // The query runs on the IO scheduler and its result comes back on the handler's scheduler.
        // The chain is bound to ON_DESTROY, so the view gets no result after the fragment is
        // destroyed.
        Observable.just(typeNormal)
                .subscribeOn(Schedulers.io())
                .map(new Function<Integer, List<BusLineDetail>>() {
                    @Override
                    public List<BusLineDetail> apply(@NonNull Integer integer) throws Exception {
                        // The category code passes through unchanged as the query argument.
                        return BusLineModel.getsInstance().loadSpercialtypeFavoriteLine(integer);
                    }
                })
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<List<BusLineDetail>>() {
                    @Override
                    public void accept(@NonNull List<BusLineDetail> busLineDetails) throws Exception {
                        mView.onBusLineLoaded(busLineDetails);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure is shown as an empty list, which still takes the view out of
                        // the loading state and displays its empty view.
                        mView.onBusLineLoaded(new ArrayList<BusLineDetail>(0));
                    }
                });
    }

    @Override
    public void saveType(BusLineDetail detail) {
        // Runs on the caller's thread, with no scheduler or lifecycle binding.
        BusLineModel.getsInstance().saveFavoriteType(detail);
    }

    @Override
    protected void destroy() {

    }
}
