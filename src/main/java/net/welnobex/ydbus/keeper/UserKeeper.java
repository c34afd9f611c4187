/*
 * Reads and writes the signed-in user's record and the last location through DBUtils under fixed
 * keys, reading the record again on every call rather than caching it. Login state is derived:
 * login stores the record, logout removes it, and isLogin is true only while the stored record has
 * a non-empty token.
 */
package net.welnobex.ydbus.keeper;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.utils.DBUtils;

import net.welnobex.model.entity.UserInfo;

public class UserKeeper {
    private static UserKeeper keeper = new UserKeeper();

    protected UserKeeper() {
    }

    public static UserKeeper getInstance() {
        return keeper;
    }

    public synchronized String getAccountName() {
        UserInfo userInfo = (UserInfo) DBUtils.read("key_user_v2");
        // Returns "" rather than null when no record is stored; getPhoneNum returns the same
        // field.
        return userInfo != null ? userInfo.phoneNum : "";
    }

    /**
     * Unlike the other getters, returns the raw record, which may be null, and is not
     * synchronized.
     */
    public UserInfo getCacheUserInfo() {
        return (UserInfo) DBUtils.read("key_user_v2");
    }

    public synchronized LatLng getLocation() {
        return (LatLng) DBUtils.read("location");
    }

    public synchronized String getPhoneNum() {
        UserInfo userInfo = (UserInfo) DBUtils.read("key_user_v2");
        return userInfo != null ? userInfo.phoneNum : "";
    }

    public synchronized String getToken() {
        UserInfo userInfo = (UserInfo) DBUtils.read("key_user_v2");
        // A missing record, a null token and an empty token all yield "", which isLogin treats as
        // logged out.
        return userInfo != null && !TextUtils.isEmpty(userInfo.token) ? userInfo.token : "";
    }

    public synchronized String getUserId() {
        UserInfo userInfo = (UserInfo) DBUtils.read("key_user_v2");
        return userInfo != null ? userInfo.uid : "";
    }

    public synchronized boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    public void login(UserInfo userInfo) {
        // A null argument is ignored and leaves any stored record in place.
        if (userInfo != null)
            DBUtils.write("key_user_v2", userInfo);
    }

    public void logout() {
        DBUtils.remove("key_user_v2");
    }

    public synchronized void setLocation(LatLng location) {
        DBUtils.write("location", location);
    }
}
