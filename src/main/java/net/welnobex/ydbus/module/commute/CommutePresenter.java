/*
 * Loads the data behind the commute screen and hands each result to mView. Nearly every method
 * starts one network request on the io scheduler and delivers results on
 * PausedHandlerScheduler.from(mHandler). Each chain is bound to ON_DESTROY, so callbacks stop once
 * the lifecycle owner is destroyed. Many paths send the view an empty list or null in place of a
 * failed or missing result, while several drop errors silently. query merges four requests into
 * one string-keyed map, unpacks it on the handler thread and posts the banner update last.
 */
package net.welnobex.ydbus.module.commute;

import androidx.lifecycle.Lifecycle;

import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function4;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.welnobex.model.entity.DayRouteTicketInfo;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.model.AuthModel;
import net.welnobex.ydbus.api.model.LineModel;
import net.welnobex.ydbus.api.response.EventListResponse;
import net.welnobex.ydbus.api.response.EventResponse;
import net.welnobex.ydbus.api.response.GetEmergencyMsgResponse;
import net.welnobex.ydbus.api.response.GetQuickEntryListResponse;
import net.welnobex.ydbus.api.response.NearestTicketResponse;
import net.welnobex.ydbus.api.response.RouteResponse;
import net.welnobex.ydbus.bean.apibean.ActivityEvent;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.Enterprise;
import net.welnobex.ydbus.bean.apibean.RecommendLineResult;
import net.welnobex.ydbus.bean.apibean.response.ActivityResult;
import net.welnobex.ydbus.bean.apibean.response.VoteEventResult;
import net.welnobex.ydbus.bean.localbean.BaseCondition;
import net.welnobex.ydbus.exception.WrongResponseException;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.network.ApiService;
import net.welnobex.ydbus.utils.ExceptionUtil;

/**
 * mHandler, mLifecycleProvider and mView used below are inherited fields; the constructor only
 * passes its two arguments to the superclass.
 */
public class CommutePresenter extends CommuteContract.ICommutePresenter {
    public CommutePresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler Handler) {
        super(provider, Handler);
    }

    /**
     * Nothing to release here, since every subscription below is bound to ON_DESTROY through
     * compose.
     */
    @Override
    protected void destroy() {
    }

    /**
     * The view hears back only on a successful result; a failed status or an error produces no
     * callback at all.
     */
    @Override
    public void getActivityEventUrl(CommuteCondition condition) {
        // onBackpressureLatest keeps only the newest item if delivery to the handler falls behind.
        ApiService.getActivityApi().getActivityEventUrl()
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(this.mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ActivityEvent>>() {
                    @Override
                    public void accept(ApiResult<ActivityEvent> response) throws Exception {
                        if (response.isSuccess()) {
                            mView.showEventUrl(response.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Passing an error consumer, even an empty one, keeps a failed request from
                    // reaching RxJava's global error handler; the screen just gets no update.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * The view gets exactly one onActivityLoad call per request: the activity on success, and null
     * on any other status or on an error.
     */
    @Override
    public void loadActivity() {
        // BaseCondition supplies the token and userId fields sent as the two request parameters.
        BaseCondition condition = new BaseCondition();
        Api.getAuthService().getActivity(condition.token, condition.userId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(this.mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ActivityResult>>() {
                    @Override
                    public void accept(ApiResult<ActivityResult> response) throws Exception {
                        if (response.isSuccess()) {
                            mView.onActivityLoad(response.data.activity);
                        } else {
                            mView.onActivityLoad(null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onActivityLoad(null);
                    }
                });
    }

    /**
     * Here compose comes before observeOn, unlike the other chains, but the subscription is still
     * tied to ON_DESTROY.
     */
    @Override
    public void loadCollectLineList() {
        ApiService.getUserApi().getCollectionLine()
                .subscribeOn(Schedulers.io())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<ApiResult<List<Route>>>() {
                    @Override
                    public void accept(ApiResult<List<Route>> listApiResult) throws Exception {
                        // A successful result with null data becomes an empty list; a non-success
                        // status sends nothing to the view.
                        if (listApiResult.isSuccess()) {
                            if (listApiResult.data != null) {
                                mView.showCollectLineListSuccess(listApiResult.data  );
                            } else {
                                mView.showCollectLineListSuccess(new ArrayList<Route>(0));
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Any status other than 200, and any error, both give the view an empty entry list, so
     * showModuleSuccess is called in every case.
     */
    @Override
    public void loadEntry() {
        AuthModel.INSTANCE.loadEntry()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<GetQuickEntryListResponse>() {
                    @Override
                    public void accept(@NonNull GetQuickEntryListResponse response) throws Exception {
                        if (response.status != 200) {
                            mView.showModuleSuccess(new ArrayList<>(0));
                        } else {
                            mView.showModuleSuccess(response.data.mEntryList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showModuleSuccess(new ArrayList<>(0));
                    }
                });
    }

    /**
     * Same handling as loadCollectLineList: null data on success becomes an empty list, while
     * other statuses and errors are ignored.
     */
    @Override
    public void loadHistoryLineList() {
        ApiService.getUserApi().getHistoryLineList()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<Route>>>() {
                    @Override
                    public void accept(@NonNull ApiResult<List<Route>> listApiResult) throws Exception {
                        if (listApiResult.isSuccess()) {
                            if (listApiResult.data != null) {
                                mView.showHistoryLineListSuccess(listApiResult.data);
                            } else {
                                mView.showHistoryLineListSuccess(new ArrayList<Route>(0));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * A 200 status passes data.eventList on; any other status or an error passes null, so the view
     * can clear the ad.
     */
    @Override
    public void loadMenuAd() {
        AuthModel.INSTANCE.loadMenuAd()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<EventResponse>() {
                    @Override
                    public void accept(@NonNull EventResponse eventResponse) throws Exception {
                        if (eventResponse.status == 200) {
                            mView.onMenuAdLoad(eventResponse.data.eventList);
                        } else {
                            mView.onMenuAdLoad(null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.onMenuAdLoad(null);
                    }
                });
    }

    /**
     * A 200 status with missing data or nearestList gives an empty list; other statuses and errors
     * leave the view untouched.
     */
    @Override
    public void loadNearbyLineList(LatLng latlng) {
        LineModel.INSTANCE.fetchSuggestLine(latlng)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(this.mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<RouteResponse>() {
                    @Override
                    public void accept(@NonNull RouteResponse response) throws Exception {
                        if (response.status == 200) {
                            if (response.data != null && response.data.nearestList != null) {
                                mView.onNearbyRouteLoad(response.data.nearestList);
                            } else {
                                mView.onNearbyRouteLoad(new ArrayList<Route>(0));
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void loadRecommandLineList(LatLng latLng) {
        // Returns before any request is built when there is no handler to deliver results on.
        if (mHandler == null) return;

        // The coordinates are sent as decimal strings, e.g. latitude 22.5 becomes "22.5".
        ApiService.getUserApi()
                .getRecommandLineList(String.valueOf(latLng.latitude), String.valueOf(latLng.longitude))
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<RecommendLineResult>>() {
                    @Override
                    public void accept(@NonNull ApiResult<RecommendLineResult> recommendLineResultApiResult) throws Exception {
                        // The view is called only when the success result has a non-null
                        // recommendLineList; otherwise nothing is shown.
                        if (recommendLineResultApiResult.isSuccess()) {
                            if (recommendLineResultApiResult.data != null && recommendLineResultApiResult.data.recommendLineList != null) {
                                mView.showRecommandLineListSuccess(recommendLineResultApiResult.data.recommendLineList);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * The login and user-id checks only gate the call; the user id itself is not sent. A 200
     * status passes data.lineRun, which may be null, and anything else passes null.
     */
    @Override
    public void loadTodayTicket() {
        if (!UserKeeper.getInstance().isLogin()) return;
        String userId = UserKeeper.getInstance().getUserId();
        if (userId == null) return;
        ApiService.getOrderApi().loadNearestTicket()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<NearestTicketResponse.Data>>() {
                    @Override
                    public void accept(@NonNull ApiResult<NearestTicketResponse.Data> nearestTicketResponse) throws Exception {
                        if (nearestTicketResponse.status == 200) {
                            DayRouteTicketInfo old = nearestTicketResponse.data.lineRun;
                            mView.onTodayTicketLoad(old);
                        } else {
                            mView.onTodayTicketLoad(null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.onTodayTicketLoad(null);
                    }
                });
    }

    /**
     * Same flow as loadTodayTicket, but it sends the user id through AuthModel and receives a
     * NearestTicketResponse directly instead of an ApiResult wrapper.
     */
    public void loadTodayTicket_V1() {
        if (!UserKeeper.getInstance().isLogin()) return;
        String userId = UserKeeper.getInstance().getUserId();
        if (userId == null) return;
        AuthModel.INSTANCE.loadTodayTicket(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<NearestTicketResponse>() {
                    @Override
                    public void accept(@NonNull NearestTicketResponse nearestTicketResponse) throws Exception {
                        if (nearestTicketResponse.status == 200) {
                            DayRouteTicketInfo old = nearestTicketResponse.data.lineRun;
                            mView.onTodayTicketLoad(old);
                        } else {
                            mView.onTodayTicketLoad(null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.onTodayTicketLoad(null);
                    }
                });
    }

    /**
     * Only a 200 status reaches the view; other statuses and errors leave any current message as
     * it is.
     */
    @Override
    public void loadWarmMessage() {
        AuthModel.INSTANCE.loadWarmMessage()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<GetEmergencyMsgResponse>() {
                    @Override
                    public void accept(@NonNull GetEmergencyMsgResponse getEmergencyMsgResponse) throws Exception {
                        if (getEmergencyMsgResponse.status == 200) {
                            mView.onEmergencyMsgLoad(getEmergencyMsgResponse.data.sysMsg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Loads every section of the screen in one combined request.
     */
    @Override
    public void query(LatLng latlng) {
        this.queryAll(latlng);
    }

    /**
     * 把query的所有network details载入
     *
     * @param latlng the current location of user.
     */
    private void queryAll(LatLng latlng) {
        // Returns early without a handler, because both result delivery and the delayed banner
        // post need mHandler.
        if (mHandler == null) return;

        final String userId = UserKeeper.getInstance().getUserId();
        Observable<RouteResponse> queryNearByRoute = LineModel.INSTANCE.fetchSuggestLine(latlng);
        Observable<EventListResponse> queryBanner = AuthModel.INSTANCE.fetchSearchBanner();
        Observable<ApiResult<NearestTicketResponse.Data>> queryTodayTicket = ApiService.getOrderApi().loadNearestTicket();
        BaseCondition condition = new BaseCondition();
        Observable<ApiResult<VoteEventResult>> queryVoteList = Api.getAuthService().vote(condition.token, condition.userId);
        // combineLatest emits only after all four sources have emitted, and again whenever any of
        // them emits. An error from any source ends the whole stream, so a failed ticket or vote
        // request also reaches the error consumer and clears the banner.
        Observable.combineLatest(queryNearByRoute, queryBanner, queryTodayTicket, queryVoteList, new Function4<RouteResponse, EventListResponse, ApiResult<NearestTicketResponse.Data>, ApiResult<VoteEventResult>, Map<String, Object>>() {

            @Override
            public Map<String, Object> apply(@NonNull RouteResponse routeResponse, @NonNull EventListResponse eventListResponse,
                                             @NonNull ApiResult<NearestTicketResponse.Data> nearestTicketInfo, @NonNull ApiResult<VoteEventResult> voteEventVoResponse) throws Exception {
                // Keys used: banner, version, today, vote, history, nearest and enterprise.
                // HashMap allows null values, so a key may be present with null.
                Map<String, Object> map = new HashMap<>();
                // banner data
                if (eventListResponse.isResponseOK() || eventListResponse.isNotFound()) {
                    // A not-found banner response still stores an empty list, so the view clears
                    // the banners. Any other non-OK status stores neither banner nor version.
                    List bannerVos = new ArrayList<>();
                    if (eventListResponse.isResponseOK())
                        bannerVos.addAll(eventListResponse.data.mBanners);
                    map.put("banner", bannerVos);
                    if (eventListResponse.data != null)
                        map.put("version", eventListResponse.data.version);
                    else
                        map.put("version", 0);

                }

                // ticket info data.
                if (nearestTicketInfo.data != null)
                    map.put("today", nearestTicketInfo.data.lineRun);
                else {
                    // The ticket status is not checked: any response carrying data supplies
                    // lineRun.
                    map.put("today", null);
                }

                // vote event data.
                if (voteEventVoResponse.data != null)
                    map.put("vote", voteEventVoResponse.data.voteEventList);
                else {
                    // An explicit null keeps the key present, but the subscriber treats absent and
                    // null alike because it reads with map.get.
                    map.put("vote", null);
                }

                // routes data.
                if (routeResponse.isResponseOK() || routeResponse.isNotFound()) {
                    List<Route> routeList = new ArrayList<>();
                    if (routeResponse.isResponseOK()) {
                        // History and nearest lists are stored only when non-empty. The subscriber
                        // turns a missing key into an empty list, so the view sees an empty result
                        // either way.
                        if (routeResponse.data.historyList.size() > 0)
                            map.put("history", routeResponse.data.historyList);
                        if (routeResponse.data.nearestList.size() > 0)
                            map.put("nearest", routeResponse.data.nearestList);
                    }
                } else if (!routeResponse.isResponseOK())
                    throw new WrongResponseException(routeResponse.msg);
                // Only OK or not-found route responses get here; any other status has already
                // thrown WrongResponseException with the server msg. Enterprise is null whenever
                // the route response has no data.
                if (routeResponse.data != null) {
                    map.put("enterprise", routeResponse.data.enterprise);
                } else {
                    map.put("enterprise", null);
                }

                return map;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(this.mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Map<String, Object>>() {
                    @Override
                    public void accept(@NonNull Map<String, Object> map) throws Exception {
                        // banners is null when the banner response was neither OK nor not-found;
                        // the view then receives onBannerLoad(null, 0).
                        final List banners = (List) map.get("banner");
                        DayRouteTicketInfo today = (DayRouteTicketInfo) map.get("today");
                        List voteEvents = (List) map.get("vote");
                        List<Route> histories = (List<Route>) map.get("history");
                        List<Route> nearestRoute = (List<Route>) map.get("nearest");
                        // no version is stored when the banner request failed
                        Integer version = (Integer) map.get("version");
                        // When no version was stored, the banner version defaults to 0.
                        final int bannberVersion = version != null ? version : 0;
                        Enterprise enterprise = (Enterprise) map.get("enterprise");
                        // The view is updated in this order: enterprise, today's ticket, votes,
                        // history and nearby routes. Each list falls back to an empty one when its
                        // key is absent or null.
                        mView.onEnterprise(enterprise);
                        mView.onTodayTicketLoad(today);
                        if (voteEvents != null) mView.showVoteSuccess(voteEvents);
                        else {
                            mView.showVoteSuccess(new ArrayList<>(0));
                        }
                        if (histories != null) {
                            mView.showHistoryLinesSuccess(histories);
                        } else {
                            mView.showHistoryLinesSuccess(new ArrayList<Route>(0));
                        }
                        if (nearestRoute == null) {
                            mView.onNearbyRouteLoad(new ArrayList<Route>(0));
                        } else {
                            mView.onNearbyRouteLoad(nearestRoute);
                        }
                        // The banner update is posted through mHandler with a 50 argument. It
                        // therefore runs after the view updates made synchronously above rather
                        // than inside this callback.
                        mHandler.sendAction(new Runnable() {
                            @Override
                            public void run() {
                                mView.onBannerLoad(banners, bannberVersion);
                            }
                        }, 50);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // A WrongResponseException carries the route response's server message;
                        // every other error is turned into text by ExceptionUtil. In every error
                        // case the banner is cleared with onBannerLoad(null, 0).
                        if (throwable instanceof WrongResponseException) {
                            mView.showError(throwable.getMessage());
                        } else {
                            mView.showError(ExceptionUtil.getMessage(throwable));
                        }
                        mView.onBannerLoad(null, 0);
                    }
                });
    }

    /**
     * Runs only for a logged-in user with an id. Success passes voteEventList, and not-found
     * passes an empty list. Other statuses and errors leave the vote list as it is.
     */
    @Override
    public void voteList() {
        if (!UserKeeper.getInstance().isLogin()) return;
        String userId = UserKeeper.getInstance().getUserId();
        if (userId == null) return;
        BaseCondition baseCondition = new BaseCondition();
        Api.getAuthService().vote(baseCondition.token, baseCondition.userId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<VoteEventResult>>() {
                    @Override
                    public void accept(ApiResult<VoteEventResult> listApiResult) throws Exception {
                        if (listApiResult.isSuccess()) {
                            mView.showVoteSuccess(listApiResult.data.voteEventList);
                        } else if (listApiResult.isNotFound()) {
                            mView.showVoteSuccess(new ArrayList<>());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

}
