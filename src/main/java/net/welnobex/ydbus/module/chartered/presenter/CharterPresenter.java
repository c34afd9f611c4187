package net.welnobex.ydbus.module.chartered.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.BaseRequest;
import net.welnobex.ydbus.api.request.ListCharterRequest;
import net.welnobex.ydbus.api.response.GetServicePhoneResponse;
import net.welnobex.ydbus.api.response.ListCharterResponse;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.chartered.view.CharterView;

/**
 * The user's charter orders and the charter service phone.
 */
public class CharterPresenter extends BasePresenter<CharterView> {

    public void loadCharters() {
        addSubscribe(Api.getCharterService().loadUserCharter(new ListCharterRequest(UserKeeper.getInstance().getUserId()).toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ListCharterResponse>() {
                    @Override
                    public void accept(ListCharterResponse response) {
                        if (!hasView()) {
                            return;
                        }
                        getView().onRefreshComplete();
                        if (response.isAuthError() || response.status == ListCharterResponse.TOKEN_ERROR) {
                            getView().onTokenError();
                        } else if (response.status != 200 || response.data == null) {
                            getView().showError();
                        } else if (response.data.charterList == null || response.data.charterList.isEmpty()) {
                            getView().showEmptyView();
                        } else {
                            getView().showContent();
                            getView().displayCharters(response.data.charterList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (hasView()) {
                            getView().onRefreshComplete();
                            getView().showError();
                        }
                    }
                }));
    }

    public void contactService() {
        addSubscribe(Api.getCharterService().loadServicePhone(new BaseRequest().toMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GetServicePhoneResponse>() {
                    @Override
                    public void accept(GetServicePhoneResponse response) {
                        if (!hasView()) {
                            return;
                        }
                        if (response.isResponseOK() && response.data != null) {
                            getView().showCallDialog(response.data.consumerHotline);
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
}
