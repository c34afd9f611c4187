package net.welnobex.ydbus.module.face;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class NFCBingPresenter extends NFCBingContract.IPresenter {
    public NFCBingPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void QuryNFC(String nfc_num) {
        // Results are delivered through PausedHandlerScheduler on mHandler. The subscription ends
        // at ON_DESTROY, so no callback reaches a destroyed view.
        ShuttleApi.getPassengerApi().nfcvalidate(nfc_num)
                .subscribeOn(Schedulers.io())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult retval) throws Exception {
                        if (retval.isSuccess()) {
                          // data is treated as a Boolean or null. The view treats null the same as
                          // false.
                          mView.bingSuccess((Boolean) retval.data);
                        } else {
                            mView.bingFailed(retval.msg);
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                       // Errors are reported as binding failures, so the view still dismisses its
                       // progress dialog.
                       mView.bingFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

}
