package net.welnobex.ydbus.module.chartered.presenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.BaseRequest;
import net.welnobex.ydbus.api.BaseResponse;
import net.welnobex.ydbus.api.request.CancleCharterRequest;
import net.welnobex.ydbus.api.request.CharterPaymentRequest;
import net.welnobex.ydbus.api.request.GetCharterDetailRequest;
import net.welnobex.ydbus.api.request.GetShareUrlRequest;
import net.welnobex.ydbus.api.response.ApplyCharterPaymentResponse;
import net.welnobex.ydbus.api.response.GetAgressmentResponse;
import net.welnobex.ydbus.api.response.GetCharterDetailResponse;
import net.welnobex.ydbus.api.response.GetServicePhoneResponse;
import net.welnobex.ydbus.api.response.GetShareUrlResponse;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.base.BaseView;
import net.welnobex.ydbus.module.chartered.view.CharterCheckingView;
import net.welnobex.ydbus.module.chartered.view.CharterOrderView;

/**
 * One charter order, shared by the order screen and its state fragments: the order screen gets the
 * order, payment, phone, agreement and share link, the checking fragment the cancellation.
 */
public class CharterCheckingPresenter<V> extends BasePresenter<BaseView> {

    public void loadCharter(String charterId) {
        request(Api.getCharterService().loadCharterDetail(new GetCharterDetailRequest(UserKeeper.getInstance().getUserId(), charterId).toMap()),
                new Consumer<GetCharterDetailResponse>() {
                    @Override
                    public void accept(GetCharterDetailResponse response) {
                        if (response.status == 200 && response.data != null && getView() instanceof CharterOrderView) {
                            ((CharterOrderView) getView()).showCharter(response.data.charter);
                        } else if (response.status != 200) {
                            getView().toastMessage(response.msg);
                        }
                    }
                });
    }

    public void cancelCharter(String charterId) {
        getView().showProgress();
        request(Api.getCharterService().cancleCharter(new CancleCharterRequest(charterId, UserKeeper.getInstance().getUserId()).toMap()),
                new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) {
                        if (response.status == 200 && getView() instanceof CharterCheckingView) {
                            ((CharterCheckingView) getView()).onCancelSuccess();
                        } else if (response.status != 200) {
                            getView().toastMessage(response.msg);
                        }
                    }
                });
    }

    public void applyPayment(CharterPaymentRequest request) {
        getView().showProgress();
        request(Api.getPayService().getCharterPayment(request.toMap()), new Consumer<ApplyCharterPaymentResponse>() {
            @Override
            public void accept(ApplyCharterPaymentResponse response) {
                if (!(getView() instanceof CharterOrderView)) {
                    return;
                }
                if (response.status == 200 && response.data != null) {
                    ((CharterOrderView) getView()).handlePayment(response.data.payment);
                } else {
                    getView().toastMessage(response.msg);
                    ((CharterOrderView) getView()).onApplyPaymentFail();
                }
            }
        });
    }

    public void loadAgreement() {
        request(Api.getCharterService().loadAgreement(new BaseRequest().toMap()), new Consumer<GetAgressmentResponse>() {
            @Override
            public void accept(GetAgressmentResponse response) {
                if (response.status == 200 && response.data != null && getView() instanceof CharterOrderView) {
                    ((CharterOrderView) getView()).showDutyDialog(response.data.url);
                }
            }
        });
    }

    public void loadServicePhone() {
        request(Api.getCharterService().loadServicePhone(new BaseRequest().toMap()), new Consumer<GetServicePhoneResponse>() {
            @Override
            public void accept(GetServicePhoneResponse response) {
                if (response.isResponseOK() && response.data != null && getView() instanceof CharterOrderView) {
                    ((CharterOrderView) getView()).showCallDialog(response.data.consumerHotline);
                }
            }
        });
    }

    public void loadShareInfo(String shareCode) {
        request(Api.getCharterService().loadCharterShareUrl(new GetShareUrlRequest(UserKeeper.getInstance().getUserId(), shareCode).toMap()),
                new Consumer<GetShareUrlResponse>() {
                    @Override
                    public void accept(GetShareUrlResponse response) {
                        if (response.status == 200 && response.data != null && getView() instanceof CharterOrderView) {
                            ((CharterOrderView) getView()).shareWebpage(response.data.url, response.data.title, response.data.desc);
                        }
                    }
                });
    }

    private <T> void request(Observable<T> observable, final Consumer<T> onResult) {
        addSubscribe(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T response) throws Exception {
                        if (hasView()) {
                            getView().hideProgress();
                            onResult.accept(response);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleAPIServerError(throwable);
                    }
                }));
    }
}
