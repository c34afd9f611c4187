package net.welnobex.ydbus.module.search.presenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.model.entity.Charter;
import net.welnobex.ydbus.api.BaseResponse;
import net.welnobex.ydbus.api.model.CharterBusModel;
import net.welnobex.ydbus.api.request.BindShareCodeRequest;
import net.welnobex.ydbus.api.response.CalcCharterAmountResponse;
import net.welnobex.ydbus.api.response.CheckCharterStatusResponse;
import net.welnobex.ydbus.api.response.GetCharterGuideResponse;
import net.welnobex.ydbus.api.response.GetServicePhoneResponse;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.chartered.view.CharterBusView;

/**
 * Charter request page: order status flag, service phone, guide, price, submit and share code.
 */
public class CharterBusPresenter extends BasePresenter<CharterBusView> {

    public void checkCharterStatus() {
        if (!UserKeeper.getInstance().isLogin()) {
            return;
        }
        request(CharterBusModel.INSTANCE.checkOrderStatus(UserKeeper.getInstance().getUserId()), new Consumer<CheckCharterStatusResponse>() {
            @Override
            public void accept(CheckCharterStatusResponse response) {
                if (response.status == 200) {
                    getView().showProcessFlag(response.data);
                }
            }
        });
    }

    public void requestHelpPhone() {
        request(CharterBusModel.INSTANCE.loadSearvicePhone(), new Consumer<GetServicePhoneResponse>() {
            @Override
            public void accept(GetServicePhoneResponse response) {
                if (response.status == 200 && response.data != null) {
                    getView().showCallDialog(response.data.consumerHotline);
                } else {
                    getView().toastMessage(response.msg);
                }
            }
        });
    }

    public void requestCharterGuide() {
        request(CharterBusModel.INSTANCE.getCharterGuide(), new Consumer<GetCharterGuideResponse>() {
            @Override
            public void accept(GetCharterGuideResponse response) {
                if (response.status == 200 && response.data != null) {
                    getView().showGuideDialog(response.data.imgUrl);
                } else {
                    getView().toastMessage(response.msg);
                }
            }
        });
    }

    public void calculateCharter(Charter charter) {
        getView().showProgress();
        request(CharterBusModel.INSTANCE.calcCharterAmountSync(charter), new Consumer<CalcCharterAmountResponse>() {
            @Override
            public void accept(CalcCharterAmountResponse response) {
                if (response.status == 200 && response.data != null) {
                    getView().showPriceDialog(response.data.calcCharter);
                } else {
                    getView().toastMessage(response.msg);
                }
            }
        });
    }

    public void submitCharter(String userId, String chartersJson, String invoiceJson) {
        getView().showProgress();
        request(CharterBusModel.INSTANCE.submitCharter(userId, chartersJson, invoiceJson), new Consumer<BaseResponse>() {
            @Override
            public void accept(BaseResponse response) {
                if (response.status == 200) {
                    getView().showSubmitSuccessDialog();
                } else {
                    getView().toastMessage(response.msg);
                }
            }
        });
    }

    public void bindShareCode(String userId, String code) {
        request(CharterBusModel.INSTANCE.bindShareCode(new BindShareCodeRequest(userId, code)), new Consumer<BaseResponse>() {
            @Override
            public void accept(BaseResponse response) {
                if (response.status == 200 || response.status == 201) {
                    getView().showBindResultDialog(response.status);
                } else {
                    getView().toastMessage(response.msg);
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
