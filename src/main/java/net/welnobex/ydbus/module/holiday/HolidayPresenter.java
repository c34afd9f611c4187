/*
 * Fetches the tourist destination list from the holiday API and maps the result onto the view's
 * two callbacks. A successful result passes on its records. A not-found result becomes an empty
 * list, so the view takes the success path rather than the error path. Any other result, or any
 * thrown error, goes to showError.
 */
package net.welnobex.ydbus.module.holiday;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.HolidayDestRecord;
import net.welnobex.ydbus.network.ApiService;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class HolidayPresenter extends HolidayContract.IHolidayPresenter {

    public HolidayPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void loadTouristDestinationList() {
        // The request runs on the IO scheduler and delivers on the handler-backed scheduler from
        // the base class. It stops once the lifecycle reaches ON_DESTROY, so no callback reaches
        // the view after that.
        ApiService.getHolidayApi()
                .getTouristDestinationList()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<HolidayDestRecord>>() {
                    @Override
                    public void accept(ApiResult<HolidayDestRecord> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showTouristDestinationListSuccess(result.data.records);
                        } else if (result.isNotFound()) {
                            mView.showTouristDestinationListSuccess(new ArrayList<>(0));
                        } else {
                            mView.showError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors raised anywhere in the chain arrive here, and ExceptionUtil turns
                        // them into the message shown to the user.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
