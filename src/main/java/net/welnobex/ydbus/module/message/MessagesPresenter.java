package net.welnobex.ydbus.module.message;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.api.model.AuthModel;
import net.welnobex.ydbus.api.response.EventListResponse;
import net.welnobex.ydbus.module.base.BasePresenter;

/**
 * Loads the user's messages.
 */
public class MessagesPresenter extends BasePresenter<MessagesView> {

    public void loadMessages() {
        getView().showProgress();
        addSubscribe(AuthModel.INSTANCE.loadMessages()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<EventListResponse>() {
                    @Override
                    public void accept(EventListResponse response) {
                        if (!hasView()) {
                            return;
                        }
                        getView().hideProgress();
                        if (response.status == 200 && response.data != null) {
                            getView().showMessages(response.data.mBanners);
                        } else {
                            getView().showError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (hasView()) {
                            getView().hideProgress();
                            getView().showError();
                        }
                    }
                }));
    }
}
