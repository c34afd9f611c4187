/*
 * Loads driver lists from the carpool API on IO threads and hands the results to the view on the
 * main thread. Every request ends when the lifecycle provider reports ON_DESTROY. The history
 * query shows either the list or an error message. The search query keeps only its latest request:
 * it disposes the previous subscription, held in mDisposable, before starting a new one.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.driver;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.citypoolbean.CityCarpoolDriver;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.citypool.CitypoolApi;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;

public class DriverChoicePresenter extends DriverChoiceContract.IDriverChoicePresenter {

    /**
     * Subscription of the most recent search; it is replaced on each querySearchDrivers call.
     */
    private Disposable mDisposable;

    public DriverChoicePresenter(LifecycleProvider lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void queryHistoryDrivers(DriverChoiceCondition condition) {
        CitypoolApi.getTicketApi().queryHistoryTrip()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<CityCarpoolDriver>>>() {
                    @Override
                    public void accept(ApiResult<List<CityCarpoolDriver>> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showHistoryDrivers(result.data);
                        } else {
                            // A reply that did not succeed shows the server's message.
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network and parsing failures are turned into a readable message by
                        // ExceptionUtil.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void querySearchDrivers(DriverChoiceCondition condition) {
        // Cancels the previous search first. For example, typing "ab" and then "abc" disposes the
        // "ab" request, so its late reply cannot overwrite the results for "abc".
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mDisposable = CitypoolApi.getTicketApi().searchDriversForAssign(condition.keyword)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<CityCarpoolDriver>>>() {
                    @Override
                    public void accept(ApiResult<List<CityCarpoolDriver>> result) throws Exception {
                        // A reply that did not succeed leaves the search list as it is.
                        if (result.isSuccess()) {
                            mView.showSearchDrivers(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Supplying an error consumer, even an empty one, stops RxJava from raising
                    // OnErrorNotImplementedException when a search fails.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }
}
