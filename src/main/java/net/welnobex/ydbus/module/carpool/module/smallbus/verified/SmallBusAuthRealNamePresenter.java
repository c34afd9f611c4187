/*
 * Sends the name and ID number to the auth API and reports the result back to the view. The call
 * runs on the IO scheduler. Results are delivered through a scheduler built on the activity's
 * paused handler. The stream is bound to the activity's destroy event, so no callback reaches the
 * view after the screen is gone. Success and API-level failure both arrive in the first consumer,
 * and transport errors in the second.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.verified;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.network.auth.AuthApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class SmallBusAuthRealNamePresenter extends SmallBusAuthRealNameContract.ISmallBusAuthRealNamePresenter {

    public SmallBusAuthRealNamePresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
        super(provider, handler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void authRealName(SmallBusAuthRealNameCondition condition) {
        // The keys realName and idCard are the request field names the API receives.
        Map<String, Object> map = new HashMap<>();
        map.put("realName",condition.realName);
        map.put("idCard",condition.idCard);
        AuthApi.getLoginApi().authenticateRealName(map)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        // A response whose isSuccess() is false still reaches this consumer, so
                        // its msg is shown as the error.
                        if (result.isSuccess()) {
                            mView.authSuccess();
                        } else {
                            mView.showError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parsing failures are turned into a message by ExceptionUtil,
                        // so the view always receives a string through showError.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });

    }
}
