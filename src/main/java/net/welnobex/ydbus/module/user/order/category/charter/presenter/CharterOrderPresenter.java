/*
 * Sends the charter order screen's network calls: share link, agreement, customer-service phone,
 * trip detail and payment request. Every method follows the same steps. It shows progress, builds
 * a request map, runs the call on the io scheduler, delivers the result through a scheduler built
 * from mHandler, and ends the subscription at ON_DESTROY. Result data reaches the screen only when
 * the attached view is a CharterOrderView. Other views get only progress, toasts and token-error
 * callbacks, because V is any BaseMvpView.
 */
package net.welnobex.ydbus.module.user.order.category.charter.presenter;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.BaseRequest;
import net.welnobex.ydbus.api.request.CharterPaymentRequest;
import net.welnobex.ydbus.api.request.GetCharterDetailRequest;
import net.welnobex.ydbus.api.request.GetShareUrlRequest;
import net.welnobex.ydbus.api.response.ApplyCharterPaymentResponse;
import net.welnobex.ydbus.api.response.GetAgressmentResponse;
import net.welnobex.ydbus.api.response.GetCharterDetailResponse;
import net.welnobex.ydbus.api.response.GetServicePhoneResponse;
import net.welnobex.ydbus.api.response.GetShareUrlResponse;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.base.BaseMvpPresenter;
import net.welnobex.ydbus.module.base.BaseMvpView;
import net.welnobex.ydbus.module.user.order.category.charter.view.CharterOrderView;

public class CharterOrderPresenter<V extends BaseMvpView> extends BaseMvpPresenter<V> {

    public CharterOrderPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    // 获取包车行程分享链接
    public void getShareUrl(String billId) {
        // Unless a view is attached and non-null, the method returns without sending anything.
        if (isViewAttached() && getView() != null) {

            // 判断是否登陆
            if (!UserKeeper.getInstance().isLogin()) {
                getView().onTokenError();
                return;
            }
            String userId = UserKeeper.getInstance().getUserId();
            getView().showProgress();
            BaseRequest requestBody = new GetShareUrlRequest(userId, billId);

            // subscribeOn(io) keeps the network call off the calling thread, observeOn routes the
            // callbacks through mHandler, and bindUntilEvent(ON_DESTROY) drops the subscription so
            // no callback runs after the lifecycle is destroyed.
            Api.getCharterService().loadCharterShareUrl(requestBody.toMap())
                    .subscribeOn(Schedulers.io())
                    .observeOn(PausedHandlerScheduler.from(mHandler))
                    .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                    .subscribe(new Consumer<GetShareUrlResponse>() {
                        @Override
                        public void accept(@NonNull GetShareUrlResponse getShareUrlResponse) throws Exception {
                            // The view can detach while the request is in flight, so attachment is
                            // checked again before touching it.
                            if (!isViewAttached() || getView() == null)
                                return;

                            getView().hideProgress();

                            // Only status 200 counts as success; any other status shows the fixed
                            // share-url failure toast and ignores the server's message.
                            if (getShareUrlResponse.status == 200) {
                                // For a view that is not a CharterOrderView, success only hides
                                // the progress.
                                if (getView() instanceof CharterOrderView) {
                                    ((CharterOrderView) getView()).onGetShareUrlSuccess(getShareUrlResponse.data.url,
                                            getShareUrlResponse.data.title, getShareUrlResponse.data.desc);
                                }
                            } else
                                getView().toastMessage(R.string.get_share_url_fail);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            handleAPIServerError(throwable);
                        }
                    });
        }
    }

    // 获取包车协议
    public void loadAgreement() {

        // No login check and no user id: a bare BaseRequest is sent, and the call goes out even
        // when there is no view.
        if (getView() != null)
            getView().showProgress();

        Api.getCharterService().loadAgreement(new BaseRequest().toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<GetAgressmentResponse>() {
                    @Override
                    public void accept(@NonNull GetAgressmentResponse getAgressmentResponse) throws Exception {
                        // Only null is checked here, not isViewAttached as in getShareUrl.
                        if (getView() == null)
                            return;

                        getView().hideProgress();

                        if (getAgressmentResponse.status == 200) {
                            if (getView() instanceof CharterOrderView) {
                                ((CharterOrderView) getView()).onAgreementLoad(getAgressmentResponse.data.url);
                            }
                        } else
                            getView().toastMessage(R.string.get_agreement_fail);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        handleAPIServerError(throwable);
                    }
                });

    }

    // 获取客服电话
    public void loadServicePhone() {
        if (getView() != null)
            getView().showProgress();

        // Also sent without a login check and regardless of whether a view exists.
        Api.getCharterService().loadServicePhone(new BaseRequest().toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<GetServicePhoneResponse>() {
                    @Override
                    public void accept(@NonNull GetServicePhoneResponse getServicePhoneResponse) throws Exception {
                        if (getView() == null)
                            return;
                        getView().hideProgress();
                        // Success is decided by isResponseOK here, not by comparing status with
                        // 200 as the other methods do.
                        if (getServicePhoneResponse.isResponseOK()) {
                            if (getView() instanceof CharterOrderView) {
                                ((CharterOrderView) getView()).onServicePhoneLoaded(getServicePhoneResponse.data.consumerHotline);
                            }
                        } else {
                            getView().toastMessage(R.string.get_service_phone_fail);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // This error path does not use handleAPIServerError; it hides progress and
                        // shows the service-phone failure toast itself.
                        if (getView() == null) {
                            return;
                        }
                        getView().hideProgress();
                        getView().toastMessage(R.string.get_service_phone_fail);
                    }
                });
    }

    // 获取行程详情
    public void loadCharterDetail(String billId) {
        // Without a view no request is sent, unlike loadAgreement and loadServicePhone.
        if (getView() == null)
            return;

        // Progress is shown before the login check, which is why the logged-out branch hides it
        // again before reporting the token error.
        getView().showProgress();

        // 用户是否已经登陆
        if (!UserKeeper.getInstance().isLogin()) {
            getView().hideProgress();
            getView().onTokenError();
            return;
        }

        String userId = UserKeeper.getInstance().getUserId();

        GetCharterDetailRequest requestBody = new GetCharterDetailRequest(userId, billId);

        Api.getCharterService().loadCharterDetail(requestBody.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<GetCharterDetailResponse>() {
                    @Override
                    public void accept(@NonNull GetCharterDetailResponse getCharterDetailResponse) throws Exception {
                        if (getView() == null)
                            return;
                        getView().hideProgress();
                        // Status 200 passes data.charter to the view, status 402 means the login
                        // has expired and calls onTokenError, and any other status shows the
                        // unknown-error toast.
                        if (getCharterDetailResponse.status == 200) {
                            if (getView() instanceof CharterOrderView) {
                                ((CharterOrderView) getView()).onCharterDetailLoad(getCharterDetailResponse.data.charter);
                            }
                        } else if (getCharterDetailResponse.status == 402) {
                            getView().onTokenError();
                        } else {
                            getView().toastMessage(R.string.unknow_error);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // The null check comes first, so the base error handling runs only while a
                        // view exists.
                        if (getView() == null)
                            return;
                        handleAPIServerError(throwable);
                    }
                });
    }

    // 请求包车支付信息
    public void getCharterPayment(@NonNull CharterPaymentRequest requestBody) {

        // The caller builds the whole request, including any coupon; this method only sends it and
        // maps the response status.
        if (getView() == null) {
            return;
        }

        getView().showProgress();

        Api.getPayService().getCharterPayment(requestBody.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApplyCharterPaymentResponse>() {
                    @Override
                    public void accept(@NonNull ApplyCharterPaymentResponse applyOrderPaymentResponse) throws Exception {
                        if (getView() == null)
                            return;
                        getView().hideProgress();
                        // Each status is handled as follows: 200 passes data.payment to
                        // onPrePaySuccess. 404, 400 and 444 each show their own fixed toast and
                        // then onPrePayError. 413 shows the server's msg and then onPrePayError.
                        // 402 calls only onTokenError. Any other status only hides progress. For
                        // example, status 400 shows the invalid-coupon toast and then
                        // onPrePayError.
                        final int status = applyOrderPaymentResponse.status;
                        if (status == 200) {
                            // 请求成功
                            if (getView() instanceof CharterOrderView) {
                                ((CharterOrderView) getView()).onPrePaySuccess(applyOrderPaymentResponse.data.payment);
                            }
                        } else if (status == 404) {
                            getView().toastMessage(R.string.pay_service_error);
                            if (getView() instanceof CharterOrderView)
                                ((CharterOrderView) getView()).onPrePayError();
                        } else if (status == 400) {
                            // 优惠券无效
                            getView().toastMessage(R.string.coupons_is_invalid);
                            if (getView() instanceof CharterOrderView)
                                ((CharterOrderView) getView()).onPrePayError();
                        } else if (status == 444) {
                            // 服务器错误
                            getView().toastMessage(R.string.pay_server_error);
                            if (getView() instanceof CharterOrderView)
                                ((CharterOrderView) getView()).onPrePayError();
                        } else if (status == 402) {

                            // 用户信息过期
                            getView().onTokenError();

                        } else if (status == 413) {
                            // Only 413 shows the server's own message text instead of a string
                            // resource.
                            getView().toastMessage(applyOrderPaymentResponse.msg);
                            if (getView() instanceof CharterOrderView)
                                ((CharterOrderView) getView()).onPrePayError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        handleAPIServerError(throwable);
                    }
                });
    }
}
