/*
 * Runs the ShanTou screen's three network queries and hands successful results to the view. Each
 * request runs on the IO scheduler and drops items under backpressure. Results are observed
 * through the paused handler, and each request stops at ON_DESTROY. Failed responses and all
 * errors are ignored, so the view gets no callback in those cases. The calls can run in any order,
 * since they share only the view, the handler and the lifecycle provider.
 */
package net.welnobex.ydbus.module.shantou;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shantou.RentIndex;
import net.welnobex.ydbus.bean.apibean.shantou.STOrder;
import net.welnobex.ydbus.network.shantou.STApi;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;

public class ShanTouPresenter extends ShanTouContract.IShanTouPresenter {

    public ShanTouPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * Has nothing to release, because each subscription already ends at ON_DESTROY through the
     * lifecycle binding.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void init(ShanTouCondition condition) {
        STApi.getSystemApi()
                .init()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Map<String, String>>>() {
                    @Override
                    public void accept(ApiResult<Map<String, String>> result) throws Exception {
                        if (result.isSuccess()) {
                            // Reads the "consumerPhoneNum" key; if that key is absent, the view
                            // gets null.
                            mView.showConsumerPhone(result.data.get("consumerPhoneNum"));
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors are swallowed here, and supplying this handler keeps RxJava from
                    // routing them to its global error handler.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void queryLeastTime(ShanTouCondition condition) {
        ShuttleApi.getRentApi()
                .queryLeastTime(condition.getCityId())
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<RentIndex>>() {
                    @Override
                    public void accept(ApiResult<RentIndex> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showRentIndexSuccess(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void queryUnPaidOrder(ShanTouCondition condition) {
        STApi.getSystemApi()
                .queryUnPaidOrder()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Map<String, List<STOrder>>>>() {
                    @Override
                    public void accept(ApiResult<Map<String, List<STOrder>>> result) throws Exception {
                        if (result.isSuccess()) {
                            // Takes the list stored under "rentOrderList", and a missing key
                            // passes null to showOrders.
                            List<STOrder> list=result.data.get("rentOrderList");
                            mView.showOrders(list);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }
}
