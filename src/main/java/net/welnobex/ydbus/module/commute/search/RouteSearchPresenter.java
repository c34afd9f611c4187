/*
 * Runs this screen's network calls through one pattern: line collection, uncollection, route
 * search between two coordinates and custom-line operations. Each request runs on the io
 * scheduler, is bound to the lifecycle provider until ON_DESTROY, and is observed through a
 * PausedHandlerScheduler built from mHandler before it reports to mView. Route search merges the
 * server's matched lines and custom lines into one Route list, tagged with type and childType.
 * When neither kind is returned, the list instead holds a start/end placeholder followed by the
 * nearest lines. That list goes to the view together with the count of custom lines.
 */
package net.welnobex.ydbus.module.commute.search;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.request.SearchRouteByCoordinateRequest;
import net.welnobex.ydbus.api.response.RouteSearchResultResponse;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.SearchLineResponse;
import net.welnobex.ydbus.network.ApiService;
import net.welnobex.ydbus.network.body.customLine.CustomLineOperateBody;
import net.welnobex.ydbus.network.body.user.LineCollectionBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class RouteSearchPresenter extends RouteSearchContract.IRouteSearchPresenter {
	private static final String TAG = RouteSearchPresenter.class.getSimpleName();

	public RouteSearchPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
		super(provider, handler);
	}

	@Override
	public void collect(final RouteSearchCondition condition) {
		// A non-success result and a thrown error both end in showCollectFailed. The first passes
		// the server's msg, and the second passes the text from ExceptionUtil.getMessage.
		Api.getLineService().doCollection(condition.lineId, condition.getToken(), condition.getUserId())
			.subscribeOn(Schedulers.io())
			.compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
			.observeOn(PausedHandlerScheduler.from(mHandler))
			.subscribe(new Consumer<ApiResult>() {
				@Override
				public void accept(ApiResult response) throws Exception {
					if (response.isSuccess()) {
						mView.showCollectSuccess(condition.lineId);
					} else {
						mView.showCollectFailed(response.msg);
					}
				}
			}, new Consumer<Throwable>() {
				@Override
				public void accept(Throwable throwable) throws Exception {
					mView.showCollectFailed(ExceptionUtil.getMessage(throwable));
				}
			});
	}

	@Override
	public void unCollect(final RouteSearchCondition condition) {
		// Only the line id goes into the body, whereas collect passes the token and user id as
		// separate arguments to a different service.
		LineCollectionBody lineCollectionBody = new LineCollectionBody();
		lineCollectionBody.lineIdStr = condition.lineId;
		ApiService.getUserApi()
			.cancelCollection(lineCollectionBody)
			.subscribeOn(Schedulers.io())
			.compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
			.observeOn(PausedHandlerScheduler.from(mHandler))
			.subscribe(new Consumer<ApiResult>() {
				@Override
				public void accept(ApiResult response) throws Exception {
					if (response.isSuccess()) {
						mView.showUnCollectSuccess(condition.lineId);
					} else {
						mView.showCollectFailed(response.msg);
					}
				}
			}, new Consumer<Throwable>() {
				@Override
				public void accept(Throwable throwable) throws Exception {
					mView.showCollectFailed(ExceptionUtil.getMessage(throwable));
				}
			});
	}

	@Override
	public void searchRidingRoute(final RouteSearchCondition condition) {
		// Sends the start and end latitude and longitude plus the paging index and size from the
		// condition. Both startLocation and endLocation are dereferenced here, so they must be
		// set.
		ApiService.getLineApi().searchLine(condition.startLocation.latitude, condition.startLocation.longitude,
			condition.endLocation.latitude, condition.endLocation.longitude, condition.index, condition.size)
			.subscribeOn(Schedulers.io())
			.compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
			.observeOn(PausedHandlerScheduler.from(mHandler))
			.subscribe(new Consumer<ApiResult<SearchLineResponse>>() {
				@Override
				public void accept(ApiResult<SearchLineResponse> response) throws Exception {
					if (response.isSuccess()) {
						// List order is matched lines first, then custom lines. The placeholder
						// and nearest lines are added only when both of those are absent.
						List<Route> list = new ArrayList<>();
						if (response.data.matchLine != null && response.data.matchLine.size() > 0) {
							for (Route route : response.data.matchLine) {
								// Matched Route objects from the response are retagged in place
								// (type 21, childType 0) rather than copied.
								route.type = 21;
								route.childType = 0;
							}
							list.addAll(response.data.matchLine);
						}
						if (response.data.customLine != null && response.data.customLine.size() > 0) {
							for (SearchLineResponse.CustomLineItem item : response.data.customLine) {
								// Each custom item is copied field by field into a new Route
								// tagged type 21, childType 1. The item's id becomes routeId.
								Route route = new Route();
								route.type = 21;
								route.childType = 1;
								route.startStationName = item.startStationName;
								route.endStationName = item.endStationName;
								route.routeId = item.id;
								route.startTime = item.startTime;
								route.joinCount = item.joinCount;
								route.joinStatus = item.joinStatus;
								list.add(route);
							}
						}
						// Example: matchLine empty, customLine null, nearestLine with 3 entries.
						// The list becomes a type 20 placeholder named from the condition's two
						// locationNames, followed by 3 routes retagged type 22, for 4 rows. If
						// even one matched or custom line exists, nearest lines are never shown.
						if (list.size() == 0) {
							Route route = new Route();
							route.type = 20;
							route.startStationName = condition.startLocation.locationName;
							route.endStationName = condition.endLocation.locationName;
							list.add(route);

							if (response.data.nearestLine != null && response.data.nearestLine.size() > 0) {
								for (Route route1 : response.data.nearestLine) {
									route1.type = 22;
								}
								list.addAll(response.data.nearestLine);
							}
						}
						// The second argument is how many custom lines the server sent, or 0 when
						// that field is null. With 2 matched and 3 custom lines, the list holds 5
						// rows and the count is 3.
						if (response.data.customLine == null) {
							mView.onRouteSearchSuccess(list, 0);
						} else {
							mView.onRouteSearchSuccess(list, response.data.customLine.size());
						}
					} else {
						// On a non-success result response.data is never read; only msg reaches
						// the view.
						mView.onRouteSearchFail(response.msg);
					}
				}
			}, new Consumer<Throwable>() {
				@Override
				public void accept(Throwable throwable) throws Exception {
					mView.onRouteSearchFail(ExceptionUtil.getMessage(throwable));
				}
			});
	}

	/**
	 * 弃用的接口
	 */
	@Deprecated
	public void searchRidingRoute_V1(final RouteSearchCondition condition) {
		// Builds the request as a map from both locations and the user id, with no paging
		// parameters.
		Api.getRouteService().searchRouteByCoordinate(new SearchRouteByCoordinateRequest(condition.startLocation,
			condition.endLocation, condition.userId).toMap())
			.subscribeOn(Schedulers.io())
			.observeOn(PausedHandlerScheduler.from(mHandler))
			.compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
			.subscribe(new Consumer<RouteSearchResultResponse>() {
				@Override
				public void accept(@NonNull RouteSearchResultResponse response) throws Exception {
					if (response.isResponseOK()) {
						List<Route> list = new ArrayList<>();
						if (response.data.searchRoutes.size() > 0) {
							for (Route route : response.data.searchRoutes) {
								route.type = 21;
							}
							list.addAll(response.data.searchRoutes);
						} else {
							Route route = new Route();
							route.type = 20;
							route.startStationName = condition.startLocation.locationName;
							route.endStationName = condition.endLocation.locationName;
							list.add(route);
						}

						// Unlike searchRidingRoute, nearest routes are appended even when matches
						// exist, the custom count passed is always 0, and failures go to
						// showError.
						if (response.data.nearestRoutes.size() > 0) {
							for (Route route : response.data.nearestRoutes) {
								route.type = 22;
							}
							list.addAll(response.data.nearestRoutes);
						}
						mView.onRouteSearchSuccess(list, 0);
					} else {
						mView.showError(response.msg);
					}
				}
			}, new Consumer<Throwable>() {
				@Override
				public void accept(@NonNull Throwable throwable) throws Exception {
					mView.showError(ExceptionUtil.getMessage(throwable));
				}
			});
	}

	//自定义线路的操作
	@Override
	public void doCustomLineOperate(final String customId, final String operator) {
		// Success echoes both customId and operator back, so the view can tell which line was
		// changed and by which operation.
		CustomLineOperateBody body = new CustomLineOperateBody(customId, operator);
		ApiService.getCustomLineApi().doCustomLineOperate(body)
			.subscribeOn(Schedulers.io())
			.observeOn(PausedHandlerScheduler.from(mHandler))
			.compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
			.subscribe(new Consumer<ApiResult>() {
				@Override
				public void accept(ApiResult result) throws Exception {
					if (result.isSuccess()) {
						mView.showCustomLineOperateSuccess(customId, operator);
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
	protected void destroy() {

	}

	public static final int FLAG_HAS_VALID_LOCATION = 0;
	public static final int FLAG_NOT_HAVA_VALID_LOCATION = 1;

	private Disposable mQueryLineSubscribe;
}
