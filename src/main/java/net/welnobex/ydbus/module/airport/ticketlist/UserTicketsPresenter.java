/*
 * Fetches one page of the user's tickets from the airport ticket API on an IO thread. The request
 * is bound to the activity lifecycle until ON_DESTROY. The result is delivered through the
 * PausedHandler scheduler. A successful result that has data goes to showTicketListSuccess. An
 * unsuccessful result, or a successful one with no data, goes to showError with the server's
 * message. A thrown error goes to showError with the message from ExceptionUtil.
 */
package net.welnobex.ydbus.module.airport.ticketlist;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.airport.MyTickets;
import net.welnobex.ydbus.network.ApiAirportService;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class UserTicketsPresenter extends UserTicketsContract.IUserTicketsPresenter {

    public UserTicketsPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * Nothing is held here to release, because each request is already bound to ON_DESTROY inside
     * getTicketList.
     */
    @Override
    protected void destroy() {}

    @Override
    public void getTicketList(int requestDataNum, int mPageIndex) {
        // The clock reading taken at call time is sent as the first argument of every request.
        long currentTime = System.currentTimeMillis();
        // The network call runs on the IO scheduler, the chain stops at ON_DESTROY, and callbacks
        // run on the handler, so the view is updated on the thread that handler serves.
        ApiAirportService.getTicketApi().getTicketList(currentTime,requestDataNum,mPageIndex)
                .subscribeOn(Schedulers.io())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<ApiResult<MyTickets>>() {
                    @Override
                    public void accept(ApiResult<MyTickets> myTicketsApiResult) throws Exception {
                        // Success alone is not enough. A successful result with null data is
                        // reported as an error, using the result's message.
                        if (myTicketsApiResult.isSuccess()){
                            if (myTicketsApiResult.data != null){
                                //获取成功
                                mView.showTicketListSuccess(myTicketsApiResult.data.ticketList);
                            }else {
                                mView.showError(myTicketsApiResult.msg);
                            }
                        }else {
                            mView.showError(myTicketsApiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network and parsing failures reach the view the same way as server
                        // errors, so the activity handles both in one place.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
