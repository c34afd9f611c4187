/*
 * Loads and saves the current user's account data for the address screen. Both calls go to the
 * user-info service on the io scheduler, come back through the paused handler and stop at
 * ON_DESTROY. Status 200 goes to the view's success callback, and any other status or thrown error
 * goes to its failure callback. Nothing is stored between calls.
 */
package net.welnobex.ydbus.module.user.more.address;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.model.entity.UserInfo;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.request.GetUserInfoRequest;
import net.welnobex.ydbus.api.request.UpdateUserInfoRequest;
import net.welnobex.ydbus.api.response.GetUserInfoResponse;
import net.welnobex.ydbus.api.response.UpdateUserInfoResponse;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class UserAddressPresenter extends UserAddressContract.IUserAddressPresenter {

    public UserAddressPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }

    /**
     * Empty because no subscription is kept; the lifecycle binding in each chain ends them.
     */
    @Override
    protected void destroy() {

    }

    /**
     * 加载用户信息
     */
    @Override
    public void loadUserAccountInfo() {
        // The user id comes from UserKeeper with no login check here.
        String userId = UserKeeper.getInstance().getUserId();
        Api.getUserInfoService()
                .getUserInfo(new GetUserInfoRequest(userId).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<GetUserInfoResponse>() {
                    @Override
                    public void accept(@NonNull GetUserInfoResponse getUserInfoResponse) throws Exception {
                        // A non-200 status passes the server message to onUserInfoLoadFail, which
                        // closes the screen.
                        if (getUserInfoResponse.status == 200) {
                            mView.onUserInfoLoaded(getUserInfoResponse.data);
                        } else {
                            mView.onUserInfoLoadFail(getUserInfoResponse.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Network or parse errors are turned into text by ExceptionUtil and take
                        // the same failure path.
                        mView.onUserInfoLoadFail(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * 保存用户信息改变
     */
    @Override
    public void saveUserInfoChange(UserInfo.User userInfo) {
        UserKeeper.getInstance().getUserId();
        // Only the two work times and the home and office names and coordinates are copied; other
        // fields of the user are not sent.
        UpdateUserInfoRequest request = new UpdateUserInfoRequest();
        request.worktimeEnd = userInfo.worktimeEnd;
        request.worktimeBegin = userInfo.worktimeBegin;
        request.homeName = userInfo.homeName;
        request.homeLat = userInfo.homeLat;
        request.homeLon = userInfo.homeLon;
        request.officeLat = userInfo.officeLat;
        request.officeLon = userInfo.officeLon;
        request.officeName = userInfo.officeName;

        Api.getUserInfoService()
                .updateUserInfo(request.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<UpdateUserInfoResponse>() {
                    @Override
                    public void accept(@NonNull UpdateUserInfoResponse updateUserInfoResponse) throws Exception {
                        // Status 200 reports success with the whole response; any other status
                        // passes the server message.
                        if (updateUserInfoResponse.status == 200) {
                            mView.onUserInfoUpdateSuccess(updateUserInfoResponse);
                        } else {
                            mView.onUserInfoUpdateFail(updateUserInfoResponse.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Thrown errors are turned into text and reported as an update failure,
                        // which leaves the screen open.
                        mView.onUserInfoUpdateFail(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
