/*
 * Runs each company line request as an RxJava call on the IO scheduler and delivers the reply on
 * the Android main thread. It then hands the success data, or the server's message, to the view.
 * Every subscription is tied to ON_DESTROY, so it is dropped once the lifecycle reaches that event
 * and no callback reaches a destroyed view. Only the line query keeps its disposable; the other
 * requests are not tracked, so repeated calls can overlap. Transport failures become text through
 * ExceptionUtil and are shown via showError.
 */
package net.welnobex.ydbus.module.company.line;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterprise;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterpriseLineDetail;
import net.welnobex.ydbus.module.company.condition.CompanyCondition;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.network.shuttle.body.ShuttleEnterpriseBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class CompanyLinePresenter extends CompanyLineContract.ICompanyLinePresenter {
    /**
     * Handle of the latest line query, kept so a new query can cancel one that is still in flight.
     */
    private Disposable mLineDisposable;

    public CompanyLinePresenter(LifecycleProvider provider, PausedHandler handler) {
        super(provider, handler);
    }

    @Override
    public void queryEnterpriseLine(CompanyCondition condition) {
        // Disposing the earlier query first means only the newest condition's result reaches the
        // view; otherwise a slow older reply could arrive after a newer one and overwrite it.
        if (mLineDisposable != null && !mLineDisposable.isDisposed()) {
            mLineDisposable.dispose();
        }
        // The query parameters are the condition's city id (from its getter), its enterprise id
        // and its coordinates, so the condition must be non-null.
        mLineDisposable = ShuttleApi.getEnterpriseApi()
                .queryShuttleEnterpriseLine(condition.getCityId(), condition.enterpriseId, condition.lat, condition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleEnterpriseLineDetail>>() {
                    @Override
                    public void accept(ApiResult<ShuttleEnterpriseLineDetail> result) throws Exception {
                        // A reply that arrives but reports failure is shown with the server's own
                        // message rather than exception text.
                        if (result.isSuccess()) {
                            mView.showEnterpriseLineSuccess(result.data);
                        } else {
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Receives transport failures, and also exceptions thrown inside the
                        // success consumer above, since RxJava routes those to the error consumer.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });

    }

    @Override
    public void applyCheck(ShuttleEnterpriseBody body) {
        // The caller's body is sent unchanged; on success the view receives the enterprise object
        // the server returns.
        ShuttleApi.getEnterpriseApi()
                .applyEnterpriseCheck(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleEnterprise>>() {
                    @Override
                    public void accept(ApiResult<ShuttleEnterprise> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showApplyCheckSuccess(result.data);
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
    public void cancelApply(CompanyCondition condition) {
        // A fresh body carries only the enterprise user id from the condition, and its other
        // fields keep their defaults.
        ShuttleEnterpriseBody body = new ShuttleEnterpriseBody();
        body.enterpriseUserId = condition.enterpriseUserId;
        ShuttleApi.getEnterpriseApi()
                .cancelApply(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        if (result.isSuccess()) {
                            // No payload is passed on; the view only learns that the cancellation
                            // went through.
                            mView.showCancelApplySuccess();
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
    public void clickAlert(CompanyCondition condition) {
        ShuttleEnterpriseBody body = new ShuttleEnterpriseBody();
        // Uses the same single-field body as cancelApply, sent to the alert endpoint instead.
        body.enterpriseUserId = condition.enterpriseUserId;
        ShuttleApi.getEnterpriseApi()
                .clickAlert(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    // The reply is ignored whether it reports success or failure; only a transport
                    // error reaches the view.
                    @Override
                    public void accept(ApiResult result) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void queryIsWhiteUser(String lineId) {
        ShuttleApi.getEnterpriseApi().queryIsWhiteUser(lineId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        if (result.isSuccess()) {
                            // The untyped data is cast to Boolean and unboxed, so this call
                            // expects a boolean payload. For example, data true leads to
                            // onWhiteSuccess(true).
                            boolean isWhite = (Boolean) result.data;
                            mView.onWhiteSuccess(isWhite);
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

    /**
     * Nothing to release here, because each subscription above is already bound to ON_DESTROY
     * through bindUntilEvent.
     */
    @Override
    protected void destroy() {

    }
}
