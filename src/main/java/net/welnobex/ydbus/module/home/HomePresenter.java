/*
 * Drives the home screen: each public method starts one RxJava request against a remote API, or
 * against local storage, and reports the outcome to mView through its success or failure
 * callbacks. Work runs on the IO scheduler, or on new threads for local storage, and results come
 * back on a scheduler built from the shared mHandler, or on the Android main thread for several
 * shuttle calls. Every chain is bound to mLifecycleProvider until ON_DESTROY, so no callback
 * reaches the view after that event. Startup runs validateVersion, then loadWarmMessage, which
 * starts the invite, entry and home-ad loads; the home ad then triggers checkMessage, which
 * triggers loadMenuAd, and each step continues even when the one before it fails. addHistoryCity
 * keeps a short list of recent cities in local storage.
 */
package net.welnobex.ydbus.module.home;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.mdroid.lib.core.utils.DBUtils;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.welnobex.model.entity.IssuedEvent;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.BaseResponse;
import net.welnobex.ydbus.api.model.AuthModel;
import net.welnobex.ydbus.api.model.OrderModel;
import net.welnobex.ydbus.bean.InitConfigBean;
import net.welnobex.ydbus.bean.UpdateResult;
import net.welnobex.ydbus.bean.WeaterBean;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.CheckSZTOrder;
import net.welnobex.ydbus.bean.apibean.ConfirmSZTResult;
import net.welnobex.ydbus.bean.apibean.MySZT;
import net.welnobex.ydbus.bean.apibean.response.HomeTopBgPictureResult;
import net.welnobex.ydbus.bean.apibean.response.VerifyFailTicket;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEvent;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleInit;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTab;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;
import net.welnobex.ydbus.bean.localbean.BaseCondition;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallBusCallTips;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.push.PushManager;
import net.welnobex.ydbus.network.ApiService;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.network.shuttle.body.SelectTableBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

/**
 * The Disposables returned by subscribe are never kept, because each chain is ended by its
 * ON_DESTROY binding instead, so the lint check for unused results is turned off for the whole
 * class.
 */
@SuppressLint("CheckResult")
class HomePresenter extends HomeContract.IHomePresenter {

    /**
     * Hands both to the base presenter; every request below relies on its mLifecycleProvider for
     * the ON_DESTROY binding and on mHandler to build its delivery scheduler.
     */
    public HomePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * Nothing to release here, since each subscription is already cut by the ON_DESTROY binding in
     * its own chain.
     */
    @Override
    protected void destroy() {

    }

    /**
     * 检查版本，之后加载首页信息
     */
    @Override
    public void validateVersion() {
        // onBackpressureLatest keeps only the newest update response. loadWarmMessage runs in both
        // the success and the error handler, so the rest of the home content loads whether or not
        // the version check works.
        ApiService.getAppConfigApi()
                .checkUpdate("n")
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(response -> {
                    // Only a successful response passes androidVersionNewRes to the view; a failed
                    // status skips this and goes straight on to loading the home content.
                    if (response.isSuccess()) {
                        UpdateResult result = response.data;
                        mView.showVersion(result.androidVersionNewRes);
                    }
                    // Called after showVersion, so the view gets the version result before the
                    // home content requests start.
                    loadWarmMessage();
                }, throwable -> loadWarmMessage());
    }

    /**
     * 加载邀请活动、模块列表和首页广告
     */
    @Override
    public void loadWarmMessage() {
        // The three requests start one after another without waiting for each other; only
        // loadHomeAd starts more work (checkMessage, then loadMenuAd) when it finishes.
        loadInviteActivity();
        loadEntry();
        loadHomeAd();
    }

    /**
     * 请求首页广告，之后检查是否有未读消息
     */
    @Override
    public void loadHomeAd() {
        // mView and the response are checked for null before use, and the ad is shown only for
        // status 200. checkMessage follows on every outcome, error included, so the message check
        // and menu ad never depend on the ad succeeding.
        AuthModel.INSTANCE.loadHomeAd()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(eventResponse -> {
                    if (mView != null && eventResponse != null) {
                        if (eventResponse.status == 200) {
                            //显示首页的广告
                            mView.onHomeADLoad(eventResponse.data.event);
                        }
                    }
                    checkMessage();
                }, throwable -> {
                    checkMessage();
                });

    }

    /**
     * 检查是否有未读消息，之后获取侧滑页面广告
     */
    @Override
    public void checkMessage() {
        // Only status 200 passes the whetherUnRead flag to the view. loadMenuAd runs in both
        // handlers, which makes the menu ad the last step of the chain that started in loadHomeAd.
        AuthModel.INSTANCE.checkMessage()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(hasMessageResponse -> {
                    if (hasMessageResponse.status == 200) {
                        mView.onCheckMessageSuccess(hasMessageResponse.data.whetherUnRead);
                    }
                    loadMenuAd();
                }, throwable -> {
                    loadMenuAd();
                });

    }

    /**
     * 获取模块管理列表
     */
    @Override
    public void loadEntry() {
        // The view is always answered. A non-200 status or an error gives an empty list of
        // capacity 0, and status 200 gives response.data.mEntryList.
        AuthModel.INSTANCE.loadEntry()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(response -> {
                    if (response.status != 200) {
                        mView.showModuleSuccess(new ArrayList<>(0));
                    } else {
                        mView.showModuleSuccess(response.data.mEntryList);
                    }
                }, throwable -> {
                    mView.showModuleSuccess(new ArrayList<>(0));
                });

    }

    /**
     * Token and userId come from a fresh BaseCondition. A successful response passes its activity
     * to onActivityLoad. A failed status or an error passes null, so the view gets one answer on
     * every path.
     */
    @Override
    public void loadActivity() {
        BaseCondition condition = new BaseCondition();
        Api.getAuthService()
                .getActivity(condition.token, condition.userId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        mView.onActivityLoad(response.data.activity);
                    } else {
                        mView.onActivityLoad(null);
                    }
                }, throwable -> {
                    mView.onActivityLoad(null);
                });

    }

    /**
     * Here compose comes before observeOn and onBackpressureDrop discards surplus items. Errors
     * are swallowed, so on failure the view is never called.
     */
    @Override
    public void loadInviteActivity() {
        ApiService.getActivityApi()
                .getInviteUrl()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(result -> {
                    // An event is built only when the call succeeds and carries data, because the
                    // URL is read from result.data.
                    if (result.isSuccess() && result.data != null) {
                        IssuedEvent event = new IssuedEvent();
                        // The event is marked for encryption with its share option off. Title and
                        // content are fixed text, and only the URL comes from the server.
                        event.needEncrypt = true;
                        event.url = result.data.inviteActivityUrl;
                        event.title = "您的好友邀您乘坐优点出行，点击领券啦！";
                        event.content = "领券再乘车，优质公交，轻松出行！";
                        event.isShowShare = false;
                        mView.onInviteActivityLoad(event);
                    }
                }, throwable -> {

                });
    }

    /**
     * 获取侧滑页面广告
     */
    @Override
    public void loadMenuAd() {
        // onMenuAdLoad receives eventList for status 200 and null for any other status or an
        // error, so null is the view's signal that no menu ad is available.
        AuthModel.INSTANCE.loadMenuAd()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(eventResponse -> {
                    if (eventResponse.status == 200) {
                        mView.onMenuAdLoad(eventResponse.data.eventList);
                    } else {
                        mView.onMenuAdLoad(null);//发起出错
                    }
                }, throwable -> {
                    mView.onMenuAdLoad(null);
                });


    }

    /**
     * 查询未支付的订单
     * 通过已登录的接口查询当前订单信息
     */
    @Override
    public void loadUnPaidOrder() {
        // Returns at once for a logged-out user, so no request is made and the view is not called.
        if (!UserKeeper.getInstance().isLogin()) {
            return;
        }
        UserKeeper keeper = UserKeeper.getInstance();
        if (keeper != null && keeper.isLogin()) {
            // The request uses the logged-in user's id. Status 200 passes both the order and the
            // response's time to onUnPaidLoad. Any other status and any error leave the view
            // untouched.
            OrderModel.INSTANCE.loadUnPaidOrder(keeper.getUserId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(PausedHandlerScheduler.from(mHandler))
                    .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                    .subscribe(unpaidOrderResponse -> {
                        if (unpaidOrderResponse.status == 200) {
                            mView.onUnPaidLoad(unpaidOrderResponse.data.order, unpaidOrderResponse.time);

                        }
                    }, throwable -> {

                    });
        }
    }

    /**
     * 取消订单
     */
    @Override
    public void cancleOrder(UserOrder userOrder) {
        // The success handler returns early when mView is null. Any status other than 200 counts
        // as a failed cancel, and the error handler reports a failed cancel too.
        OrderModel.INSTANCE.cancelOrder(userOrder)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(@NonNull BaseResponse baseResponse) throws Exception {
                        if (mView == null) return;
                        if (baseResponse.status != 200) mView.onCancelError();
                        else mView.onCancelSuccess();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.onCancelError();
                    }
                });

    }

    /**
     * result.data goes to onInitSuccess with no status check, and errors are dropped.
     * onBackpressureDrop comes before subscribeOn in this chain.
     */
    @Override
    public void quryInit() {
        SmallBusApi.getCommonApi().init().onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<net.welnobex.ydbus.module.carpool.network.ApiResult<InitConfigBean>>() {
                    @Override
                    public void accept(net.welnobex.ydbus.module.carpool.network.ApiResult<InitConfigBean> result) throws Exception {
                        mView.onInitSuccess(result.data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Asks for bus call tips with the id -1L. PushManager.connect() is called only when meta.code
     * equals 10072. Any other code and any error do nothing.
     */
    @Override
    public void checkTokenAndStartPush() {
        SmallBusApi.getCommonApi().callBusTips(-1L).subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<net.welnobex.ydbus.module.carpool.network.ApiResult<SmallBusCallTips>>() {
                    @Override
                    public void accept(net.welnobex.ydbus.module.carpool.network.ApiResult<SmallBusCallTips> smallBusCallTipsApiResult) throws Exception {
                        if (smallBusCallTipsApiResult.meta.code == 10072) {
                            PushManager.connect();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

    }

    /**
     * The list read and write runs off the main thread through map on a new thread. The Boolean it
     * returns is ignored by the subscriber, so the work is done only for its effect on storage.
     */
    @Override
    public void addHistoryCity(OperationCity city) {
        Observable.just(city).map(new Function<OperationCity, Boolean>() {
            @Override
            public Boolean apply(OperationCity city) throws Exception {
                // The lock is the class object, so calls from any HomePresenter instance cannot
                // interleave between reading and writing the stored list.
                synchronized (HomePresenter.class) {
                // An empty LinkedList is the default when nothing is stored yet under
                // city_history_list.
                LinkedList<OperationCity> list = DBUtils.read("city_history_list", new LinkedList<>());
                Iterator<OperationCity> iterator = list.iterator();
                while (iterator.hasNext()) {
                    // Every entry with the same cityId is removed first, so a city appears at most
                    // once and a re-added city moves to the end.
                    if (iterator.next().cityId == city.cityId) {
                        iterator.remove();
                    }
                }
                // The history is capped at three with the newest last. For example, [A,B,C] plus D
                // has no match, so A is dropped, giving [B,C,D]. [A,B,C] plus B removes B, leaving
                // size 2, and gives [A,C,B].
                if (list.size() == 3) {
                    list.removeFirst();
                }
                list.add(city);
                DBUtils.write("city_history_list", list);
                }
                return true;
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread()).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {

            }
        });
    }

    /**
     * The request uses the condition's city id. Only a successful result reaches
     * showAdvertiseSuccess; errors are only written to the debug log.
     */
    @Override
    public void queryAdvertise(HomeCondition condition) {
        ShuttleApi.getSystemApi().queryAdvertise(condition.getCityId()).subscribeOn(Schedulers.io())
                .onBackpressureDrop().observeOn(PausedHandlerScheduler.from(mHandler)).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ShuttleEvent>>>() {
                    @Override
                    public void accept(ApiResult<List<ShuttleEvent>> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showAdvertiseSuccess(apiResult.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("lgq", "accept: " + throwable.getMessage());
                    }
                });
    }

    /**
     * Results come on the Android main thread rather than the paused-handler scheduler. Only a
     * successful init result is passed to showWillPayOrderSuccess; failures and errors are silent.
     */
    @Override
    public void queryWillPayOrder(int cityId) {
        ShuttleApi.getSystemApi().init(cityId, true).subscribeOn(Schedulers.io())
                .onBackpressureDrop().observeOn(AndroidSchedulers.mainThread()).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleInit>>() {
                    @Override
                    public void accept(ApiResult<ShuttleInit> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showWillPayOrderSuccess(apiResult.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * A success passes the resolved city to the view. Both a failed status and an error go to
     * showTopMenuFailed, with either the server msg or the text from ExceptionUtil.getMessage.
     */
    @Override
    public void queryCurrentCity(HomeCondition condition) {
        ShuttleApi.getSystemApi().queryCurrentCity(condition.lat, condition.lng).subscribeOn(Schedulers.io())
                .onBackpressureDrop().observeOn(AndroidSchedulers.mainThread()).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<OperationCity>>() {
                    @Override
                    public void accept(ApiResult<OperationCity> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showCurrentCitySuccess(apiResult.data);
                        } else {
                            mView.showTopMenuFailed(apiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showTopMenuFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Sends cityId, lat and lng, and uses the same showTopMenuFailed failure path as
     * queryCurrentCity, so the view has one error display for both top-menu requests.
     */
    @Override
    public void queryTabs(HomeCondition condition) {
        ShuttleApi.getSystemApi().queryTabs(condition.cityId, condition.lat, condition.lng).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onBackpressureDrop().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ShuttleTab>>>() {
                    @Override
                    public void accept(ApiResult<List<ShuttleTab>> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showShuttleTabs(apiResult.data);
                        } else {
                            mView.showTopMenuFailed(apiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showTopMenuFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void getBackgroundPic() {
        // showBackgroundPicSuccess receives null on a failed status, on an error, and on success
        // with an empty topImageUrl. A non-null result therefore always has an image URL.
        ShuttleApi.getSystemApi().getBackGroundPic().subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<HomeTopBgPictureResult>>() {
                    @Override
                    public void accept(ApiResult<HomeTopBgPictureResult> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            HomeTopBgPictureResult result = apiResult.data;
                            // TextUtils.isEmpty treats both null and "" as empty.
                            if (!TextUtils.isEmpty(result.topImageUrl)) mView.showBackgroundPicSuccess(result);
                            else mView.showBackgroundPicSuccess(null);
                        } else {
                            mView.showBackgroundPicSuccess(null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showBackgroundPicSuccess(null);
                    }
                });
    }

    /**
     * Only a successful detail reaches showTicket; failed statuses and errors are ignored.
     */
    @Override
    public void getTicketDetail(long ticketId) {
        ShuttleApi.getTicketApi().queryTicketDetail(ticketId).subscribeOn(io.reactivex.schedulers.Schedulers.io()).onBackpressureDrop().observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new Consumer<ApiResult<ShuttleTicket>>() {
            @Override
            public void accept(ApiResult<ShuttleTicket> shuttleTicketApiResult) throws Exception {
                if (shuttleTicketApiResult.isSuccess()) {
                    mView.showTicket(shuttleTicketApiResult.data);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * Sends the selection and ignores both the returned tab list and any error.
     */
    @Override
    public void uploadTab(SelectTableBody body) {
        ShuttleApi.getSystemApi().selectTab(body).subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ShuttleTab>>>() {
                    @Override
                    public void accept(ApiResult<List<ShuttleTab>> apiResult) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * The weather for the given city is shown only on success; errors are only logged.
     */
    @Override
    public void queryWeater(int cityId) {
        ShuttleApi.getSystemApi().getCityHomeWeather(cityId).subscribeOn(Schedulers.io()).onBackpressureDrop().observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<WeaterBean>>() {
                    @Override
                    public void accept(ApiResult<WeaterBean> weaterBeanApiResult) throws Exception {
                        if (weaterBeanApiResult.isSuccess()) {
                            mView.showWeaterSuccess(weaterBeanApiResult.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("lgq", "accept: " + throwable.getMessage());
                    }
                });
    }

    /**
     * showUserTrace is called only on success and only when the map has the couponTrace key.
     */
    @Override
    public void queryUserTrace() {
        ShuttleApi.getSystemApi().queryUserTrace().subscribeOn(Schedulers.io()).onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Map<String, Boolean>>>() {
                    @Override
                    public void accept(ApiResult<Map<String, Boolean>> mapApiResult) throws Exception {
                        if (mapApiResult.isSuccess()) {
                            Map<String, Boolean> data = mapApiResult.data;
                            // containsKey guards the key, but a stored null value still goes to
                            // showUserTrace as a null Boolean.
                            if (data.containsKey("couponTrace")) {
                                Boolean couponTrace = data.get("couponTrace");
                                mView.showUserTrace(couponTrace);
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
     * Sends the opened behaviour and ignores both the reply and any error.
     */
    @Override
    public void sendTrackBehavior() {
        ApiService.getTrackApi()
                .sendTrackBehavior("opened")
                .subscribeOn(Schedulers.io())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }


    /**
     * 查询易通卡信息
     */
    @Override
    public void querySZT() {
        // Sequence, token and userId come from a fresh BaseCondition. A failed status sends the
        // server msg to showMySZTFailure, and an error sends the ExceptionUtil message to the same
        // method.
        BaseCondition condition = new BaseCondition();
        Api.getSZTApi().getMySZT(condition.seq, condition.token, condition.userId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<MySZT>>() {
                    @Override
                    public void accept(@NonNull ApiResult<MySZT> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showMySZTSuccess(result.data);
                        } else {
                            mView.showMySZTFailure(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showMySZTFailure(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Returns at once for a logged-out user. After a request, only a successful result is passed
     * to showSZTOrderSuccess; failures and errors are silent.
     */
    @Override
    public void checkSZTFailureOrder() {
        if (!UserKeeper.getInstance().isLogin()) return;
        BaseCondition condition = new BaseCondition();
        Api.getSZTApi().checkFailureOrder(condition.seq, condition.token, condition.userId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CheckSZTOrder>>() {
                    @Override
                    public void accept(@NonNull ApiResult<CheckSZTOrder> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showSZTOrderSuccess(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                });

    }

    /**
     * 易通卡 支付确认
     */
    public void checkSZT() {
        // Uses the same BaseCondition fields as querySZT. A failed status shows the server msg,
        // but an error always shows a fixed network-error text instead of the exception's message.
        BaseCondition condition = new BaseCondition();
        Api.getSZTApi().confirm(condition.seq, condition.token, condition.userId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ConfirmSZTResult>>() {
                    @Override
                    public void accept(@NonNull ApiResult<ConfirmSZTResult> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showSZTSucccess(result.data);
                        } else {
                            mView.showSZTError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showSZTError("网络异常");
                    }
                });
    }


    /**
     * 查询易通卡 审核失败的 车票
     */
    @Override
    public void getSTZVerifyFailTickets() {
        // A success passes the VerifyFailTicket data to the view. A failed status sends the server
        // msg to showSZTTicketsError, and an error sends the ExceptionUtil message to the same
        // method.
        ApiService.getSZTApi()
                .getVerifyFailTicket()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<VerifyFailTicket>>() {
                    @Override
                    public void accept(@NonNull ApiResult<VerifyFailTicket> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showSZTTicketsSuccess(result.data);
                        } else {
                            mView.showSZTTicketsError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showSZTTicketsError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }


    /**
     * 确认补购易通卡车票
     */
    @Override
    public void confirmSTZRepurchase(String ticketPrintId) {
        // Sends the given ticketPrintId. The reply is also typed as VerifyFailTicket, and success
        // and failure map to the repurchase callbacks the same way as in getSTZVerifyFailTickets.
        ApiService.getSZTApi()
                .confirmRepurchase(ticketPrintId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<VerifyFailTicket>>() {
                    @Override
                    public void accept(@NonNull ApiResult<VerifyFailTicket> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showConfirmSTZRepurchaseSuccess(result.data);
                        } else {
                            mView.showConfirmSTZRepurchaseError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showConfirmSTZRepurchaseError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Confirms the order with the given id and delivers on the Android main thread. Only a
     * successful result passes the ShuttleOrder to onPayStatusSuccess; failed statuses and errors
     * are silent.
     */
    @Override
    public void confirmPay(String orderId) {
        ShuttleApi.getOrderApi().confirm(orderId).subscribeOn(Schedulers.io()).onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread()).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleOrder>>() {
                    @Override
                    public void accept(ApiResult<ShuttleOrder> shuttleOrderApiResult) throws Exception {
                        if (shuttleOrderApiResult.isSuccess()) {
                            mView.onPayStatusSuccess(shuttleOrderApiResult.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }
}
