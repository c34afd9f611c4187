/*
 * Runs the two network calls of the contract and turns each result into one view callback. Both
 * requests run on the io scheduler and are delivered through a PausedHandlerScheduler built from
 * the handler given to the constructor. Both are bound to ON_DESTROY of the lifecycle provider, so
 * their subscriptions end when the screen is destroyed. An unsuccessful ApiResult shows its msg,
 * and a thrown error shows the text ExceptionUtil derives from it.
 */
package net.welnobex.ydbus.module.user.line.custom.my;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.MyCustomLine;
import net.welnobex.ydbus.network.ApiService;
import net.welnobex.ydbus.network.body.customLine.CustomLineOperateBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class MyCustomLinePresenter extends MyCustomLineContract.IHolidayPresenter {


    public MyCustomLinePresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
        super(provider, handler);
    }

    /**
     * Nothing to release here; both requests end through their ON_DESTROY binding.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void doCustomLineOperate(String customLineId,String operate) {
        // The operation name is sent exactly as given, together with the line id.
        CustomLineOperateBody customLineOperateBody = new CustomLineOperateBody(customLineId,operate);
        ApiService.getCustomLineApi()
                .doCustomLineOperate(customLineOperateBody)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {
                        // No data from a successful result is used; the view reloads the list
                        // itself.
                        if (apiResult.isSuccess()) {
                            mView.showCustomLineOperateSuccess();
                        } else {
                            mView.showError(apiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors thrown by the request end up here, so showError still dismisses
                        // the progress dialog shown by the fragment.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }


    @Override
    public void loadMyCustomLines() {
        ApiService.getCustomLineApi()
                .getMyCustomLines()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<List<MyCustomLine>>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<MyCustomLine>>>() {
                    @Override
                    public void accept(ApiResult<List<MyCustomLine>> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showLoadMyCustomLinesSuccess(apiResult.data);
                        } else if (apiResult.isNotFound()) {
                            mView.showLoadMyCustomLinesSuccess(new ArrayList<MyCustomLine>(0));
                        } else {
                            mView.showError(apiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Load failures go through the same showError path; whether the error page
                        // appears depends on how many rows the view already holds.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
