/*
 * Loads a route's detail together with its valid ticket, adds or removes a line from the user's
 * collection, polls or loads bus positions, and fetches a line's event image and share link,
 * handing each outcome to mView. Every request runs on the io scheduler, delivers its result
 * through a PausedHandlerScheduler built from mHandler, and is bound to end at the ON_DESTROY
 * lifecycle event. Only the bus-location poll keeps state: mLocationDisposable holds its
 * subscription so that a new poll, cancelLoadGps and destroy can stop it. Success is judged per
 * call, by isSuccess, isResponseOK or a numeric status, and failures reach the view as text.
 */
package net.welnobex.ydbus.module.user.route.detail;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.entity.PrintTicket;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.request.GetEventImageRequest;
import net.welnobex.ydbus.api.request.GetLineShareUrlRequest;
import net.welnobex.ydbus.api.request.GetRouteDetailRequest;
import net.welnobex.ydbus.api.request.GetTicketBusLocationRequest;
import net.welnobex.ydbus.api.request.GetValidTicketRequest;
import net.welnobex.ydbus.api.response.GetEventLineImgResponse;
import net.welnobex.ydbus.api.response.GetRouteDetailResponse;
import net.welnobex.ydbus.api.response.GetShareUrlResponse;
import net.welnobex.ydbus.api.response.GetTicketBusLocationResponse;
import net.welnobex.ydbus.api.response.GetValidTicketResponse;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.exception.WrongResponseException;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.network.ApiService;
import net.welnobex.ydbus.network.body.user.LineCollectionBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class TicketLineDetailPresenter extends TicketLineDetailContract.ITicketLineDetailPresenter {

    /**
     * Passes the lifecycle provider and paused handler up to the base presenter; every request
     * below binds to mLifecycleProvider and delivers through mHandler.
     */
    public TicketLineDetailPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * Subscription of the running bus-location poll; null until getTicketBusLocationInfo first
     * runs, so each dispose below checks for null and for an already disposed poll.
     */
    private Disposable mLocationDisposable;

    /**
     * Removes condition.lineId from the collection; success calls showUnCollectSuccess, while both
     * a server refusal and a thrown error go to showCollectFailed, with the server's msg or the
     * exception text.
     */
    @Override
    public void unCollect(final LineDetailCondition condition) {
        // The body carries only the line id; no token or user id is set here, unlike collect,
        // which passes them as arguments.
        LineCollectionBody body = new LineCollectionBody();
        body.lineIdStr = condition.lineId;
        ApiService.getUserApi().cancelCollection(body).subscribeOn(Schedulers.io())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showUnCollectSuccess();
                        } else {
                            mView.showCollectFailed(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showCollectFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Pairs two requests, route detail and valid ticket, into one onRouteDetailGotSuccess call, or
     * a single showError if either step fails.
     */
    @Override
    public void getRouteDetailInfo(LineDetailCondition lineDetailCondition) {
        // combineLatest emits only after both sources have emitted, giving the combiner the latest
        // response of each; the route request uses routeId and lineType, the ticket request
        // userId, linePlanId and ticketPrintId from the same condition.
        Observable.combineLatest(Api.getRouteService().getRidingRouteDetail(new GetRouteDetailRequest(lineDetailCondition.routeId, lineDetailCondition.lineType).toMap()),
                Api.getOrderService().getValidTicket(new GetValidTicketRequest(lineDetailCondition.userId, lineDetailCondition.linePlanId, lineDetailCondition.ticketPrintId).toMap()),
                        new BiFunction<GetRouteDetailResponse, GetValidTicketResponse, Map<String, Object>>() {
                            @Override
                            public Map<String, Object> apply(GetRouteDetailResponse routeDetailResponse, GetValidTicketResponse validTicketResponse) throws Exception {
                                // The keys "route" and "ticket" must match those read back in the
                                // success consumer; the capacity of 2 fits the two entries.
                                Map<String, Object> map = new HashMap<>(2);
                                // Both responses must be OK; if either is not, the thrown
                                // WrongResponseException ends the stream and its message reaches
                                // showError through the error consumer.
                                if (routeDetailResponse.isResponseOK() && validTicketResponse.isResponseOK()) {
                                    map.put("route", routeDetailResponse.route);
                                    // Takes the first entry of ticketPrintEntityList; an empty
                                    // list throws here, and that exception also goes to the error
                                    // consumer instead of onRouteDetailGotSuccess.
                                    map.put("ticket", validTicketResponse.data.ticketPrintEntityList.get(0));
                                } else {
                                    throw new WrongResponseException("获取线路详情失败");
                                }
                                return map;
                            }
                        })
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<Map<String, Object>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Map<String, Object>>() {
                    @Override
                    public void accept(Map<String, Object> map) throws Exception {
                        // The casts rely on the combiner's keys and value types; a key that does
                        // not match would yield null here rather than an error.
                        Route route = (Route) map.get("route");
                        PrintTicket printTicket = (PrintTicket) map.get("ticket");
                        mView.onRouteDetailGotSuccess(route, printTicket);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Ticket-only form of the second request in getRouteDetailInfo; it checks status == 200
     * instead of isResponseOK and reports through showTicketSuccess.
     */
    @Override
    @Deprecated
    public void getValidTicket(LineDetailCondition lineDetailCondition) {
        Api.getOrderService().getValidTicket(new GetValidTicketRequest(lineDetailCondition.userId, lineDetailCondition.linePlanId, lineDetailCondition.ticketPrintId).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<GetValidTicketResponse>() {
                    @Override
                    public void accept(@NonNull final GetValidTicketResponse getValidTicketResponse) throws Exception {
                        if (getValidTicketResponse.status == 200) {
                            // get(0) runs inside the success consumer, so an empty list throws
                            // there; RxJava then disposes the subscription and passes the
                            // exception to the error consumer, which shows its message.
                            mView.showTicketSuccess(getValidTicketResponse.data.ticketPrintEntityList.get(0));
                        } else {
                            mView.showError("获取线路详情失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull final Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Adds lineId to the collection, sending the condition's token and user id directly; result
     * handling matches unCollect except that success calls showCollectSuccess.
     */
    @Override
    public void collect(final LineDetailCondition lineDetailCondition) {
        Api.getLineService().doCollection(lineDetailCondition.lineId, lineDetailCondition.getToken(), lineDetailCondition.getUserId())
                .subscribeOn(Schedulers.io())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showCollectSuccess();
                        } else {
                            mView.showCollectFailed(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showCollectFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * 获取位置
     */
    @Override
    public void getTicketBusLocationInfo(final String linePlanId) {
        // Stopping any earlier poll first keeps a single poll alive, so calling again with another
        // linePlanId replaces the timer rather than adding a second one.
        if (mLocationDisposable != null && !mLocationDisposable.isDisposed())
            mLocationDisposable.dispose();

        // interval(0, 15 s) fires at once and then every 15 seconds, so ticks at 0, 15 and 30 s
        // each issue one location request; flatMap lets a slow reply overlap with the next tick's
        // request.
        mLocationDisposable = Observable.interval(0, 15, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Observable<GetTicketBusLocationResponse>>() {
                    @Override
                    public Observable<GetTicketBusLocationResponse> apply(Long aLong) throws Exception {
                        // A failed request is skipped, as the poll is silent, and the next tick asks again.
                        return Api.getRouteService().getTicketBusLocation(new GetTicketBusLocationRequest(linePlanId).toMap())
                                .onErrorResumeNext(Observable.<GetTicketBusLocationResponse>empty());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<GetTicketBusLocationResponse>() {
                    @Override
                    public void accept(@NonNull GetTicketBusLocationResponse getTicketBusLocationResponse) throws Exception {
                        // Status 200 with data updates bus positions with a null message, so the
                        // periodic refresh shows no text; 200 without data and any status other
                        // than 505 or 506, including 504, are ignored.
                        if(getTicketBusLocationResponse.status == 200){
                            if(getTicketBusLocationResponse.data != null)
                                mView.onBusLocationGotSuccess(getTicketBusLocationResponse.data.busGpsEntityList, null);
                        }else if (getTicketBusLocationResponse.status == 505) {
                            // 505 and 506 take the same call with null text, passing the raw
                            // status so the view can tell them apart.
                            mView.onLineBusLoadGpsFault(null, getTicketBusLocationResponse.status);
                        } else if(getTicketBusLocationResponse.status == 506){
                            mView.onLineBusLoadGpsFault(null, getTicketBusLocationResponse.status);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // A failed request never reaches here, so polling goes on until it is disposed.
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * 首次加载GPS
     */
    @Override
    public void loadBusGpsFirst(final String routeId, final boolean isFirst) {
        //刷新GPS信息
        Api.getRouteService().getTicketBusLocation(new GetTicketBusLocationRequest(routeId).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<GetTicketBusLocationResponse>() {
                    // Maps each status to a view call; with isFirst true every message is null, so
                    // the first load shows nothing, while a later refresh (isFirst false) passes
                    // text, e.g. status 200 with data gives the list plus a success text.
                    @Override
                    public void accept(@NonNull GetTicketBusLocationResponse locationResponse) throws Exception {
                        if(locationResponse.status == 200){
                            if(locationResponse.data != null) {
                                if (!isFirst)
                                    mView.onBusLocationGotSuccess(locationResponse.data.busGpsEntityList, "位置刷新成功");
                                else
                                    mView.onBusLocationGotSuccess(locationResponse.data.busGpsEntityList, null);
                            }
                        }else if (locationResponse.status == 504) {
                            // Status 504 goes to onLineBusLoadError rather than a fault call, with
                            // a refresh-specific text only when isFirst is false.
                            if(!isFirst)
                                mView.onLineBusLoadError("刷新成功，班次暂未开始");
                            else
                                mView.onLineBusLoadError(null);
                        } else if (locationResponse.status == 505) {
                            // 505 and 506 both reach onLineBusLoadGpsFault with the raw status; on
                            // refresh 505 carries a GPS-fault text while 506 carries the same text
                            // as a successful refresh.
                            if(!isFirst)
                                mView.onLineBusLoadGpsFault("GPS故障", locationResponse.status);
                            else
                                mView.onLineBusLoadGpsFault(null, locationResponse.status);
                        } else if(locationResponse.status == 506){
                            if(!isFirst)
                                mView.onLineBusLoadGpsFault("位置刷新成功",locationResponse.status);
                            else
                                mView.onLineBusLoadGpsFault(null,locationResponse.status);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Any error is silent on the first load and shows the exception text only
                        // on refresh; unlike the poll, this one-shot request has no
                        // onErrorResumeNext, so the error goes straight here.
                        if (!isFirst)
                            mView.onLineBusLoadError(ExceptionUtil.getMessage(throwable));
                        else
                            mView.onLineBusLoadError(null);
                    }
                });
    }

    @Override
    public void loadEventLineImage(final String lineId) {
        // Status 200 passes issuedEvent to onImageLoaded; any other status shows the server's msg,
        // and a thrown error shows its exception text.
        Api.getLineService().getEventLineImage(new GetEventImageRequest(lineId).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<GetEventLineImgResponse>() {
                    @Override
                    public void accept(@NonNull GetEventLineImgResponse getEventLineImgResponse) throws Exception {
                        if (getEventLineImgResponse.status == 200) {
                            mView.onImageLoaded(getEventLineImgResponse.issuedEvent);
                        } else {
                            mView.showMsg(getEventLineImgResponse.msg);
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
    public void loadLineShareUrl(String lineId, String lineType) {
        // The user id comes from the UserKeeper singleton, not from a condition; with lineId and
        // lineType it forms the share request whose url, title and desc go to the view.
        String userId = UserKeeper.getInstance().getUserId();
        GetLineShareUrlRequest request = new GetLineShareUrlRequest(userId, lineId, lineType);
        Api.getLineService().getLineShareUrl(request.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<GetShareUrlResponse>() {
                    @Override
                    public void accept(@NonNull GetShareUrlResponse getShareUrlResponse) throws Exception {
                        if (getShareUrlResponse.status == 200) {
                            // A 200 response without data ends quietly with no view call at all,
                            // while a non-200 status shows the get_share_url_fail string from
                            // mContext rather than the server text.
                            if (getShareUrlResponse.data == null) {
                                return;
                            }
                            mView.onGetShareUrlSuccess(getShareUrlResponse.data.url, getShareUrlResponse.data.title, getShareUrlResponse.data.desc);
                        } else {
                            mView.showMsg(mContext.getString(R.string.get_share_url_fail));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showMsg(ExceptionUtil.getMessage(throwable));
                    }
                });
    }


    /**
     * Stops the bus-location poll if one is running, so ending it here does not depend on the
     * ON_DESTROY binding alone.
     */
    @Override
    protected void destroy() {
        if(mLocationDisposable != null && !mLocationDisposable.isDisposed())
            mLocationDisposable.dispose();
    }

    @Override
    public void cancelLoadGps() {
        // Lets the view stop polling on demand; a later getTicketBusLocationInfo starts a fresh
        // poll and replaces the field.
        if(mLocationDisposable != null && !mLocationDisposable.isDisposed())
            mLocationDisposable.dispose();
    }
}
