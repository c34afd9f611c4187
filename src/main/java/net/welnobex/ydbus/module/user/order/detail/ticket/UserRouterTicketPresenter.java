/*
 * Presenter that asks the server whether a fare ticket can be opened, checks the login token,
 * fetches valid tickets and opens a ticket, then reports each outcome to the attached view. Every
 * request reads the current user id from UserKeeper, runs on the io scheduler and delivers its
 * result through a scheduler built from mHandler. Status 200 means success and 402 goes to the
 * shared onTokenError; other codes go to failure callbacks specific to the view. Those callbacks
 * exist only on UserRouteTicketView, so each is reached only when the attached view implements
 * that interface.
 */
package net.welnobex.ydbus.module.user.order.detail.ticket;

import androidx.lifecycle.Lifecycle;

import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.BaseResponse;
import net.welnobex.ydbus.api.request.CanOpenTicketRequest;
import net.welnobex.ydbus.api.request.CheckTokenRequest;
import net.welnobex.ydbus.api.request.GetValidTicketRequest;
import net.welnobex.ydbus.api.request.OpenTicketRequest;
import net.welnobex.ydbus.api.response.CheckCanOpenTicketResponse;
import net.welnobex.ydbus.api.response.GetValidTicketResponse;
import net.welnobex.ydbus.api.response.OpenTicketResponse;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.base.BaseMvpPresenter;
import net.welnobex.ydbus.module.base.BaseMvpView;

/**
 * V is bounded only by BaseMvpView, so every ticket-specific callback needs a runtime instanceof
 * check against UserRouteTicketView before it is cast.
 */
public class UserRouterTicketPresenter<V extends BaseMvpView> extends BaseMvpPresenter<V> {

    /**
     * The lifecycle provider binds request chains to ON_DESTROY, and the handler is used to
     * deliver their results.
     */
    public UserRouterTicketPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler mHandler) {
        super(mLifecycleProvider, mHandler);
    }

    /**
     * priceTicketId is final so the callbacks can hand it back, and the view can tell which ticket
     * a result belongs to.
     */
    public void checkCanOpenTicket(final String priceTicketId) {
        String userId = UserKeeper.getInstance().getUserId();
        CanOpenTicketRequest request = new CanOpenTicketRequest(priceTicketId, userId);
        // The chain is disposed at ON_DESTROY by the lifecycle binding, so no callback runs after
        // the screen is destroyed.
        Api.getOrderService().checkCanOpenTicket(request.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<CheckCanOpenTicketResponse>() {
                    @Override
                    public void accept(@NonNull CheckCanOpenTicketResponse response) throws Exception {
                        // The view may have detached while the request was in flight, and every
                        // call below dereferences it.
                        if (getView() == null)
                            return;
                        // On success the view gets the canOpenTicket flag and openTime from the
                        // response data, together with the id.
                        if (response.status == 200) {
                            if (getView() instanceof UserRouteTicketView)
                                ((UserRouteTicketView) getView()).onCheckTicketSuccess(response.data.canOpenTicket, response.data.openTime, priceTicketId);
                        } else if (response.status == 402) {
                            // 402 signals a token problem and goes to onTokenError, which every
                            // BaseMvpView has, so no type check is needed.
                            getView().onTokenError();
                        } else {
                            // Any other status, for example 500, reports failure with the server's
                            // msg text.
                            if (getView() instanceof UserRouteTicketView)
                                ((UserRouteTicketView) getView()).onCheckTicketFailre(priceTicketId, response.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if (getView() == null)
                            return;
                        // Network or parse failures go to the base handler first, then the view's
                        // showError is called.
                        handleAPIServerError(throwable);
                        getView().showError();
                    }
                });
    }

    /**
     * Asks the auth service to validate the stored user's token and reports success, rejection or
     * transport failure as three separate view calls.
     */
    public void checkToken() {
        String userId = UserKeeper.getInstance().getUserId();
        CheckTokenRequest request = new CheckTokenRequest(userId);
        // This chain is not bound to the lifecycle, unlike the other requests here; its callbacks
        // check hasView and isViewAttached instead.
        Api.getAuthService().checkToken(request.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(@NonNull BaseResponse baseResponse) throws Exception {
                        if (!hasView())
                            return;
                        if (getView() == null)
                            return;
                        // Any non-200 status, not only 402, is reported as a token error.
                        if (baseResponse.status == 200) {
                            if (getView() instanceof UserRouteTicketView)
                                ((UserRouteTicketView) getView()).onCheckTokenSuccess();
                        } else {
                            getView().onTokenError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if (!isViewAttached() || getView() == null)
                            return;
                        // Transport failures stay apart from rejected tokens: the view gets
                        // onCheckTokenAPIError rather than onTokenError.
                        handleAPIServerError(throwable);
                        if (getView() instanceof UserRouteTicketView)
                            ((UserRouteTicketView) getView()).onCheckTokenAPIError();
                    }
                });
    }

    /**
     * Loads the user's valid tickets for lineId on validDate and passes the ticketPrintEntityList
     * from the response data to the view.
     */
    @Deprecated
    public void getValidTicket(String lineId, String validDate) {
        String userId = UserKeeper.getInstance().getUserId();
        GetValidTicketRequest request = new GetValidTicketRequest(userId, lineId, validDate);
        Api.getOrderService().getValidTicket(request.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<GetValidTicketResponse>() {
                    @Override
                    public void accept(@NonNull GetValidTicketResponse getValidTicketResponse) throws Exception {
                        if (getView() == null)
                            return;
                        if (getValidTicketResponse.status == 200) {
                            if (getView() instanceof UserRouteTicketView)
                                ((UserRouteTicketView) getView()).onValidTicketLoad(getValidTicketResponse.data.ticketPrintEntityList);
                        } else if (getValidTicketResponse.status == 402) {
                            getView().onTokenError();
                        } else {
                            if (getView() instanceof UserRouteTicketView)
                                ((UserRouteTicketView) getView()).onValidTicketFailed(getValidTicketResponse.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if (getView() == null)
                            return;
                        // Errors skip handleAPIServerError and report failure with a fixed message
                        // string rather than details from the throwable.
                        if (getView() instanceof UserRouteTicketView)
                            ((UserRouteTicketView) getView()).onValidTicketFailed("网络异常");
                    }
                });
    }

    /**
     * 开票
     *
     * @param priceTicketId 车票id
     */
    public void openTicket(final String priceTicketId) {
        // The location stored in UserKeeper is sent along with the user id and the ticket id.
        String userId = UserKeeper.getInstance().getUserId();
        LatLng latLng = UserKeeper.getInstance().getLocation();
        OpenTicketRequest request = new OpenTicketRequest(userId, priceTicketId, latLng);
        Api.getOrderService().openTicket(request.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<OpenTicketResponse>() {
                    @Override
                    public void accept(@NonNull OpenTicketResponse openTicketResponse) throws Exception {
                        if (getView() == null)
                            return;
                        // Progress is hidden before branching, so the indicator is cleared for
                        // every status once a view is present; the error path below does the same.
                        getView().hideProgress();
                        if (openTicketResponse.status == 200) {
                            if (getView() instanceof UserRouteTicketView)
                                ((UserRouteTicketView) getView()).onOpenTicketSuccess(openTicketResponse.data.ticketPrintEntity);
                        } else if (openTicketResponse.status == 402) {
                            getView().onTokenError();
                        } else if (openTicketResponse.status == 403) {
                            // A 403 response still carries a ticketPrintEntity in data, which is
                            // passed to onOpenTicketForbidden.
                            if (getView() instanceof UserRouteTicketView)
                                ((UserRouteTicketView) getView()).onOpenTicketForbidden(openTicketResponse.data.ticketPrintEntity);
                        } else {
                            // Other statuses, and network errors below, both map to
                            // onOpenTicketFail with the requested id.
                            if (getView() instanceof UserRouteTicketView)
                                ((UserRouteTicketView) getView()).onOpenTicketFail(priceTicketId);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if (getView() == null)
                            return;
                        getView().hideProgress();
                        if (getView() instanceof UserRouteTicketView)
                            ((UserRouteTicketView) getView()).onOpenTicketFail(priceTicketId);
                    }
                });
    }
}
