/*
 * Backs the small-bus booking route screen. Each public method starts either one SmallBusApi
 * request or one local timer. The work runs on the io scheduler, and the result or error text is
 * handed to mView on the main thread or on the scheduler built from mHandler. Every chain is bound
 * to ON_DESTROY, so no callback outlives the screen. The one-second countdown and the five-second
 * ticket poll keep their Disposable in fields, so starting either again first stops the previous
 * run. destroy() stops the poll and the bus tips subscription.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.route;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.module.carpool.bean.apibean.Bus;
import net.welnobex.ydbus.module.carpool.bean.apibean.CancelDetail;
import net.welnobex.ydbus.module.carpool.bean.apibean.PassengerAppraise;
import net.welnobex.ydbus.module.carpool.bean.apibean.PassengerComplaint;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.ShareEvent;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.localbean.BaseCondition;
import net.welnobex.ydbus.module.carpool.bean.localbean.LineRoute;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.BuyTipInfoBean;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.FeeDetail;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.TicketBody;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;

/**
 * Silences the unused-result lint because most subscribe calls here drop their Disposable and rely
 * on the ON_DESTROY binding to end them.
 */
@SuppressLint("CheckResult")
public class BookingRoutePresenter extends BookingRouteContract.IPresenter {
    /**
     * Holds the current five-second ticket poll so queryTicketByIdPoll and
     * disposableQueryTicketByIdPoll can stop it; it stays null until the first poll starts.
     */
    private Disposable mQueryTicketDisposable;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Holds the running one-second countdown; countDown disposes it before replacing it, so only
     * one timer updates the start-station marker at a time.
     */
    private Disposable mCountDownDisposable;
    private Disposable mCountDownArrivalStationDisposable;
    /**
     * Only disposed by clearBusTipsDisposable and destroy, both of which null-check it, so
     * clearing before it is ever set does nothing.
     */
    private Disposable mBusTipsDisposable;

    /**
     * Both arguments go to the base presenter; the chains below bind to mLifecycleProvider, and
     * several observe on a scheduler built from mHandler.
     */
    public BookingRoutePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }

    /**
     * Builds the appraisal request from the condition, which must carry a ticket because its id is
     * read directly. The ticket id, score and label are always sent, while detail is added only
     * when non-empty, so a blank comment is left out of the map rather than sent as "". Success
     * calls showAddAppraiseSuccess; a failed result or a thrown error both end in showError with
     * the server message or the exception text.
     */
    @Override
    public void addPassengerAppraise(SmallBusRouteCondition condition) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("ticketId", condition.ticket.ticketId);
        map.put("serviceScore", condition.serviceScore);
        if (!TextUtils.isEmpty(condition.detail)) {
            map.put("detail", condition.detail);
        }
        map.put("appraiseLabel", condition.appraiseLabel);
        // Runs the request on io and delivers on the main thread; bindUntilEvent(ON_DESTROY) ends
        // the subscription when the screen is destroyed, so no callback reaches a destroyed view.
        SmallBusApi.getUserApi().addPassengerAppraise(map).subscribeOn(Schedulers.io()).onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread()).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showAddAppraiseSuccess();
                        } else {
                            mView.showError(apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    //查询取消费
    @Override
    public void cancelDetailQuery(SmallBusRouteCondition condition) {
        // A null condition is reported as a generic failure and no request is made.
        if (condition == null) {
            mView.showFailed();
            return;
        }
        // Uses condition.ticketId rather than condition.ticket, and delivers on the mHandler-based
        // scheduler instead of the main thread. A server failure shows its message through
        // showCancelQueryError, but a thrown error only calls showFailed, with no message.
        SmallBusApi.getOrderApi().cancelDetail(condition.ticketId)
                .subscribeOn(Schedulers.io()).onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new Consumer<ApiResult<CancelDetail>>() {
            @Override
            public void accept(ApiResult<CancelDetail> cancelDetailApiResult) throws Exception {
                if (cancelDetailApiResult.isSuccess()) {
                    mView.showCancelQuerySuccess(cancelDetailApiResult.data);
                } else {
                    mView.showCancelQueryError(cancelDetailApiResult.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.showFailed();
            }
        });
    }

    /**
     * Disposes the bus tips subscription only if one exists and is still live, so repeated calls
     * or calls before any tips request do nothing.
     */
    @Override
    public void clearBusTipsDisposable() {
        if (mBusTipsDisposable != null && !mBusTipsDisposable.isDisposed()) {
            mBusTipsDisposable.dispose();
        }
    }

    /**
     * Sends a confirm request carrying only the ticket id. Success hands the returned Ticket to
     * showConfirmSuccess. A failed result and a thrown error both go to showConfirmFailure, and
     * each branch is logged under the payqql tag.
     */
    @Override
    public void confirm(int ticketId) {
        TicketBody body = new TicketBody();
        body.ticketId = ticketId;
        // onBackpressureLatest keeps only the newest item if the subscriber falls behind, where
        // the other requests here drop extras instead.
        SmallBusApi.getOrderApi().confirm(body)
                .onBackpressureLatest().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Ticket>>() {
                    @Override
                    public void accept(ApiResult<Ticket> result) throws Exception {
                        if (result.isSuccess()) {
                            Log.d("payqql", "confirm: ApiResult----- showConfirmSuccess");
                            mView.showConfirmSuccess(result.data);
                        } else {
                            mView.showConfirmFailure(result.getMessage());
                            Log.d("payqql", "confirm: ApiResult----- showConfirmFailure");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("payqql", "confirm: ApiResult----- showConfirmFailure+Throwable");

                        mView.showConfirmFailure(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    //倒计时
    @Override
    public void countDown(SmallBusRouteCondition condition) {
        // Stops any earlier countdown first, so repeated calls never leave two timers driving the
        // same marker.
        disposableCountDown();
        // Emits 0, 1, 2, … immediately and then once per second, and runs until
        // disposableCountDown or ON_DESTROY ends it.
        mCountDownDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // remaining is countDownTime minus the tick, truncated to int: with countDownTime
                // 60 the view receives 60, 59, 58 and so on. condition is captured by reference,
                // so later changes to countDownTime or countType on the same object show up on the
                // next tick.
                int remaining = (int) (condition.countDownTime - aLong);
                mView.addStartStationMarker(condition.countType, remaining);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors are only logged; after an error the interval has terminated, and only a
                // new countDown call restarts it.
                Log.d("lgq", "accept: " + throwable.getMessage());
            }
        });
    }

    /**
     * Stops the ticket poll and the bus tips subscription; the countdown is not disposed here and
     * ends through its own ON_DESTROY binding.
     */
    @Override
    protected void destroy() {
        disposableQueryTicketByIdPoll();
        clearBusTipsDisposable();
    }

    @Override
    public void disposableCountDown() {
        // Logs every call, then disposes the countdown only if it is still running, so extra calls
        // have no effect.
        Log.d("lgq", "disposableCountDown: ");
        if (mCountDownDisposable != null && !mCountDownDisposable.isDisposed()) {
            mCountDownDisposable.dispose();
        }
    }

    @Override
    public void disposableQueryTicketByIdPoll() {
        // Logs a stop message on every call and disposes the poll only if it is live.
        // queryTicketByIdPoll calls this before starting a new poll, and destroy calls it on
        // teardown.
        LogUtils.d("disposableQueryTicketByIdPoll", "停止请求" + "---");
        if (mQueryTicketDisposable != null && !mQueryTicketDisposable.isDisposed()) {
            mQueryTicketDisposable.dispose();
        }
    }

    @Override
    public void doShare(SmallBusRouteCondition condition) {
        // Requests a share event for condition.ticketId and passes it to showShareSuccess on the
        // mHandler-based scheduler; server failures and thrown errors both go to showError.
        SmallBusApi.getEventApi().share(condition.ticketId)
                .onBackpressureDrop().subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new Consumer<ApiResult<ShareEvent>>() {
            @Override
            public void accept(ApiResult<ShareEvent> result) throws Exception {
                if (result.isSuccess()) {
                    mView.showShareSuccess(result.data);
                } else {
                    mView.showError(result.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.showError(ExceptionUtil.getMessage(throwable));
            }
        });
    }

    //开行
    @Override
    public void openTicket(SmallBusRouteCondition condition) {
        // Without a ticket the view gets showFailed and no request is made.
        if (condition.ticket == null) {
            mView.showFailed();
            return;
        }
        TicketBody body = new TicketBody();
        // The open request uses the ticket's own id, not condition.ticketId; a server failure and
        // a thrown error both reach showOpenTicketFailure.
        body.ticketId = condition.ticket.ticketId;
        SmallBusApi.getOrderApi().open(body)
                .subscribeOn(Schedulers.io()).onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new Consumer<ApiResult<Ticket>>() {
            @Override
            public void accept(ApiResult<Ticket> result) throws Exception {
                if (result.isSuccess()) {
                    mView.showOpenTicketSuccess(result.data);
                } else {
                    mView.showOpenTicketFailure(result.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.showOpenTicketFailure(ExceptionUtil.getMessage(throwable));
            }
        });
    }

    @Override
    public void queryBusLocation(SmallBusRouteCondition condition) {
        // Without a ticket nothing is requested and the view is not told.
        if (condition.ticket == null) {
            return;
        }
        Flowable<ApiResult<Bus>> flowable;
        // A positive linePlanId selects the query by plan and ticket; zero or negative falls back
        // to the ticket-only query. For example, linePlanId 12 queries with (12, ticketId), while
        // 0 queries with ticketId alone.
        if (condition.ticket != null && condition.ticket.linePlanId > 0) {
            flowable = SmallBusApi.getBusApi().queryBusPosition(condition.ticket.linePlanId, condition.ticket.ticketId);
        } else {
            flowable = SmallBusApi.getBusApi().queryBusPosition(condition.ticket.ticketId);
        }
        flowable.subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new Consumer<ApiResult<Bus>>() {
            @Override
            public void accept(ApiResult<Bus> result) throws Exception {
                if (result.isSuccess()) {
                    mView.showBusLocation(result.data);
                } else {
                    // The failure text comes straight from meta.desc rather than getMessage,
                    // unlike the other handlers here.
                    mView.showBusLocationFailure(result.meta.desc);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.showBusLocationFailure(ExceptionUtil.getMessage(throwable));
            }
        });

    }

    @Override
    public void queryBusRouteInfo(SmallBusRouteCondition condition) {
        // Loads the per-station passenger layout for condition.ticketId and delivers it on the
        // mHandler-based scheduler.
        SmallBusApi.getBusApi().queryBusRouteInfo(condition.ticketId)
                .onBackpressureDrop().subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<SmallbusRouteBean>>() {
                    @Override
                    public void accept(ApiResult<SmallbusRouteBean> smallbusRouteBeanApiResult) throws Exception {

                        // A null result, null data or an empty station list counts as an error.
                        // The view is told only when meta is present, so a null result, or one
                        // without meta, is dropped without any callback.
                        if (smallbusRouteBeanApiResult == null || smallbusRouteBeanApiResult.data == null || smallbusRouteBeanApiResult.data.getStationPassengerInfoList().size() == 0) {
                            if (smallbusRouteBeanApiResult != null && smallbusRouteBeanApiResult.meta != null) {
                                mView.queryBusRouteInfoError(smallbusRouteBeanApiResult.meta.desc);
                            }
                        } else {
                            List<SmallbusRouteBean.StationPassengerInfoListBean> list = smallbusRouteBeanApiResult.data.getStationPassengerInfoList();
                            // Numbers each station by its list position and flags the final one.
                            // For three stations the indexes are 0, 1 and 2, and only the third
                            // gets lastItem. These in-place changes are made before the data
                            // reaches queryBusRouteInfoSuccess.
                            for (int i = 0; i < list.size(); i++) {
                                list.get(i).setIndex(i);
                                if (i == list.size() - 1) {
                                    list.get(i).setLastItem(true);
                                }
                            }
                            mView.queryBusRouteInfoSuccess(smallbusRouteBeanApiResult.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.queryBusRouteInfoError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    //通过地区获取购买须知
    @Override
    public void queryBuyTipInfoByAreaId(int areaId) {
        // Fetches the purchase notes for the area; only a successful result reaches the view,
        // while failed results and thrown errors are ignored.
        SmallBusApi.getOrderApi().getBuyTipInfoByAreaId(areaId)
                .subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new Consumer<ApiResult<BuyTipInfoBean>>() {
            @Override
            public void accept(ApiResult<BuyTipInfoBean> tipInfoBeanApiResult) throws Exception {
                if (tipInfoBeanApiResult.isSuccess()) {
                    mView.onBuyTipInfoSuccess(tipInfoBeanApiResult.data);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    //查询费用详情
    @Override
    public void queryFeeDetail(SmallBusRouteCondition condition) {
        // Loads the fee breakdown for condition.ticketId; a server failure or a thrown error shows
        // its message through showError.
        SmallBusApi.getOrderApi().queryfeeDetailParam(condition.ticketId)
                .subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new Consumer<ApiResult<FeeDetail>>() {
            @Override
            public void accept(ApiResult<FeeDetail> apiResult) throws Exception {
                if (apiResult.isSuccess()) {
                    mView.showFeeDetail(apiResult.data);
                } else {
                    mView.showError(apiResult.getMessage());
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
    public void queryPassengerAppraise(SmallBusRouteCondition condition) {
        // Sends condition.ticket.ticketId as a string, so condition.ticket must be set before
        // calling; the result goes to showPassengerAppraiseSuccess, and any failure goes to
        // showError.
        SmallBusApi.getUserApi().queryPassengerAppraise(String.valueOf(condition.ticket.ticketId))
                .subscribeOn(Schedulers.io()).onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread()).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<PassengerAppraise>>() {
                    @Override
                    public void accept(ApiResult<PassengerAppraise> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showPassengerAppraiseSuccess(result.data);
                        } else {
                            mView.showError(result.getMessage());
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
    public void queryPassengerComplaint(SmallBusRouteCondition condition) {
        // Same flow as the appraisal query, also keyed by the ticket id as a string, but the
        // result is routed to showPassengerComplaintSuccess.
        SmallBusApi.getUserApi().queryComplaint(String.valueOf(condition.ticket.ticketId))
                .subscribeOn(Schedulers.io()).onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread()).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<PassengerComplaint>>() {
                    @Override
                    public void accept(ApiResult<PassengerComplaint> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showPassengerComplaintSuccess(apiResult.data);
                        } else {
                            mView.showError(apiResult.getMessage());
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
    public void queryServiceArea(SmallBusRouteCondition condition) {
        // Requests the service areas for condition.city.cityId; only success is shown, and failed
        // results and errors are dropped.
        SmallBusApi.getCommonApi().queryServiceArea(condition.city.cityId).subscribeOn(Schedulers.io()).onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread()).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new Consumer<ApiResult<List<ServiceArea>>>() {
            @Override
            public void accept(ApiResult<List<ServiceArea>> result) throws Exception {
                if (result.isSuccess()) {
                    mView.showQueryServiceAreaSuccess(result.data);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * 开始请求状态
     */
    @Override
    public void queryTicketByIdPoll(final long ticketId) {
        // Cancels any earlier poll first, so only one ticket is polled at a time.
        disposableQueryTicketByIdPoll();
        // Ticks at once and then every five seconds; each tick starts a fresh query with the
        // ticket version read from BaseCondition at that tick. flatMap does not wait for the
        // previous request, so slow responses can overlap and arrive out of order.
        mQueryTicketDisposable = Flowable.interval(0, 5, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<Ticket>>>() {
                    @Override
                    public Flowable<ApiResult<Ticket>> apply(Long aLong) throws Exception {
                        return SmallBusApi.getOrderApi().query(ticketId, BaseCondition.getTicketVersion());
                    }
                })
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Ticket>>() {
                    @Override
                    public void accept(ApiResult<Ticket> result) throws Exception {
                        // A failed result goes to showTicketFailure and the poll keeps running. A
                        // thrown error goes to showTicketError and ends the whole poll, which
                        // needs another queryTicketByIdPoll call to restart.
                        if (result.isSuccess()) {
                            mView.showTicketSuccess(result.data);
                        } else {
                            mView.showTicketFailure(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showTicketError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void queryTicketPolyLine(SmallBusRouteCondition condition) {
        // Only a successful route is passed to doProcessRoute; failed results and errors are
        // ignored.
        SmallBusApi.getOrderApi().queryTicketPolyLine(condition.ticketId)
                .subscribeOn(Schedulers.io()).onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread()).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new Consumer<ApiResult<LineRoute>>() {
            @Override
            public void accept(ApiResult<LineRoute> result) throws Exception {
                if (result.isSuccess()) {
                    mView.doProcessRoute(result.data);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    //退票
    @Override
    public void refund(SmallBusRouteCondition condition) {
        // A missing ticket reports showFailed, and no refund request is sent.
        if (condition.ticket == null) {
            mView.showFailed();
            return;
        }
        int ticketId = condition.ticket.ticketId;
        TicketBody body = new TicketBody();
        body.ticketId = ticketId;
        SmallBusApi.getOrderApi().refund(body)
                .subscribeOn(Schedulers.io()).onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread()).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new Consumer<ApiResult>() {
            @Override
            public void accept(ApiResult result) throws Exception {
                if (result.isSuccess()) {
                    // refundType 1 shows the fixed text "您已放弃本次行程" ("you have given up this
                    // trip"); any other type passes null instead of a message.
                    if (condition.refundType == 1) {
                        mView.showRefundSuccess("您已放弃本次行程");
                    } else {
                        mView.showRefundSuccess(null);
                    }
                } else {
                    mView.showError(result.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A NullPointerException is shown as showError(null) rather than with its text;
                // every other error uses ExceptionUtil's message.
                if (throwable instanceof NullPointerException) {
                    mView.showError(null);
                } else {
                    mView.showError(ExceptionUtil.getMessage(throwable));
                }
            }
        });
    }


}
