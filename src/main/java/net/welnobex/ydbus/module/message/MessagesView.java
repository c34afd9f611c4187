package net.welnobex.ydbus.module.message;

import java.util.List;

import net.welnobex.model.entity.IssuedEvent;
import net.welnobex.ydbus.module.base.BaseView;

/**
 * The message list.
 */
public interface MessagesView extends BaseView {
    void showMessages(List<IssuedEvent> messages);
}
