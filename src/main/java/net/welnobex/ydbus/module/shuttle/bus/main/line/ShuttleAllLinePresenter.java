/*
 * Fetches shuttle lines from the server on an IO thread and delivers the result to the view on the
 * main thread. Both queries handle results the same way: a successful ApiResult passes its data to
 * showLineSuccess, an unsuccessful one passes its message to showError, and a thrown error is
 * turned into a message by ExceptionUtil. Each subscription is bound to the lifecycle provider and
 * disposed at ON_DESTROY, so results that arrive after that are not delivered to the view.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.line;

import android.annotation.SuppressLint;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class ShuttleAllLinePresenter extends ShuttleAllLineContract.IShuttleAllLinePresenter {

    public ShuttleAllLinePresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
        super(provider, handler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void queryAllLines(final ShuttleAllLineCondition condition) {
        // Sends only the city, page number and page size, so area, seat type, buy status and the
        // other condition fields do not affect this query. onBackpressureDrop discards items that
        // downstream cannot yet accept instead of buffering them.
        ShuttleApi.getLineApi()
                .queryAllLines(condition.getCityId(), condition.pageNo, condition.pageSize)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ShuttleLine>>>() {
                    @Override
                    public void accept(ApiResult<List<ShuttleLine>> mApiResult) throws Exception {
                        if (mApiResult.isSuccess()) {
                            mView.showLineSuccess(mApiResult.data);
                        } else {
                            mView.showError(mApiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors thrown by the request end here instead of in the success
                        // consumer, so the view still gets a message.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    @SuppressLint("CheckResult")
    public void queryLinesByAreaId(ShuttleAllLineCondition condition) {
        // Sends the full filter set, including area, channel, seat type and buy status, together
        // with the paging fields. The defaults (-1 for area and seat type, 0 for buy status) are
        // passed as they are, and the fixed list of 9 and 10 is sent on every call.
        ShuttleApi.getSearchApi()
                .searchLineByAreaId(condition.getCityId(), condition.areaId, condition.channel, condition.deviceId,
                        condition.platform, condition.token, condition.userId, condition.lineBuyStatus,
                        condition.seatType, condition.version, condition.pageNo, condition.pageSize,
                        Arrays.asList(9, 10))
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ShuttleLine>>>() {
                    @Override
                    public void accept(ApiResult<List<ShuttleLine>> mApiResult) throws Exception {
                        if (mApiResult.isSuccess()) {
                            mView.showLineSuccess(mApiResult.data);
                        } else {
                            mView.showError(mApiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // As in queryAllLines, a thrown error becomes a message for showError, so
                        // the view reports failures the same way for both queries.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
