/*
 * Drives the order-selection step of invoicing with two independent requests to the bill API: one
 * loads a page of orders and the other submits the selected ones. Both run on the IO scheduler,
 * deliver on the main thread, are disposed at ON_DESTROY, and report success or any failure
 * through the view.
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
import java.util.Map;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.module.bill.bean.BillOrderListResultBean;
import net.welnobex.ydbus.module.bill.bean.BillOrderSubmitBean;
import net.welnobex.ydbus.module.body.BillNextBody;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

/**
 * Suppressed at class level because neither subscription keeps its Disposable; the lifecycle
 * binding ends them instead.
 */
@SuppressLint("CheckResult")
public class BillListPresenter extends BillListContract.IBillPresenter {
    public BillListPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    public void getBillListBybiztype(int bizType, int pageNo) {
        // Parameters are collected in a map so optional keys can be left out entirely. For
        // example, bizType 0 with pageNo 2 sends only pageNo=2 and pageSize=20.
        Map<String, Object> map = new HashMap<>();
        // bizType 为 0 时不按业务类型过滤
        if (bizType != 0) {
            map.put("bizType", bizType);
        }
        map.put("pageNo", pageNo);
        // Page size is fixed at 20 here, twice what the history list requests.
        map.put("pageSize", 20);
        // The Flowable is built on the IO scheduler and drops extra items under backpressure. Its
        // consumers run on the main thread, so they may update the view.
        ShuttleApi.getBillApiApi().getOrderListBybizytpe(map)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<BillOrderListResultBean>>() {
                    @Override
                    public void accept(ApiResult<BillOrderListResultBean> bucketBeanApiResult) throws Exception {
                        if (bucketBeanApiResult.isSuccess()) {
                            // A successful reply without data is still treated as an error and
                            // shows the server message. Only resultList is forwarded, so total,
                            // index and size are not passed on.
                            if (bucketBeanApiResult.data != null) {
                                mView.onBillListSuccess(bucketBeanApiResult.data.resultList);
                            } else {
                                mView.showError(bucketBeanApiResult.getMessage());
                            }
                        } else {
                            mView.showError(bucketBeanApiResult.getMessage());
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
    public void BillSubmit(BillNextBody body) {
        // Submits the chosen orders in the body built by the caller; this presenter keeps no
        // selection state of its own.
        ShuttleApi.getBillApiApi().submitOrdersBills(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<BillOrderSubmitBean>>() {
                    @Override
                    public void accept(ApiResult<BillOrderSubmitBean> bucketBeanApiResult) throws Exception {
                        if (bucketBeanApiResult.isSuccess()) {
                            // Success goes to a callback separate from the list one, so the view
                            // can tell which request finished.
                            mView.onBillListNextSuccess(bucketBeanApiResult.data);
                        } else {
                            mView.showError(bucketBeanApiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Both requests share this error path, so showError alone does not reveal
                        // whether loading or submitting failed.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Nothing is released here; both subscriptions end on their own at ON_DESTROY through
     * bindUntilEvent.
     */
    @Override
    protected void destroy() {

    }

}
