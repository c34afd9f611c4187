/*
 * Describes one invoice business category, with its display name and image, loaded per city.
 */
package net.welnobex.ydbus.module.bill.bean;

import net.welnobex.ydbus.bean.localbean.BaseBean;

/**
 * 服务导览列表
 */

public class BillTypeListBean extends BaseBean{

    public int bizType;
    public String name;
    public String imageUrl;
}
