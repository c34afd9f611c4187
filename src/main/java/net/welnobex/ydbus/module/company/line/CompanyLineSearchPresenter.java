/*
 * Fetches enterprise lines for a search condition from the shuttle enterprise API off the main
 * thread and reports the reply to the search view on the main thread. It keeps no disposable,
 * unlike the line presenter, so repeated calls each run to completion and each may update the
 * view.
 */
package net.welnobex.ydbus.module.company.line;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterpriseLineDetail;
import net.welnobex.ydbus.module.company.condition.CompanyCondition;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class CompanyLineSearchPresenter extends CompanyLineSearchContract.ICompanyLineSearchPresenter {

    public CompanyLineSearchPresenter(LifecycleProvider provider, PausedHandler handler) {
        super(provider, handler);
    }

    @Override
    public void QueryEnterpriseLineSearch(CompanyCondition condition) {
        // The query uses the condition's city id, enterprise id and coordinates, and the
        // subscription is dropped when the lifecycle reaches ON_DESTROY.
        ShuttleApi.getEnterpriseApi()
                .queryShuttleEnterpriseLineSearch(condition.getCityId(), condition.enterpriseId, condition.lat, condition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleEnterpriseLineDetail>>() {
                    @Override
                    public void accept(ApiResult<ShuttleEnterpriseLineDetail> result) throws Exception {
                        // A failed reply shows the server's message rather than generic exception
                        // text.
                        if (result.isSuccess()) {
                            mView.showEnterpriseLineSuccess(result.data);
                        } else {
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport failures are turned into display text by ExceptionUtil.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Nothing to release, because the only subscription is bound to ON_DESTROY.
     */
    @Override
    protected void destroy() {

    }
}
