/*
 * Settings presenter whose checkUpdate fetches update info on an IO thread, delivers it through a
 * scheduler built from the view's paused handler and drops it after ON_DESTROY. A successful reply
 * always goes to showUpdate with isTips passed along. An unsuccessful reply or a thrown error
 * reaches showError only for a prompted check, so silent checks fail quietly.
 */
package net.welnobex.ydbus.module.user.more;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.bean.UpdateResult;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.network.ApiService;
import net.welnobex.ydbus.utils.ExceptionUtil;

/**
 * 设置
 */
public class MorePresenter extends MoreContract.IMorePresenter {

    public MorePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    public void loginOut() {
    }


    @Override
    public void checkUpdate(final boolean isTips) {
        // onBackpressureLatest keeps only the newest item if delivery falls behind, and
        // bindUntilEvent ends the subscription at ON_DESTROY so no view call follows it.
        ApiService.getAppConfigApi().checkUpdate("y")
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<UpdateResult>>() {
                    @Override
                    public void accept(@NonNull ApiResult<UpdateResult> updateResultApiResult) throws Exception {
                        if (updateResultApiResult.isSuccess()) {
                            // androidVersionNewRes may be null; showUpdate handles a null version.
                            mView.showUpdate(updateResultApiResult.data.androidVersionNewRes, isTips);
                        } else if (isTips) {
                            mView.showError("已经是最新版本啦~");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // For a prompted check, showError also closes the progress dialog the
                        // activity opened.
                        if (isTips) mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    protected void destroy() {

    }
}
