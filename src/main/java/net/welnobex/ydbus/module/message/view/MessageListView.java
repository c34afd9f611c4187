package net.welnobex.ydbus.module.message.view;

import java.util.List;

import net.welnobex.model.table.Message;
import net.welnobex.ydbus.module.base.BaseView;

/**
 * A page of the message list.
 */
public interface MessageListView extends BaseView {
    void showMessages(List<Message> messages);
}
