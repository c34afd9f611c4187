package net.welnobex.ydbus.module.user.presenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.SuggestionType;
import net.welnobex.model.entity.UserInfo;
import net.welnobex.model.table.Route;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.BaseResponse;
import net.welnobex.ydbus.api.request.GetSuggestTypeRequest;
import net.welnobex.ydbus.api.request.GetUserCouponsRequest;
import net.welnobex.ydbus.api.request.GetUserInfoRequest;
import net.welnobex.ydbus.api.request.GetUserUsableCouponsRequest;
import net.welnobex.ydbus.api.request.GetWishLineRequest;
import net.welnobex.ydbus.api.request.ListOrderStorageRequest;
import net.welnobex.ydbus.api.request.SubmitSuggestRequest;
import net.welnobex.ydbus.api.request.UpdateUserInfoRequest;
import net.welnobex.ydbus.api.request.UserIdRequest;
import net.welnobex.ydbus.api.request.UserLinesRequest;
import net.welnobex.ydbus.api.response.GetWishLinesResponse;
import net.welnobex.ydbus.manager.UserManager;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.base.BaseView;
import net.welnobex.ydbus.module.pay.UserCouponView;
import net.welnobex.ydbus.module.user.view.ComplaintView;
import net.welnobex.ydbus.module.user.view.MonthBillDetailView;
import net.welnobex.ydbus.module.user.view.UserAccountView;
import net.welnobex.ydbus.module.user.view.UserCouponsView;
import net.welnobex.ydbus.module.user.view.UserNeededRouteView;
import net.welnobex.ydbus.module.user.view.UserView;

/**
 * 我的: 用户信息、优惠券、线路、心愿线路、账单明细、投诉建议. Each answer goes to the attached view
 * when it is of the type that shows it.
 */
public class UserPresenter<V> extends BasePresenter<BaseView> {

    private static String userId() {
        return UserManager.getInstance().getUserId();
    }

    private <T extends BaseResponse> void request(Observable<T> call, Consumer<T> onOk) {
        addSubscribe(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (hasView()) {
                        getView().hideProgress();
                        onOk.accept(response);
                    }
                }, this::handleAPIServerError));
    }

    public void loadUserInfo() {
        request(Api.getUserInfoService().getUserInfo(new GetUserInfoRequest(userId()).toMap()), response -> {
            if (response.isResponseOK() && response.data != null) {
                UserInfo info = UserManager.getInstance().getUserInfo();
                if (info == null) {
                    info = new UserInfo();
                }
                info.user = response.data;
                UserManager.getInstance().saveUserInfo(info);
                if (getView() instanceof UserAccountView) {
                    ((UserAccountView) getView()).showUserInfo(response.data);
                } else if (getView() instanceof UserView) {
                    ((UserView) getView()).showUserInfo(info);
                }
            } else if (response.isNotFound() && getView() instanceof UserAccountView) {
                ((UserAccountView) getView()).showNewUser();
            } else if (response.isAuthError()) {
                getView().onTokenError();
            } else {
                getView().toastMessage(response.msg);
            }
        });
    }

    public void loadUserCoupons() {
        request(Api.getUserInfoService().getUserCoupons(new GetUserCouponsRequest(userId()).toMap()), response -> {
            if (response.isResponseOK() && response.data != null && response.data.mUserCoupons != null
                    && !response.data.mUserCoupons.isEmpty()) {
                ((UserCouponsView) getView()).showCoupons(response.data.mUserCoupons);
            } else {
                getView().showEmptyView();
            }
        });
    }

    public void loadCoupons(String lineId, String price) {
        request(Api.getUserService().getUserUsbleCoupons(new GetUserUsableCouponsRequest(userId(), lineId, price).toMap()),
                response -> ((UserCouponView) getView()).updateCoupons(response.isResponseOK() && response.data != null
                        && response.data.userCoupons != null ? response.data.userCoupons : new ArrayList<>()));
    }

    public void loadIssuedEvents() {
        UserIdRequest request = new UserIdRequest();
        request.setUserId(userId());
        request(Api.getEventService().listIssuedEvent(request.toMap()), response -> {
            if (response.isResponseOK() && response.data != null && response.data.eventsList != null
                    && !response.data.eventsList.isEmpty()) {
                ((UserView) getView()).showIssuedEvents(response.data.eventsList);
            } else {
                ((UserView) getView()).showEmptyImage();
            }
        });
    }

    /**
     * date is the bill's month as yyyyMM; the request wants yyyy-MM.
     */
    public void loadMonthBillDetails(String date) {
        String month = new StringBuilder(date).insert(4, "-").toString();
        request(Api.getOrderService().listOrderStorageItem(new ListOrderStorageRequest(userId(), month).toMap()), response -> {
            if (response.isResponseOK() && response.data != null && response.data.orderStorageItemList != null) {
                ((MonthBillDetailView) getView()).showBillDetails(response.data.orderStorageItemList);
            } else {
                getView().showEmptyView();
            }
        });
    }

    public void loadNeededRoutes(int index, int size) {
        request(wishLines(index, size), response -> {
            if (response.isResponseOK() && response.data != null && response.data.wishLineList != null
                    && !response.data.wishLineList.isEmpty()) {
                getView().showContent();
                ((UserNeededRouteView) getView()).showNeededRoutes(response.data.wishLineList);
            } else if (index == 0) {
                getView().showEmptyView();
            }
        });
    }

    public void loadRoutes() {
        request(Api.getUserService().getUserLines(new UserLinesRequest(userId()).toMap()), response -> {
            List<Route> routes = new ArrayList<>();
            if (response.isResponseOK() && response.data != null) {
                if (response.data.paidLineList != null) routes.addAll(response.data.paidLineList);
                if (response.data.votedLineList != null) routes.addAll(response.data.votedLineList);
            }
            ((UserView) getView()).showRoutes(routes);
        });
    }

    public void loadWishLines(int index, int size) {
        request(wishLines(index, size), response -> ((UserView) getView()).showWishLines(
                response.isResponseOK() && response.data != null && response.data.wishLineList != null
                        ? response.data.wishLineList : new ArrayList<>()));
    }

    private Observable<GetWishLinesResponse> wishLines(int index, int size) {
        return Api.getWishLineService().getWishLines(
                new GetWishLineRequest(userId(), String.valueOf(index), String.valueOf(size)).toMap());
    }

    public void loadSuggestionTypes() {
        request(Api.getSuggestService().getSuggestTypes(new GetSuggestTypeRequest(userId()).toMap()), response -> {
            if (response.isResponseOK() && response.data != null) {
                ((ComplaintView) getView()).showProblemTypes(response.data.suggestTypes);
            } else {
                getView().toastMessage(response.msg);
            }
        });
    }

    public void submitAdvice(String content, SuggestionType type) {
        getView().showProgress();
        request(Api.getSuggestService().submitSuggest(new SubmitSuggestRequest(userId(), type.typeNum, content).toMap()), response -> {
            getView().toastMessage(response.msg);
            if (response.isResponseOK()) {
                ((ComplaintView) getView()).finishPage();
            }
        });
    }

    public void updateBirthday(String birthday) {
        UpdateUserInfoRequest request = new UpdateUserInfoRequest();
        request.setBirthday(birthday);
        update(request);
    }

    public void updateNickName(String nickName) {
        UpdateUserInfoRequest request = new UpdateUserInfoRequest();
        request.nickName = nickName;
        update(request);
    }

    public void updateSex(String sex) {
        UpdateUserInfoRequest request = new UpdateUserInfoRequest();
        request.sex = sex;
        update(request);
    }

    public void updateUserInfo(UserInfo.User user) {
        UpdateUserInfoRequest request = new UpdateUserInfoRequest();
        request.homeName = user.homeName;
        request.homeLat = user.homeLat;
        request.homeLon = user.homeLon;
        request.officeName = user.officeName;
        request.officeLat = user.officeLat;
        request.officeLon = user.officeLon;
        request.worktimeBegin = user.worktimeBegin;
        request.worktimeEnd = user.worktimeEnd;
        update(request);
    }

    private void update(UpdateUserInfoRequest request) {
        request.userId = userId();
        getView().showProgress();
        request(Api.getUserInfoService().updateUserInfo(request.toMap()), response -> {
            getView().toastMessage(response.msg);
            if (getView() instanceof UserAccountView) {
                if (response.isResponseOK()) {
                    ((UserAccountView) getView()).onUpdateUserInfoSuccess(response);
                } else {
                    ((UserAccountView) getView()).onUpdateUserInfoError();
                }
            }
        });
    }
}
