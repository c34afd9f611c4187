/*
 * Validates login input and runs the network calls behind the login screen, reporting each outcome
 * back through ILoginView. Requesting a code takes two chained requests: the sign secret for the
 * phone number is fetched first, a signature is built from it with signSecret, and only then is
 * the SMS or voice code requested. Login sends phone, code and city in one request. Network work
 * runs on the io scheduler, results come back through the scheduler built from the handler, and
 * each stream ends at ON_DESTROY. startCountDown runs a separate one-second ticker, kept in
 * mCountDownSubscribe so that a restart replaces the old one.
 */
package net.welnobex.ydbus.module.shuttle.login;

import android.content.Context;
import android.text.Editable;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import net.welnobex.model.entity.UserInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.model.AuthModel;
import net.welnobex.ydbus.api.response.GetSignSecretResponse;
import net.welnobex.ydbus.base.Actions;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.exception.WrongResponseException;
import net.welnobex.ydbus.network.ApiService;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.network.shuttle.body.ShuttleLoginBody;
import net.welnobex.ydbus.utils.ExceptionUtil;
import net.welnobex.ydbus.utils.MD5Utils;
import net.welnobex.ydbus.utils.NetWorkUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class LoginPresenter extends LoginContract.ILoginPresenter {

    private static final String TAG = "LoginPresenter";
    /**
     * Current count-down subscription; it is kept so a new startCountDown can dispose the running
     * ticker and the ticker can dispose itself after tick 60.
     */
    private Disposable mCountDownSubscribe;

    public LoginPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler handler) {
        super(mLifecycleProvider, handler);
    }


    @Override
    protected void destroy() {

    }

    /**
     * 拼接签名
     */
    private String signSecret(String functionType, String phoneNum, String type, String secret) {
        // Signs a code request in two MD5 rounds: the first digests a fixed prefix followed by the
        // three query parameters, and the second digests that first digest with the server secret
        // spliced into it.
        StringBuilder builder = new StringBuilder();
        // Changing this prefix or the order or spelling of the parameters below changes the
        // digest, and so the sign sent with getVerificationCode.
        builder.append("/verification_code/send123");
        builder.append("functionType=");
        builder.append(functionType);
        builder.append("&phoneNum=");
        builder.append(phoneNum);
        builder.append("&type=");
        builder.append(type);

        // For functionType "baseLogin", phone 13800000000 and type "sms", the digested text is
        // /verification_code/send123functionType=baseLogin&phoneNum=13800000000&type=sms.
        String md5str = MD5Utils.md5(builder.toString());
        // The builder is cleared and reused so the second round starts from the first digest
        // alone.
        builder.delete(0, builder.length());
        builder.append(md5str);
        // With first digest d, the text becomes the first seven characters of d, then the secret,
        // then the rest of d; insert throws StringIndexOutOfBoundsException if d is shorter than
        // seven characters.
        builder.insert(7, secret);

        return MD5Utils.md5(builder.toString());
    }


    @Override
    public void getVernifyCode(Editable textPhoneNum) {
        // Each early return below reports through showError, which in the activity also dismisses
        // the progress dialog shown before this call.
        if (isNetworkUnavailable()) {
            return;
        }
        // A null or empty field gets the "please input" message; a non-empty but malformed number
        // gets the bad-format message instead.
        if (textPhoneNum == null || textPhoneNum.length() == 0) {
            mView.showError(R.string.please_input_phone_number);
            return;
        }
        final String phoneNum = textPhoneNum.toString();
        if (!ValidateUtils.isValidMobile(phoneNum)) {
            mView.showError(R.string.phone_num_bad_format);
            return;
        }

        // The secret request and the code request run one after the other on the io scheduler, so
        // the code is never requested without a fresh sign.
        AuthModel.INSTANCE.getSignSecret(phoneNum).subscribeOn(Schedulers.io())
                .flatMap(new Function<GetSignSecretResponse, Observable<ApiResult>>() {
                    @Override
                    public Observable<ApiResult> apply(GetSignSecretResponse secretResponse) {
                        // The code request goes ahead only on status 200 with a non-null secret.
                        // Any other response becomes a WrongResponseException, which ends in the
                        // error consumer below.
                        if (secretResponse != null && secretResponse.status == 200 && secretResponse.data != null && secretResponse.data.secret != null) {
                            String sign = signSecret("baseLogin", phoneNum, "sms", secretResponse.data.secret);
                            return ApiService.getLoginApi().getVerificationCode(phoneNum, "sms", sign, "baseLogin");
                        }
                        return Observable.error(new WrongResponseException());
                    }
                }).observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(@NonNull ApiResult result) throws Exception {
                        // A reply the server marks unsuccessful is not an error in the stream; its
                        // msg goes to the view, and a null or empty msg only closes the dialog.
                        if (result.isSuccess()) {
                            mView.onGetVerifyCodeSuccess();
                        } else {
                            mView.showError(result.msg);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Network failures and the WrongResponseException above both arrive here
                        // and are turned into text by ExceptionUtil.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void getVernifyCodeForVoice(String phoneNum) {
        // Same flow as getVernifyCode but with type "voice" and no network check first. The type
        // is part of both the signature and the request, so the two must agree.
        if (phoneNum == null || phoneNum.length() == 0) {
            mView.showError(R.string.please_input_phone_number);
            return;
        }
        if (!ValidateUtils.isValidMobile(phoneNum)) {
            mView.showError(R.string.phone_num_bad_format);
            return;
        }

        AuthModel.INSTANCE.getSignSecret(phoneNum).subscribeOn(Schedulers.io())
                .flatMap(new Function<GetSignSecretResponse, Observable<ApiResult>>() {
                    @Override
                    public Observable<ApiResult> apply(GetSignSecretResponse secretResponse) {
                        if (secretResponse != null && secretResponse.status == 200 && secretResponse.data != null && secretResponse.data.secret != null) {
                            // The signature uses "voice" here; it must match the type argument on
                            // the next line.
                            String sign = signSecret("baseLogin", phoneNum, "voice", secretResponse.data.secret);
                            return ApiService.getLoginApi().getVerificationCode(phoneNum, "voice", sign, "baseLogin");
                        }
                        return Observable.error(new WrongResponseException());
                    }
                }).observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(@NonNull ApiResult result) throws Exception {
                        if (result.isSuccess()) {
                            // A voice success does not start the count-down; only the SMS path
                            // does, through the view.
                            mView.onGetVerifyCodeByVoiceSuccess();
                        } else {
                            mView.showError(result.msg);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Shows the network hint itself, so callers only need to return when this yields true.
     */
    protected boolean isNetworkUnavailable() {
        if (!NetWorkUtils.isNetworkAvailable(App.Instance())) {
            mView.showError("亲~请检查网络连接喔!");
            return true;
        }
        return false;
    }

    /**
     * The phone number is checked with the same mobile rule as the code requests, but a failure
     * shows the user-name prompt.
     */
    protected boolean isUserNameInvalid(String userName) {
        if (!ValidateUtils.isValidMobile(userName)) {
            mView.showError(R.string.prompt_user_name_error);
            return true;
        }
        return false;
    }

    @Override
    public void login(LoginCondition condition) {
        if (isNetworkUnavailable()) {
            return;
        }
        if (isUserNameInvalid(condition.phoneNum)) {
            return;
        }
        // Checks happen in order: network, then phone, then code, so only the first problem found
        // is reported.
        if (ValidateUtils.isEmptyText(condition.regCode)) {
            mView.showError(R.string.please_input_vernify_code);
            return;
        }

        ShuttleLoginBody body = new ShuttleLoginBody();
        body.phoneNum = condition.phoneNum;
        body.regCode = condition.regCode;
        // The city comes from BaseCondition, so it reflects whatever the condition holds at the
        // moment login is called.
        body.cityId = condition.getCityId();

        ShuttleApi.getLoginApi().login(body)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ApiResult<UserInfo>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<UserInfo>>() {
                    @Override
                    public void accept(ApiResult<UserInfo> result) {
                        if (result.isSuccess()) {
                            // result.data is passed on as is; the activity reads fields from it,
                            // so a success reply must carry user data.
                            mView.onLoginSuccess(result.data);
                        } else {
                            mView.showError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });

    }

    @Override
    public void startCountDown() {
        // Disposes a still-running ticker so that repeated sends never leave two count-downs
        // driving the same button.
        if (mCountDownSubscribe != null && !mCountDownSubscribe.isDisposed()) {
            mCountDownSubscribe.dispose();
        }
        // interval(0, 1s) emits 0 at once and then 1, 2, … each second; the disposable is also
        // passed to addDisposable from the base presenter.
        addDisposable(mCountDownSubscribe = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // Ticks 0 through 60 reach the view, 61 in all: the view shows 60 down to
                        // 1 for ticks 0 to 59 and resets the button on tick 60. Tick 61 only stops
                        // the ticker.
                        if (aLong > 60) {
                            mCountDownSubscribe.dispose();
                        } else {
                            mView.onCountDown(aLong);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors from the ticker are ignored; the button stays as the last tick left
                    // it.
                    @Override
                    public void accept(Throwable throwable) {

                    }
                }));
    }

    @Override
    public void updatePushInfo(Context context) {
        // Delegates directly to Actions with the context it is given.
        Actions.updatePushInfo(context);
    }
}
