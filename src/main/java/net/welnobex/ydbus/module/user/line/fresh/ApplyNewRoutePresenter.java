/*
 * Sends the new-route data collected by ApplyNewRouteActivity to the server and reports the
 * outcome to its view. Each request runs on the io scheduler, delivers its result on the
 * handler-backed scheduler, and is bound to the lifecycle so it is disposed at ON_DESTROY. Success
 * calls onApplyNewRouteSuccess, and a non-success response or a thrown error goes to showError
 * with a message. saveUserInfoChange is the path the activity's submit button uses.
 */
package net.welnobex.ydbus.module.user.line.fresh;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.model.entity.LocationInfo;
import net.welnobex.model.entity.UserInfo;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.BaseResponse;
import net.welnobex.ydbus.api.request.ApplyNewRouteRequest;
import net.welnobex.ydbus.api.request.UpdateUserInfoRequest;
import net.welnobex.ydbus.api.response.UpdateUserInfoResponse;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.network.ApiService;
import net.welnobex.ydbus.network.body.customLine.CreateCustomLineBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class ApplyNewRoutePresenter extends SponsorRouterContract.ISponsorRouterPresenter {

    public static final int FLAG_HAS_VALID_LOCATION=0;
    public static final int FLAG_NOT_HAVA_VALID_LOCATION=1;

    public ApplyNewRoutePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super( lifecycleProvider, handler);
    }

    /**
     * Builds the request from both locations, the on-work time and the stored user id.
     * isResponseOK decides success; otherwise the server's msg is shown.
     */
    @Override
    public void applyNewRoute(LocationInfo startLocation, LocationInfo endLocation,long onWorkTime) {
        UserKeeper keeper=UserKeeper.getInstance();
        String userId=keeper.getUserId();
        // Binding until ON_DESTROY disposes the subscription when the view is destroyed, so
        // neither consumer runs against a finished activity.
        Api.getRouteService()
                .applyNewRoute(new ApplyNewRouteRequest(startLocation,endLocation,onWorkTime,userId).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(@NonNull BaseResponse baseResponse) throws Exception {
                        if (baseResponse.isResponseOK()){
                            mView.onApplyNewRouteSuccess();
                        }else {
                            mView.showError(baseResponse.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // ExceptionUtil.getMessage turns a network or parse failure into display
                        // text, and the activity's showError also closes its progress dialog.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }


    /**
     * Maps the user fields onto CreateCustomLineBody: the office becomes the company fields,
     * worktimeBegin becomes homeStartTime and worktimeEnd becomes companyStartTime. Coordinates
     * arrive as strings and are parsed back to doubles. A null or non-numeric value throws here,
     * before any request is made, so that error reaches the caller rather than showError.
     */
    @Override
    public void saveUserInfoChange(UserInfo.User userInfo) {
        CreateCustomLineBody body=new CreateCustomLineBody();

        body.companyAddress=userInfo.officeName;
        body.companyLat=Double.parseDouble(userInfo.officeLat);
        body.companyLng=Double.parseDouble(userInfo.officeLon);
        body.homeStartTime=userInfo.worktimeBegin;
        body.companyStartTime=userInfo.worktimeEnd;
        body.homeAddress=userInfo.homeName;
        body.homeLat=Double.parseDouble(userInfo.homeLat);
        body.homeLng=Double.parseDouble(userInfo.homeLon);

        ApiService.getCustomLineApi().doCreateCustomLine(body)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(@NonNull ApiResult response) throws Exception {
                        // Success here means status 200 in ApiResult; any other status shows the
                        // server's msg.
                        if (response.status==200){
                            mView.onApplyNewRouteSuccess();
                        }else {
                            mView.showError(response.msg);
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
     * Deprecated variant that posts the same fields through the user-info update service instead
     * of the custom-line API, with the same status 200 check and the same view callbacks.
     */
    @Deprecated
    public void saveUserInfoChange_V1(UserInfo.User userInfo){
        UserKeeper.getInstance().getUserId();

        UpdateUserInfoRequest request=new UpdateUserInfoRequest();
        request.worktimeEnd=userInfo.worktimeEnd;
        request.worktimeBegin=userInfo.worktimeBegin;
        request.homeName=userInfo.homeName;
        request.homeLat=userInfo.homeLat;
        request.homeLon=userInfo.homeLon;
        request.officeLat=userInfo.officeLat;
        request.officeLon=userInfo.officeLon;
        request.officeName=userInfo.officeName;

        Api.getUserInfoService().updateUserInfo(request.toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<UpdateUserInfoResponse>() {
                    @Override
                    public void accept(@NonNull UpdateUserInfoResponse updateUserInfoResponse) throws Exception {
                        if (updateUserInfoResponse.status==200){//修改成功
                            mView.onApplyNewRouteSuccess();

                        }else {
                            mView.showError(updateUserInfoResponse.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    protected void destroy() {

    }
}
