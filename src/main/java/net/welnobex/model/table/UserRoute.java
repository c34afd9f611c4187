/*
 * ActiveAndroid column mapping for one route a user holds, together with its state. The three
 * is-methods compare userRouteState against the URS codes 0, 1 and 2; any other value makes all
 * three return false.
 */
package net.welnobex.model.table;

import com.google.gson.annotations.Expose;
import com.activeandroid.annotation.Column;

public class UserRoute {
    private static final String COL_USER_ROUTE_ID = "ur_id";
    public static final String COL_USER_ID = "ur_user_id";
    public static final String COL_ROUTE = "ur_ROUTE";
    public static final String COL_USER_ROUTE_STATE = "ur_state";

    public static final int URS_NORMAL = 0;
    public static final int URS_APPLYING = 1;
    public static final int URS_INVALID = 2;
    /**
     * The index is unique and the conflict action is REPLACE, so saving a row whose ur_id already
     * exists overwrites that row and does not add a second one.
     */
    @Expose
    @Column(index = true, name = COL_USER_ROUTE_ID, unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public String userRouteId;

    @Expose
    @Column(name = COL_USER_ID)
    public String userId;

    @Expose
    @Column(name = COL_USER_ROUTE_STATE)
    public int userRouteState;

    @Expose
    @Column(name = COL_ROUTE)
    public Route route;

    public boolean isNormalState() {
        return userRouteState == URS_NORMAL;
    }

    public boolean isApplying() {
        return userRouteState == URS_APPLYING;
    }

    public boolean isInvalid() {
        return userRouteState == URS_INVALID;
    }
}
