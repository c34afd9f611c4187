/*
 * Fetches school lines by id for the return-ticket picker and passes the result to the view. The
 * request runs on an IO thread and its results are delivered through a scheduler built on the
 * paused handler. The subscription is dropped once the lifecycle reaches ON_DESTROY, so callbacks
 * stop reaching a destroyed view.
 */
package net.welnobex.ydbus.module.schoolline;

import android.annotation.SuppressLint;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.module.schoolline.bean.SchoolBusCondition;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * <pre>
 * desc   : 选择返程票界面
 * </pre>
 */
@SuppressLint("CheckResult")
public class SchoolSelectReturnTicketPresenter extends SchoolSelectReturnTicketContract.ISelectReturnTicketPresenter {

    public SchoolSelectReturnTicketPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler handler) {
        super(mLifecycleProvider, handler);
    }

    @Override
    protected void destroy() {
    }

    @Override
    public void queryReturnLines(SchoolBusCondition condition) {
        // The city, location and id list come from the condition, and the fixed platform string
        // "android" is sent along with them.
        ShuttleApi.getLineApi().quryschoollinelistByIds(condition.cityId, condition.lat, condition.lng, condition.lineIds, "android")
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(data -> {
                    // On success the payload is read as a map whose "lineList" entry holds the
                    // lines; a missing entry gives null, which the view treats as an empty list.
                    if (data.isSuccess()) {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> dataMap = (Map) data.data;
                        @SuppressWarnings("unchecked")
                        List<ShuttleLine> lines = (List<ShuttleLine>) dataMap.get("lineList");
                        mView.showReturnLineSuccess(lines);
                        if (ValidateUtils.isEmptyList(lines)) {
                            mView.showReturnLineSuccess(new ArrayList<>());
                        }
                    } else {
                        mView.showReturnLineFailed(data.msg);
                    }
                }, e -> {
                    // Request errors end here, along with a payload that is not a map, since a
                    // throw inside the success lambda is routed to this handler; the message comes
                    // from ExceptionUtil.
                    mView.showReturnLineFailed(ExceptionUtil.getMessage(e));
                });
    }
}
