/*
 * Loads one page of pre-sale lines from the custom-line API and reports the result to the view.
 * The request runs on an IO thread, and results are delivered through a scheduler built on the
 * presenter's PausedHandler. The subscription is bound to end at ON_DESTROY. A success passes on
 * the page's records, and not-found passes an empty list so the view shows its empty state. Any
 * other result code passes the server message, and a thrown error passes a message from
 * ExceptionUtil.
 */
package net.welnobex.ydbus.module.user.line.custom.pre;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.PreSellLine;
import net.welnobex.ydbus.network.ApiService;
import net.welnobex.ydbus.network.body.customLine.PreSellLineBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class PreSaleLinePresenter extends PreSaleLineContract.IHolidayPresenter {

    public PreSaleLinePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    protected void destroy() {
    }

    @Override
    public void loadPreSellLines(int pageSize, int pageNumber) {
        // The body constructor takes the page number first and the size second, the reverse of
        // this method's parameters.
        PreSellLineBody body = new PreSellLineBody(pageNumber, pageSize);
        ApiService.getCustomLineApi()
                .getPreSellLines(body)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<PreSellLine>>() {
                    @Override
                    public void accept(ApiResult<PreSellLine> ApiResult) throws Exception {
                        if (ApiResult.isSuccess()) {
                            mView.showLoadPreSellLinesSuccess(ApiResult.data.records);
                        } else if (ApiResult.isNotFound()) {
                            // Not-found counts as an empty page, so the list shows its empty view
                            // rather than the error state.
                            mView.showLoadPreSellLinesSuccess(new ArrayList<>(0));
                        } else {
                            mView.showError(ApiResult.msg);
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
