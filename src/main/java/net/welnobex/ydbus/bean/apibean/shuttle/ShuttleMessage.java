/*
 * A notice tied to a line and city, with a type, a content text, a link and a status plus its
 * description.
 */
package net.welnobex.ydbus.bean.apibean.shuttle;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class ShuttleMessage extends BaseBean {
    public String lineId;
    public int cityId;
    public int notifyType;
    public int id;
    public String content;
    public String url;
    public int status;
    public String statusDesc;
}
