/*
 * Fetches route lists on an IO thread and hands each outcome to the view through a scheduler built
 * from the paused handler. Every subscription is disposed once the lifecycle reaches ON_DESTROY.
 * queryLine runs a paged keyword search, and loadEnterpriseLine loads the routes for a token and
 * user id. Both map a status of 200 to the returned list and 404 to an empty list. Any other
 * status, or a thrown error, goes to an error callback.
 */
package net.welnobex.ydbus.module.user.line.all;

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
import net.welnobex.ydbus.api.model.LineModel;
import net.welnobex.ydbus.api.response.ListAllLineResponse;
import net.welnobex.ydbus.api.response.RecommendTagResponse;

public class AllLinePresenter extends AllLineContract.IAllLinePresenter {
    public AllLinePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void loadAllLine() {
    }

    @Override
    public void loadAllLineTag() {
        // Uses the same thread and lifecycle chain as the other loads.
        LineModel.INSTANCE.fetchAllLineRecommandTag()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<RecommendTagResponse>() {
                    @Override
                    public void accept(RecommendTagResponse recommendTagResponse) {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void loadEnterpriseLine(AllLineCondition condition) {
        // subscribeOn keeps the request off the calling thread, and observeOn delivers results
        // through mHandler. bindUntilEvent ends the subscription at ON_DESTROY, so mView is not
        // called once the screen is destroyed.
        Api.getLineService().loadEnterpriseLine(condition.token, condition.userId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ListAllLineResponse>() {
                    @Override
                    public void accept(@NonNull ListAllLineResponse listAllLineResponse) throws Exception {
                        // With status 200 but null data, neither view callback fires.
                        if (listAllLineResponse.status == 200) {
                            if (listAllLineResponse.data != null) {
                                mView.onEnterpriseLineLoaded(listAllLineResponse.data.lineList);
                            }
                        } else if (listAllLineResponse.status == 404) {
                            // A 404 is treated as "no lines" and yields an empty list, not an
                            // error.
                            mView.onEnterpriseLineLoaded(new ArrayList<Route>());
                        } else
                            mView.onEnterpriseLineError(listAllLineResponse.msg);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Any thrown error, such as a transport failure, reports this fixed
                        // message instead of the throwable's text.
                        mView.onEnterpriseLineError("网络异常");
                    }
                });
    }

    @Override
    public void queryLine(AllLineCondition c) {
        // Paging comes from index and size, filtering from queryKey, and the last two arguments
        // are always null here.
        Api.getLineService().loadAllLine(c.index, c.size, c.queryKey, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ListAllLineResponse>() {
                    @Override
                    public void accept(@NonNull ListAllLineResponse listAllLineResponse) throws Exception {
                        switch (listAllLineResponse.status) {
                            case 200:
                                // Unlike loadEnterpriseLine, a 200 with null data still calls
                                // back, with an empty list.
                                mView.onSearchLineLoaded(listAllLineResponse.data != null
                                        ? listAllLineResponse.data.lineList : new ArrayList<Route>());
                                break;
                            case 404:
                                mView.onSearchLineLoaded(new ArrayList<Route>());
                                break;
                            default:
                                // The server's own message is shown for every other status.
                                mView.showError(listAllLineResponse.msg);
                                break;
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
