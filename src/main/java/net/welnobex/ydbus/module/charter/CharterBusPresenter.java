/*
 * Presenter for the charter-bus screen. Each public method starts one request on
 * CharterBusModel.INSTANCE and turns the reply into a call on the inherited view. Every chain runs
 * the request on the RxJava IO scheduler, delivers results through a scheduler built from the
 * inherited handler, and is bound to the lifecycle provider so it is disposed at ON_DESTROY.
 * Replies are judged by status code, and most failures reach the view through showError, carrying
 * either the server's msg or a string resource read through the inherited context. The methods are
 * independent and share no state beyond the view, context, handler and lifecycle provider kept by
 * the superclass.
 */
package net.welnobex.ydbus.module.charter;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.model.entity.Charter;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.BaseResponse;
import net.welnobex.ydbus.api.model.CharterBusModel;
import net.welnobex.ydbus.api.request.BindShareCodeRequest;
import net.welnobex.ydbus.api.response.CalcCharterAmountResponse;
import net.welnobex.ydbus.api.response.CheckCharterStatusResponse;
import net.welnobex.ydbus.api.response.GetCharterGuideResponse;
import net.welnobex.ydbus.api.response.GetServicePhoneResponse;
import net.welnobex.ydbus.keeper.UserKeeper;

/**
 * @desc 包车业务中心
 */

public class CharterBusPresenter extends CharterBuContract.ICharterBusPresenter {

    /**
     * Both arguments go straight to the superclass, which keeps the lifecycle provider and handler
     * that every request chain below uses.
     */
    public CharterBusPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }

    /**
     * Has no cleanup of its own; each request chain is ended through its ON_DESTROY lifecycle
     * binding instead.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void loadCharterLearn() {
        // Fetches the guide image. Success is decided by status == 200 rather than isResponseOK,
        // and only data.imgUrl from the reply is passed to the view.
        CharterBusModel.INSTANCE.getCharterGuide().subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<GetCharterGuideResponse>() {
                    @Override
                    public void accept(@NonNull GetCharterGuideResponse response) throws Exception {
                        if (response.status == 200) {
                            mView.onGuideLoaded(response.data.imgUrl);
                        } else {
                            mView.showError(mContext.getString(R.string.get_guide_fail));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Any error raised in the stream, such as a failed connection, becomes the
                        // generic network error message.
                        mView.showError(mContext.getString(R.string.network_error));
                    }
                });
    }

    @Override
    public void loadServicePhone() {
        // Loads the customer hotline. A non-OK reply shows the server's own msg text, while a
        // thrown error shows a fixed resource string instead.
        CharterBusModel.INSTANCE.loadSearvicePhone().subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<GetServicePhoneResponse>() {
                    @Override
                    public void accept(@NonNull GetServicePhoneResponse response) throws Exception {
                        if (response.isResponseOK()) {
                            mView.onServicePhoneLoaded(response.data.consumerHotline);
                        } else {
                            mView.showError(response.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showError(mContext.getString(R.string.get_service_phone_fail));
                    }
                });
    }

    /**
     * Sends the user id, order and invoice strings exactly as given, with no checks here; an OK
     * reply calls onSubmitSuccess.
     */
    @Override
    public void submitCharter(String userId, String orderInfo, String invoiceInfo) {
        CharterBusModel
                .INSTANCE
                .submitCharter(userId, orderInfo, invoiceInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(@NonNull BaseResponse response) throws Exception {
                        if (response.isResponseOK()) {
                            mView.onSubmitSuccess();
                        } else {
                            // Status 413 is singled out and mapped to its own resource string. Any
                            // other non-OK status shows the server's msg, so a reply with status
                            // 500 displays whatever msg the server returned.
                            if (response.status == 413) {
                                mView.showError(mContext.getString(R.string.hase_five_submit_count));
                            } else {
                                mView.showError(response.msg);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showError(mContext.getString(R.string.network_error));
                    }
                });
    }

    @Override
    public void calcCharterAmount(Charter charterData) {
        // Requests a price for the given charter. Only status 200 counts as success, and the view
        // then receives data.calcCharter from the reply.
        CharterBusModel.INSTANCE
                .calcCharterAmountSync(charterData)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<CalcCharterAmountResponse>() {
                    @Override
                    public void accept(@NonNull CalcCharterAmountResponse response) throws Exception {
                        if (response.status == 200) {
                            mView.onCalcSuccess(response.data.calcCharter);
                        } else {
                            mView.showError(response.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showError(mContext.getString(R.string.network_error));
                    }
                });
    }

    @Override
    public void checkOrderState() {
        // Returns when no user is logged in, so no request is made and the view gets no callback
        // at all.
        UserKeeper instance = UserKeeper.getInstance();
        if (!instance.isLogin()) {
            return;
        }
        String userId = instance.getUserId();
        CharterBusModel.INSTANCE.checkOrderStatus(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<CheckCharterStatusResponse>() {
                    @Override
                    public void accept(@NonNull CheckCharterStatusResponse response) throws Exception {
                        // Only status 200 reaches the view. Other statuses, and any thrown error,
                        // end silently with no message shown.
                        if (response.status == 200) {
                            mView.onCheckStatusOk(response.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                });

    }

    @Override
    public void bindShareCode(String userId, String validCode) {
        // Wraps the user id and code in a request object before sending them.
        BindShareCodeRequest request = new BindShareCodeRequest(userId, validCode);
        CharterBusModel.INSTANCE.bindShareCode(request)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(@NonNull BaseResponse response) throws Exception {
                        // Statuses 200 and 201 both count as success, and the status itself is
                        // passed on so the view can tell them apart. Any other status shows the
                        // server's msg.
                        if (response.status == 200) {
                            mView.onBindShareCodeSuccess(200);
                            return;
                        }
                        if (response.status == 201) {
                            mView.onBindShareCodeSuccess(201);
                        } else {
                            mView.showError(response.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showError(mContext.getString(R.string.network_error));
                    }
                });
    }
}
