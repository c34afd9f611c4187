/*
 * Fetches one page of passenger complaints from the user API and hands the outcome to the view.
 * The request runs on an io thread and its result is observed on the main thread. The subscription
 * is bound to the lifecycle until ON_DESTROY. Each reply or error that gets through calls either
 * showComplaintListSuccess or showError.
 */
package net.welnobex.ydbus.module.user.complaint;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.module.carpool.bean.apibean.PassengerComplaint;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class ComplaintProcessPresenter extends ComplaintProcessContract.IComplaintProcessPresenter {

    public ComplaintProcessPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void queryComplaintList(ComplaintCondition condition) {
        // Reads index, size and type when called, so the fragment must set the condition before
        // calling.
        SmallBusApi.getUserApi().queryComplaintList(condition.index, condition.size, condition.type)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<PassengerComplaint.PassengerComplaintResult>>() {
                    @Override
                    public void accept(ApiResult<PassengerComplaint.PassengerComplaintResult> result) throws Exception {
                        // Only a successful result passes complaintList on; an API-level failure
                        // is reported with the result's message.
                        if (result.isSuccess()) {
                            mView.showComplaintListSuccess(result.data.complaintList);
                        } else {
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Thrown errors take the same showError path, turned into text by
                        // ExceptionUtil.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
