/*
 * Implements the passenger presenter with RxJava calls to the contact API. Each request runs on
 * the IO scheduler, stops when the lifecycle reaches ON_DESTROY, and delivers its result through a
 * scheduler built on the handler given at construction. Both server refusals and thrown errors
 * become message strings for the view. A successful delete only notifies the view, which then
 * requests a fresh list.
 */
package net.welnobex.ydbus.module.longline.passenger;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.response.LonglinePassenger;
import net.welnobex.ydbus.network.ApiService;
import net.welnobex.ydbus.network.body.contact.DeletePassengerBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class PassengerPresenter extends PassengerContract.IPassengerPresenter {

    public PassengerPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler mHandler) {
        super(mLifecycleProvider, mHandler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void getPassengerList() {
        ApiService.getContactApi().getPassengerList()
                .subscribeOn(Schedulers.io())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<ApiResult<List<LonglinePassenger>>>() {
                    @Override
                    public void accept(ApiResult<List<LonglinePassenger>> listApiResult) throws Exception {
                        if (listApiResult.isSuccess()) {
                            // A success with no data becomes an empty list, so
                            // showPassengerListSuccess never receives null.
                            if (listApiResult.data != null)
                                mView.showPassengerListSuccess(listApiResult.data);
                            else
                                mView.showPassengerListSuccess(new ArrayList<LonglinePassenger>(0));
                        } else {
                            // A refusal passes on the server's message, while network and parsing
                            // errors reach the second consumer and are converted by ExceptionUtil.
                            mView.showError(listApiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void deletePassenger(String ids) {
        // The ids string goes into the request body unchanged; for example, two selected riders
        // give "7,9,".
        DeletePassengerBody body = new DeletePassengerBody(ids);
        ApiService.getContactApi().deletePassenger(body)
                .subscribeOn(Schedulers.io())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showDeleteSuccess();
                        } else {
                            mView.showDeleteFailed(apiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Both a refused delete and a thrown error end in showDeleteFailed, which
                        // closes the progress dialog the activity opened.
                        mView.showDeleteFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
