package net.welnobex.ydbus.manager;

import net.welnobex.ydbus.user.MessageManager;

/**
 * The message list's name for {@link MessageManager}.
 */
public class AppDataManager extends MessageManager {
    private static final AppDataManager INSTANCE = new AppDataManager();

    public static AppDataManager getInstance() {
        return INSTANCE;
    }

    public void onMessageListOpened() {
        onMessagesOpened();
    }
}
