/*
 * Fetches one enterprise's shuttle lines from the shuttle line API and hands them to the view.
 * queryAllLines sends the condition's city id and enterprise id and runs the request on the IO
 * scheduler. It delivers results on the main thread and stops delivering once the activity reaches
 * ON_DESTROY. A successful result passes its lineList to showLineSuccess, while an unsuccessful
 * result or a thrown error passes a message to showError.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.enterprise;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterpriseResult;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class ShuttleEnterpriseLinePresenter extends ShuttleEnterpriseLineContract.IShuttleEnterpriseLinePresenter {

    public ShuttleEnterpriseLinePresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
        super(provider, handler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void queryAllLines(ShuttleEnterpriseLineCondition condition) {
        // bindUntilEvent disposes the subscription at ON_DESTROY, so neither consumer below runs
        // after the activity is destroyed.
        ShuttleApi.getLineApi().queryEnterpriseLines(condition.getCityId(),condition.enterpriseId)
                .subscribeOn(Schedulers.io()).onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleEnterpriseResult>>() {
                    @Override
                    public void accept(ApiResult<ShuttleEnterpriseResult> result) throws Exception {
                        // A failure reported by the server still arrives as a normal emission, so
                        // isSuccess picks the branch. result.data is read only when the result
                        // succeeded.
                        if (result.isSuccess()) {
                            mView.showLineSuccess(result.data.lineList);
                        } else {
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport or parsing failures arrive here. ExceptionUtil turns the
                        // throwable into the text that showError toasts.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
