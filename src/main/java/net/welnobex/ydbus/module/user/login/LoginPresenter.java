/*
 * Handles the login screen's work: it checks input, requests SMS or voice verification codes, logs
 * in and runs the resend countdown. Each code request first fetches a per-phone secret, signs the
 * request with signSecret and then sends it. Login posts a LoginBody and decrypts the user data it
 * gets back. Network work runs on the io scheduler, and results come back through
 * PausedHandlerScheduler on mHandler, bound to ON_DESTROY so the view gets no results after
 * destruction. Failed checks and errors are reported through mView.showError rather than thrown.
 */
package net.welnobex.ydbus.module.user.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;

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

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.UserInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.model.AuthModel;
import net.welnobex.ydbus.api.response.GetSignSecretResponse;
import net.welnobex.ydbus.base.Actions;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.exception.WrongResponseException;
import net.welnobex.ydbus.network.auth.AuthApi;
import net.welnobex.ydbus.network.body.login.LoginBody;
import net.welnobex.ydbus.utils.ExceptionUtil;
import net.welnobex.ydbus.utils.MD5Utils;
import net.welnobex.ydbus.utils.NetWorkUtils;
import net.welnobex.ydbus.utils.ValidateUtils;
import net.welnobex.ydbus.utils.security.AESUtil;

public class LoginPresenter extends LoginContract.ILoginPresenter {

  private static final String TAG = "LoginPresenter";
  /**
   * Holds the running countdown so a new startCountDown can dispose the old one. It is also passed
   * to addDisposable.
   */
  private Disposable mCountDownSubscribe;

  public LoginPresenter(
      LifecycleProvider<Lifecycle.Event> mLifecycleProvider,
      PausedHandler handler) {
    super(mLifecycleProvider, handler);
  }

  @Override
  protected void destroy() {
  }

  @Override
  public void getVernifyCode(final Editable textPhoneNum) {
    // Checks run in this order: network, empty input, format. Each failure shows one error and
    // sends nothing.
    if (isNetworkUnavailable()) return;
    if (textPhoneNum == null || textPhoneNum.length() == 0) {
      mView.showError(R.string.please_input_phone_number);
      return;
    }
    final String phoneNum = textPhoneNum.toString();
    if (!ValidateUtils.isValidMobile(phoneNum)) {
      mView.showError(R.string.phone_num_bad_format);
      return;
    }
    AuthModel.INSTANCE.getSignSecret(phoneNum)
        .subscribeOn(Schedulers.io())
        .flatMap(new Function<GetSignSecretResponse, Observable<ApiResult>>() {
          @Override
          public Observable<ApiResult> apply(GetSignSecretResponse getSignSecretResponse) {
            String sign = null;
            //接口请求到WrongResponseException
            boolean wrongResponse = getSignSecretResponse == null
                || getSignSecretResponse.status != HttpURLConnection.HTTP_OK
                || getSignSecretResponse.data == null
                || getSignSecretResponse.data.secret == null;
            // A missing piece of the secret response becomes a WrongResponseException, which skips
            // the code request and goes to the error consumer below.
            if (wrongResponse) {
              return Observable.error(new WrongResponseException());
            } else {
              // These strings must match the ones passed to getVerificationCode, because the sign
              // covers functionType, phone and type.
              sign = signSecret("baseLogin", phoneNum, "sms", getSignSecretResponse.data.secret);
            }
            return AuthApi.getLoginApi().getVerificationCode(phoneNum,
                "sms",
                sign,
                "baseLogin");
          }
        })
        .observeOn(PausedHandlerScheduler.from(mHandler))
        .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .subscribe(new Consumer<ApiResult>() {
          @Override
          public void accept(@NonNull ApiResult baseResponse) throws Exception {
            // Status 200 means the SMS was sent, 444 shows a fixed rate-limit message, and any
            // other status shows the server's msg.
            switch (baseResponse.status) {
              case HttpURLConnection.HTTP_OK:
                mView.onGetVerifyCodeSuccess();
                break;
              case 444:
                mView.showError(R.string.request_too_much_fast);
                break;
              default:
                mView.showError(baseResponse.msg);
                break;
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(@NonNull Throwable throwable) throws Exception {
            // Both transport errors and the WrongResponseException from the flatMap end up here.
            mView.showError(ExceptionUtil.getMessage(throwable));
          }
        });
  }


  @Override
  public void getVernifyCodeForVoice(final String phoneNum) {
    // The input checks are the empty and format tests of the SMS path; only the String argument
    // type differs.
    if (phoneNum == null || phoneNum.length() == 0) {
      mView.showError(R.string.please_input_phone_number);
      return;
    }
    if (!ValidateUtils.isValidMobile(phoneNum)) {
      mView.showError(R.string.phone_num_bad_format);
      return;
    }
    AuthModel.INSTANCE.getSignSecret(phoneNum)
        .subscribeOn(Schedulers.io())
        .flatMap(new Function<GetSignSecretResponse, Observable<ApiResult>>() {
          @Override
          public Observable<ApiResult> apply(GetSignSecretResponse getSignSecretResponse) {
            String sign = null;
            //接口请求到WrongResponseException
            boolean wrongResponse = getSignSecretResponse == null
                || getSignSecretResponse.status != HttpURLConnection.HTTP_OK
                || getSignSecretResponse.data == null
                || getSignSecretResponse.data.secret == null;
            if (wrongResponse) {
              return Observable.error(new WrongResponseException());
            } else {
              // Signed with type "voice", which must match the type sent below.
              sign = signSecret("baseLogin", phoneNum, "voice", getSignSecretResponse.data.secret);
            }
            return AuthApi.getLoginApi().getVerificationCode(phoneNum,
                "voice",
                sign,
                "baseLogin");
          }
        })
        .observeOn(PausedHandlerScheduler.from(mHandler))
        .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .subscribe(new Consumer<ApiResult>() {
          @Override
          public void accept(@NonNull ApiResult baseResponse) throws Exception {
            // Success is judged by isSuccess, not by matching status codes, so the SMS path's 444
            // rate-limit message never appears here.
            if (baseResponse.isSuccess()) {
              mView.onGetVerifyCodeByVoiceSuccess();
            } else {
              mView.showError(baseResponse.msg);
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
   * Builds the request signature in two MD5 rounds. For "baseLogin", phone 13800000000 and "sms",
   * the first input is
   * "/verification_code/send123functionType=baseLogin&phoneNum=13800000000&type=sms". The secret
   * is then spliced into that digest after its seventh character, and the result is hashed again.
   */
  private String signSecret(String functionType, String phoneNum, String action, String secret) {

    StringBuilder sb = new StringBuilder();
    sb.append("/verification_code/send123");
    sb.append("functionType=");
    sb.append(functionType);
    sb.append("&phoneNum=");
    sb.append(phoneNum);
    sb.append("&type=");
    sb.append(action);
    String content = sb.toString();
    String md5 = MD5Utils.md5(content);
    // The builder is reused: it is emptied and refilled with the first digest so the secret can be
    // inserted.
    sb.delete(0, sb.length());
    sb.append(md5);
    // insert throws StringIndexOutOfBoundsException if the digest has fewer than seven characters.
    sb.insert(7, secret);
    String sign = MD5Utils.md5(sb.toString());
    return sign;
  }

  /**
   * Returns true after showing an error, so callers can simply return.
   */
  protected boolean isNetworkUnavailable() {
    if (NetWorkUtils.isNetworkAvailable(App.Instance())) {
      return false;
    } else {
      mView.showError("亲~请检查网络连接喔!");
      return true;
    }
  }

  /**
   * Same pattern: true means the name is invalid and the error has already been shown.
   */
  protected boolean isUserNameInvalid(String userName) {
    if (ValidateUtils.isValidMobile(userName)) {
      return false;
    }
    mView.showError(R.string.prompt_user_name_error);
    return true;
  }


  @SuppressLint("CheckResult")
  @Override
  public void login(final LoginCondition condition) {
    // Checks run in this order: network, phone format, non-empty code. Each shows its own error
    // and stops.
    if (isNetworkUnavailable()) return;
    if (isUserNameInvalid(condition.phoneNum)) return;
    if (ValidateUtils.isEmptyText(condition.regCode)) {
      mView.showError(R.string.please_input_vernify_code);
      return;
    }
    LoginBody body = new LoginBody();
    body.phoneNum = condition.phoneNum;
    body.regCode = condition.regCode;
    // cityId comes from BaseCondition, not from a field the caller sets.
    body.cityId = condition.getCityId();
    body.pushId = condition.pushId;

    AuthApi.getLoginApi()
        .login(body)
        .subscribeOn(Schedulers.io())
        .observeOn(PausedHandlerScheduler.from(mHandler))
        .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .subscribe(new Consumer<ApiResult>() {
          @Override
          public void accept(ApiResult result) {
            // Success alone is not enough: data must also be non-null and its string form
            // non-empty, or the server's msg is shown.
            if (result.isSuccess() && result.data != null && !TextUtils.isEmpty(result.data.toString())) {
              // The data string is AES-decrypted into JSON and parsed into UserInfo. An exception
              // thrown here goes to the error consumer below.
              String decrypt = AESUtil.decrypt(result.data.toString(), "YOUR_AES_KEY", "YOUR_AES_IV");
              UserInfo userInfo = GsonUtils.fromJson(decrypt, UserInfo.class);
              mView.onLoginSuccess(userInfo);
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
    // Disposing the previous timer first keeps only one countdown ticking, so pressing send again
    // restarts it from zero.
    if (mCountDownSubscribe != null && !mCountDownSubscribe.isDisposed()) {
      mCountDownSubscribe.dispose();
    }
    // interval(0, 1s) emits 0 at once, then 1, 2 and so on, one per second.
    mCountDownSubscribe = Observable.interval(0, 1, TimeUnit.SECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(PausedHandlerScheduler.from(mHandler))
        .subscribe(new Consumer<Long>() {
          @Override
          public void accept(Long time) {
            // Ticks 0 through 60 reach the view, 61 ticks in all. Tick 61 disposes the timer, so
            // the view never sees a value above 60.
            if (time > 60) {
              mCountDownSubscribe.dispose();
            } else {
              mView.onCountDown(time);
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) {
          }
        });
    addDisposable(mCountDownSubscribe);
  }

  @Override
  public void updatePushInfo(Context context) {
    Actions.updatePushInfo(context);
  }
}
