/*
 * Request condition that fills token, user id and app version when built and leaves an empty
 * string for any value that is missing. The token and user id getters read the user store again on
 * each call, so a later login is picked up. The city getters read the cached operation city on
 * every call.
 */
package net.welnobex.ydbus.bean.localbean;

import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.DBUtils;

import java.io.Serializable;

import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.utils.ValidateUtils;

public class BaseCondition implements Serializable {

    /**
     * seq starts as a single space, not as an empty string.
     */
    public String seq = " ";

    public String token = "";

    public String userId = "";

    public String version = "";

    /**
     * A field is replaced only when its source gives non-empty text, so a missing token, user id
     * or version name keeps the default "".
     */
    public BaseCondition() {
        if (ValidateUtils.isNotEmptyText(UserKeeper.getInstance().getToken())) {
            token = UserKeeper.getInstance().getToken();
        }
        if (ValidateUtils.isNotEmptyText(UserKeeper.getInstance().getUserId())) {
            userId = UserKeeper.getInstance().getUserId();
        }
        if (ValidateUtils.isNotEmptyText(AndroidUtils.getVersionName(App.Instance()))) {
            version = AndroidUtils.getVersionName(App.Instance());
        }
    }

    public String getPhoneNum() {
        return UserKeeper.getInstance().getPhoneNum();
    }

    /**
     * Copies the store's token into the field when it is non-empty and otherwise returns the value
     * kept from construction or an earlier call. A token cleared in the store is therefore not
     * cleared here. getUserId works the same way.
     */
    public String getToken() {
        if (ValidateUtils.isNotEmptyText(UserKeeper.getInstance().getToken())) {
            token = UserKeeper.getInstance().getToken();
        }
        return token;
    }

    public String getUserId() {
        if (ValidateUtils.isNotEmptyText(UserKeeper.getInstance().getUserId())) {
            userId = UserKeeper.getInstance().getUserId();
        }
        return userId;
    }

    /**
     * Reads the stored "operation_city" object on each call and returns 0 when none is saved.
     * getCityLat and getCityLng follow the same pattern and return 0.0 in that case.
     */
    public int getCityId() {
        OperationCity operationCity = (OperationCity) DBUtils.read("operation_city");
        if (operationCity != null) {
            return operationCity.cityId;
        }
        return 0;
    }

    public double getCityLat() {
        OperationCity operationCity = (OperationCity) DBUtils.read("operation_city");
        if (operationCity != null) {
            return operationCity.lat;
        }
        return 0;
    }

    public double getCityLng() {
        OperationCity operationCity = (OperationCity) DBUtils.read("operation_city");
        if (operationCity != null) {
            return operationCity.lng;
        }
        return 0;
    }
}
