/*
 * Sends one add-or-edit passenger request per call and reports the outcome to the view. The
 * condition's fields go into an AddPassengerBody, and the call runs on the IO scheduler. The
 * result comes back through the scheduler built from the view's handler.
 */
package net.welnobex.ydbus.module.longline.passenger.add;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.network.ApiService;
import net.welnobex.ydbus.network.body.contact.AddPassengerBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class PassengerAddPresenter extends PassengerAddContract.IPassengerAddPresenter {
    public PassengerAddPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    public void addPassenger(PassengerAddCondition condition) {
        // The request body is built from the ID number, name, ID type and, in edit mode, riderId,
        // in that argument order.
        AddPassengerBody body = new AddPassengerBody(condition.contactIdNo, condition.contactName, condition.idType, condition.riderId);
        // Add and edit use the same endpoint; the only difference in an edit request is the
        // riderId set by the activity. The subscription is bound to ON_DESTROY, so no callback
        // reaches a destroyed activity.
        ApiService.getContactApi().addPassenger(body)
                .subscribeOn(Schedulers.io())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {
                        // A response that arrives but is not successful reports the server's msg.
                        // Transport or parsing failures go through ExceptionUtil instead, so the
                        // view's showError covers both.
                        if (apiResult.isSuccess()) {
                            mView.showAddPassengerSuccess();
                        } else {
                            mView.showError(apiResult.msg);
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
    protected void destroy() {

    }
}
