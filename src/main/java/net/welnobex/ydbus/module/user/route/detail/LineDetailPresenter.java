/*
 * Runs the line detail screen's network calls and reports their results to mView. Each public
 * method starts one request through the Api or ApiService services, subscribes on the io
 * scheduler, binds to the lifecycle so delivery stops at ON_DESTROY, and observes on the
 * PausedHandler's scheduler. The callbacks then turn response statuses and throwables into view
 * callbacks. The only state the methods share is mLocationDisposable, the repeating bus-location
 * poll started by loadBusGps. loadBusGps, cancelLoadGps and destroy each dispose it, so at most
 * one poll runs at a time, while loadBusGpsFirst makes a single request instead.
 */
package net.welnobex.ydbus.module.user.route.detail;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import net.welnobex.model.entity.TicketInfo;
import net.welnobex.model.table.Route;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.BaseRequest;
import net.welnobex.ydbus.api.request.CreateOrderRequest;
import net.welnobex.ydbus.api.request.GetEventInventoryRequest;
import net.welnobex.ydbus.api.request.GetLineBusLocationRequest;
import net.welnobex.ydbus.api.request.GetLineShareUrlRequest;
import net.welnobex.ydbus.api.request.GetRouteDetailRequest;
import net.welnobex.ydbus.api.response.CreateOrderResponse;
import net.welnobex.ydbus.api.response.GetEventInventoryResponse;
import net.welnobex.ydbus.api.response.GetRouteDetailResponse;
import net.welnobex.ydbus.api.response.GetShareUrlResponse;
import net.welnobex.ydbus.api.response.GetTicketBusLocationResponse;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.network.ApiService;
import net.welnobex.ydbus.network.body.user.LineCollectionBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

/**
 * mView, mContext, mHandler and mLifecycleProvider are used here but declared in the presenter
 * base; the constructor only forwards the lifecycle provider and handler to it.
 */
public class LineDetailPresenter extends LineDetailContract.ILineDetailPresenter {
    /**
     * Subscription of the running 15-second location poll; it is null until loadBusGps first runs,
     * and after cancel or destroy it still points at the disposed subscription.
     */
    private Disposable mLocationDisposable;

    public LineDetailPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    public void cancelLoadGps() {
        // Disposes only a live poll, so calling this with no poll, or twice in a row, does
        // nothing.
        if (mLocationDisposable != null && !mLocationDisposable.isDisposed()) {
            mLocationDisposable.dispose();
        }
    }

    @Override
    public void collect(LineDetailCondition mCondition) {
        // Sends the route id with the condition's token and user id; a non-success ApiResult
        // passes its msg to showCollectFailed, and a thrown error goes to the same callback
        // through ExceptionUtil.
        Api.getLineService().doCollection(mCondition.routeId, mCondition.getToken(), mCondition.getUserId())
                .subscribeOn(Schedulers.io())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showCollectSuccess();
                        } else {
                            mView.showCollectFailed(apiResult.msg);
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
    public void createOrder(Route route, TicketInfo ticketInfo, int buyCount) {
        // A zero or negative count is refused here with a prompt, and no request is sent.
        if (buyCount <= 0) {
            mView.showMsg(mContext.getString(R.string.prompt_should_not_create_a_null_order));
        } else {
            String userId = UserKeeper.getInstance().getUserId();
            // Repeats the same ticket id once per seat, comma-separated; for id T and buyCount 3
            // the loop yields T,T,T, and the separator is skipped at the last index, so there is
            // no trailing comma.
            StringBuilder idBuilder = new StringBuilder();
            for (int i = 0; i < buyCount; i++) {
                idBuilder.append(ticketInfo.ticketId);
                if (i != buyCount - 1) {
                    idBuilder.append(",");
                }
            }
            String ticketIdStr = idBuilder.toString();
            // The user id comes from UserKeeper, not from the route, and the request's last
            // argument is passed as null.
            Api.getOrderService().createOrder(new CreateOrderRequest(route.routeId, userId, ticketIdStr,
                    route.startStationId, route.endStationId, null).toMap()).subscribeOn(Schedulers.io())
                    .observeOn(PausedHandlerScheduler.from(mHandler))
                    .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                    .subscribe(new Consumer<CreateOrderResponse>() {
                        @Override
                        public void accept(@NonNull CreateOrderResponse createOrderResponse) throws Exception {
                            // Status mapping: OK with data sends the order and the response time
                            // to onCreateOrderSuccess, and OK with null data reports nothing. 403
                            // goes to onCreateOrderForbidden, 444 and 413 show the already-bought
                            // and inventory-not-enough strings, and any other status shows the
                            // server's msg.
                            if (createOrderResponse.isResponseOK()) {
                                if (createOrderResponse.data != null) {
                                    UserOrder userOrder = createOrderResponse.data.userOrder;
                                    mView.onCreateOrderSuccess(userOrder, createOrderResponse.time);
                                }
                            } else if (createOrderResponse.status == 403) {
                                mView.onCreateOrderForbidden();
                            } else if (createOrderResponse.status == 444) {
                                mView.showMsg(mContext.getString(R.string.you_have_aready_buy));
                            } else if (createOrderResponse.status == 413) {
                                mView.showMsg(mContext.getString(R.string.inventory_not_enough));
                            } else {
                                mView.showMsg(createOrderResponse.msg);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            mView.showMsg(ExceptionUtil.getMessage(throwable));
                        }
                    });
        }
    }

    @Override
    protected void destroy() {
        // Only the polling subscription needs stopping here, because each one-shot request is
        // already bound to ON_DESTROY.
        if (mLocationDisposable != null && !mLocationDisposable.isDisposed()) {
            mLocationDisposable.dispose();
        }
    }

    @Override
    public void getRidingRouteDetailById(String routeId, String routeType, String channelId) {
        final GetRouteDetailRequest mGetRouteDetailRequest = new GetRouteDetailRequest(routeId, routeType);
        // channel_id is assigned before toMap() is called, so the value is in place when the
        // request map is built.
        mGetRouteDetailRequest.channel_id = channelId;
        Api.getRouteService().getRidingRouteDetail(mGetRouteDetailRequest.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<GetRouteDetailResponse>() {
                    @Override
                    public void accept(@NonNull GetRouteDetailResponse getRouteDetailResponse) throws Exception {
                        // An OK response without a route is ignored. A 404 shows the not-found
                        // string through showError, every other status shows the generic failure
                        // string, and thrown errors show their ExceptionUtil message.
                        if (getRouteDetailResponse.isResponseOK()) {
                            if (getRouteDetailResponse.route != null) {
                                mView.onGetRidingRouteDetailSuccess(getRouteDetailResponse.route);
                            }
                        } else if (getRouteDetailResponse.status == 404) {
                            mView.showError(mContext.getString(R.string.line_info_not_found));
                        } else {
                            mView.showError(mContext.getString(R.string.prompt_get_route_detail_failure));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void loadBusGps(final String routeId) {
        // The earlier poll is disposed first so that repeated calls do not leave parallel timers
        // running.
        if (mLocationDisposable != null && !mLocationDisposable.isDisposed()) {
            mLocationDisposable.dispose();
        }
        // interval(0, 15, SECONDS) fires at once and then every 15 seconds. flatMap turns each
        // tick into one location request and merges the results, so a slow response can arrive
        // after a later one.
        mLocationDisposable = Observable.interval(0, 15, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Observable<GetTicketBusLocationResponse>>() {
                    @Override
                    public Observable<GetTicketBusLocationResponse> apply(Long along) throws Exception {
                        // A failed request is skipped, as the poll is silent, and the next tick asks again.
                        return Api.getRouteService().getTicketBusLocation(new GetLineBusLocationRequest(routeId).toMap())
                                .onErrorResumeNext(Observable.<GetTicketBusLocationResponse>empty());
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<GetTicketBusLocationResponse>() {
                    @Override
                    public void accept(@NonNull GetTicketBusLocationResponse ticketBusLocationResponse) throws Exception {
                        // Polling is silent: only 200 with data updates the bus list, with a null
                        // message, and 504 is dropped. 505 and 506 report a GPS fault with a null
                        // message plus the status, and any other status is ignored.
                        switch (ticketBusLocationResponse.status) {
                            case 200:
                                if (ticketBusLocationResponse.data != null) {
                                    mView.onLineBusLoadComplete(ticketBusLocationResponse.data.busGpsEntityList, null);
                                }
                                break;
                            case 504://没有到离站信息，方案未发车，也没有车在路上
                                break;
                            case 505://GPS 信息刷新失败
                                mView.onLineBusLoadGpsFault(null, ticketBusLocationResponse.status);
                                break;
                            case 506:
                                mView.onLineBusLoadGpsFault(null, ticketBusLocationResponse.status);
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    // A failed request never reaches here, so polling goes on until it is disposed.
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    public void loadBusGpsFirst(final String routeId, final boolean isFirst) {
        // One-shot location request. When isFirst is false each branch hands the view a message
        // string to show; when true it passes null instead.
        Api.getRouteService().getTicketBusLocation(new GetLineBusLocationRequest(routeId).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<GetTicketBusLocationResponse>() {
                    @Override
                    public void accept(@NonNull GetTicketBusLocationResponse ticketBusLocationResponse) throws Exception {
                        switch (ticketBusLocationResponse.status) {
                            case 200:
                                if (ticketBusLocationResponse.data != null) {
                                    if (isFirst) {
                                        mView.onLineBusLoadComplete(ticketBusLocationResponse.data.busGpsEntityList, null);
                                    } else {
                                        mView.onLineBusLoadComplete(ticketBusLocationResponse.data.busGpsEntityList, "位置刷新成功");
                                    }
                                }
                                break;
                            // Unlike the poll, which drops status 504, this path reports it
                            // through onLineBusLoadError.
                            case 504://没有到离站信息，方案未发车，也没有车在路上
                                if (!isFirst) {
                                    mView.onLineBusLoadError("刷新成功，班次暂未开始");
                                } else {
                                    mView.onLineBusLoadError(null);
                                }
                                break;
                            case 505://GPS 信息刷新失败
                                if (!isFirst) {
                                    mView.onLineBusLoadGpsFault("GPS故障", ticketBusLocationResponse.status);
                                } else {
                                    mView.onLineBusLoadGpsFault(null, ticketBusLocationResponse.status);
                                }
                                break;
                            case 506:
                                if (!isFirst) {
                                    mView.onLineBusLoadGpsFault("位置刷新成功", ticketBusLocationResponse.status);
                                } else {
                                    mView.onLineBusLoadGpsFault(null, ticketBusLocationResponse.status);
                                }
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Request failures also go to onLineBusLoadError, with the ExceptionUtil
                        // message only when isFirst is false.
                        if (!isFirst) {
                            mView.onLineBusLoadError(ExceptionUtil.getMessage(throwable));
                        } else {
                            mView.onLineBusLoadError(null);
                        }
                    }
                });
    }

    @Override
    public void loadEventLineInventory(Route route) {
        // Without a logged-in user a login prompt is shown and the method returns before reading
        // the user id or sending anything.
        if (!UserKeeper.getInstance().isLogin()) {
            mView.showMsg(mContext.getString(R.string.please_login_first));
            return;
        }
        String userId = UserKeeper.getInstance().getUserId();
        GetEventInventoryRequest request = new GetEventInventoryRequest(userId, route.routeId);
        Api.getOrderService().loadEventLineInventory(request.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<GetEventInventoryResponse>() {
                    @Override
                    public void accept(@NonNull GetEventInventoryResponse getEventInventoryResponse) throws Exception {
                        // The status is compared with 200 directly rather than through
                        // isResponseOK. A 200 with null data is ignored, and any other status
                        // shows the server's msg.
                        if (getEventInventoryResponse.status == 200) {
                            if (getEventInventoryResponse.data != null) {
                                mView.onEventInventoryLoaded(getEventInventoryResponse.data.ticketInfo);
                            }
                        } else {
                            mView.showMsg(getEventInventoryResponse.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showMsg(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void loadLineShareUrl(String routeId, String routeType) {
        // There is no login check here, unlike loadEventLineInventory; the user id is read from
        // UserKeeper as is.
        String userId = UserKeeper.getInstance().getUserId();
        final BaseRequest mRequest = new GetLineShareUrlRequest(userId, routeId, routeType);
        Api.getLineService().getLineShareUrl(mRequest.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<GetShareUrlResponse>() {
                    @Override

                    public void accept(@NonNull GetShareUrlResponse getShareUrlResponse) throws Exception {
                        // On 200 the url, title and desc go to the view, and null data returns
                        // silently; any other status shows the fixed share-url failure string.
                        if (getShareUrlResponse.status == 200) {
                            if (getShareUrlResponse.data == null)
                                return;
                            mView.onGetShareUrlSuccess(getShareUrlResponse.data.url, getShareUrlResponse.data.title, getShareUrlResponse.data.desc);
                        } else
                            mView.showMsg(mContext.getString(R.string.get_share_url_fail));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showMsg(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void unCollect(LineDetailCondition mCondition) {
        // Only the route id is sent, as lineIdStr in a body object. Unlike collect, no token or
        // user id is passed, and the call goes through ApiService.getUserApi() rather than Api.
        LineCollectionBody body = new LineCollectionBody();
        body.lineIdStr = mCondition.routeId;
        ApiService.getUserApi().cancelCollection(body).subscribeOn(Schedulers.io())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {
                        // A failure reuses showCollectFailed, so collect and unCollect share one
                        // failure callback on the view.
                        if (apiResult.isSuccess()) {
                            mView.showUnCollectSuccess();
                        } else {
                            mView.showCollectFailed(apiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showCollectFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

}
