/*
 * Holds one notice entry: item name, int type and link URL.
 */
package net.welnobex.ydbus.bean;

import net.welnobex.ydbus.bean.localbean.BaseBean;

public class NoticeBean extends BaseBean {
    public String itemName;
    public int type;
    public String url;
}
