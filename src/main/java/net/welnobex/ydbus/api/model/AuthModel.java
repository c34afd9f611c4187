/*
 * Builds request objects for account, message, advert, version and ticket calls, passes their maps
 * to the auth service from Api, and returns that service's Observables unchanged. The single enum
 * constant makes this a process-wide singleton that holds no state of its own. Several methods
 * read UserKeeper and add the user id only when someone is logged in, so the same call also works
 * for a guest, with the id left unset. Except in getSignSecret, each request object is built when
 * the method is called, not when the returned Observable is subscribed.
 */
package net.welnobex.ydbus.api.model;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.BaseRequest;
import net.welnobex.ydbus.api.BaseResponse;
import net.welnobex.ydbus.api.request.CheckMessageRequest;
import net.welnobex.ydbus.api.request.GetEmergencyMessageRequest;
import net.welnobex.ydbus.api.request.GetNearestTicketRequest;
import net.welnobex.ydbus.api.request.GetQuickEntryRequest;
import net.welnobex.ydbus.api.request.GetSignSecretRequest;
import net.welnobex.ydbus.api.request.GetVerificationCodeRequest;
import net.welnobex.ydbus.api.request.UserIdRequest;
import net.welnobex.ydbus.api.response.EventListResponse;
import net.welnobex.ydbus.api.response.EventResponse;
import net.welnobex.ydbus.api.response.GetEmergencyMsgResponse;
import net.welnobex.ydbus.api.response.GetQuickEntryListResponse;
import net.welnobex.ydbus.api.response.GetSignSecretResponse;
import net.welnobex.ydbus.api.response.GetVersionResponse;
import net.welnobex.ydbus.api.response.HasMessageResponse;
import net.welnobex.ydbus.api.response.NearestTicketResponse;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.utils.PerferenceUtils;

public enum AuthModel {
    /**
     * INSTANCE is the only instance, and the JVM creates it on first use of the enum.
     */
    INSTANCE;

    /**
     * Asks whether there are messages newer than the stored last-check time. The user id is added
     * only for a logged-in user. This method reads the stored time but never writes it.
     */
    public Observable<HasMessageResponse> checkMessage() {
        CheckMessageRequest request = new CheckMessageRequest();
        UserKeeper keeper = UserKeeper.getInstance();
        if (keeper.isLogin()) {
            request.setUserId(keeper.getUserId());
        }
        request.setTime(PerferenceUtils.getInstance(App.Instance()).getLastCheckMessageTime());

        return Api.getAuthService().checkMessage(request.toMap());
    }

    /**
     * Uses the optional user id pattern shared by loadHomeAd, loadMenuAd and loadMessages; only
     * the endpoint differs.
     */
    public Observable<EventListResponse> fetchSearchBanner() {
        UserIdRequest request = new UserIdRequest();
        UserKeeper keeper = UserKeeper.getInstance();
        if (keeper.isLogin()) {
            request.setUserId(keeper.getUserId());
        }
        return Api.getAuthService().fetchSearchBanner(request.toMap());
    }

    public Observable<GetSignSecretResponse> getSignSecret(String phoneNum) {
        // The work is deferred into flatMap, so the timestamp is taken each time the Observable is
        // subscribed, not when this method runs. Two subscriptions a minute apart send two
        // different times.
        return Observable.just(phoneNum)
                .flatMap(new Function<String, Observable<GetSignSecretResponse>>() {
                    @Override
                    public Observable<GetSignSecretResponse> apply(String s) {
                        String timeStr = String.valueOf(System.currentTimeMillis());
                        GetSignSecretRequest request = new GetSignSecretRequest(timeStr);
                        return Api.getAuthService().getSignSecretAsync(request.toMap());
                    }
                });
    }

    @Deprecated
    public Observable<BaseResponse> getVernifyCodeForLogin(final String result, final String phoneNum, final String seq) {
        // The request constructor takes phone, seq, result in that order, which differs from this
        // method's parameter order.
        BaseRequest request = new GetVerificationCodeRequest(phoneNum, seq, result);
        return Api.getAuthService().getVernifyCodeForLoginSync(request.toMap());
    }

    @Deprecated
    public Observable<BaseResponse> getVernifyCodeForLoginByVoice(final String result, final String phoneNum, final String seq) {
        // Builds the same request as the method above and sends it to the voice verification
        // endpoint instead.
        BaseRequest request = new GetVerificationCodeRequest(phoneNum, seq, result);
        return Api.getAuthService().getVerificationCodeForVoiceSync(request.toMap());
    }

    public Observable<GetVersionResponse> getVersion() {
        // Sends a bare BaseRequest with no extra fields; validateVersion makes the identical call.
        BaseRequest request = new BaseRequest();
        return Api.getAuthService().getVersionSync(request.toMap());
    }

    public Observable<GetQuickEntryListResponse> loadEntry() {
        // The quick-entry request carries a fixed string literal, so changing it here changes what
        // every caller sends.
        BaseRequest request = new GetQuickEntryRequest("6.0.41");
        return Api.getAuthService().getQuickEntryListSync(request.toMap());
    }

    public Observable<EventResponse> loadHomeAd() {
        UserIdRequest request = new UserIdRequest();
        UserKeeper keeper = UserKeeper.getInstance();
        if (keeper.isLogin()) {
            request.setUserId(keeper.getUserId());
        }
        return Api.getAuthService().loadMainAdSync(request.toMap());
    }

    public Observable<EventResponse> loadMenuAd() {
        UserIdRequest request = new UserIdRequest();
        UserKeeper keeper = UserKeeper.getInstance();
        if (keeper.isLogin()) {
            request.setUserId(keeper.getUserId());
        }
        return Api.getAuthService().loadMenuAd(request.toMap());
    }

    public Observable<EventListResponse> loadMessages() {
        UserIdRequest userIdRequest = new UserIdRequest();
        UserKeeper keeper = UserKeeper.getInstance();
        if (keeper.isLogin()) {
            userIdRequest.setUserId(keeper.getUserId());
        }
        return Api.getAuthService().loadMessages(userIdRequest.toMap());
    }

    /**
     * Unlike the other calls, this takes the user id from the caller instead of UserKeeper, so it
     * sets whatever is passed, null included.
     */
    public Observable<NearestTicketResponse> loadTodayTicket(String userId) {
        GetNearestTicketRequest request = new GetNearestTicketRequest();
        request.setUserId(userId);
        return Api.getAuthService().loadNearestTicket(request.toMap());
    }

    public Observable<GetEmergencyMsgResponse> loadWarmMessage() {
        // userId stays null for a guest and is passed to the request constructor as null.
        String userId = null;
        if (UserKeeper.getInstance().isLogin()) {
            userId = UserKeeper.getInstance().getUserId();
        }
        GetEmergencyMessageRequest request = new GetEmergencyMessageRequest(userId);
        return Api.getAuthService().getEmergencyMsgSync(request.toMap());
    }

    /**
     * Uses the same request and endpoint as getVersion.
     */
    public Observable<GetVersionResponse> validateVersion() {
        BaseRequest request = new BaseRequest();
        return Api.getAuthService().getVersionSync(request.toMap());
    }
}
