/*
 * Runs the two enterprise API calls on the IO scheduler and hands their results to the view on the
 * main thread. Delivery stops once the lifecycle reaches ON_DESTROY. Each result is split three
 * ways: success goes to the matching view callback with its data, a failed result goes to
 * showError with the server message, and a thrown error goes to showError with ExceptionUtil's
 * message. The subscriptions are not kept, which is why the CheckResult lint is suppressed; the
 * lifecycle binding ends them.
 */
package net.welnobex.ydbus.module.company.join;

import android.annotation.SuppressLint;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.EnterpriseUserInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterprise;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.network.shuttle.body.ShuttleEnterpriseUserInfoBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

@SuppressLint("CheckResult")
public class UserJoinCompanyPresenter extends UserJoinCompanyContract.IUserJoinCompanyPresenter {


    public UserJoinCompanyPresenter(LifecycleProvider lifecycleProvider, PausedHandler rxJavaHandler) {
        super(lifecycleProvider, rxJavaHandler);
    }

    @Override
    public void apply(ShuttleEnterpriseUserInfoBody userInfo) {
        // onBackpressureDrop discards items the main-thread consumer cannot keep up with.
        ShuttleApi.getEnterpriseApi().applyEnterprise(userInfo)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<EnterpriseUserInfo>>() {
                    @Override
                    public void accept(ApiResult<EnterpriseUserInfo> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showApplySuccess(result.data);
                        } else {
                            mView.showError(result.getMessage());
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

    @Override
    public void queryEnterpriseInfo(long enterpriseId) {
        ShuttleApi.getEnterpriseApi().enterpriseInfo(enterpriseId).subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleEnterprise>>() {
                    @Override
                    public void accept(ApiResult<ShuttleEnterprise> result) throws Exception {
                        if (result.isSuccess()) {
                            // The data may be null, and the view checks for that before using it.
                            mView.onEnterpriseInfoSuccess(result.data);
                        } else {
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
