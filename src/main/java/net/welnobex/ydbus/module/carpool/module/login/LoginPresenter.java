package net.welnobex.ydbus.module.carpool.module.login;

import android.util.Base64;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import net.welnobex.model.entity.UserInfo;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.carpool.base.SmallBusUrl;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;
import net.welnobex.ydbus.network.body.login.LoginBody;

public class LoginPresenter extends LoginContract.ILoginPresenter {

    public LoginPresenter(LifecycleProvider lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }

    @Override
    protected void destroy() {
    }

    /**
     * The phone number signed with the server's public key (SmallBusUrl.RSA_PUB_KEY).
     */
    private static String sign(String phone) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.decode(SmallBusUrl.RSA_PUB_KEY, Base64.DEFAULT))));
        return Base64.encodeToString(cipher.doFinal(phone.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    @Override
    public void getVerifyCode(LoginCondition condition) {
        String sign;
        try {
            sign = sign(condition.phoneNumber);
        } catch (Exception e) {
            mView.showError(ExceptionUtil.getMessage(e));
            return;
        }
        SmallBusApi.getLoginApi().getVerifyCode(condition.phoneNumber, sign, condition.type)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(result -> {
                    if (!result.isSuccess()) {
                        mView.showError(result.getMessage());
                    } else if ("voice".equals(condition.type)) {
                        mView.showVoiceCodeSuccess();
                    } else {
                        mView.showCodeSuccess();
                    }
                }, throwable -> mView.showError(ExceptionUtil.getMessage(throwable)));
    }

    @Override
    public void login(LoginCondition condition) {
        LoginBody body = new LoginBody();
        body.phoneNum = condition.phoneNumber;
        body.regCode = condition.code;
        SmallBusApi.getLoginApi().login(body)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(result -> {
                    if (result.isSuccess() && result.data != null) {
                        UserInfo userInfo = new UserInfo();
                        userInfo.uid = String.valueOf(result.data.userId);
                        userInfo.token = result.data.token;
                        userInfo.phoneNum = result.data.phoneNum;
                        UserKeeper.getInstance().login(userInfo);
                        mView.showLoginSuccess(result.data);
                    } else {
                        mView.showError(result.getMessage());
                    }
                }, throwable -> mView.showError(ExceptionUtil.getMessage(throwable)));
    }
}
