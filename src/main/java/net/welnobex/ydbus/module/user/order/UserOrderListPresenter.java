/*
 * Fetches one page of user orders from the order API and reports it to the view. The request runs
 * on the IO scheduler, and its result is delivered through a scheduler built from the paused
 * handler. The subscription is tied to ON_DESTROY, so a result that arrives after the screen is
 * destroyed is dropped. A successful response is copied into a MultipleEntity list for
 * showUserOrderListSuccess; a server-side failure or a thrown error both go to showError.
 */
package net.welnobex.ydbus.module.user.order;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.mdroid.lib.recyclerview.MultipleEntity;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.module.user.order.category.OrderCondition;
import net.welnobex.ydbus.network.ApiService;
import net.welnobex.ydbus.utils.ExceptionUtil;

class UserOrderListPresenter extends UserOrderListContract.IUserOrderListPresenter {

    public UserOrderListPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void gerUserOrderList(OrderCondition params) {
        // index is the row offset and pageSize the number of rows asked for; the activity treats a
        // page of 10 as full.
        ApiService.getOrderApi().gerUserOrderList(params.index,params.pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<UserOrder>>>() {
                    @Override
                    public void accept(@NonNull ApiResult<List<UserOrder>> response) throws Exception {
                        if (response.isSuccess()){
                            // The new list widens List<UserOrder> to the MultipleEntity type that
                            // the adapter expects.
                            List<MultipleEntity> list = new ArrayList<>();
                            list.addAll(response.data);
                            mView.showUserOrderListSuccess(list);
                        }else{
                            // response.msg is passed on as-is; the activity skips the toast when
                            // it is empty.
                            mView.showError(response.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Network and parsing errors become a display message through
                        // ExceptionUtil.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
