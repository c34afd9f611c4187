/*
 * Holds a user's phone number, numeric id and token.
 */
package net.welnobex.ydbus.module.carpool.bean.apibean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class User extends BaseBean{
    public String phoneNum;
    public int userId;
    public String token;
}
