/*
 * Loads the user's collected routes and cancels collections through the user API, then reports the
 * results to the bound view. Each request runs on the IO scheduler and is disposed when the
 * lifecycle reaches ON_DESTROY. Results are delivered through a scheduler built from the paused
 * handler, so view callbacks run on that handler rather than on the network thread. Replies split
 * three ways: success goes to the success callback, a non-success result passes its msg to the
 * error callback, and a thrown error is turned into a message by ExceptionUtil.
 */
package net.welnobex.ydbus.module.user.collect;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.network.ApiService;
import net.welnobex.ydbus.network.body.user.LineCollectionBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class LIneCollectPresenter extends LineCollectContract.ILineCollectPresenter {
    public LIneCollectPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    public void query(CollectCondition condition) {
        // The condition argument is not read; the collection request takes no parameters.
        ApiService.getUserApi()
                .getCollectionLine()
                .subscribeOn(Schedulers.io())
                .compose(mLifecycleProvider.<ApiResult<List<Route>>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<ApiResult<List<Route>>>() {
                    @Override
                    public void accept(ApiResult<List<Route>> listApiResult) throws Exception {
                        if (listApiResult.isSuccess()) {
                            // A successful reply with null data is shown as an empty list, so the
                            // view's empty-state handling still runs instead of receiving null.
                            if (listApiResult.data != null) {
                                mView.showLines(listApiResult.data);
                            } else {
                                mView.showLines(new ArrayList<Route>(0));
                            }
                        } else {
                            mView.showError(listApiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parsing failures reach the same showError path as failures
                        // reported by the server.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void cancel(CollectCondition condition) {
        LineCollectionBody collectionBody = new LineCollectionBody();
        // lineIds is passed through unchanged, including the trailing comma that the activity
        // appends.
        collectionBody.lineIdStr = condition.lineIds;
        ApiService.getUserApi()
                .cancelCollection(collectionBody)
                .subscribeOn(Schedulers.io())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showCancelSuccess();
                        } else {
                            mView.showCancelFailed(apiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showCancelFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Nothing to release here, because each subscription ends through its ON_DESTROY binding.
     */
    @Override
    protected void destroy() {

    }

}
