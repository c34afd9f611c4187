/*
 * Presents one appointment line's screen: it loads the line detail, polls that line's ETA at a
 * stop, and adds or removes the line from the collection. Every request runs off the main thread,
 * is delivered through a scheduler built from the inherited mHandler, ends at ON_DESTROY, and
 * reports a success or error callback on mView. Only the ETA poll is kept in a field, so it can be
 * stopped early through stopDisposa or replaced by a new queryEtaDetail call.
 */
package net.welnobex.ydbus.module.appoint.module;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.appoint.AppointLineDetailBean;
import net.welnobex.ydbus.bean.apibean.shuttle.EtaLineInfo;
import net.welnobex.ydbus.network.body.appoint.AppontBody;
import net.welnobex.ydbus.network.body.appoint.AppontLineBody;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class AppointLineDetailPresenter extends AppointLineDetailContract.ILineDetailPresenter {
    /**
     * Handle to the running ETA poll, or null when no poll has started or after destroy; at most
     * one poll is kept here.
     */
    private Disposable mBusEtaDisposaEtable;

    public AppointLineDetailPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler handler) {
        super(mLifecycleProvider, handler);
    }

    @Override
    protected void destroy() {
        // A disposed handle is skipped, and the field is then cleared so a second destroy call
        // finds null and does nothing.
        if (mBusEtaDisposaEtable != null && !mBusEtaDisposaEtable.isDisposed()) {
            mBusEtaDisposaEtable.dispose();
        }
        mBusEtaDisposaEtable = null;
    }

    @Override
    public void queryEtaDetail(long lineId, long stationId) {
        // Stops any earlier poll before starting a new one, so switching stations never leaves two
        // polls writing to the view.
        if (mBusEtaDisposaEtable != null)
            mBusEtaDisposaEtable.dispose();
        AppontBody body = new AppontBody();
        // Ids go out as decimal text, for example lineId 42 becomes "42". The same body object is
        // reused on every tick.
        body.sysLineId = "" + lineId;
        body.stopId = "" + stationId;
        // poll the ETA every 10 seconds, starting immediately
        mBusEtaDisposaEtable = Flowable.interval(0L, 10L, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<List<EtaLineInfo>>>>() {
                    @Override
                    public Flowable<ApiResult<List<EtaLineInfo>>> apply(Long aLong) throws Exception {
                        // Each interval tick issues one ETA request. The tick value is ignored.
                        return ShuttleApi.getTicketApi().queryAppointLineEta(body);
                    }
                })
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<EtaLineInfo>>>() {
                    @Override
                    public void accept(ApiResult<List<EtaLineInfo>> result) throws Exception {
                        // A failed ApiResult still lets polling continue, and the next tick
                        // retries.
                        if (result.isSuccess()) {
                            mView.onLineEtaSuccess(result.data);
                        } else {
                            mView.onLineEtaFail(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An exception ends the whole stream, so polling stops until
                        // queryEtaDetail is called again.
                        mView.onLineEtaFail(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void queryLineDetail(long linedId) {
        // One request with no retry. A failure goes to showError, not to an ETA callback.
        ShuttleApi.getLineApi().queryLineDetail(linedId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<AppointLineDetailBean>>() {
                    @Override
                    public void accept(ApiResult<AppointLineDetailBean> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.onLineDetailSuccess(result.data);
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

    @Override
    public void stopDisposa() {
        // Lets the view stop the ETA poll without waiting for ON_DESTROY; the lifecycle-bound
        // one-shot requests are not affected.
        destroy();
    }

    @Override
    public void requstCollection(String lineId) {
        AppontLineBody body = new AppontLineBody();
        // Appending "" leaves the string unchanged, but a null lineId becomes the text "null".
        body.lineId = lineId + "";
        ShuttleApi.getTicketApi().appointColliction(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        if (result.isSuccess()) {
                            // The view gets a fixed success text; nothing from the response data
                            // is used.
                            mView.onCollectionSuccess("收藏成功");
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

    @Override
    public void cancelCollection(String lineId) {
        AppontLineBody body = new AppontLineBody();
        body.lineId = lineId + "";
        ShuttleApi.getTicketApi().appointCancelColliction(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        if (result.isSuccess()) {
                            // Mirrors requstCollection but calls the cancel endpoint and reports
                            // through onCancelCollectionSuccess.
                            mView.onCancelCollectionSuccess("取消收藏成功");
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
