/*
 * Drives the ticket screen: each public method either sends one request or starts a timer stream
 * on Schedulers.io, and results reach mView on a scheduler built from mHandler. The one-shot calls
 * (query, refund, end, open, rematch) stay subscribed until ON_DESTROY and report failures through
 * mView. Bus position and arrival time are polled by interval streams bound to ON_PAUSE. The delay
 * check ticks every second until ON_DESTROY or until the arrival time passes. The three repeating
 * streams are held in Disposable fields, so a new call replaces the running stream and destroy()
 * ends them all.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.ticket;

import android.util.Log;

import androidx.lifecycle.Lifecycle.Event;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.module.carpool.bean.apibean.Bus;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.network.smallbus.api.BusApi;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.line.ReMatchLineBody;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.TicketBody;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;

public class TicketPresenter extends TicketContract.ITicketPresenter {

  /**
   * Handles of the running position and arrival-time polls, kept so that a repeat call or
   * destroy() can stop them.
   */
  private Disposable mBusDisposable;
  private Disposable mArriveTimeDisposable;
  /**
   * Handle of the once-a-second delay check. It is stopped by disposableCheckBusHasDelay(), by
   * destroy(), or by the check itself once the arrival time has passed.
   */
  private Disposable mCheckDelayDisposable;

  /**
   * Every stream below binds to this lifecycle provider and observes on a scheduler built from
   * this handler.
   */
  public TicketPresenter(LifecycleProvider<Event> lifecycleProvider, PausedHandler handler) {
    super(lifecycleProvider,handler);
  }

  @Override
  public void queryTicket(TicketCondition mCondition) {
    // ticketId and getAppointVersion() select the ticket. A success passes result.data to
    // showTicketSuccess, while both a failed result and a thrown error end in showError.
    SmallBusApi.getOrderApi()
        .query(mCondition.ticketId,mCondition.getAppointVersion())
        .subscribeOn(Schedulers.io())
        .onBackpressureDrop()
        .observeOn(PausedHandlerScheduler.from(mHandler))
        .compose(mLifecycleProvider.bindUntilEvent(Event.ON_DESTROY))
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
  public void refund(TicketCondition mCondition) {
    TicketBody body = new TicketBody();
    body.ticketId = mCondition.ticketId;
    // Refund, end and open each send a TicketBody holding only the ticket id. A refund success
    // carries no data and just calls showRefundSuccess.
    SmallBusApi.getOrderApi().refund(body).subscribeOn(Schedulers.io())
        .onBackpressureDrop()
        .observeOn(PausedHandlerScheduler.from(mHandler))
        .compose(mLifecycleProvider.bindUntilEvent(Event.ON_DESTROY))
        .subscribe(new Consumer<ApiResult>() {
          @Override
          public void accept(ApiResult apiResult) throws Exception {
            if (apiResult.isSuccess()) {
              mView.showRefundSuccess();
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
  public void end(TicketCondition mCondition) {
    TicketBody body = new TicketBody();
    body.ticketId = mCondition.ticketId;
    // Same flow as refund, except that success calls showEndSuccess.
    SmallBusApi.getOrderApi().end(body).subscribeOn(Schedulers.io())
        .onBackpressureDrop()
        .observeOn(PausedHandlerScheduler.from(mHandler))
        .compose(mLifecycleProvider.bindUntilEvent(Event.ON_DESTROY))
        .subscribe(new Consumer<ApiResult>() {
          @Override
          public void accept(ApiResult apiResult) throws Exception {
            if (apiResult.isSuccess()) {
              mView.showEndSuccess();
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
  public void openTicket(TicketCondition mCondition) {
    TicketBody body = new TicketBody();
    body.ticketId = mCondition.ticketId;
    // Unlike the other calls, both a failed result and a thrown error go to showOpenTicketFailure,
    // and a success refreshes the ticket through showTicketSuccess.
    SmallBusApi.getOrderApi().open(body).subscribeOn(Schedulers.io())
        .onBackpressureDrop()
        .observeOn(PausedHandlerScheduler.from(mHandler))
        .compose(mLifecycleProvider.bindUntilEvent(Event.ON_DESTROY))
        .subscribe(new Consumer<ApiResult<Ticket>>() {
          @Override
          public void accept(ApiResult<Ticket> result) throws Exception {
            if (result.isSuccess()) {
              mView.showTicketSuccess(result.data);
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
  public void reMatching(TicketCondition condition) {
    ReMatchLineBody body = new ReMatchLineBody();
    body.rematchType = condition.rematchType;
    body.ticketId = condition.ticketId;
    // Only failures reach the view. The Ticket returned on success is not passed to mView here.
    SmallBusApi.getLineApi().rematchLine(body).subscribeOn(Schedulers.io())
        .onBackpressureDrop()
        .observeOn(PausedHandlerScheduler.from(mHandler))
        .compose(mLifecycleProvider.bindUntilEvent(Event.ON_DESTROY))
        .subscribe(new Consumer<ApiResult<Ticket>>() {
          @Override
          public void accept(ApiResult<Ticket> result) throws Exception {
            if (!result.isSuccess()) {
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
  public void queryBusLocation(TicketCondition condition) {
    // Disposing the earlier poll first keeps a single position poll alive even when this method is
    // called repeatedly.
    if (mBusDisposable != null && !mBusDisposable.isDisposed()) {
      mBusDisposable.dispose();
    }
    // Ticks at 0, 5, 10 s and so on, with one request per tick. Because flatMap lets a slow
    // request overlap the next one, answers may arrive out of order.
    mBusDisposable = Flowable.interval(0L, 5L, TimeUnit.SECONDS).flatMap(new Function<Long, Flowable<ApiResult<Bus>>>() {
      @Override
      public Flowable<ApiResult<Bus>> apply(Long aLong) throws Exception {
        BusApi busApi = SmallBusApi.getBusApi();
        // A failed request is skipped, so the next tick asks again.
        return busApi.queryBusPosition(condition.linePlanId, condition.stationId)
            .onErrorResumeNext(Flowable.<ApiResult<Bus>>empty());
      }
    }).subscribeOn(Schedulers.io())
      .onBackpressureDrop()
      .observeOn(PausedHandlerScheduler.from(mHandler))
      .compose(mLifecycleProvider.bindUntilEvent(Event.ON_PAUSE))
      .subscribe(new Consumer<ApiResult<Bus>>() {
        @Override
        public void accept(ApiResult<Bus> result) throws Exception {
          // Unsuccessful results are dropped without a message. Since polling is bound to
          // ON_PAUSE, it stops when the screen pauses and needs a new call to restart.
          if (result.isSuccess()) {
            mView.showBusLocation(result.data);
          }
        }
      }, new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
          //route请求失败 暂不提示
        }
      });
  }

  @Override
  public void queryBusArriveTime(TicketCondition condition) {
    if (mArriveTimeDisposable != null && !mArriveTimeDisposable.isDisposed()) {
      mArriveTimeDisposable.dispose();
    }
    // Same shape as the position poll, but every 30 s: ticks at 0, 30, 60 s, each calling
    // queryBusTime for the same line plan and station.
    mArriveTimeDisposable = Flowable.interval(0L, 30L, TimeUnit.SECONDS).flatMap(new Function<Long, Flowable<ApiResult<Bus>>>() {
      @Override
      public Flowable<ApiResult<Bus>> apply(Long aLong) throws Exception {
        BusApi busApi = SmallBusApi.getBusApi();
        // As for the bus position, a failed request does not end the interval.
        return busApi.queryBusTime(condition.linePlanId,condition.stationId)
            .onErrorResumeNext(Flowable.<ApiResult<Bus>>empty());
      }
    }).subscribeOn(Schedulers.io())
      .onBackpressureDrop()
      .observeOn(PausedHandlerScheduler.from(mHandler))
      .compose(mLifecycleProvider.bindUntilEvent(Event.ON_PAUSE))
      .subscribe(new Consumer<ApiResult<Bus>>() {
        @Override
        public void accept(ApiResult<Bus> result) throws Exception {
          // Only successful results reach the view, and a failed result makes no call to mView.
          if (result.isSuccess()) {
            mView.showBusArriveTime(result.data);
          }
        }
      }, new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
          //route请求失败 暂不提示
        }
      });
  }

  @Override
  protected void destroy() {
    // Disposes all three repeating streams. The null checks cover streams that were never started.
    if (mBusDisposable != null && !mBusDisposable.isDisposed()) {
      mBusDisposable.dispose();
    }
    if (mArriveTimeDisposable!= null && !mArriveTimeDisposable.isDisposed()) {
      mArriveTimeDisposable.dispose();
    }
    if (mCheckDelayDisposable != null && !mCheckDelayDisposable.isDisposed()) {
      mCheckDelayDisposable.dispose();
    }
  }

  @Override
  public void disposableCheckBusHasDelay() {
    // Stops the delay check ahead of its own end. A null or already disposed handle is left as it
    // is.
    if (mCheckDelayDisposable != null && !mCheckDelayDisposable.isDisposed()) {
      mCheckDelayDisposable.dispose();
    }
  }

  /**
   * Parses condition.arriveTime using the default locale and time zone. Text in any other layout
   * throws ParseException.
   */
  private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  @Override
  public void checkBusHasDelay(TicketCondition condition) {
    // Replaces any running check, so only one delay check ticks at a time.
    if (mCheckDelayDisposable != null && !mCheckDelayDisposable.isDisposed()) {
      mCheckDelayDisposable.dispose();
    }
    // Ticks at once and then every second. It is bound to ON_DESTROY rather than ON_PAUSE, so it
    // keeps running while the screen is paused.
    mCheckDelayDisposable = Flowable.interval(0L,1L,TimeUnit.SECONDS).subscribeOn(Schedulers.io())
      .onBackpressureDrop()
      .observeOn(PausedHandlerScheduler.from(mHandler))
      .compose(mLifecycleProvider.bindUntilEvent(Event.ON_DESTROY))
      .subscribe(new Consumer<Long>() {
        @Override
        public void accept(Long aLong) throws Exception {
          // A ParseException is swallowed, so an unparseable arriveTime keeps the check ticking
          // every second without ever reporting a delay.
          try {
            // arriveTime is parsed again on every tick. With a parsed time of T ms, the first tick
            // where currentTimeMillis exceeds T shows the delay and disposes this stream, so
            // showBusDelay fires only once.
            long time = sdf.parse(condition.arriveTime).getTime();
            Log.d("TicketPresenter", "accept: "+time);
            if (System.currentTimeMillis() > time) {
              mView.showBusDelay();
              if (!mCheckDelayDisposable.isDisposed()){
                mCheckDelayDisposable.dispose();
              }
            }
          } catch (ParseException e) {
            //noop
          }
        }
      }, new Consumer<Throwable>() {
        // An error ends the stream without any message to the view.
        @Override
        public void accept(Throwable throwable) throws Exception {
        }
      });
  }

}
