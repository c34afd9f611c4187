/*
 * Presenter for the group-route screen that runs a one-second ticker and two network requests, and
 * hands each result to the view. Every chain does its work on the io scheduler, then switches to
 * the main thread. Each chain is also bound to ON_DESTROY, so no callback reaches mView after the
 * host is destroyed. The ticker's Disposable is the only state kept here, and each countDown call
 * cancels any ticker already running before starting a new one.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.group;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSearchLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShare;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShareCondition;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class GroupRoutePresenter extends GroupRouteContract.IGroupRoutePresenter {

	/**
	 * Handle of the current ticker. It is null until countDown first runs, and it keeps pointing
	 * at the old chain after that chain is disposed.
	 */
	private Disposable mCountDownDisposable;

	public GroupRoutePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
		super(lifecycleProvider, handler);
	}

	@Override
	public void countDown(GroupRouteCondition condition) {
		// Cancel the earlier ticker first, so two intervals never tick into the view at once.
		disposableCountDown();
		// Emits 0, 1, 2, ... starting at once and then every second. onBackpressureLatest keeps
		// only the newest count if the main thread falls behind.
		mCountDownDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
				.subscribeOn(Schedulers.io())
				.onBackpressureLatest()
				.observeOn(AndroidSchedulers.mainThread())
				.compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
				.subscribe(new Consumer<Long>() {
					@Override
					public void accept(Long num) throws Exception {
						// num counts elapsed ticks from 0, not time remaining.
						mView.showCountDown(num);
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {

					}
				});
	}

	@Override
	protected void destroy() {

	}

	@Override
	public void disposableCountDown() {
		// Does nothing when no ticker has started or the ticker is already cancelled.
		if (mCountDownDisposable != null && !mCountDownDisposable.isDisposed()) {
			mCountDownDisposable.dispose();
		}
	}

	@Override
	public void queryLines(GroupRouteCondition condition) {
		// A result whose isSuccess is false and a thrown error both end in showLineFailed, so the
		// view has a single failure callback.
		ShuttleApi.getGroupApi().queryGroupLines(condition.getCityId(), condition.getCityLat(), condition.getCityLng())
				.subscribeOn(Schedulers.io())
				.onBackpressureDrop()
				.observeOn(AndroidSchedulers.mainThread())
				.compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
				.subscribe(new Consumer<ApiResult<List<ShuttleSearchLine>>>() {
					@Override
					public void accept(ApiResult<List<ShuttleSearchLine>> listApiResult) throws Exception {
						if (listApiResult.isSuccess()) {
							mView.showLineSuccess(listApiResult.data);
						} else {
							mView.showLineFailed(listApiResult.getMessage());
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						mView.showLineFailed(ExceptionUtil.getMessage(throwable));
					}
				});
	}

	@Override
	public void share(ShuttleShareCondition condition) {
		// Both a failed result and an error go to the view's general showError, not to a
		// share-specific callback.
		ShuttleApi.getLineApi().share(condition.customLineId,condition.lineGroupId,condition.lineId,condition.touristRouteId,condition.type)
				.subscribeOn(Schedulers.io())
				.onBackpressureDrop()
				.observeOn(AndroidSchedulers.mainThread())
				.compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
				.subscribe(new Consumer<ApiResult<ShuttleShare>>() {
					@Override
					public void accept(ApiResult<ShuttleShare> apiResult) throws Exception {
						if (apiResult.isSuccess()) {
							mView.showShareSuccess(apiResult.data);
						} else {
							mView.showError(apiResult.getMessage());
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) {
						mView.showError(ExceptionUtil.getMessage(throwable));
					}
				});
	}
}
