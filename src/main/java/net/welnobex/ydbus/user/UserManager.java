package net.welnobex.ydbus.user;

import net.welnobex.model.entity.UserInfo;
import net.welnobex.ydbus.keeper.UserKeeper;

/**
 * The older screens' name for {@link UserKeeper}: the same stored login.
 */
public class UserManager extends UserKeeper {
    private static final UserManager INSTANCE = new UserManager();

    protected UserManager() {
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    public UserInfo getLoginInfo() {
        return getCacheUserInfo();
    }

    public String getUserName() {
        return getAccountName();
    }
}
