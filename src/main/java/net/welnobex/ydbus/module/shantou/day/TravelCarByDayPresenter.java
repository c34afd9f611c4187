/*
 * Runs the two rental API calls on the io scheduler and observes the replies on a scheduler built
 * from mHandler. Replies that arrive after ON_DESTROY are not delivered. When a reply's isSuccess
 * is true, its data goes to the matching view method. A false flag sends the server's msg, and a
 * thrown error sends ExceptionUtil's message, both to showRentCarError.
 */
package net.welnobex.ydbus.module.shantou.day;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shantou.CreateRentOrderBody;
import net.welnobex.ydbus.bean.apibean.shantou.RentCarTypeInfo;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class TravelCarByDayPresenter extends TravelCarByDayContract.ITravelCarByDayPresenter {


    public TravelCarByDayPresenter(LifecycleProvider lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void getRidingRouteDetailById(TravelBusCondition condition) {
        ShuttleApi.getRentApi()
                .queryCar(condition.getCityId(), condition.departTime, condition.rentDays)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<RentCarTypeInfo>>>() {
                    @Override
                    public void accept(ApiResult<List<RentCarTypeInfo>> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showRentCarInfo(result.data);
                        } else {
                            mView.showRentCarError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showRentCarError(ExceptionUtil.getMessage(throwable));
                    }
                });

    }

    @Override
    public void preCreateOrder(CreateRentOrderBody body) {
        // Same chain as the query; on success the data string is the pre-order id passed to
        // showPreOrderId.
        ShuttleApi.getRentApi()
                .preCreateOrder(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<String>>() {
                    @Override
                    public void accept(ApiResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showPreOrderId(result.data);
                        } else {
                            mView.showRentCarError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showRentCarError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

}
