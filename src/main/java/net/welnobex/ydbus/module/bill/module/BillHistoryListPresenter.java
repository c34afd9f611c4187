/*
 * Requests one page of invoice history from the bill API and passes the result to the history list
 * view. Parameters go in a map, the call runs on the IO scheduler, the reply is handled on the
 * main thread, and the subscription ends at ON_DESTROY. Each call issues an independent request,
 * so callers must track which page they asked for.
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
import net.welnobex.ydbus.module.bill.bean.BillHistoryBean;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

/**
 * 发票历史堆积列表
 */
public class BillHistoryListPresenter extends BillHistoryListContract.IBillPresenter {

    public BillHistoryListPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * Nothing to clean up; the request's lifetime is handled by its lifecycle binding.
     */
    @Override
    protected void destroy() {

    }

    @SuppressLint("CheckResult")
    @Override
    public void queryBillList(int pageNo) {
        // pageNo is sent unchanged, so the numbering base is whatever the server expects.
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        // Page size is fixed at 10, unlike the order list, which asks for 20.
        map.put("pageSize", 10);

        // Bound to ON_DESTROY so a reply that arrives after the screen is destroyed never reaches
        // mView.
        ShuttleApi.getBillApiApi().historyBills(map)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<BillHistoryBean>>() {
                    @Override
                    public void accept(ApiResult<BillHistoryBean> bucketBeanApiResult) throws Exception {
                        // The whole BillHistoryBean is forwarded, so the view can read total and
                        // index to decide whether more pages exist.
                        if (bucketBeanApiResult.isSuccess()) {
                            mView.onBillListSuccess(bucketBeanApiResult.data);
                        } else {
                            mView.showError(bucketBeanApiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parsing failures are converted to text and reported through
                        // the same showError path as server failures.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }


}
