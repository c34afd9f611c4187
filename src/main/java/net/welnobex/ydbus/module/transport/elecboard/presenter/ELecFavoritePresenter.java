/*
 * Loads the favourite bus lines of one type for the favourites view, and passes favourite-type
 * saves to the shared BusLineModel instance. The load reads from the model on the io scheduler and
 * switches to a scheduler built from the presenter's paused handler for the view callback. The
 * stream is cut off when the lifecycle reaches ON_DESTROY.
 */
package net.welnobex.ydbus.module.transport.elecboard.presenter;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.ydbus.api.model.BusLineModel;
import net.welnobex.ydbus.module.base.BaseMvpPresenter;
import net.welnobex.ydbus.module.transport.elecboard.view.ElecFavoriteView;

public class ELecFavoritePresenter extends BaseMvpPresenter<ElecFavoriteView> {
    public ELecFavoritePresenter(LifecycleProvider<Lifecycle
            .Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * The type is wrapped in a one-item stream so that the model call inside map runs on the io
     * thread. If that call returns null, RxJava 2's map turns it into an error, which the empty
     * error consumer drops, so the view gets no callback.
     */
    public void loadFavoriteLine(int type) {
        Observable.just(type)
                .subscribeOn(Schedulers.io())
                .map(new Function<Integer, List<BusLineDetail>>() {
                    @Override
                    public List<BusLineDetail> apply(@NonNull Integer integer) throws Exception {
                        return BusLineModel.getsInstance().loadSpercialtypeFavoriteLine(integer);
                    }
                })
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<List<BusLineDetail>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<List<BusLineDetail>>() {
                    @Override
                    public void accept(@NonNull List<BusLineDetail> busLineDetails) throws Exception {
                        // The view may have detached while the load ran, and then the result is
                        // dropped.
                        if (!isViewAttached() || getView() == null) {
                            return;
                        }
                        getView().onBusLineLoaded(busLineDetails);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Runs on the caller's thread, with no scheduler switch.
     */
    public void saveType(BusLineDetail detail) {
        BusLineModel.getsInstance().saveFavoriteType(detail);
    }
}
