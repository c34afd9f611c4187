/*
 * Runs the enterprise search against the shuttle API and reports back to the view. The request
 * runs on an IO thread and its result is handled on the main thread. It is bound to the screen's
 * lifecycle, so nothing is delivered after ON_DESTROY. A response marked unsuccessful and a thrown
 * error both end up in showError, the first with the server's message and the second with a
 * message from ExceptionUtil.
 */
package net.welnobex.ydbus.module.company.search;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterpriseIndex;
import net.welnobex.ydbus.module.company.condition.CompanyCondition;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class CompanySearchPresenter extends CompanySearchContract.ICompanySearchPresenter {

    public CompanySearchPresenter(LifecycleProvider lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void QueryEnterpriseList(CompanyCondition condition) {
        // Sends city id, keyword, page number and page size from the condition; onBackpressureDrop
        // drops items the main thread cannot take yet, and the bindUntilEvent step cancels the
        // request when the activity is destroyed.
        ShuttleApi.getEnterpriseApi().queryShuttleEnterpriseList(condition.getCityId(), condition.keyword, condition.pageNo, condition.pageSize)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleEnterpriseIndex>>() {
                    @Override
                    public void accept(ApiResult<ShuttleEnterpriseIndex> result) throws Exception {
                        // Only a success result reaches showEnterpriseSuccess; otherwise the
                        // result's own message is shown.
                        if (result.isSuccess()) {
                            mView.showEnterpriseSuccess(result.data);
                        } else {
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parsing failures are turned into text by ExceptionUtil before
                        // reaching the view.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
