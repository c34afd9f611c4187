/*
 * Holds startup settings: a customer phone number string and an int hasBuy flag.
 */
package net.welnobex.ydbus.bean;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class InitConfigBean extends BaseBean{

    public String customerPhoneNum;
    public int hasBuy;
}
