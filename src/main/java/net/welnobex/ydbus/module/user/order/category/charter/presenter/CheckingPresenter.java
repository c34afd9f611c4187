/*
 * Cancels a charter order. cancleCharter builds a request from the charter id and the stored user
 * id, calls the charter service on the io scheduler, and delivers the result through mHandler
 * until ON_DESTROY. Status 200 triggers onCancleCharterSuccess on the view; any other status
 * passes the server's msg to showError. A thrown error is turned into text by ExceptionUtil before
 * it reaches showError.
 */
package net.welnobex.ydbus.module.user.order.category.charter.presenter;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.BaseRequest;
import net.welnobex.ydbus.api.BaseResponse;
import net.welnobex.ydbus.api.request.CancleCharterRequest;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class CheckingPresenter extends CheckingCharterContract.ICheckingCharterPresenter {

    public CheckingPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * Left empty: the subscription made in cancleCharter already ends at ON_DESTROY through the
     * lifecycle binding.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void cancleCharter(String charterId) {
        // No login check is made here; whatever UserKeeper returns goes straight into the request.
        String useId = UserKeeper.getInstance().getUserId();
        BaseRequest baseRequest = new CancleCharterRequest(charterId,useId);

        // No progress is shown or hidden around this call, so any loading state belongs to the
        // view.
        Api.getCharterService()
                .cancleCharter(baseRequest.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(@NonNull BaseResponse baseResponse) throws Exception {

                        // Only 200 counts as success; for any other status the text shown is
                        // exactly what the server put in msg.
                        if(baseResponse.status==200){
                            mView.onCancleCharterSuccess();
                        }else{
                            mView.showError(baseResponse.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Network or parsing failures reach the view through the same showError
                        // callback as server-side refusals.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
