/*
 * Sends one bind-card request per call and turns the server reply into a single view callback. The
 * request runs on the io scheduler. Results are delivered through the paused handler the activity
 * supplies. The subscription is dropped at ON_DESTROY, so no callback reaches a destroyed view.
 */
package net.welnobex.ydbus.module.user.szt.bind;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.bean.apibean.ApiResult;

public class BindCardPresenter extends BindCardContract.IBindCardPrensenter {

    public BindCardPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    void bind(BindCardCondition condition) {
        // Only cardNo is set by the bind screen; seq, token and userId are read as they stand on
        // the reused condition.
        Api.getSZTApi().bindCard(condition.cardNo, condition.seq, condition.token, condition.userId)
            .subscribeOn(Schedulers.io())
            .observeOn(PausedHandlerScheduler.from(mHandler))
            .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
            .subscribe(new Consumer<ApiResult>() {
                @Override
                public void accept(@NonNull ApiResult apiResult) throws Exception {
                    if (apiResult.isSuccess()){
                        mView.showSuccess();
                    }else{
                        // Only 413 (too many cards) and 409 (card already bound) become failures
                        // with a fixed text; any other non-success status shows the server's msg
                        // as a plain message.
                        if (apiResult.status == 413){
                            mView.showFailure(apiResult.status,"超出绑卡数量");
                        }else if (apiResult.status == 409){
                            mView.showFailure(apiResult.status,"该卡已被绑定");
                        }else {
                            mView.showNetWorkError(apiResult.msg);
                        }
                    }

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    // Any error signalled by the stream gets the same fixed network-error text,
                    // never the exception's own message.
                    mView.showNetWorkError("网络异常");
                }
            });
    }

    @Override
    protected void destroy() {

    }
}
