package net.welnobex.ydbus.manager;

import net.welnobex.model.entity.UserInfo;

/**
 * The older screens' name for {@link net.welnobex.ydbus.keeper.UserKeeper}: the same stored login.
 */
public class UserManager extends net.welnobex.ydbus.user.UserManager {
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public UserInfo getUserInfo() {
        return getCacheUserInfo();
    }

    public void saveUserInfo(UserInfo userInfo) {
        login(userInfo);
    }

    public String getPhoneNumber() {
        return getPhoneNum();
    }

    public String getLoginAccount() {
        return getPhoneNum();
    }

    /**
     * Login is by SMS code, so no password is kept: always "".
     */
    public String getLoginPassword() {
        return "";
    }

    /**
     * Replaces the token of the stored login; without a stored login there is nothing to update.
     */
    public void setAccessToken(String accessToken) {
        UserInfo userInfo = getCacheUserInfo();
        if (userInfo != null) {
            userInfo.token = accessToken;
            login(userInfo);
        }
    }
}
