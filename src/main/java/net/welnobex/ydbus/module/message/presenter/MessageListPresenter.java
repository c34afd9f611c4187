package net.welnobex.ydbus.module.message.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.IssuedEvent;
import net.welnobex.model.table.Message;
import net.welnobex.ydbus.api.model.AuthModel;
import net.welnobex.ydbus.api.response.EventListResponse;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.message.view.MessageListView;

/**
 * The user's messages in pages of 10 from the given offset.
 */
public class MessageListPresenter extends BasePresenter<MessageListView> {
    private static final int PAGE_SIZE = 10;

    public void requestMessages(final int offset) {
        addSubscribe(AuthModel.INSTANCE.loadMessages()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<EventListResponse>() {
                    @Override
                    public void accept(EventListResponse response) {
                        if (!hasView()) {
                            return;
                        }
                        getView().onRefreshComplete();
                        if (response.status != 200) {
                            getView().showError();
                            return;
                        }
                        List<Message> messages = new ArrayList<>();
                        List<IssuedEvent> events = response.data == null ? null : response.data.mBanners;
                        for (int i = offset; events != null && i < events.size() && i < offset + PAGE_SIZE; i++) {
                            IssuedEvent event = events.get(i);
                            Message message = new Message();
                            message.messageId = event.id;
                            message.title = event.title;
                            message.content = event.content;
                            message.time = event.createDate;
                            messages.add(message);
                        }
                        getView().showMessages(messages);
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
}
