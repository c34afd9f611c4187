/*
 * Fetches one ticket's fee detail from the shuttle ticket API and routes the outcome to the fee
 * view. The request runs on the IO scheduler, and results come back through a scheduler built from
 * the activity's PausedHandler. The subscription is bound to ON_DESTROY, so it is disposed when
 * the activity is destroyed and no callback reaches a destroyed view.
 */
package net.welnobex.ydbus.module.shuttle.user.fee;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleFeeDetail;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class FeePresenter extends FeeContract.IFeePresenter {
    public FeePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    public void queryTicketFeeDetail(FeeCondition condition) {
        // onBackpressureDrop discards items the downstream cannot yet accept. compose must follow
        // observeOn so the lifecycle binding wraps the whole chain.
        ShuttleApi.getTicketApi().queryTicketFeeDetail(condition.ticketId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleFeeDetail>>() {
                    @Override
                    public void accept(ApiResult<ShuttleFeeDetail> result) throws Exception {
                        // A reply can fail at API level: a false isSuccess sends the server's msg
                        // to showError.
                        if (result.isSuccess()) {
                            mView.showTicketFeeSuccess(result.data);
                        } else {
                            mView.showError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport or parsing errors are turned into text by ExceptionUtil. Like
                        // the API-level failure, this closes the screen through showError.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    protected void destroy() {

    }
}
