/*
 * Loads the passenger notice list from `ShuttleApi` and sends the result to the view. The request
 * runs on an I/O thread, and results come back through a scheduler built from the presenter's
 * `PausedHandler`. The subscription is bound to the lifecycle until `ON_DESTROY`, so it is
 * disposed when the screen is destroyed. A successful `ApiResult` passes its data to
 * `showNoticeSuccess`; an unsuccessful result, or an error, passes a message to `onFial`.
 */
package net.welnobex.ydbus.module.home;

import android.annotation.SuppressLint;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.welnobex.ydbus.bean.NoticeBean;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;

public class NoticePresenter extends NoticeContract.IPresenter{
    public NoticePresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
        super(provider, handler);
    }

    @Override
    protected void destroy() {

    }

    @SuppressLint("CheckResult")
    @Override
    public void queryNoticeList() {

        // `onBackpressureLatest` keeps only the newest item if the consumer falls behind.
        // `bindUntilEvent(ON_DESTROY)` disposes the stream at destroy, so neither consumer runs
        // against a destroyed view.
        ShuttleApi.getPassengerApi().querySNoticeList().subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<NoticeBean>>>() {
                    @Override
                    public void accept(ApiResult<List<NoticeBean>> listApiResult) throws Exception {
                        if (listApiResult.isSuccess()) {
                            // The data is passed as received and may be null; the view treats null
                            // and empty the same way.
                            mView.showNoticeSuccess(listApiResult.data);
                        }else {
                            mView.onFial(listApiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // `getMessage()` can be null for some exceptions, so the view may receive
                        // a null message.
                        mView.onFial(throwable.getMessage());
                    }
                });
    }
}
