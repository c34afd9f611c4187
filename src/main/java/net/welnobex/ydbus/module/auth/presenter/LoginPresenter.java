package net.welnobex.ydbus.module.auth.presenter;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import net.welnobex.model.entity.UserInfo;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.BaseResponse;
import net.welnobex.ydbus.api.model.AuthModel;
import net.welnobex.ydbus.api.request.GetUserInfoRequest;
import net.welnobex.ydbus.api.request.LoginNoPsdRequset;
import net.welnobex.ydbus.api.response.GetSignSecretResponse;
import net.welnobex.ydbus.api.response.GetUserInfoResponse;
import net.welnobex.ydbus.api.response.LoginResponse;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.auth.view.LoginView;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.utils.MD5Utils;

/**
 * Login by phone and SMS or voice code: the code request is signed with the server's secret, the
 * session is kept by UserKeeper.
 */
public class LoginPresenter<V extends LoginView> extends BasePresenter<V> {
    private Disposable mCountdown;

    public void sendVerifyCode(CharSequence phone) {
        requestCode(phone.toString(), false);
    }

    public void requestVoiceCode(String phone) {
        requestCode(phone, true);
    }

    private void requestCode(final String phone, final boolean voice) {
        if (phone.isEmpty()) {
            getView().toastMessage("请输入手机号");
            return;
        }
        addSubscribe(AuthModel.INSTANCE.getSignSecret(phone)
                .flatMap(new Function<GetSignSecretResponse, Observable<BaseResponse>>() {
                    @Override
                    public Observable<BaseResponse> apply(GetSignSecretResponse response) {
                        if (response.status != 200 || response.data == null) {
                            return Observable.error(new IllegalStateException(response.msg));
                        }
                        String seq = String.valueOf(System.currentTimeMillis());
                        String sign = MD5Utils.md5(phone + seq + response.data.secret);
                        return voice ? AuthModel.INSTANCE.getVernifyCodeForLoginByVoice(sign, phone, seq)
                                : AuthModel.INSTANCE.getVernifyCodeForLogin(sign, phone, seq);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) {
                        if (!hasView()) {
                            return;
                        }
                        if (response.status != 200) {
                            getView().toastMessage(response.msg);
                        } else if (voice) {
                            getView().onVoiceCodeSent();
                        } else {
                            getView().startCountdown();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleAPIServerError(throwable);
                    }
                }));
    }

    public void login(String phone, String code) {
        getView().showProgress();
        addSubscribe(Api.getAuthService().loginNoPsd(new LoginNoPsdRequset(phone, code).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginResponse>() {
                    @Override
                    public void accept(LoginResponse response) {
                        if (!hasView()) {
                            return;
                        }
                        getView().hideProgress();
                        if (response.status == 200 && response.userInfo != null) {
                            UserKeeper.getInstance().login(response.userInfo);
                            getView().onLoginSuccess();
                        } else {
                            getView().toastMessage(response.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleAPIServerError(throwable);
                    }
                }));
    }

    public void startCountdown() {
        if (mCountdown != null && !mCountdown.isDisposed()) {
            mCountdown.dispose();
        }
        addSubscribe(mCountdown = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) {
                        if (hasView()) {
                            getView().onCountdownTick(tick);
                        }
                    }
                }));
    }

    public void loadUserInfo(Context context) {
        final UserInfo userInfo = UserKeeper.getInstance().getCacheUserInfo();
        if (userInfo == null) {
            return;
        }
        addSubscribe(Api.getUserInfoService().getUserInfo(new GetUserInfoRequest(UserKeeper.getInstance().getUserId()).toMap())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<GetUserInfoResponse>() {
                    @Override
                    public void accept(GetUserInfoResponse response) {
                        if (response.status == 200 && response.data != null) {
                            userInfo.user = response.data;
                            UserKeeper.getInstance().login(userInfo);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                }));
    }
}
