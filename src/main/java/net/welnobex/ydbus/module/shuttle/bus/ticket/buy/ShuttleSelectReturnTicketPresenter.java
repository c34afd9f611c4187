/*
 * Runs the return-line search for the select-return-ticket screen. queryReturnLines sends the
 * condition's city id and line ids to the shuttle search API on an IO thread, receives the result
 * on the main thread and routes it to the view. The subscription is bound to the lifecycle until
 * ON_DESTROY, so no callback reaches the view after the screen is destroyed.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.buy;

import android.annotation.SuppressLint;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.module.schoolline.bean.SchoolBusCondition;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

@SuppressLint("CheckResult")
public class ShuttleSelectReturnTicketPresenter extends ShuttleSelectReturnTicketContract.ISelectReturnTicketPresenter {

    public ShuttleSelectReturnTicketPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler handler) {
        super(mLifecycleProvider, handler);
    }

    /**
     * Nothing is released here; the query subscription ends through its lifecycle binding.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void queryReturnLines(final SchoolBusCondition condition) {
        // Items that arrive faster than they are consumed are dropped rather than buffered.
        ShuttleApi.getSearchApi().searchLineByLineIds(condition.getCityId(), condition.lineIds)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ShuttleLine>>>() {
                    @Override
                    public void accept(ApiResult<List<ShuttleLine>> data) throws Exception {
                        // A response that reports failure is turned into the failure callback with
                        // the server's message, so the view has only two outcomes to handle.
                        if (data.isSuccess()) {
                            mView.showReturnLineSuccess(data.data);
                        } else {
                            mView.showReturnLineFailed(data.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parsing errors become a readable message through
                        // ExceptionUtil and take the same failure path.
                        mView.showReturnLineFailed(ExceptionUtil.getMessage(throwable));
                    }
                });

    }

}
