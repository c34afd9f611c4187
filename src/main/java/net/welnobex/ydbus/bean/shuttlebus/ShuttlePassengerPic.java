/*
 * Serializable passenger picture record with two strings, imgPath and imgUrl.
 */
package net.welnobex.ydbus.bean.shuttlebus;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class ShuttlePassengerPic extends BaseBean {

    public String imgPath;
    public String imgUrl;
}
