/*
 * Presenter for riding screens that fetches a charter bus's location and submits a trip
 * evaluation. Both requests return early when the network is unavailable, run on the io scheduler,
 * deliver through mHandler's scheduler and are disposed at ON_DESTROY. Results are routed by the
 * interface the attached view implements: CharterLineDetailView receives bus positions and
 * RidingEvaluateView receives evaluation success. Progress, token errors and toasts go through the
 * base view.
 */
package net.welnobex.ydbus.module.user.route;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.model.entity.LinePlanEvaluation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.BaseRequest;
import net.welnobex.ydbus.api.BaseResponse;
import net.welnobex.ydbus.api.request.GetTicketBusLocationRequest;
import net.welnobex.ydbus.api.request.SubmitEvaluateRequest;
import net.welnobex.ydbus.api.response.GetTicketBusLocationResponse;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.base.BaseMvpPresenter;
import net.welnobex.ydbus.module.base.BaseMvpView;
import net.welnobex.ydbus.module.user.route.detail.CharterLineDetailView;
import net.welnobex.ydbus.module.user.route.evaluate.RidingEvaluateView;

/**
 * V is left generic so the same presenter can serve different views; each result is cast only
 * after an instanceof check.
 */
public class RidingPresenter<V extends BaseMvpView> extends BaseMvpPresenter<V> {


    public RidingPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler mHandler) {
        super(mLifecycleProvider, mHandler);
    }

    /**
     * @param charterId 包车id
     */
    public void getCharterBusLocation(String charterId) {
        // When offline, or when charterId is null or empty (TextUtils.isEmpty covers both), no
        // request is sent and the view gets no callback.
        if (isNetworkUnavailable())
            return;

        if (TextUtils.isEmpty(charterId))
            return;
        String userId = UserKeeper.getInstance().getUserId();
        // Only the charter id goes into the request.
        GetTicketBusLocationRequest request = new GetTicketBusLocationRequest(charterId);
        Api.getCharterService().getCharterBusLocation(request.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<GetTicketBusLocationResponse>() {
                    @Override
                    public void accept(@NonNull GetTicketBusLocationResponse busLocationResponse) throws Exception {
                        if (getView() == null)
                            return;
                        // Any non-200 status delivers null instead of a list, so the view must
                        // treat null as no positions.
                        if (busLocationResponse.status == 200) {
                            if (getView() instanceof CharterLineDetailView)
                                ((CharterLineDetailView) getView()).onBusLocationGotSuccess(busLocationResponse.data.busGpsEntityList);
                        } else {
                            if (getView() instanceof CharterLineDetailView)
                                ((CharterLineDetailView) getView()).onBusLocationGotSuccess(null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // instanceof is false when the view is gone, so this path needs no
                        // separate null check; errors also yield null and skip
                        // handleAPIServerError.
                        if (getView() instanceof CharterLineDetailView) {
                            ((CharterLineDetailView) getView()).onBusLocationGotSuccess(null);
                        }
                    }
                });
    }

    /**
     * 提交评价
     */
    public void submitEvaluate(final LinePlanEvaluation evaluation, int startPositionEval, int totalEval, int envEval, String comment) {
        // The offline check comes before the progress call, so no indicator is left running when
        // nothing is sent.
        if (isNetworkUnavailable())
            return;
        // Progress is shown only when a view is attached; the callbacks hide it again on every
        // outcome that reaches a view.
        if (isViewAttached() && getView() != null)
            getView().showProgress();
        String userId = UserKeeper.getInstance().getUserId();
        // evaluation must be non-null because its ids are read here; the request takes envEval
        // before totalEval, which differs from this method's parameter order.
        BaseRequest request = new SubmitEvaluateRequest(userId, evaluation.linePlanEvaluationId, evaluation.linePlanId,
                startPositionEval, envEval, totalEval, comment);
        Api.getEvaluationService().submitEvaluate(request.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(@NonNull BaseResponse baseResponse) throws Exception {
                        if (!hasView())
                            return;
                        getView().hideProgress();
                        // Success is judged by isResponseOK rather than a raw 200 comparison, and
                        // the same evaluation object is handed back so the view knows which item
                        // was rated.
                        if (baseResponse.isResponseOK()) {
                            if (getView() instanceof RidingEvaluateView)
                                ((RidingEvaluateView) getView()).onSubmitEvaluateSuccess(evaluation);
                        } else if (baseResponse.status == 402) {
                            getView().onTokenError();
                        } else {
                            // Any other status shows a toast from a string resource.
                            getView().toastMessage(R.string.submit_evaluate_fail_please_try_again);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // The base handler runs even when no view is attached; only the view
                        // updates are skipped.
                        handleAPIServerError(throwable);
                        if (getView() == null)
                            return;
                        getView().hideProgress();
                        getView().toastMessage(R.string.submit_evaluate_fail_please_try_again);
                    }
                });
    }
}
