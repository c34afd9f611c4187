/*
 * Loads the invoice business categories for one city from the bill API and passes them to the
 * view. The city id travels in a parameter map, the request runs on the IO scheduler, and the
 * reply is handled on the main thread. The subscription ends at ON_DESTROY, the same pattern the
 * other bill presenters follow.
 */
package net.welnobex.ydbus.module.bill.module;

import android.annotation.SuppressLint;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.module.bill.bean.BillTypeListBean;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class BillSevicerPresenter extends BillSevicerContract.IBillPresenter {
    public BillSevicerPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * No cleanup is needed beyond the lifecycle binding of the request.
     */
    @Override
    protected void destroy() {

    }

    @SuppressLint("CheckResult")
    @Override
    public void getBillType(int cityId) {
        // Only cityId is sent and there is no paging, so the whole category list comes back in one
        // reply.
        Map<String, Object> map = new HashMap<>();
        map.put("cityId", cityId);
        // Dropping backpressure and observing on the main thread lets the consumer call mView
        // directly. The subscription is disposed when the lifecycle reaches ON_DESTROY.
        ShuttleApi.getBillApiApi().getTypeMenus(map)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<BillTypeListBean>>>() {
                    @Override
                    public void accept(ApiResult<List<BillTypeListBean>> bucketBeanApiResult) throws Exception {
                        // A server-side failure shows the server's message. On success the list
                        // goes to the view unchanged, even when it is empty.
                        if (bucketBeanApiResult.isSuccess()) {
                            mView.onBillTypeSuccess(bucketBeanApiResult.data);
                        } else {
                            mView.showError(bucketBeanApiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Thrown errors, such as network failures, are converted to text by
                        // ExceptionUtil before display.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
