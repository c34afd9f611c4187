/*
 * Fetches the long-line city list from the line API and hands the outcome to the view. The request
 * runs on an IO thread and stops once the lifecycle reaches ON_DESTROY. Its result is delivered
 * through a scheduler built from the paused handler, so view callbacks run through that handler.
 */
package net.welnobex.ydbus.module.longline;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.LonglineCityResult;
import net.welnobex.ydbus.network.ApiService;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class LonelinePresenter extends LonelineContract.ILonelinePresenter {

	public LonelinePresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler handler) {
		super(mLifecycleProvider, handler);
	}


	@Override
	protected void destroy() {

	}

	@Override
	public void getLonglineCityList() {
		// The order matters: subscribeOn moves the network call off the caller's thread,
		// bindUntilEvent ends the stream at ON_DESTROY so no callback reaches a destroyed view,
		// and observeOn brings results back on the handler's scheduler.
		ApiService.getLineApi().getLonglineCityList()
				.subscribeOn(Schedulers.io())
				.compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
				.observeOn(PausedHandlerScheduler.from(mHandler))
				.subscribe(new Consumer<ApiResult<LonglineCityResult>>() {
					@Override
					public void accept(ApiResult<LonglineCityResult> result) throws Exception {
						// The view is updated only for a successful result with non-null data. Any
						// other result leaves the current city list unchanged; a refusal, like a
						// thrown failure, goes to showError.
						if(result.isSuccess()){
							if(result.data != null){
								mView.showLonglineCityListSuccess(result.data.cityList);
							}
						} else {
							mView.showError(result.msg);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						// Errors raised by the request land here; ExceptionUtil turns the
						// throwable into text for the same showError path that server refusals
						// use.
						mView.showError(ExceptionUtil.getMessage(throwable));
					}
				});
	}
}
