package net.welnobex.ydbus.module.airport;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.airport.AirportOrder;
import net.welnobex.ydbus.bean.apibean.airport.News;
import net.welnobex.ydbus.bean.apibean.airport.NowADayTickets;
import net.welnobex.ydbus.network.ApiAirportService;
import net.welnobex.ydbus.network.body.airport.CreateAirportOrderBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class AirportExpressPresenter extends AirportExpressContract.IAirportExpressPresenter {

    /**
     * Tickets bought here run from the airport to the chosen station: type "2".
     */
    private static final String TICKET_TYPE = "2";

    public AirportExpressPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler handler) {
        super(mLifecycleProvider, handler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void creatTicketOrder(String endStation, String ticketDate, int ticketNum) {
        CreateAirportOrderBody body = new CreateAirportOrderBody(endStation, null, ticketDate, ticketNum, TICKET_TYPE);
        ApiAirportService.getOrderApi().
                doCreateOrder(body).
                subscribeOn(Schedulers.io()).
                compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).
                observeOn(PausedHandlerScheduler.from(mHandler)).
                subscribe(new Consumer<ApiResult<AirportOrder>>() {
                    @Override
                    public void accept(ApiResult<AirportOrder> result) throws Exception {
                        if (result.isSuccess() && result.data != null) {
                            mView.showCreatTicketOrderSuccess(result.data);
                        } else {
                            mView.showCreatTicketOrderFailed(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showCreatTicketOrderFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void loadCurrectTicketList() {
        ApiAirportService.getTicketApi().
                getCurrentTicketList().
                subscribeOn(Schedulers.io()).
                compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).
                observeOn(PausedHandlerScheduler.from(mHandler)).
                subscribe(new Consumer<ApiResult<NowADayTickets>>() {
                    @Override
                    public void accept(ApiResult<NowADayTickets> result) throws Exception {
                        if (result.isSuccess() && result.data != null) {
                            mView.showCurrectTicketListSuccess(result.data.nowadayTicketList);
                        } else {
                            mView.showCurrectTicketListFailed(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showCurrectTicketListFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void loadNewsList() {
        ApiAirportService.getNewsApi().
                getNewsList().
                subscribeOn(Schedulers.io()).
                compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).
                observeOn(PausedHandlerScheduler.from(mHandler)).
                subscribe(new Consumer<ApiResult<News>>() {
                    @Override
                    public void accept(ApiResult<News> result) throws Exception {
                        if (result.isSuccess() && result.data != null) {
                            mView.showNewsListSuccess(result.data.newsList);
                        } else {
                            mView.showError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
