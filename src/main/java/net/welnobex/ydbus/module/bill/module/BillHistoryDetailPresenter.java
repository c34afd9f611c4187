/*
 * Fetches one invoice's detail from the bill API and forwards it to the detail view. The request
 * runs on the IO scheduler and results are delivered on the main thread. The subscription is tied
 * to the lifecycle, so it is disposed at ON_DESTROY.
 */
package net.welnobex.ydbus.module.bill.module;

import android.annotation.SuppressLint;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.module.bill.bean.BillOrderDetailBean;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

/**
 * 查询发票详情
 */
public class BillHistoryDetailPresenter extends BillDetailContract.IBillPresenter {
    public BillHistoryDetailPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * Nothing to release here, because the request subscription is already bound to ON_DESTROY.
     */
    @Override
    protected void destroy() {

    }

    @SuppressLint("CheckResult")
    @Override
    public void queryBillDetail(long id) {
        // onBackpressureDrop implies invoiceDetail returns a Flowable. Switching to the main
        // thread before subscribing lets both consumers touch mView directly, and the ON_DESTROY
        // binding keeps late replies from reaching a destroyed screen.
        ShuttleApi.getBillApiApi().invoiceDetail(id)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<BillOrderDetailBean>>() {
                    @Override
                    public void accept(ApiResult<BillOrderDetailBean> bucketBeanApiResult) throws Exception {
                        // A response the server marks as failed goes to showError with the
                        // server's message. On success, data is passed to the view as is.
                        if (bucketBeanApiResult.isSuccess()) {
                            mView.onBillListSuccess(bucketBeanApiResult.data);
                        } else {
                            mView.showError(bucketBeanApiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport or parsing errors are turned into display text by
                        // ExceptionUtil and shown the same way as server failures.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
