/*
 * Runs the enterprise list query for the screen with RxJava. The request uses the condition's
 * city, keyword, page number and page size, runs on the io scheduler, delivers on the main thread,
 * and stops at the lifecycle provider's ON_DESTROY. A successful ApiResult passes its data to
 * showEnterpriseSuccess, and an unsuccessful result or a thrown error becomes a message for
 * showError.
 */
package net.welnobex.ydbus.module.company.main;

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

public class CompanyPresenter extends CompanyContract.ICompanyPresenter{

    public CompanyPresenter(LifecycleProvider mLifecycleProvider, PausedHandler mHandler) {
        super(mLifecycleProvider, mHandler);
    }

    @Override
    protected void destroy() {
    }

    @Override
    public void QueryEnterpriseList(CompanyCondition condition) {
        // The condition's fields are read here, when the call is made, so changes to pageNo
        // afterwards do not affect a request already in flight.
        ShuttleApi.getEnterpriseApi().queryShuttleEnterpriseList(condition.getCityId(), condition.keyword, condition.pageNo, condition.pageSize)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleEnterpriseIndex>>() {
                    @Override
                    public void accept(ApiResult<ShuttleEnterpriseIndex> result) throws Exception {
                        // An unsuccessful result goes to showError with the server's message,
                        // which lets the activity roll back a failed load-more.
                        if(result.isSuccess()){
                            mView.showEnterpriseSuccess(result.data);
                        }else{
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network and parsing failures also arrive here and are turned into a
                        // message by ExceptionUtil, so the view sees one error path.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
