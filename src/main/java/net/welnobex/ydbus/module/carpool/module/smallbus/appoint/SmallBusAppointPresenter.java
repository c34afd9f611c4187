/*
 * Presenter for the small-bus appointment screen that turns view requests into order and address
 * API calls and sends each outcome back to the view. Every request runs on the IO scheduler and
 * delivers on the paused-handler scheduler or the main thread. Each stream is bound to the
 * lifecycle so it ends at ON_DESTROY. The one long-lived stream, the appointment-result poll, is
 * kept in a field so it can be stopped early and is not started twice.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.appoint;

import android.annotation.SuppressLint;
import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.bean.apibean.CancelDetail;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.AppointOrder;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.TicketAppointBody;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.TicketBody;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class SmallBusAppointPresenter extends SmallBusAppointContract.ISmallBusAppointPresenter {
    /**
     * Handle of the running appointment-result poll; null or disposed means no poll is active.
     */
    private Disposable mCountDisposable;
    /**
     * Disposed and cleared by disposableCountDown.
     */
    private Disposable mCountDownDisposable;

    public SmallBusAppointPresenter(LifecycleProvider<Lifecycle.Event> lifecycle, PausedHandler pausedHandler) {
        super(lifecycle, pausedHandler);
    }

	@Override
	public void checkOperation(final SmallBusAppointCondition condition) {
		// A zero latitude or longitude skips the request entirely, so the view gets no callback in
		// that case.
		if(condition.lat != 0 && condition.lng != 0){
			SmallBusApi.getAddressApi().checkOperation(condition.lat,condition.lng)
					.subscribeOn(Schedulers.io())
					.onBackpressureDrop()
					.observeOn(PausedHandlerScheduler.from(mHandler))
					.compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
					.subscribe(new Consumer<ApiResult<CheckOperation>>() {
						@Override
						public void accept(ApiResult<CheckOperation> result) throws Exception {
							// A non-success result is silently ignored; only success reaches the
							// view.
							if(result.isSuccess()){
								mView.showCheckOperationSuccess(result.data);
							}
						}
					}, new Consumer<Throwable>() {
						@Override
						public void accept(Throwable throwable) throws Exception {
							// Network errors are only logged, the view is not told.
							Log.d("lgq", "accept: "+throwable.getMessage());
						}
					});
		}
	}

	@Override
	protected void destroy() {

	}

	@Override
	public void disposableCountDown() {
		// Disposes and clears only an active handle, so calling this repeatedly or before anything
		// was started does nothing.
		if (mCountDownDisposable != null && !mCountDownDisposable.isDisposed()) {
			mCountDownDisposable.dispose();
			mCountDownDisposable = null;
		}
	}

	@Override
	public void disposableQueryAppointOrder() {
		// Stops the poll started by queryAppointOrderResult, which lets a later call start a fresh
		// one.
		if (mCountDisposable != null && !mCountDisposable.isDisposed()) {
			mCountDisposable.dispose();
			mCountDisposable = null;
		}
	}

    @Override
    public void appointmentCancel(SmallBusAppointCondition condition) {
    	TicketAppointBody body = new TicketAppointBody();
    	body.ticketId = condition.ticketId;
    	// The app's version name goes with the ticket id in the cancel request body.
    	body.version = AndroidUtils.getVersionName(App.Instance());
		SmallBusApi.getOrderApi().appointmentCancel(body)
				.subscribeOn(Schedulers.io())
				.onBackpressureDrop()
				.observeOn(PausedHandlerScheduler.from(mHandler))
				.compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
				.subscribe(new Consumer<ApiResult>() {
					@Override
					public void accept(ApiResult cancelDetailApiResult) throws Exception {
						if(cancelDetailApiResult.isSuccess()){
							mView.appointmentCancelSuccess();
						}else{
							mView.appointmentCancelError(cancelDetailApiResult.getMessage());
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						mView.appointmentCancelError(ExceptionUtil.getMessage(throwable));
					}
				});
	}

	@Override
	public void cancelDetailQuery(SmallBusAppointCondition condition) {
		SmallBusApi.getOrderApi().cancelDetail(condition.ticketId)
				.subscribeOn(Schedulers.io())
				.onBackpressureDrop()
				.observeOn(PausedHandlerScheduler.from(mHandler))
				.compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
				.subscribe(new Consumer<ApiResult<CancelDetail>>() {
					@Override
					public void accept(ApiResult<CancelDetail> cancelDetailApiResult) throws Exception {
						// Server-side failure and transport failure reach the view through
						// different callbacks: showCancelQueryError for the first,
						// showActionFailed for the second.
						if(cancelDetailApiResult.isSuccess()){
							mView.showCancelQuerySuccess(cancelDetailApiResult.data);
						}else{
							mView.showCancelQueryError(cancelDetailApiResult.getMessage());
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						mView.showActionFailed(ExceptionUtil.getMessage(throwable));
					}
				});
	}

	@Override
	public void continueCallBus(SmallBusAppointCondition condition) {
    	LogUtils.d("continueCallBus","chooseEarliestTime = "+condition.chooseEarliestTime+"  chooseLatestTime = "+condition.chooseLatestTime);
		SmallBusApi.getOrderApi().appointmentContinueCallBus(condition.ticketId,condition.chooseEarliestTime,condition.chooseLatestTime)
				.onBackpressureDrop()
				.subscribeOn(Schedulers.io())
				.observeOn(PausedHandlerScheduler.from(mHandler))
				.compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
				.subscribe(new Consumer<ApiResult>() {
					@Override
					public void accept(ApiResult mResult) throws Exception {
						// The whole result is passed on whether or not it reports success; the
						// view must check it, and only a thrown error goes to
						// onContinueCallBusFail.
						mView.onContinueCallBusSuccess(mResult);
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						mView.onContinueCallBusFail(ExceptionUtil.getMessage(throwable));
					}
				});

	}

	@Override
	public void queryAppointOrderResult(SmallBusAppointCondition condition) {
		// A poll already running is left alone, so repeated calls never stack several timers.
		if (mCountDisposable != null && !mCountDisposable.isDisposed()) {
			return;
		}
		// Emits at 0 s and then every 10 s, starting one query each tick: 0, 10, 20 seconds and so
		// on until disposed or destroyed.
		mCountDisposable = Flowable.interval(0L, 10L, TimeUnit.SECONDS)
				.subscribeOn(Schedulers.io())
				.flatMap(new Function<Long, Flowable<ApiResult<AppointOrder>>>() {
					@Override
					public Flowable<ApiResult<AppointOrder>> apply(Long aLong) throws Exception {
						// flatMap lets a slow request overlap the next tick's request, and
						// onBackpressureDrop discards results the main thread is not ready for.
						return SmallBusApi.getOrderApi().queryAppointmentOrderResult(condition.ticketId);
					}
				})
				.subscribeOn(Schedulers.io())

				.onBackpressureDrop()
				.observeOn(AndroidSchedulers.mainThread())
				.compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
				.subscribe(new Consumer<ApiResult<AppointOrder>>() {
					@Override
					public void accept(ApiResult<AppointOrder> result) throws Exception {
						if (result.isSuccess()) {
							mView.showAppointOrderSuccess(result.data);
						} else {
							// A non-success reply is shown but does not stop the poll; the next
							// tick queries again.
							mView.showActionFailed(result.getMessage());
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						// An error ends the stream, after which the handle reports disposed and
						// the next call to queryAppointOrderResult starts polling anew.
						mView.showError(ExceptionUtil.getMessage(throwable));
					}
				});
	}

	@Override
    @SuppressLint("CheckResult")
    public void queryTicket(SmallBusAppointCondition condition) {
        // Without a lifecycle provider the request is not made, since bindUntilEvent below needs
        // it.
        if (mLifecycleProvider == null) return;
        // The appointment version from the condition is sent along with the ticket id.
        SmallBusApi.getOrderApi().query(condition.ticketId,condition.getAppointVersion())
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Ticket>>() {
                    @Override
                    public void accept(ApiResult<Ticket> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showTicketSuccess(result.data);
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
    public void refund(SmallBusAppointCondition condition) {
    	// Only the ticket id is set on the refund body.
    	TicketBody body = new TicketBody();
    	body.ticketId = condition.ticketId;
        SmallBusApi.getOrderApi().refund(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showRefundSuccess();
                        } else {
                            mView.showActionFailed(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showActionFailed(ExceptionUtil.getMessage(throwable));
                    }
                });

    }

}
