package net.welnobex.ydbus.user;

import net.welnobex.ydbus.keeper.AppKeeper;

/**
 * Counts the pushed messages not read yet, in {@link AppKeeper}.
 */
public class MessageManager {
    private static final MessageManager INSTANCE = new MessageManager();

    protected MessageManager() {
    }

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    public void onNewMessage() {
        AppKeeper.getInstance().addUnreadMessageCount();
    }

    public void onMessagesOpened() {
        AppKeeper.getInstance().resetUnreadMessageCount();
    }
}
